/*
 * Drives one home-screen widget that shows a title and up to 18 task rows. When the widget system
 * asks for an update, the provider only starts the nested WidgetUpdateService42Board1, and that
 * service does all the work. The service reads the display mode from AppSetting and loads tasks
 * through DBAccess, either for one category or by limit date. It blanks every row, fills one row
 * per task with a colour and a priority icon, and makes a tap open the category list screen. It
 * then pushes the views to every instance of this provider and stops itself.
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

/**
 * ウィジェット用のプロバイダ
 * 
 */
public class WidgetProvider42Board1 extends AppWidgetProvider {

	/**
	 * ウィジェットの更新
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// Note: AppWidgetProvider Objects live only within the onReceive()
		// method! We have only 5 sec to handle the Broadcast, so we do the
		// Widget Update work in a service, which we start here.
		// "WidgetUpdateService42Board1"というサービスを起動
		Intent intent = new Intent(context, WidgetUpdateService42Board1.class);
		// No widget ids are put on the Intent, because the service updates all instances of this
		// provider at once through a ComponentName.
		context.startService(intent);
	}

	/**
	 * ウィジェットを削除
	 */
	public void onDeleted(Context context, int[] appWidgetIds) {
		// The array comes from a broadcast extra in onReceive, so it can be absent, and nothing is
		// done then.
		if (appWidgetIds == null) {
            return;
		}else{
            StringBuffer sb = new StringBuffer("onDeleted:");
            for (int appWidgetId: appWidgetIds) {
                sb.append(appWidgetId).append(" ");
            }
		}
	}

	/**
     * ブロードキャストを受け取る。
     * ここでは、ウィジェットの削除の場合のみ処理している
     * (onDeletedに処理を渡す)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts, including the update that
        // reaches onUpdate, before the extra deletion check below.
        super.onReceive(context, intent);
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            onDeleted(context, intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_ID));
        }
    }
	
	
    /**
	 * ウィジェットの表示を更新するためのサービス
	 * 
	 */
	public static class WidgetUpdateService42Board1 extends Service {

