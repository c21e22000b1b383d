/*
 * Drives a home-screen widget that lists up to eleven tasks. The provider draws nothing itself:
 * onUpdate starts WidgetUpdateService21Board1, and that service's onStart reads the widget
 * settings and loads tasks either for one category or by limit date. It then blanks all eleven
 * slots, fills as many as both the task count and the configured display count allow, attaches a
 * tap action that opens the category list, pushes the views to every instance of this provider and
 * stops itself. setTask colors each task name by days left and done state, and getPriorityLabel
 * maps a priority to its label drawable.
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

public class WidgetProvider21Board1 extends AppWidgetProvider{

	//*************************************************************
	//ウィジェット（AppWidgetProvider）
	//onUpdate・onDeletedはOverrideする
	//*************************************************************

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		//--------------------
		//Service起動の作成
		//--------------------
		Intent intent = new Intent(context,WidgetUpdateService21Board1.class);
		// The update work is handed to a service instead of being done in the receiver; every
		// update request starts the same one-pass service.
		context.startService(intent);
		
	}

	//アプリウィジェット削除時の処理
	public void onDeleted(Context context, int[] appWidgetIds) {
		
		if(appWidgetIds != null){
			StringBuffer sb = new StringBuffer();
			sb.append("onDeleted:");
			for(int i : appWidgetIds){
				sb.append(i).append(" ");
			}
		}
	}

	public void onReceive(Context context, Intent intent){

		// The standard provider dispatch runs first, before the extra check for the deleted
		// action.
		super.onReceive(context, intent);
		String action = intent.getAction();
		if(action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)){
			onDeleted(context,intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_ID));
		}
	}

	//*************************************************************
	//内部クラスを定義する（Service）【WidgetUpdataService】
	//更新処理を行う。
	//*************************************************************
	public static class WidgetUpdateService21Board1 extends Service{
				
		//--------------------
		//サービス始動【onStart】
		//--------------------
		@Override
		public void onStart(Intent intent, int startId) {
			
			// The list stays empty when the category is missing or the display type matches
			// neither case, and the widget then shows only its title.
			ArrayList<Task> allTaskList = new ArrayList<Task>();
			int categoryID = 0;
			boolean blnSetCategoryID = false;
			String categoryName = "";

			/*
			 * ウィジェット用コントロールのインスタンス取得
			 */
			RemoteViews rv = new RemoteViews(getPackageName(), R.layout.widget_provider_21_board1);

			/*
			 * アプリ設定ユーティリティ
			 */
			AppSetting appSetting = new AppSetting(WidgetUpdateService21Board1.this);
			
			DBAccess dbAccess = new DBAccess(WidgetUpdateService21Board1.this);
			
			// Number of slots to fill; only values from 1 to 11 make a difference, since the
			// layout has eleven slots.
			int dispCount = appSetting.getWidgetDispCount21Board1();

			switch(appSetting.getWidgetDispType21Board1()){
			case WidgetDispType.CATEGORY:
				categoryID = appSetting.getWidgetDispCategoryID21Board1();
				Category category = dbAccess.getCategory(categoryID);
				// A missing category shows placeholder title text, loads no tasks and leaves
				// blnSetCategoryID false, so the tap intent carries no category_id.
				if(category == null){
					categoryName = "category notting";
				}else{
					categoryName = category.getName();
					dbAccess.getTasks_byCategoryId(allTaskList,categoryID);
					blnSetCategoryID = true;
				}
				break;
			case WidgetDispType.LIMIT_TASK:
				categoryName = getString(R.string.s66_text_title_limit_task);
			    dbAccess.getTasks_byLimitDate(allTaskList);
				break;
			}

			/*
			 * ウィジェットの項目をクリアする
			 */
			clearAll(rv);
			
			// Set after clearAll; the clear runs first so that slots not reached below keep empty
			// text and the none label.
			rv.setTextViewText(R.id.id66_text_title, categoryName);
			/*
			 * タスクを表示する
			 */
			if(allTaskList.size() > 0 && dispCount > 0){
				Task task = allTaskList.get(0);
				setTask(rv,R.id.id66_text_task_name_01,R.id.id66_image_priority_01,task);
			}
			if(allTaskList.size() > 1 && dispCount > 1){
				Task task = allTaskList.get(1);
				setTask(rv,R.id.id66_text_task_name_02,R.id.id66_image_priority_02,task);
			}
			if(allTaskList.size() > 2 && dispCount > 2){
				Task task = allTaskList.get(2);
				setTask(rv,R.id.id66_text_task_name_03,R.id.id66_image_priority_03,task);
			}
			if(allTaskList.size() > 3 && dispCount > 3){
				Task task = allTaskList.get(3);
				setTask(rv,R.id.id66_text_task_name_04,R.id.id66_image_priority_04,task);
			}
			if(allTaskList.size() > 4 && dispCount > 4){
				Task task = allTaskList.get(4);
				setTask(rv,R.id.id66_text_task_name_05,R.id.id66_image_priority_05,task);
			}
			if(allTaskList.size() > 5 && dispCount > 5){
				Task task = allTaskList.get(5);
				setTask(rv,R.id.id66_text_task_name_06,R.id.id66_image_priority_06,task);
			}
			if(allTaskList.size() > 6 && dispCount > 6){
				Task task = allTaskList.get(6);
				setTask(rv,R.id.id66_text_task_name_07,R.id.id66_image_priority_07,task);
			}
			if(allTaskList.size() > 7 && dispCount > 7){
				Task task = allTaskList.get(7);
				setTask(rv,R.id.id66_text_task_name_08,R.id.id66_image_priority_08,task);
			}
			if(allTaskList.size() > 8 && dispCount > 8){
				Task task = allTaskList.get(8);
				setTask(rv,R.id.id66_text_task_name_09,R.id.id66_image_priority_09,task);
			}
			if(allTaskList.size() > 9  && dispCount > 9){
				Task task = allTaskList.get(9);
				setTask(rv,R.id.id66_text_task_name_10,R.id.id66_image_priority_10,task);
			}
			if(allTaskList.size() > 10 && dispCount > 10){
				Task task = allTaskList.get(10);
				setTask(rv,R.id.id66_text_task_name_11,R.id.id66_image_priority_11,task);
			}

			/*
			 * MsToDoのActivity開始のintent作成
			 * この場合、目的はカテゴリ選択画面
			 * MsToDoコンテンツをタッチするとMsToDoが起動する
			 */
			Intent intentStartMsToDo = createIntent(blnSetCategoryID,categoryID);

			//カテゴリ選択画面を開くPendingIntentを生成
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 211, intentStartMsToDo, PendingIntent.FLAG_UPDATE_CURRENT);
			// Request code 211 with FLAG_UPDATE_CURRENT keeps one PendingIntent and replaces its
			// extras on each update, so the category_id follows the current setting.
			rv.setOnClickPendingIntent(R.id.id66_layout_base, pendingIntent);

			/*
			 * ウィジェットを更新する
			 */
			ComponentName thisWidget = new ComponentName(this, WidgetProvider21Board1.class);
			// Using the provider's ComponentName updates every placed instance of this widget with
			// the same views.
			AppWidgetManager manager = AppWidgetManager.getInstance(this);
			manager.updateAppWidget(thisWidget,rv);
			
			
			// The service stops itself after one pass, and each later update starts it again.
			stopSelf();
			
		}
		
		//*************************************************************
		//サービスにバインドする【onBind】
		//*************************************************************
		@Override
		public IBinder onBind(Intent intent) {
			// The service is only started, never bound, so binding returns no binder.
			return null;
		}
		
		//*************************************************************
		//タスクをセットする【setTask】
		//*************************************************************
		private void setTask(RemoteViews rv,int taskNameID,int priorityID,Task task){
			
			/*
			 * タスク名を表示する
			 * 表示色の決定※期日の状況で表示色を変更する
			 */
			rv.setTextViewText(taskNameID, task.getName());
			
			// White is the default. The due-date ranges then override it: 0 or fewer days give
			// #FF6666, 1–2 give #FF9900 and 3–6 give #66CCFF, while 7 or more stay white. A done
			// task is gray whatever its date.
			rv.setTextColor(taskNameID,Color.WHITE);
			if(task.getLimitDate() != null){
				long limitDate = Util.getLimitDate(task.getLimitDate());
				if(limitDate <= 0 ){
					rv.setTextColor(taskNameID,Color.parseColor("#FF6666"));
				}else if(0 < limitDate && limitDate <= 2){
					rv.setTextColor(taskNameID,Color.parseColor("#FF9900"));
				}else if(2 < limitDate && limitDate <= 6){
					rv.setTextColor(taskNameID,Color.parseColor("#66CCFF"));
				}
				
			}
			if(task.getDone() == Done.KANRYO){
				rv.setTextColor(taskNameID, Color.GRAY);
			}
			
			/*
			 * 優先順位のラインを書く
			 */
			rv.setImageViewResource(priorityID, getPriorityLabel(task.getPriority()));
			
		}
		//*************************************************************
		//優先順位ラベルを取得する【getPriorityLabel】
		//*************************************************************
		private int getPriorityLabel(int priority){
			
			int priorityLabel = 0;

			// Priorities 0 to 4 map to the red through blue labels; any other value returns 0.
			switch(priority){
			case 0:
				priorityLabel = R.drawable.widget_priority_label_red;
				break;
			case 1:
				priorityLabel = R.drawable.widget_priority_label_orange;
				break;
			case 2:
				priorityLabel = R.drawable.widget_priority_label_yellow;
				break;
			case 3:
				priorityLabel = R.drawable.widget_priority_label_green;
				break;
			case 4:
				priorityLabel = R.drawable.widget_priority_label_blue;
				break;
			}
			return priorityLabel; 
		}
		//*************************************************************
		//intentを作成する【createIntent】
		//*************************************************************
		private Intent createIntent(boolean blnSetCategoryID,int categoryID){
			
			/*
			 * インテントの作成
			 * この場合、カテゴリ選択画面を起動する
			 */
			String pkg = "jp.garlevio.monmonserver.MsToDoFree"; 
			// The target activity is named by package and class string. FLAG_ACTIVITY_NEW_TASK is
			// needed because the activity is started from outside any activity, and together with
			// FLAG_ACTIVITY_MULTIPLE_TASK a new task is created on each tap.
			String actClass = pkg + ".Activity.CategoryListActivity"; 
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(pkg, actClass);   
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			// category_id is added only when a category was found; otherwise the intent has no
			// extras.
			if(blnSetCategoryID){
				intent.putExtra("category_id", categoryID);
			}

			return intent; 
			
		}
		//*************************************************************
		//ウィジェットの表示文字列を全てクリアする【clearAll】
		//*************************************************************
		private void clearAll(RemoteViews rv){

			// Resets all eleven name texts and priority images; the slots listed here must match
			// the ones filled in onStart.
			rv.setTextViewText(R.id.id66_text_task_name_01, "");
			rv.setImageViewResource(R.id.id66_image_priority_01, R.drawable.widget_priority_label_none);
			
			rv.setTextViewText(R.id.id66_text_task_name_02, "");
			rv.setImageViewResource(R.id.id66_image_priority_02, R.drawable.widget_priority_label_none);
			
			rv.setTextViewText(R.id.id66_text_task_name_03, "");
			rv.setImageViewResource(R.id.id66_image_priority_03, R.drawable.widget_priority_label_none);
			
			rv.setTextViewText(R.id.id66_text_task_name_04, "");
			rv.setImageViewResource(R.id.id66_image_priority_04, R.drawable.widget_priority_label_none);

			rv.setTextViewText(R.id.id66_text_task_name_05, "");
			rv.setImageViewResource(R.id.id66_image_priority_05, R.drawable.widget_priority_label_none);

			rv.setTextViewText(R.id.id66_text_task_name_06, "");
			rv.setImageViewResource(R.id.id66_image_priority_06, R.drawable.widget_priority_label_none);

			rv.setTextViewText(R.id.id66_text_task_name_07, "");
			rv.setImageViewResource(R.id.id66_image_priority_07, R.drawable.widget_priority_label_none);

			rv.setTextViewText(R.id.id66_text_task_name_08, "");
			rv.setImageViewResource(R.id.id66_image_priority_08, R.drawable.widget_priority_label_none);

			rv.setTextViewText(R.id.id66_text_task_name_09, "");
			rv.setImageViewResource(R.id.id66_image_priority_09, R.drawable.widget_priority_label_none);

			rv.setTextViewText(R.id.id66_text_task_name_10, "");
			rv.setImageViewResource(R.id.id66_image_priority_10, R.drawable.widget_priority_label_none);

			rv.setTextViewText(R.id.id66_text_task_name_11, "");
			rv.setImageViewResource(R.id.id66_image_priority_11, R.drawable.widget_priority_label_none);

		}		

	}		

}
