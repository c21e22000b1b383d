/*
 * Seeds the database with sample data through one DBAccess: five categories and ten tasks. Each
 * category uses checklist display and NOT_COMPLETE_TASK counting. Names and memos come from
 * localized string resources. Each category is created before its tasks, because every task is
 * attached by the id of the Category that createCategory returned. All tasks share the value 2 and
 * Done.MIKANRYO; only the event task gets a due date.
 */
package jp.garlevio.monmonserver.MsToDoFree;

import android.content.Context;

import java.util.Calendar;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.Value.DisplayMode;
import jp.garlevio.monmonserver.MsToDoFree.Value.Done;
import jp.garlevio.monmonserver.MsToDoFree.Value.TaskCountType;
import jp.garlevio.monmonserver.MsToDoFree.Value.TaskType;

public class Tutorial {
	
	/**
	 * Does no check of its own for existing data; every call issues five createCategory and ten
	 * createTask calls.
	 */
	public static void AddTutorial(Context context){
		//データ作成
		DBAccess dataCtrl = new DBAccess(context);
		// taskName also carries each category name, and both variables are overwritten before
		// every create call.
		String taskName = "";
		String taskMemo = "";
		
		//カテゴリ1
		taskName = context.getString(R.string.s70_category_name_today);
		// The id of this returned Category links the three tasks below to it.
		Category cat1 =
				dataCtrl.createCategory(
							taskName,
							DisplayMode.CHECKLIST,
							TaskCountType.NOT_COMPLETE_TASK);
		
		taskName = context.getString(R.string.s70_task_name_today_01);
		// Tasks without a memo resource get an empty string rather than null.
		taskMemo = "";
		dataCtrl.createTask(
				cat1.getId(),
				taskName,
				2,
				null,
				Done.MIKANRYO,
				taskMemo,
				TaskType.STANDARD
				);
		
		taskName = context.getString(R.string.s70_task_name_today_02);
		taskMemo = context.getString(R.string.s70_task_memo_today_02);
		dataCtrl.createTask(
				cat1.getId(),
				taskName,
				2,
				null,
				Done.MIKANRYO,
				taskMemo,
				TaskType.STANDARD
				);
		
		taskName = context.getString(R.string.s70_task_name_today_03);
		taskMemo = context.getString(R.string.s70_task_memo_today_03);
		// This task differs from the others only in its task type, REPEAT instead of STANDARD.
		dataCtrl.createTask(
				cat1.getId(),
				taskName,
				2,
				null,
				Done.MIKANRYO,
				taskMemo,
				TaskType.REPEAT
				);
		
		//カテゴリ2
		taskName = context.getString(R.string.s70_category_name_last_week);
		// The same steps repeat for each later category: create it, then pass its id to each of
		// its tasks.
		Category cat2 =
				dataCtrl.createCategory(
							taskName,
							DisplayMode.CHECKLIST,
							TaskCountType.NOT_COMPLETE_TASK);
		
		taskName = context.getString(R.string.s70_task_name_last_week_01);
		taskMemo = "";
		dataCtrl.createTask(
				cat2.getId(),
				taskName,
				2,
				null,
				Done.MIKANRYO,
				taskMemo,
				TaskType.STANDARD
				);
		
		//カテゴリ3
		taskName = context.getString(R.string.s70_category_name_event);
		Category cat3 =
				dataCtrl.createCategory(
							taskName,
							DisplayMode.CHECKLIST,
							TaskCountType.NOT_COMPLETE_TASK);
		
		taskName = context.getString(R.string.s70_task_name_event_01);
		taskMemo = context.getString(R.string.s70_task_memo_event_01);
		
		// The due date is now plus two days, keeping the current time of day. Calendar.add rolls
		// over into the next month, e.g. the 30th of a 31-day month becomes the 1st.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 2);
		
		// This is the only task given a date; every other task passes null.
		dataCtrl.createTask(
				cat3.getId(),
				taskName,
				2,
				cal.getTime(),
				Done.MIKANRYO,
				taskMemo,
				TaskType.STANDARD
				);
		
		//カテゴリ4
		taskName = context.getString(R.string.s70_category_name_shopping);
		Category cat4 =
				dataCtrl.createCategory(
				taskName,
				DisplayMode.CHECKLIST,
				TaskCountType.NOT_COMPLETE_TASK);
		
		taskName = context.getString(R.string.s70_task_name_shopping_01);
		taskMemo = "";
		dataCtrl.createTask(
				cat4.getId(),
				taskName,
				2,
				null,
				Done.MIKANRYO,
				taskMemo,
				TaskType.STANDARD
				);
		
		taskName = context.getString(R.string.s70_task_name_shopping_02);
		taskMemo = "";
		dataCtrl.createTask(
				cat4.getId(),
				taskName,
				2,
				null,
				Done.MIKANRYO,
				taskMemo,
				TaskType.STANDARD
				);
		
		taskName = context.getString(R.string.s70_task_name_shopping_03);
		taskMemo = "";
		dataCtrl.createTask(
				cat4.getId(),
				taskName,
				2,
				null,
				Done.MIKANRYO,
				taskMemo,
				TaskType.STANDARD
				);
		
		taskName = context.getString(R.string.s70_task_name_shopping_04);
		taskMemo = "";
		dataCtrl.createTask(
				cat4.getId(),
				taskName,
				2,
				null,
				Done.MIKANRYO,
				taskMemo,
				TaskType.STANDARD
				);
		
		//カテゴリ5
		taskName = context.getString(R.string.s70_category_name_want);
		// The last category gets a single task that has a memo.
		Category cat5 =
				dataCtrl.createCategory(
				taskName,
				DisplayMode.CHECKLIST,
				TaskCountType.NOT_COMPLETE_TASK);
		
		taskName = context.getString(R.string.s70_task_name_want_01);
		taskMemo = context.getString(R.string.s70_task_memo_want_01);
		dataCtrl.createTask(
				cat5.getId(),
				taskName,
				2,
				null,
				Done.MIKANRYO,
				taskMemo,
				TaskType.STANDARD
				);

	}
}
