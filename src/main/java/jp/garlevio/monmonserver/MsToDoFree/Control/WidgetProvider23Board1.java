/*
 * Renders a home-screen task board widget with eight rows. onUpdate starts the nested service,
 * whose onStart loads tasks by category or by deadline according to AppSetting. It then blanks and
 * refills the rows of a new RemoteViews, sets a tap action that opens the category list activity,
 * pushes the views to every instance of this widget and stops itself. No row-limit setting is
 * read, so the count shown is the smaller of the task count and eight.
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
 * ウィジェットの動きを制御するコントロールクラス。
 *
 */
public class WidgetProvider23Board1 extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		// サービスクラス呼び出して、ウィジェットの表示を更新する
		Intent serviceIntent = new Intent(context, WidgetUpdateService23Board1.class);
	    // The ids are not forwarded; the service updates all instances through the provider's
	    // ComponentName.
	    context.startService(serviceIntent);

	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		if (appWidgetIds != null) {
			StringBuffer sb = new StringBuffer("onDeleted:");
			for (int id : appWidgetIds) {
				sb.append(id).append(" ");
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)){
			// May be null if the extra is missing; onDeleted checks for null before iterating.
			int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_ID);
			onDeleted(context, ids);
		}
	}
	
	/**
     * ロジックを持つサービスクラス。
     * WidgetProviderクラスからの要求を受けて、ウィジェットの表示情報を修正する。
     */
	public static class WidgetUpdateService23Board1 extends Service {

		@Override
		public void onStart(Intent intent, int startId) {
			
			// Logs the start of each update under the tag "widget".
			Log.d("widget", "update start!_23");
			
			// Defaults when the display type matches neither case below: an empty title and no
			// filled rows.
			String title = "";
			int category_id = 0;
						
			ArrayList<Task> tasks = new ArrayList<Task>();
	
			RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.widget_provider_23_board1);
			AppSetting appSetting = new AppSetting(this);
			DBAccess dbAccess = new DBAccess(this);

			switch (appSetting.getWidgetDispType23Board1()) {
			
				case WidgetDispType.CATEGORY: // カテゴリ別表示
								
					category_id = appSetting.getWidgetDispCategoryID23Board1();
					Category category = dbAccess.getCategory(category_id);
					// A category id with no matching category leaves the task list empty, so only
					// the title is shown.
					if (category == null) {
						title = "category notting";
					}
					else {
						title = category.getName();
						dbAccess.getTasks_byCategoryId(tasks, category_id);
					}
					
					break;
					
				case WidgetDispType.LIMIT_TASK: // 期限順表示
					
					title = getString(R.string.s64_text_title_limit_task);
					dbAccess.getTasks_byLimitDate(tasks);					
					break;
					
			}
		
			// Blanks all eight rows before filling, so rows past the end of the list show empty
			// text and the none label.
			clearAll(updateViews);
			
			updateViews.setTextViewText(R.id.id64_text_title, title);
			
			// Rows filled equal the smaller of the task count and eight; for example, 3 tasks fill
			// rows 1 to 3, and tasks beyond the eighth are not shown.
			if (tasks.size() > 0) {
				setTask(updateViews, R.id.id64_text_task_name_01, R.id.id64_image_priority_01, tasks.get(0));
			}
			
			if (tasks.size() > 1) {
				setTask(updateViews, R.id.id64_text_task_name_02, R.id.id64_image_priority_02, tasks.get(1));
			}
			
			if (tasks.size() > 2) {
				setTask(updateViews, R.id.id64_text_task_name_03, R.id.id64_image_priority_03, tasks.get(2));
			}
			
			if (tasks.size() > 3) {
				setTask(updateViews, R.id.id64_text_task_name_04, R.id.id64_image_priority_04, tasks.get(3));
			}
			
			if (tasks.size() > 4) {
				setTask(updateViews, R.id.id64_text_task_name_05, R.id.id64_image_priority_05, tasks.get(4));
			}
			
			if (tasks.size() > 5) {
				setTask(updateViews, R.id.id64_text_task_name_06, R.id.id64_image_priority_06, tasks.get(5));
			}
			
			if (tasks.size() > 6) {
				setTask(updateViews, R.id.id64_text_task_name_07, R.id.id64_image_priority_07, tasks.get(6));
			}
			
			if (tasks.size() > 7) {
				setTask(updateViews, R.id.id64_text_task_name_08, R.id.id64_image_priority_08, tasks.get(7));
			}
			
			Intent launchIntent = createIntent();
			// FLAG_UPDATE_CURRENT keeps any PendingIntent already held for this request code and
			// replaces its extras with the new intent's.
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT); //リクエストコードは固定
			updateViews.setOnClickPendingIntent(R.id.id64_layout_base, pIntent);
			
			// Updating by ComponentName sends the same views to every placed instance of this
			// widget.
			ComponentName thisWidget = new ComponentName(this, WidgetProvider23Board1.class);
			AppWidgetManager manager = AppWidgetManager.getInstance(this);
			manager.updateAppWidget(thisWidget, updateViews);
			
			// One update per start; the service stops right after pushing the views.
			stopSelf();		
			
		}
		
		@Override
		public IBinder onBind(Intent intent) {
			return null; // Serviceクラス継承で必須の処理だが関係ないのでnull
		}
		
		/**
		 * Fills one row with the task name, a text color and the priority label image; white is
		 * the color when no rule below applies.
		 */
		private void setTask (RemoteViews views, int text_id, int priority_id, Task task) {
			
			views.setTextViewText(text_id, task.getName());
			views.setTextColor(text_id, Color.WHITE);

			// 期限切れ・期限間近のタスクは色をつける
			if (task.getLimitDate() != null) {
				// The returned value picks a band: 0 or less is red, 1 to 2 orange, 3 to 6 light
				// blue, and above 6 stays white; for example, 5 gives light blue.
				long remain = Util.getLimitDate(task.getLimitDate());
				if (remain <= 0) {
					views.setTextColor(text_id, Color.parseColor("#FF6666"));
				}
				else if (0 < remain && remain <= 2) {
					views.setTextColor(text_id, Color.parseColor("#FF9900"));
				}
				else if (2 < remain && remain <= 6) {
					views.setTextColor(text_id, Color.parseColor("#66CCFF"));
				}
			}
			
			// 完了したタスクは色をつける
			if (task.getDone() == Done.KANRYO) {
				// Runs after the deadline colors, so a finished task is gray even when overdue.
				views.setTextColor(text_id, Color.GRAY);
			}
			
			views.setImageViewResource(priority_id, getPriorityLabel(task.getPriority()));
			
		}
				
		/**
		 * Maps priority 0 to 4 onto red, orange, yellow, green and blue labels; other values
		 * return 0.
		 */
		private int getPriorityLabel (int priority) {
			
			int resId = 0;
			
			switch (priority) {
			
				case 0:
					resId = R.drawable.widget_priority_label_red;
					break;
					
				case 1:
					resId = R.drawable.widget_priority_label_orange;
					break;
					
				case 2:
					resId = R.drawable.widget_priority_label_yellow;
					break;
					
				case 3:
					resId = R.drawable.widget_priority_label_green;
					break;
					
				case 4:
					resId = R.drawable.widget_priority_label_blue;
					break;				
			}
			
			return resId;
		}

		// ウィジェット押下時にMsToDoを起動させるIntentを作成
		private Intent createIntent() {
			
			String packName = "jp.garlevio.monmonserver.MsToDoFree";
			String className = "jp.garlevio.monmonserver.MsToDoFree.Activity.CategoryListActivity";
			
			// The activity is named by package and class strings, and no category extra is added,
			// so it opens without a preselected category.
			Intent launchIntent = new Intent("android.intent.action.MAIN");
			launchIntent.setClassName(packName, className);
			// NEW_TASK lets the activity start from the widget's PendingIntent, which is launched
			// outside any activity.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			return launchIntent;
			
		}
		
		/**
		 * Resets the eight rows whose ids the setTask calls use; a row added to the layout must be
		 * cleared here too.
		 */
		private void clearAll (RemoteViews views) {
			
			views.setTextViewText(R.id.id64_text_task_name_01, "");
			views.setImageViewResource(R.id.id64_image_priority_01, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id64_text_task_name_02, "");
			views.setImageViewResource(R.id.id64_image_priority_02, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id64_text_task_name_03, "");
			views.setImageViewResource(R.id.id64_image_priority_03, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id64_text_task_name_04, "");
			views.setImageViewResource(R.id.id64_image_priority_04, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id64_text_task_name_05, "");
			views.setImageViewResource(R.id.id64_image_priority_05, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id64_text_task_name_06, "");
			views.setImageViewResource(R.id.id64_image_priority_06, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id64_text_task_name_07, "");
			views.setImageViewResource(R.id.id64_image_priority_07, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id64_text_task_name_08, "");
			views.setImageViewResource(R.id.id64_image_priority_08, R.drawable.widget_priority_label_none);
			
		}
		
	}
	
}
