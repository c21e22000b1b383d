/*
 * Draws a home-screen board widget that lists up to eight tasks, each with a priority label. The
 * provider only reacts to system broadcasts: onUpdate starts the nested service, and the service
 * redraws everything in one onStart pass and then stops itself. That pass reads the display type
 * from AppSetting and loads a title and a task list through DBAccess. It then blanks all eight
 * rows, fills rows from the list in order, binds a tap that opens the category list, and pushes
 * the views to every instance of the widget.
 */
package jp.garlevio.monmonserver.MsToDoFree.Control;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Util;
import jp.garlevio.monmonserver.MsToDoFree.Value.Done;
import jp.garlevio.monmonserver.MsToDoFree.Value.WidgetDispType;

/*
 * board widget (24, type1); the drawing is done by WidgetUpdateService24Board1.
 */
public class WidgetProvider24Board1 extends AppWidgetProvider {
    /**
     * The given ids are not used, because the service redraws by component name, so one start
     * covers every placed instance of this widget.
     */
    @Override
    public void onUpdate(
        Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 更新処理はサービスに任せる
        Intent serviceIntent = new Intent(context, WidgetUpdateService24Board1.class);
        // startService returns at once, and the redraw happens later in
        // WidgetUpdateService24Board1.onStart.
        context.startService(serviceIntent);
    }
    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        if(appWidgetIds != null) {
            StringBuffer sb = new StringBuffer("onDeleted:");
            for(int i : appWidgetIds) {
                sb.append(i).append(" ");
            }
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget broadcasts, such as the update broadcast,
        // to the callbacks of this provider before the deletion check below runs.
        super.onReceive(context, intent);
        
        //削除
        if(intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            onDeleted(context, intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_ID));
        }
    }
    
    /*
    * ウィジェット(24, type1)の更新処理を行うサービスです。
    */
    public static class WidgetUpdateService24Board1 extends Service {
        /**
         * Does the full redraw synchronously in one call, from reading settings to pushing views;
         * onStart is the older start callback of Service, which is why the deprecation warning is
         * suppressed.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onStart(Intent intent, int startId) {
            Log.d("widget", "update start!_24");
            String title = "";
            ArrayList<Task> tasks = new ArrayList<Task>();
            // A fresh RemoteViews is built from the layout on every pass, so nothing from an
            // earlier pass carries over except what is set again below.
            RemoteViews rv = new RemoteViews(getPackageName(), R.layout.widget_provider_24_board1);
            AppSetting appSetting = new AppSetting(this);
            DBAccess dbAccess = new DBAccess(this);
            
            //表示するデータの種類
            //      0: カテゴリID指定(カテゴリ名をタイトルに)
            //      1: リミット日が近いもの
            switch (appSetting.getWidgetDispType24Board1()) {
            //リミット日が近いもの
            case WidgetDispType.LIMIT_TASK:
                // For the limit-date type the title is a fixed string resource, and DBAccess fills
                // the tasks list in place. If the stored type matches neither case, title and
                // tasks both stay empty and only blank rows are drawn.
                title = getString(R.string.s61_text_title_limit_task);
                dbAccess.getTasks_byLimitDate(tasks);
                break;
            //カテゴリ指定
            case WidgetDispType.CATEGORY:
                int id = appSetting.getWidgetDispCategoryID24Board1();
                Category category = dbAccess.getCategory(id);
                // A missing category still goes on to drawing: the title becomes a placeholder
                // text and tasks stays empty, so every row keeps its blank state.
                if (category == null) {
                    title = "category notting";
                    break;// カテゴリーが見つからなかった
                }
                title = category.getName();
                dbAccess.getTasks_byCategoryId(tasks, id);
                break;
            }
            
            //全データを洗い出す
            clearAll(rv);
            
            //描画
            //タイトルを設定する
            rv.setTextViewText(R.id.id62_text_title, title);
            
            //タスクを設定する
            if (tasks.size() > 0) {
                // clearAll has already blanked all eight rows, so each row left untouched here
                // shows empty text and the none label. Rows are filled in list order, one fixed
                // view pair per index, and tasks past the eighth are not shown. For example, with
                // three tasks rows 1 to 3 are set and rows 4 to 8 stay blank.
                setTask(rv, R.id.id62_text_task_name_01, R.id.id62_image_priority_01, tasks.get(0));
            }
            if (tasks.size() > 1) {
                setTask(rv, R.id.id62_text_task_name_02, R.id.id62_image_priority_02, tasks.get(1));
            }
            if (tasks.size() > 2) {
                setTask(rv, R.id.id62_text_task_name_03, R.id.id62_image_priority_03, tasks.get(2));
            }
            if (tasks.size() > 3) {
                setTask(rv, R.id.id62_text_task_name_04, R.id.id62_image_priority_04, tasks.get(3));
            }
            if (tasks.size() > 4) {
                setTask(rv, R.id.id62_text_task_name_05, R.id.id62_image_priority_05, tasks.get(4));
            }
            if (tasks.size() > 5) {
                setTask(rv, R.id.id62_text_task_name_06, R.id.id62_image_priority_06, tasks.get(5));
            }
            if (tasks.size() > 6) {
                setTask(rv, R.id.id62_text_task_name_07, R.id.id62_image_priority_07, tasks.get(6));
            }
            if (tasks.size() > 7) {
                setTask(rv, R.id.id62_text_task_name_08, R.id.id62_image_priority_08, tasks.get(7));
            }
            
            //クリックされた時のバインド
            Intent intentStartMsToDo = createIntent();
            // Request code 0 with FLAG_UPDATE_CURRENT makes every redraw reuse the same
            // PendingIntent, refreshed with the latest intent, rather than registering a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0,
                intentStartMsToDo,
                PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.id62_layout_base, pendingIntent);
            
            // 画面全体を更新
            ComponentName thisWidget = new ComponentName(this, WidgetProvider24Board1.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            // Updating by ComponentName replaces the views of every instance of this provider at
            // once, which is why onUpdate needs no widget ids.
            manager.updateAppWidget(thisWidget, rv);
            
            // Stops after a single pass, and each later onUpdate starts the service again.
            stopSelf();
        }
        
        /*
         * no operation
         */
        @Override
        public IBinder onBind(Intent intent) {
            // Started-only service: returning null means clients cannot bind to it.
            return null;
        }
        
        /*
         * set task(メッセージと優先度)
         */
        private void setTask(RemoteViews rv, int taskNameID, int priorityID, Task task) {
            //メッセージの設定
            rv.setTextViewText(taskNameID, task.getName());
            //メッセージの色を設定
            rv.setTextColor(taskNameID, Color.WHITE);
            // リミット日がヤバい場合は色を付ける(リミット日を過ぎたものが優先)
            if (task.getLimitDate() != null) {
                // day is the value Util.getLimitDate returns for the limit date, and the branches
                // below treat it as a day count. For example, 0 or less gives red, 2 gives orange,
                // 5 gives cyan, and 7 or more keeps the white set above. Tasks without a limit
                // date skip this block and stay white.
                long day = Util.getLimitDate(task.getLimitDate());
                if (day <= 0) {
                    // 今日リミット(または過ぎた)の場合は赤に設定
                    rv.setTextColor(taskNameID, Color.parseColor("#FF6666"));// 赤
                } else if (0 < day && day <= 2) {
                    // あさってまではオレンジ
                    rv.setTextColor(taskNameID, Color.parseColor("#FF9900"));// オレンジ
                } else if (2 < day && day <= 6) {
                    // 6日後まではシアンに設定
                    rv.setTextColor(taskNameID, Color.parseColor("#66CCFF"));// シアン
                }
            }
            //選択項目(完了)の対応
            if (task.getDone() == Done.KANRYO) {
                // This runs after the limit-date colors, so a done task is gray whatever its limit
                // date. If this step ran earlier, a date color would override the gray.
                rv.setTextColor(taskNameID, Color.GRAY);
            }
            //優先度の設定
            rv.setImageViewResource(priorityID, getPriorityLabel(task.getPriority()));
        }
        
        /*
         * get priority label
         */
        private int getPriorityLabel(int priority) {
            // Priorities 0 through 4 map to the red, orange, yellow, green and blue labels in that
            // order. Any other value leaves result at 0.
            int result = 0;
            switch (priority) {
            case 0:
                result = R.drawable.widget_priority_label_red;
                break;
            case 1:
                result = R.drawable.widget_priority_label_orange;
                break;
            case 2:
                result = R.drawable.widget_priority_label_yellow;
                break;
            case 3:
                result = R.drawable.widget_priority_label_green;
                break;
            case 4:
                result = R.drawable.widget_priority_label_blue;
                break;
            }
            return result;
        }
        
        /*
         * create intent
         */
        private Intent createIntent() {
            String cname = "jp.garlevio.monmonserver.MsToDoFree.Activity.CategoryListActivity";
            // The target is given as an explicit package and class name for the category list
            // activity. FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from a widget
            // tap, outside any activity.
            Intent result = new Intent(Intent.ACTION_MAIN);
            result.setClassName("jp.garlevio.monmonserver.MsToDoFree", cname);
            result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return result;
        }
        
        /*
         * clear all
         */
        private void clearAll(RemoteViews rv) {
            //メッセージの設定
            rv.setTextViewText(R.id.id62_text_task_name_01, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id62_image_priority_01, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id62_text_task_name_02, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id62_image_priority_02, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id62_text_task_name_03, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id62_image_priority_03, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id62_text_task_name_04, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id62_image_priority_04, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id62_text_task_name_05, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id62_image_priority_05, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id62_text_task_name_06, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id62_image_priority_06, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id62_text_task_name_07, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id62_image_priority_07, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id62_text_task_name_08, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id62_image_priority_08, R.drawable.widget_priority_label_none);
            
        }
    }
}
