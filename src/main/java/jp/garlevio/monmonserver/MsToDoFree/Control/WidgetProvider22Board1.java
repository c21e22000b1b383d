/*
 * Renders a home-screen task board widget that lists up to eleven tasks. The provider's onUpdate
 * only starts the nested service. The service's onStart reads the display mode, row limit and
 * category from AppSetting and loads tasks through DBAccess. It then fills a fresh RemoteViews row
 * by row, attaches a tap action that opens the category list activity, pushes the views to the
 * widget and stops itself. No state is kept between updates: each run rebuilds the widget from
 * settings and the database.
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
 * ウィジェットの動きを制御するコントロールクラス
 *
 */
public class WidgetProvider22Board1 extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		// The appWidgetIds are not passed on, because the service updates every instance of this
		// provider through its ComponentName, so one start covers all of them.
		Intent serviceIntent = new Intent(context, WidgetUpdateService22Board1.class);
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
			// The array can be null when the extra is absent; onDeleted checks for null before
			// iterating.
			int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_ID);
			onDeleted(context, ids);
		}
	}
	
	/**
	 * Started service that builds and pushes one widget update per start and holds no fields, so
	 * every value lives in local variables of onStart.
	 */
	public static class WidgetUpdateService22Board1 extends Service {

		@Override
		public void onStart(Intent intent, int startId) {
			    
			// These defaults stand when the display type matches neither case below: the title
			// stays empty, no task rows are filled, and the tap intent carries no category.
			String title = "";
			boolean setCategory = false;
			int category_id = 0;
						
			ArrayList<Task> tasks = new ArrayList<Task>();
	
			RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.widget_provider_22_board1);
			AppSetting appSetting = new AppSetting(this);
			DBAccess dbAccess = new DBAccess(this);

			int maxDispCount = appSetting.getWidgetDispCount22Board1();
			
			switch (appSetting.getWidgetDispType22Board1()) {
			
				case WidgetDispType.CATEGORY: // カテゴリ別表示
								
					category_id = appSetting.getWidgetDispCategoryID22Board1();
					Category category = dbAccess.getCategory(category_id);
					// If the saved category id matches no category, the task list stays empty and
					// setCategory stays false, so a tap opens the activity without a category
					// extra.
					if (category == null) {
						title = "category notting";
					}
					else {
						title = category.getName();
						dbAccess.getTasks_byCategoryId(tasks, category_id);
						// Marks that the intent built below should carry category_id; it is set
						// only when the category exists.
						setCategory = true;
					}
					
					break;
					
				case WidgetDispType.LIMIT_TASK: // 期限順表示
					
					title = getString(R.string.s61_text_title_limit_task);
					dbAccess.getTasks_byLimitDate(tasks);					
					break;
					
			}
		
			// Blanks all eleven rows first, so any row the checks below skip shows empty text and
			// the none label instead of task data.
			clearAll(updateViews);
			
			updateViews.setTextViewText(R.id.id61_text_title, title);
			
			// Rows filled equal the smallest of the task count, maxDispCount and eleven; for
			// example, 5 tasks with a limit of 3 fill rows 1 to 3 and leave 4 to 11 blank, and a
			// limit of zero or less fills none.
			if (tasks.size() > 0 && maxDispCount > 0) {
				setTask(updateViews, R.id.id61_text_task_name_01, R.id.id61_image_priority_01, tasks.get(0));
			}
			
			if (tasks.size() > 1 && maxDispCount > 1) {
				setTask(updateViews, R.id.id61_text_task_name_02, R.id.id61_image_priority_02, tasks.get(1));
			}
			
			if (tasks.size() > 2 && maxDispCount > 2) {
				setTask(updateViews, R.id.id61_text_task_name_03, R.id.id61_image_priority_03, tasks.get(2));
			}
			
			if (tasks.size() > 3 && maxDispCount > 3) {
				setTask(updateViews, R.id.id61_text_task_name_04, R.id.id61_image_priority_04, tasks.get(3));
			}
			
			if (tasks.size() > 4 && maxDispCount > 4) {
				setTask(updateViews, R.id.id61_text_task_name_05, R.id.id61_image_priority_05, tasks.get(4));
			}
			
			if (tasks.size() > 5 && maxDispCount > 5) {
				setTask(updateViews, R.id.id61_text_task_name_06, R.id.id61_image_priority_06, tasks.get(5));
			}
			
			if (tasks.size() > 6 && maxDispCount > 6) {
				setTask(updateViews, R.id.id61_text_task_name_07, R.id.id61_image_priority_07, tasks.get(6));
			}
			
			if (tasks.size() > 7 && maxDispCount > 7) {
				setTask(updateViews, R.id.id61_text_task_name_08, R.id.id61_image_priority_08, tasks.get(7));
			}
			
			if (tasks.size() > 8 && maxDispCount > 8) {
				setTask(updateViews, R.id.id61_text_task_name_09, R.id.id61_image_priority_09, tasks.get(8));
			}
			
			if (tasks.size() > 9 && maxDispCount > 9) {
				setTask(updateViews, R.id.id61_text_task_name_10, R.id.id61_image_priority_10, tasks.get(9));
			}
			
			if (tasks.size() > 10 && maxDispCount > 10) {
				setTask(updateViews, R.id.id61_text_task_name_11, R.id.id61_image_priority_11, tasks.get(10));
			}

			Intent launchIntent = createIntent(setCategory, category_id);
			// With FLAG_UPDATE_CURRENT, a PendingIntent already held for this request code is kept
			// but its extras are replaced, so a changed category id reaches the activity on the
			// next tap.
			PendingIntent pIntent = PendingIntent.getActivity(this, 221, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT); //リクエストコードは固定
			updateViews.setOnClickPendingIntent(R.id.id61_layout_base, pIntent);
			
			// Updating by ComponentName applies these views to every placed instance of this
			// widget, not only to the ids given to onUpdate.
			ComponentName thisWidget = new ComponentName(this, WidgetProvider22Board1.class);
			AppWidgetManager manager = AppWidgetManager.getInstance(this);
			manager.updateAppWidget(thisWidget, updateViews);
			
			// Each start does one update and stops the service; nothing runs again until onUpdate
			// starts it.
			stopSelf();		
			
		}
		
		/**
		 * Returns null because the service is only started, never bound.
		 */
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
		
		/**
		 * Fills one row with the task name, a text color chosen by deadline and done state, and
		 * the priority label image; white is the color when no rule below applies.
		 */
		private void setTask (RemoteViews views, int text_id, int priority_id, Task task) {
			
			views.setTextViewText(text_id, task.getName());
			views.setTextColor(text_id, Color.WHITE);

			// 期限切れ・期限間近のタスクは色をつける
			if (task.getLimitDate() != null) {
				// The branches split the returned value into bands: 0 or less gets red, 1 to 2
				// orange, 3 to 6 light blue, and above 6 stays white; for example, 2 falls in the
				// orange band.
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
				// This check runs after the deadline colors, so a finished task turns gray even
				// when it is overdue.
				views.setTextColor(text_id, Color.GRAY);
			}
			
			views.setImageViewResource(priority_id, getPriorityLabel(task.getPriority()));
			
		}
				
		/**
		 * Maps priority 0 to 4 onto red, orange, yellow, green and blue labels; any other value
		 * returns 0.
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
		private Intent createIntent(boolean setCategory, int category_id) {
			
			String packName = "jp.garlevio.monmonserver.MsToDoFree";
			String className = "jp.garlevio.monmonserver.MsToDoFree.Activity.CategoryListActivity";
			
			// Names the category list activity by package and class strings rather than by a class
			// reference.
			Intent launchIntent = new Intent("android.intent.action.MAIN");
			launchIntent.setClassName(packName, className);
			// NEW_TASK together with MULTIPLE_TASK lets a tap start the activity in a new task
			// even when one is already open.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			
			// The extra is added only when a category was found, so the activity gets no
			// category_id in limit-date mode or when the category is missing.
			if (setCategory) {
				launchIntent.putExtra("category_id", category_id);
			}
			
			return launchIntent;
			
		}
		
		/**
		 * Sets each of the eleven rows to empty text and the none label; the ids here must match
		 * the ones the setTask calls above use.
		 */
		private void clearAll (RemoteViews views) {
			
			views.setTextViewText(R.id.id61_text_task_name_01, "");
			views.setImageViewResource(R.id.id61_image_priority_01, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id61_text_task_name_02, "");
			views.setImageViewResource(R.id.id61_image_priority_02, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id61_text_task_name_03, "");
			views.setImageViewResource(R.id.id61_image_priority_03, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id61_text_task_name_04, "");
			views.setImageViewResource(R.id.id61_image_priority_04, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id61_text_task_name_05, "");
			views.setImageViewResource(R.id.id61_image_priority_05, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id61_text_task_name_06, "");
			views.setImageViewResource(R.id.id61_image_priority_06, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id61_text_task_name_07, "");
			views.setImageViewResource(R.id.id61_image_priority_07, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id61_text_task_name_08, "");
			views.setImageViewResource(R.id.id61_image_priority_08, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id61_text_task_name_09, "");
			views.setImageViewResource(R.id.id61_image_priority_09, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id61_text_task_name_10, "");
			views.setImageViewResource(R.id.id61_image_priority_10, R.drawable.widget_priority_label_none);
			views.setTextViewText(R.id.id61_text_task_name_11, "");
			views.setImageViewResource(R.id.id61_image_priority_11, R.drawable.widget_priority_label_none);
			
		}
		
	}
	
}