		/**
		 * ウィジェットの更新
		 */
		public void onStart(Intent intent, int startId) {

			// The title starts empty and the task list starts empty. If the display type matches
			// neither case, the widget shows an empty title and eighteen blank rows.
			Log.d("widget", "update start!_42");
			String title = "";
			ArrayList<Task> tasks = new ArrayList<Task>();

			// Note: OK for simple, but cumbersome in complex applications
			// レイアウトに対応したRemoteViewを作成
			RemoteViews updateViews = new RemoteViews(getPackageName(),
					R.layout.widget_provider_42_board1);
			
			// Both helpers are built on the service as Context, so they read the same preferences
			// and database that the app uses.
			AppSetting appSetting = new AppSetting(this);
			DBAccess dbAccess = new DBAccess(this);
			// 表示項目を設定 (0: カテゴリ, 1: 期限)
			switch (appSetting.getWidgetDispType42Board1()) {
			case WidgetDispType.CATEGORY:
				// In category mode the id comes from the settings. If no category has that id, a
				// fixed text becomes the title, no tasks are loaded, and every row stays blank.
				int disp_id = appSetting.getWidgetDispCategoryID42Board1();
				Category category = dbAccess.getCategory(disp_id);
				if (category == null) {
					title = "category notting";
				} else {
					title = category.getName();
					// The DBAccess task queries fill the list passed to them instead of returning
					// a new one.
					dbAccess.getTasks_byCategoryId(tasks, disp_id);
				}
				break;
			case WidgetDispType.LIMIT_TASK:
				title = getString(R.string.s63_text_title_limit_task);
				dbAccess.getTasks_byLimitDate(tasks);
				break;
			default:
				break;
			}
			// Every row must be cleared before the fill below, because only rows with a task are
			// written. For example, with 3 tasks, rows 1 to 3 are filled and rows 4 to 18 keep the
			// empty text and the "none" priority icon set here.
			clearAll(updateViews);
			updateViews.setTextViewText(R.id.id63_text_title, title);
			if (tasks.size() > 0) {
				// Row n shows tasks.get(n-1), in the order DBAccess returned them. Only the first
				// 18 tasks have rows, and any further tasks are not shown.
				setTask(updateViews, R.id.id63_text_task_name_01, R.id.id63_image_priority_01, tasks.get(0));
			}
			if (tasks.size() > 1) {
				setTask(updateViews, R.id.id63_text_task_name_02, R.id.id63_image_priority_02, tasks.get(1));
			}
			if (tasks.size() > 2) {
				setTask(updateViews, R.id.id63_text_task_name_03, R.id.id63_image_priority_03, tasks.get(2));
			}
			if (tasks.size() > 3) {
				setTask(updateViews, R.id.id63_text_task_name_04, R.id.id63_image_priority_04, tasks.get(3));
			}
			if (tasks.size() > 4) {
				setTask(updateViews, R.id.id63_text_task_name_05, R.id.id63_image_priority_05, tasks.get(4));
			}
			if (tasks.size() > 5) {
				setTask(updateViews, R.id.id63_text_task_name_06, R.id.id63_image_priority_06, tasks.get(5));
			}
			if (tasks.size() > 6) {
				setTask(updateViews, R.id.id63_text_task_name_07, R.id.id63_image_priority_07, tasks.get(6));
			}
			if (tasks.size() > 7) {
				setTask(updateViews, R.id.id63_text_task_name_08, R.id.id63_image_priority_08, tasks.get(7));
			}
			if (tasks.size() > 8) {
				setTask(updateViews, R.id.id63_text_task_name_09, R.id.id63_image_priority_09, tasks.get(8));
			}
			if (tasks.size() > 9) {
				setTask(updateViews, R.id.id63_text_task_name_10, R.id.id63_image_priority_10, tasks.get(9));
			}
			if (tasks.size() > 10) {
				setTask(updateViews, R.id.id63_text_task_name_11, R.id.id63_image_priority_11, tasks.get(10));
			}
			if (tasks.size() > 11) {
				setTask(updateViews, R.id.id63_text_task_name_12, R.id.id63_image_priority_12, tasks.get(11));
			}
			if (tasks.size() > 12) {
				setTask(updateViews, R.id.id63_text_task_name_13, R.id.id63_image_priority_13, tasks.get(12));
			}
			if (tasks.size() > 13) {
				setTask(updateViews, R.id.id63_text_task_name_14, R.id.id63_image_priority_14, tasks.get(13));
			}
			if (tasks.size() > 14) {
				setTask(updateViews, R.id.id63_text_task_name_15, R.id.id63_image_priority_15, tasks.get(14));
			}
			if (tasks.size() > 15) {
				setTask(updateViews, R.id.id63_text_task_name_16, R.id.id63_image_priority_16, tasks.get(15));
			}
			if (tasks.size() > 16) {
				setTask(updateViews, R.id.id63_text_task_name_17, R.id.id63_image_priority_17, tasks.get(16));
			}
			if (tasks.size() > 17) {
				setTask(updateViews, R.id.id63_text_task_name_18, R.id.id63_image_priority_18, tasks.get(17));
			}

			// make the pending intent to launch the activity
            Intent intentStartMsToDo = createIntent();
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every
            // update and replaces its contents with the new Intent's.
            PendingIntent pendingIntent = PendingIntent.
           		                         getActivity(this, 0, intentStartMsToDo, PendingIntent.FLAG_UPDATE_CURRENT);
            // ウィジェットがクリックされたら、intentで指定したActivityを起動する
            updateViews.setOnClickPendingIntent(R.id.id63_layout_base, pendingIntent);

            // Push update for this widget to the home screen
			ComponentName thisWidget = new ComponentName(this,
					WidgetProvider42Board1.class);
			AppWidgetManager manager = AppWidgetManager.getInstance(this);
			// Updating by ComponentName applies the same views to every placed instance of
			// WidgetProvider42Board1, not only to the ids given to onUpdate.
			manager.updateAppWidget(thisWidget, updateViews);
			
			// サービスの終了
			stopSelf();
		}

