/*
 * Draws a larger board widget that lists up to thirteen tasks with a priority label each, and
 * works the same way as the eight-row board but with its own layout, settings and view ids.
 * onUpdate only starts the nested service. The service then reads this widget's display type and
 * category id from AppSetting, loads a title and tasks through DBAccess, blanks all thirteen rows
 * and fills them in list order. Finally it binds a tap that opens the category list, pushes the
 * views to every instance of this provider and stops itself.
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
 * board widget (33, type1); the drawing is done by WidgetUpdateService33Board1.
 */
public class WidgetProvider33Board1 extends AppWidgetProvider {
    /**
     * Ignores appWidgetIds, because the service updates all instances through the provider's
     * component name.
     */
    @Override
    public void onUpdate(
        Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 更新処理はサービスに任せる
        Intent serviceIntent = new Intent(context, WidgetUpdateService33Board1.class);
        // The actual drawing is deferred to WidgetUpdateService33Board1, so this call returns
        // before any views change.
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
        // Calling super first lets AppWidgetProvider route the standard broadcasts, update
        // included, to onUpdate and the other callbacks.
        super.onReceive(context, intent);
        
        //削除
        if(intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            onDeleted(context, intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_ID));
        }
    }
    
    /*
    * ウィジェット(33, type1)の更新処理を行うサービスです。
    */
    public static class WidgetUpdateService33Board1 extends Service {
        /**
         * One synchronous pass does the whole redraw: it reads settings, queries the database,
         * builds the views and pushes them, then stops the service. The deprecation warning is
         * suppressed because onStart is the older Service start callback.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onStart(Intent intent, int startId) {
            Log.d("widget", "update start!_33");
            String title = "";
            ArrayList<Task> tasks = new ArrayList<Task>();
            // Uses the thirteen-row layout, whose view ids carry the id65 prefix used throughout
            // this service.
            RemoteViews rv = new RemoteViews(getPackageName(), R.layout.widget_provider_33_board1);
            AppSetting appSetting = new AppSetting(this);
            // The getters for display type and category id read this widget's own setting keys, so
            // this board can show different content from the eight-row one.
            DBAccess dbAccess = new DBAccess(this);
            
            //表示するデータの種類
            //      0: カテゴリID指定(カテゴリ名をタイトルに)
            //      1: リミット日が近いもの
            switch (appSetting.getWidgetDispType33Board1()) {
            //リミット日が近いもの
            case WidgetDispType.LIMIT_TASK:
                // The limit-date type uses a fixed title string and lets DBAccess append matching
                // tasks to the list. A stored type outside both cases leaves the title empty and
                // the list empty, so the widget shows only blank rows.
                title = getString(R.string.s65_text_title_limit_task);
                dbAccess.getTasks_byLimitDate(tasks);
                break;
            //カテゴリ指定
            case WidgetDispType.CATEGORY:
                int id = appSetting.getWidgetDispCategoryID33Board1();
                Category category = dbAccess.getCategory(id);
                // When no category matches the stored id, the method does not return early. It
                // draws a placeholder title with no tasks, so all thirteen rows stay as clearAll
                // left them.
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
            rv.setTextViewText(R.id.id65_text_title, title);
            
            //タスクを設定する
            if (tasks.size() > 0) {
                // Each index has its own fixed pair of name and priority views, and any task after
                // the thirteenth is dropped. Because clearAll ran just before, rows past the list
                // size stay blank. For example, a list of ten fills rows 1 to 10 and leaves rows
                // 11 to 13 empty.
                setTask(rv, R.id.id65_text_task_name_01, R.id.id65_image_priority_01, tasks.get(0));
            }
            if (tasks.size() > 1) {
                setTask(rv, R.id.id65_text_task_name_02, R.id.id65_image_priority_02, tasks.get(1));
            }
            if (tasks.size() > 2) {
                setTask(rv, R.id.id65_text_task_name_03, R.id.id65_image_priority_03, tasks.get(2));
            }
            if (tasks.size() > 3) {
                setTask(rv, R.id.id65_text_task_name_04, R.id.id65_image_priority_04, tasks.get(3));
            }
            if (tasks.size() > 4) {
                setTask(rv, R.id.id65_text_task_name_05, R.id.id65_image_priority_05, tasks.get(4));
            }
            if (tasks.size() > 5) {
                setTask(rv, R.id.id65_text_task_name_06, R.id.id65_image_priority_06, tasks.get(5));
            }
            if (tasks.size() > 6) {
                setTask(rv, R.id.id65_text_task_name_07, R.id.id65_image_priority_07, tasks.get(6));
            }
            if (tasks.size() > 7) {
                setTask(rv, R.id.id65_text_task_name_08, R.id.id65_image_priority_08, tasks.get(7));
            }
            if (tasks.size() > 8) {
                setTask(rv, R.id.id65_text_task_name_09, R.id.id65_image_priority_09, tasks.get(8));
            }
            if (tasks.size() > 9) {
                setTask(rv, R.id.id65_text_task_name_10, R.id.id65_image_priority_10, tasks.get(9));
            }
            if (tasks.size() > 10) {
                setTask(rv, R.id.id65_text_task_name_11, R.id.id65_image_priority_11, tasks.get(10));
            }
            if (tasks.size() > 11) {
                setTask(rv, R.id.id65_text_task_name_12, R.id.id65_image_priority_12, tasks.get(11));
            }
            if (tasks.size() > 12) {
                // Index 12 is the last slot in this layout, so adding rows means adding ids to the
                // layout, a branch here and a pair in clearAll.
                setTask(rv, R.id.id65_text_task_name_13, R.id.id65_image_priority_13, tasks.get(12));
            }
            
            //クリックされた時のバインド
            Intent intentStartMsToDo = createIntent();
            // Request code 0 together with FLAG_UPDATE_CURRENT keeps one PendingIntent for this
            // target across redraws and refreshes it with the latest intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0,
                intentStartMsToDo,
                PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.id65_layout_base, pendingIntent);
            
            // 画面全体を更新
            ComponentName thisWidget = new ComponentName(this, WidgetProvider33Board1.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            // Pushing by ComponentName applies the same views to every instance of this provider
            // on the home screen.
            manager.updateAppWidget(thisWidget, rv);
            
            // After one pass the service ends, and it starts again on the next update broadcast.
            stopSelf();
        }
        
        /*
         * no operation
         */
        @Override
        public IBinder onBind(Intent intent) {
            // Returns null because the service is only started, never bound.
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
                // The branches treat the result of Util.getLimitDate as a count of days. A value
                // of 0 or less turns the text red, 1 or 2 orange, and 3 to 6 cyan; 7 or more
                // leaves the white set earlier. Without a limit date the text stays white.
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
                // Gray for a done task is set last, so it wins over any limit-date color.
                // Reordering these steps would let an overdue done task show red.
                rv.setTextColor(taskNameID, Color.GRAY);
            }
            //優先度の設定
            rv.setImageViewResource(priorityID, getPriorityLabel(task.getPriority()));
        }
        
        /*
         * get priority label
         */
        private int getPriorityLabel(int priority) {
            // Maps priority 0 to red, 1 to orange, 2 to yellow, 3 to green and 4 to blue. Other
            // values return the initial 0.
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
            // The activity is addressed by its full class name inside the app package, so the
            // intent targets it directly instead of resolving by action.
            String cname = "jp.garlevio.monmonserver.MsToDoFree.Activity.CategoryListActivity";
            Intent result = new Intent(Intent.ACTION_MAIN);
            result.setClassName("jp.garlevio.monmonserver.MsToDoFree", cname);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not
            // an activity, which is the case for a tap on a widget.
            result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return result;
        }
        
        /*
         * clear all
         */
        private void clearAll(RemoteViews rv) {
            //メッセージの設定
            rv.setTextViewText(R.id.id65_text_task_name_01, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id65_image_priority_01, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id65_text_task_name_02, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id65_image_priority_02, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id65_text_task_name_03, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id65_image_priority_03, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id65_text_task_name_04, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id65_image_priority_04, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id65_text_task_name_05, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id65_image_priority_05, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id65_text_task_name_06, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id65_image_priority_06, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id65_text_task_name_07, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id65_image_priority_07, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id65_text_task_name_08, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id65_image_priority_08, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id65_text_task_name_09, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id65_image_priority_09, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id65_text_task_name_10, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id65_image_priority_10, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id65_text_task_name_11, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id65_image_priority_11, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id65_text_task_name_12, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id65_image_priority_12, R.drawable.widget_priority_label_none);
            
            //メッセージの設定
            rv.setTextViewText(R.id.id65_text_task_name_13, "");
            //優先度の設定
            rv.setImageViewResource(R.id.id65_image_priority_13, R.drawable.widget_priority_label_none);
            
        }
    }
}