		@Override
		public IBinder onBind(Intent intent) {
			// The service is only started, never bound, so it offers no binder.
			return null;
		}
		
		/**
		 * Writes one task row: the name, a text colour and a priority icon. The colour depends on
		 * the long that Util.getLimitDate returns for the task's limit date. Values of 0 or less
		 * give #FF6666, 1 to 2 give #FF9900, and 3 to 6 give #66CCFF. Values of 7 or more, or no
		 * limit date, leave the text white. A task whose done value is KANRYO is shown gray
		 * whatever its date.
		 */
		private void setTask(RemoteViews updateViews, int task_name_id, int priority_id, Task task) {
			updateViews.setTextViewText(task_name_id, task.getName());

			// 残日数を元に、タスク名表示色を変更
			updateViews.setTextColor(task_name_id, Color.WHITE);
			if(task.getLimitDate() != null) {
				long left_days = Util.getLimitDate(task.getLimitDate());
				if(left_days <= 0l) {
					updateViews.setTextColor(task_name_id, Color.parseColor("#FF6666"));
				}else if(0l < left_days && left_days <= 2l) {
					updateViews.setTextColor(task_name_id, Color.parseColor("#FF9900"));
				}else if(2l < left_days && left_days <= 6l) {
					updateViews.setTextColor(task_name_id, Color.parseColor("#66CCFF"));
				}
			}
			
			// This check runs after the date colours, so a finished task turns gray even if it is
			// overdue.
			if(task.getDone() == Done.KANRYO) {
				updateViews.setTextColor(task_name_id, Color.GRAY);
			}
			
			// 優先度表示
			updateViews.setImageViewResource(priority_id, getPriorityLabel(task.getPriority()));
		}

		/**
		 * Maps priority 0 to 4 onto the red, orange, yellow, green and blue label drawables, in
		 * that order. Any other value returns 0.
		 */
		private int getPriorityLabel(int priority) {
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
			default:
				break;
			}
			return result;
		}
		
        /**
         * Builds an explicit launch Intent for CategoryListActivity by package and class name
         * strings. It sets FLAG_ACTIVITY_NEW_TASK because the Activity is started from the widget
         * and not from another Activity.
         */
        private Intent createIntent(){
            Intent intentStartMsToDo = new Intent(Intent.ACTION_MAIN);
            
            String pkg = "jp.garlevio.monmonserver.MsToDoFree";
            String clazz = "jp.garlevio.monmonserver.MsToDoFree.Activity.CategoryListActivity";
            intentStartMsToDo.setClassName(pkg, clazz);
            
            intentStartMsToDo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intentStartMsToDo;
        }
        
		/**
		 * Resets all 18 rows to empty text and the "none" priority drawable, so that rows without
		 * a task look blank.
		 */
		private void clearAll(RemoteViews updateViews) {
			updateViews.setTextViewText(R.id.id63_text_task_name_01, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_01, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_02, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_02, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_03, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_03, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_04, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_04, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_05, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_05, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_06, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_06, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_07, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_07, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_08, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_08, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_09, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_09, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_10, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_10, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_11, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_11, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_12, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_12, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_13, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_13, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_14, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_14, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_15, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_15, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_16, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_16, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_17, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_17, R.drawable.widget_priority_label_none);
			updateViews.setTextViewText(R.id.id63_text_task_name_18, "");
			updateViews.setImageViewResource(R.id.id63_image_priority_18, R.drawable.widget_priority_label_none);
		}

	}

}
