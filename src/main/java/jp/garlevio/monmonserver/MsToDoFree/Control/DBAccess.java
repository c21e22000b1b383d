/*
 * Wraps the app's SQLite tables Category, Task and LimitOverAction in calls that create, read,
 * update and delete rows and turn them into model objects. Each query or write opens the database
 * through _dbHelper and closes it before returning. New IDs are the smallest number not yet used
 * in the table, and SequenceNo orders categories and tasks; deleting a category shifts the later
 * categories up, and bulk task deletion renumbers the tasks that remain. Dates are stored as
 * yyyy/MM/dd HH:mm:ss strings, with null stored as an empty string, so SQL string comparison
 * follows time order. Deleting a task removes its LimitOverAction rows first, and deleting a
 * category removes its tasks the same way.
 */
package jp.garlevio.monmonserver.MsToDoFree.Control;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.Model.CategoryEx;
import jp.garlevio.monmonserver.MsToDoFree.Model.LimitOverAction;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.Model.ToDoBetaDatabase;
import jp.garlevio.monmonserver.MsToDoFree.Util;
import jp.garlevio.monmonserver.MsToDoFree.Value.CreateTaskPosition;
import jp.garlevio.monmonserver.MsToDoFree.Value.TaskCountType;

public class DBAccess {

	/**
	 * Kept for building a fresh AppSetting in createTask and for the Activity cast in
	 * importMsToDoBetaData, which therefore needs an Activity here.
	 */
	private Context _context;
	/**
	 * Source of the writable database that each method opens and closes within the same call.
	 */
	private DBHelper _dbHelper;
	/**
	 * Setting store whose task sequence update flag is set to 1 after tasks are created or deleted
	 * through createTask, createTaskToBottom and deleteTask.
	 */
	private AppSetting _appSetting;

	public DBAccess(Context context) {
		_dbHelper = new DBHelper(context);
		_context = context;
		_appSetting = new AppSetting(context);
	}

	// カテゴリーの新規作成
	public Category createCategory(String name, int displayMode, int taskCountType) {

		// Takes the smallest unused category ID and a sequence number equal to the current row
		// count. This places the new category after the others while existing numbers run 0 to
		// n-1; with three categories numbered 0, 1, 2 the new one gets 3.
		int id = getFreeIdOfCategory();
		int sequenceNo = getLastCategorySequenceNo();

		// 戻り値
		Category ret;

		ret = createCategory(id, sequenceNo, name, displayMode, taskCountType);

		return ret;
	}

	// カテゴリーの新規作成
	public Category createCategory(int id, int sequenceNo, String name, int displayMode, int taskCountType) {

		// カテゴリーの追加
		ContentValues values = new ContentValues();
		// The ID is written explicitly rather than left to SQLite, so the caller must supply an ID
		// not already present in Category.
		values.put("ID", id);
		values.put("Name", name);
		values.put("SequenceNo", sequenceNo);
		values.put("DisplayMode", displayMode);
		values.put("TaskCountType", taskCountType);
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		db.insert("Category", "", values);
		db.close();

		// 戻り値
		Category ret;
		// The returned object is built from the arguments, not read back from the table.
		ret = new Category(id, name, sequenceNo, displayMode, taskCountType);

		return ret;
	}

	// カテゴリーの取得
	public Category getCategory(int id) {
		String selection;
		// Builds a raw where clause by concatenation and hands it to the string overload of
		// getCategory.
		selection = "id = " + id;

		// 戻り値
		Category ret;

		// 取得
		ret = getCategory(selection);

		return ret;
	}

	// カテゴリーの取得（シーケンス番号指定）
	public Category getCategoryBySequenceNo(int sequenceId) {
		String selection;
		// If more than one category shared this sequence number, only the first row returned would
		// be used.
		selection = "SequenceNo = " + sequenceId;

		// 戻り値
		Category ret;

		// 取得
		ret = getCategory(selection);

		return ret;
	}

	// カテゴリーの取得
	public Category getCategory(String selection) {
		// selection is inserted verbatim as the SQL where clause, so callers pass a complete
		// condition such as id = 3; the null sort order leaves row order to SQLite.
		String sortOrder = null;

		// 戻り値
		Category ret = null;

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Category",
				new String[] {
						"ID",
        				"Name",
        				"SequenceNo",
        				"DisplayMode",
        				"TaskCountType"
					},
				selection,
				null, null, null, sortOrder);

		// With no match, callers receive null.
		if (cur.getCount() == 0) {
			ret = null;
		} else {
			// Only the first matching row is read, and columns are taken by position in the
			// projection above: ID, Name, SequenceNo, DisplayMode, TaskCountType.
			cur.moveToFirst();

			// カテゴリーを作成
			int categoryID = cur.getInt(0);
			String name = cur.getString(1);
			int sequenceNo = cur.getInt(2);
			int displayMode = cur.getInt(3);
			int taskCountType = cur.getInt(4);

			// 戻り値
			ret = new Category(categoryID, name, sequenceNo, displayMode, taskCountType);
		}
		cur.close();
		db.close();

		return ret;
	}

	// カテゴリーの取得
	public void getCategories(ArrayList<Category> list) {
		// Rows are appended to the caller's list in ascending SequenceNo order; the list is not
		// cleared first, so earlier contents stay at the front.
		String sortOrder = "SequenceNo ASC";

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Category",
				new String[] {
						"ID",
        				"Name",
        				"SequenceNo",
        				"DisplayMode",
        				"TaskCountType"
				},
				null, null, null, null, sortOrder);

		int rowcount = cur.getCount();
		for (int i = 0; i < rowcount; i++) {

			// For i == 0 the cursor moves to the first row, and on later passes one row forward,
			// so the loop walks exactly getCount() rows. An empty table never enters the loop and
			// leaves the list unchanged.
			if (i == 0) {
				cur.moveToFirst();
			} else {
				cur.moveToNext();
			}

			int categoryId = cur.getInt(0);
			String name = cur.getString(1);
			int sequenceNo = cur.getInt(2);
			int displayMode = cur.getInt(3);
			int taskCountType = cur.getInt(4);

			// 取得したカテゴリーを作成
			Category category = new Category(categoryId, name, sequenceNo, displayMode, taskCountType);
			list.add(category);
		}
		cur.close();
		db.close();
	}

	// カテゴリーの取得
	public void getCategoriesEx(ArrayList<CategoryEx> list) {
		// Works like getCategories, but each entry also carries two task counts, which costs extra
		// queries for every category.
		String sortOrder = "SequenceNo ASC";

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Category",
				new String[] {
						"ID",
        				"Name",
        				"SequenceNo",
        				"DisplayMode",
        				"TaskCountType"
				},
				null, null, null, null, sortOrder);

		int rowcount = cur.getCount();
		for (int i = 0; i < rowcount; i++) {

			if (i == 0) {
				cur.moveToFirst();
			} else {
				cur.moveToNext();
			}

			int categoryId = cur.getInt(0);
			String name = cur.getString(1);
			int sequenceNo = cur.getInt(2);
			int displayMode = cur.getInt(3);
			int taskCountType = cur.getInt(4);
			int taskCount = 0;
			// taskCountType picks which counting query fills taskCount. An unknown value falls to
			// default and leaves taskCount at 0, the same result as NONE.
			switch(taskCountType) {
			case TaskCountType.ALL_TASK: // すべてのタスクの数を表示
				taskCount = getTaskCount_AllTask(categoryId);
				break;
			case TaskCountType.NOT_COMPLETE_TASK: // 未完了タスクの数を表示
				taskCount = getTaskCount_NotCompleteTask(categoryId);
				break;
			case TaskCountType.PRIORITY_1_TASK: // 優先度「!」の未完了タスクの数を表示
				taskCount = getTaskCount_Priority1Task(categoryId);
				break;
			case TaskCountType.PRIORITY_2_TASK: // 優先度「!」「!!」の未完了タスクの数を表示
				taskCount = getTaskCount_Priority2Task(categoryId);
				break;
			case TaskCountType.PRIORITY_3_TASK: // 優先度「!」「!!」「!!!」の未完了タスクの数を表示
				taskCount = getTaskCount_Priority3Task(categoryId);
				break;
			case TaskCountType.PRIORITY_4_TASK: // 優先度「!」「!!」「!!!」「!!!!」の未完了タスクの数を表示
				taskCount = getTaskCount_Priority4Task(categoryId);
				break;
			case TaskCountType.LIMIT_OVER_TASK: // すべての期限オーバータスクの数を表示
				taskCount = getTaskCount_LimitOverTask(categoryId);
				break;
			case TaskCountType.NONE:	// 表示しない
				taskCount = 0;
				break;
			default:
				break;
			}

			// 取得したカテゴリーを作成
			int limitOverTaskCount = getTaskCount_LimitOverTask(categoryId);
			CategoryEx category = new CategoryEx(categoryId, name, sequenceNo, displayMode, taskCountType, taskCount, limitOverTaskCount);
			list.add(category);
		}
		cur.close();
		db.close();
	}

	// カテゴリーの更新
	public boolean updateCategory(Category category) {
		// The row is matched by ID, and every column, including ID itself, is overwritten with the
		// object's values.
		String where = "ID = " + category.getId();

		ContentValues values = new ContentValues();
		values.put("ID", category.getId());
		values.put("Name", category.getName());
		values.put("SequenceNo", category.getSequenceNo());
		values.put("DisplayMode", category.getDisplayMode());
		values.put("TaskCountType", category.getTaskCountType());

		// 更新件数
		int cnt;
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		cnt = db.update("Category", values, where, null);
		db.close();

		// update returns the number of rows changed, so false means no category had that ID.
		return (cnt != 0);
	}

	// カテゴリーの更新
	public void updateCategories(ArrayList<Category> list) {

		int listSize = list.size();
		// Updates run one by one, each opening and closing the database; the individual boolean
		// results are discarded.
		for (int i = 0; i < listSize; i++)
		{
			Category category = list.get(i);
			updateCategory(category);
		}
	}

	// カテゴリーの削除
	public void deleteCategory(int paramId) {
		String sortOrder = "SequenceNo asc";

		Category deleteCategory;
		// The deleted category's own sequence number is read first. paramId must name an existing
		// category, because getCategory returns null otherwise.
		deleteCategory = getCategory(paramId);

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Category",
				new String[] {
						"ID",
        				"Name",
        				"SequenceNo",
        				"DisplayMode",
        				"TaskCountType"
				},
				null, null, null, null, sortOrder);

		int rowcount = cur.getCount();
		for (int i = 0; i < rowcount; i++) {

			if (i == 0) {
				cur.moveToFirst();
			} else {
				cur.moveToNext();
			}

			int categoryId = cur.getInt(0);
			String name = cur.getString(1);
			int sequenceNo = cur.getInt(2);
			int displayMode = cur.getInt(3);
			int taskCountType = cur.getInt(4);

			// Every category after the deleted one moves up by one to close the gap. With sequence
			// numbers 0, 1, 2, 3 and the category at 1 deleted, 2 and 3 become 1 and 2.
			if (sequenceNo > deleteCategory.getSequenceNo()) {
				// 取得したカテゴリーを作成し、シーケンス番号を更新
				Category category = new Category(categoryId, name, (sequenceNo - 1), displayMode, taskCountType);
				updateCategory(category);
			}
		}
		cur.close();
		db.close();

		// Tasks and their limit-over actions are removed before the category row itself.
		deleteTasks(paramId);

		// カテゴリーの削除
		db = _dbHelper.getWritableDatabase();
		String sql = "id = " + paramId;
		db.delete("Category", sql, null);
		db.close();
	}


	// タスクの新規作成
	public Task createTask(int categoryId, String name, int priority, Date limiteDate, int done, String taskMemo, int taskType) {

		int id = getFreeIdOfTask();

		// sequenceNo stays 0 when the stored setting is neither TOP nor BOTTOM.
		int sequenceNo = 0;

		// タスクを作成する位置
		AppSetting setting = new AppSetting(_context);
		switch(setting.getCreateTaskPosition()) {
		case CreateTaskPosition.TOP:
			// -1 sorts before, and 20000 after, the 0-based numbers that updateSequenceNoIncrement
			// assigns. The new task therefore lands at the top or bottom of its category when
			// ordered by SequenceNo; for BOTTOM this holds while the other tasks' numbers stay
			// below 20000.
			sequenceNo = -1;
			break;
		case CreateTaskPosition.BOTTOM:
			sequenceNo = 20000;
			break;
		default:
			break;
		}


		// 戻り値
		Task ret;

		ret = createTask(id, categoryId, name, sequenceNo, priority, limiteDate, done, taskMemo, taskType);

		// タスクコンテンツ更新用フラグを設定
		_appSetting.setTaskSeqUpdateFlag(1);

		return ret;
	}

	// タスクの新規作成
	public Task createTask(int id, int categoryId, String name, int sequenceNo, int priority, Date limiteDate, int done, String taskMemo, int taskType) {

		ContentValues values = new ContentValues();
		values.put("ID", id);
		values.put("CategoryID", categoryId);
		values.put("Name", name);
		values.put("SequenceNo", sequenceNo);
		values.put("Priority", priority);
		// A null limit date is stored as an empty string by convDateToString, and getTask turns
		// that back into null.
		values.put("LimitDate", convDateToString(limiteDate));
		values.put("Done", done);
		values.put("TaskMemo", taskMemo);
		values.put("TaskType", taskType);
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		db.insert("Task", "", values);
		db.close();

		// 戻り値
		Task ret;
		// As in createCategory, the returned Task is built from the arguments.
		ret = new Task(id, categoryId, name, sequenceNo, priority, limiteDate, done, taskMemo, taskType);

		return ret;
	}

	// タスク末尾への新規作成
	public Task createTaskToBottom(int categoryId, String name, int priority, Date limiteDate, int done, String taskMemo, int taskType) {

		// Same insert as createTask, but always at bottom position 20000, whatever the
		// creation-position setting says.
		int id = getFreeIdOfTask();

		// タスクを作成する位置
		int sequenceNo = 20000;

		// タスクの追加
		ContentValues values = new ContentValues();
		values.put("ID", id);
		values.put("CategoryID", categoryId);
		values.put("Name", name);
		values.put("SequenceNo", sequenceNo);
		values.put("Priority", priority);
		values.put("LimitDate", convDateToString(limiteDate));
		values.put("Done", done);
		values.put("TaskMemo", taskMemo);
		values.put("TaskType", taskType);
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		db.insert("Task", "", values);
		db.close();

		// 戻り値
		Task ret;
		ret = new Task(id, categoryId, name, sequenceNo, priority, limiteDate, done, taskMemo, taskType);

		// タスクコンテンツ更新用フラグを設定
		_appSetting.setTaskSeqUpdateFlag(1);

		return ret;
	}

	// タスクの取得
	public Task getTask(int id) {
		String selection;
		// The lower-case id still matches the ID column because SQLite identifiers are
		// case-insensitive.
		selection = "id = " + id;

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Task",
				new String[] {
						"ID",
        				"CategoryID",
        				"Name",
        				"SequenceNo",
        				"Priority",
        				"LimitDate",
        				"Done",
        				"TaskMemo",
        				"TaskType"
				},
				selection, null, null, null, null);

		Task ret;

		// A missing ID returns null.
		if (cur.getCount() == 0) {
			ret = null;
		} else {
			cur.moveToFirst();
			int taskId = cur.getInt(0);
			int categoryId = cur.getInt(1);
			String name = cur.getString(2);
			int sequenceNo = cur.getInt(3);
			int priority = cur.getInt(4);
			// An empty or unparsable LimitDate gives a null date.
			Date limiteDate = convStringToDate(cur.getString(5));
			int done = cur.getInt(6);
			String taskMemo = cur.getString(7);
			int taskType = cur.getInt(8);

			ret = new Task(taskId, categoryId, name, sequenceNo, priority, limiteDate, done, taskMemo, taskType);
		}
		cur.close();
		db.close();

		return ret;
	}

	// タスクの取得
	public void getTasks_byCategoryId(ArrayList<Task> list, int categoryId) {
		String sortOrder = "SequenceNo ASC";
		// Returns one category's tasks in display order, appended to the caller's list.
		String selection = "CategoryID = " + categoryId;

		getTasks(list, selection, sortOrder);
	}
	// タスクの取得
	public void getTasks_byComplete(ArrayList<Task> list, int categoryId) {
		String sortOrder = null;
		// Returns one category's completed tasks. There is no sort order, so rows come in whatever
		// order SQLite returns.
		String selection = "Done = 1 and " + "CategoryID = " + categoryId;

		getTasks(list, selection, sortOrder);
	}
	// タスクの取得
	public void getTasks(ArrayList<Task> list) {
		String selection;
		String sortOrder;

		// A null selection and sort order load every task of every category.
		selection = null;
		sortOrder = null;

		getTasks(list, selection, sortOrder);
	}

	// 期限日が指定されたタスクの取得を取得
	public void getTasks_byLimitDate(ArrayList<Task> list) {
		// Selects undone tasks that have a limit date, across all categories. Tasks saved with a
		// null date hold an empty string, per convDateToString, and are left out.
		String selection = " "
				+ "LimitDate" + " <> \"\"" + " and "
				+ "Done" + " = 0";
		// Sorting the date strings as text gives time order because the stored format is
		// fixed-width and runs from year down to second.
		String sortOrder = "LimitDate ASC";

		getTasks(list, selection, sortOrder);
	}

	// タスクの取得
	private void getTasks(ArrayList<Task> list, String selection, String sortOrder) {

		// Shared reader for the task lists above: selection and sortOrder go straight into the
		// query, and each row becomes a Task appended to list.
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Task",
				new String[] {
						"ID",
        				"CategoryID",
        				"Name",
        				"SequenceNo",
        				"Priority",
        				"LimitDate",
        				"Done",
        				"TaskMemo",
        				"TaskType"
				},
				selection,
				null, null, null, sortOrder);

		int rowcount = cur.getCount();
		for (int i = 0; i < rowcount; i++) {

			if (i == 0) {
				cur.moveToFirst();
			} else {
				cur.moveToNext();
			}

			int taskID = cur.getInt(0);
			int categoryID = cur.getInt(1);
			String name = cur.getString(2);
			int sequenceNo = cur.getInt(3);
			int priority = cur.getInt(4);
			Date limiteDate = convStringToDate(cur.getString(5));
			int done = cur.getInt(6);
			String taskMemo = cur.getString(7);
			int taskType = cur.getInt(8);

			// 取得したタスクを作成
			Task task = new Task(taskID, categoryID, name, sequenceNo, priority, limiteDate, done, taskMemo, taskType);
			list.add(task);
		}
		cur.close();
		db.close();
	}

	// タスクの取得（すべてのタスクの件数）
	public int getTaskCount_AllTask(int categoryId) {
		String selection;
		// Counts by fetching only the ID column and reading the cursor's row count.
		selection = "CategoryId = " + categoryId;

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Task",
				new String[] {
						"ID"
					},
				selection,
				null, null, null, null);

		int rowcount = cur.getCount();
		cur.close();
		db.close();

		return rowcount;
	}

	// タスクの取得（未完了タスクの件数）
	public int getTaskCount_NotCompleteTask(int categoryId) {
		String selection;
		// Done = 0 marks an unfinished task in these counts.
		selection = "CategoryId = " + categoryId + " and "
				+ "Done = " + Integer.toString(0);

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Task",
				new String[] {
						"ID"
					},
				selection,
				null, null, null, null);

		int rowcount = cur.getCount();
		cur.close();
		db.close();

		return rowcount;
	}

	// タスクの取得（優先度「!」の未完了タスクの件数）
	public int getTaskCount_Priority1Task(int categoryId) {
		String selection;
		// Counts unfinished tasks with Priority 0. Each following method widens the set by the
		// next value: 0 to 1, then 0 to 2, 0 to 3 and 0 to 4.
		selection = "CategoryId = " + categoryId + " and "
				+ "Done = " + Integer.toString(0) + " and "
				+ "Priority = " + Integer.toString(0);

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Task",
				new String[] {
						"ID"
					},
				selection,
				null, null, null, null);

		int rowcount = cur.getCount();
		cur.close();
		db.close();

		return rowcount;
	}

	// タスクの取得（優先度「!」「!!」の未完了タスクの件数）
	public int getTaskCount_Priority2Task(int categoryId) {
		String selection;
		selection = "CategoryId = " + categoryId + " and "
				+ "Done = " + Integer.toString(0) + " and "
				+ "Priority in( "
				+ Integer.toString(0) + ", "
				+ Integer.toString(1) + ")";

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Task",
				new String[] {
						"ID"
					},
				selection,
				null, null, null, null);

		int rowcount = cur.getCount();
		cur.close();
		db.close();

		return rowcount;
	}

	// タスクの取得（優先度「!」「!!」「!!!」の未完了タスクの件数）
	public int getTaskCount_Priority3Task(int categoryId) {
		String selection;
		selection = "CategoryId = " + categoryId + " and "
				+ "Done = " + Integer.toString(0) + " and "
				+ "Priority in( "
				+ Integer.toString(0) + ", "
				+ Integer.toString(1) + ", "
				+ Integer.toString(2) + ")";

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Task",
				new String[] {
						"ID"
					},
				selection,
				null, null, null, null);

		int rowcount = cur.getCount();
		cur.close();
		db.close();

		return rowcount;
	}

	// タスクの取得（優先度「!」「!!」「!!!」「!!!!」の未完了タスクの件数）
	public int getTaskCount_Priority4Task(int categoryId) {
		String selection;
		selection = "CategoryId = " + categoryId + " and "
				+ "Done = " + Integer.toString(0) + " and "
				+ "Priority in( "
				+ Integer.toString(0) + ", "
				+ Integer.toString(1) + ", "
				+ Integer.toString(2) + ", "
				+ Integer.toString(3) + ")";

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Task",
				new String[] {
						"ID"
					},
				selection,
				null, null, null, null);

		int rowcount = cur.getCount();
		cur.close();
		db.close();

		return rowcount;
	}

	// タスクの取得（優先度「!」「!!」「!!!」「!!!!」「!!!!!」の未完了タスクの件数）
	public int getTaskCount_Priority5Task(int categoryId) {
		String selection;
		// This is the widest set, Priority 0 through 4; getCategoriesEx has no TaskCountType case
		// that selects it.
		selection = "CategoryId = " + categoryId + " and "
				+ "Done = " + Integer.toString(0) + " and "
				+ "Priority in( "
				+ Integer.toString(0) + ", "
				+ Integer.toString(1) + ", "
				+ Integer.toString(2) + ", "
				+ Integer.toString(3) + ", "
				+ Integer.toString(4) + ")";

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Task",
				new String[] {
						"ID"
					},
				selection,
				null, null, null, null);

		int rowcount = cur.getCount();
		cur.close();
		db.close();

		return rowcount;
	}

	// タスクの取得（期限オーバータスクの件数）
	public int getTaskCount_LimitOverTask(int categoryId) {

		// 日付を取得（HH:MM:SSは無視）し、翌日の0時を基準にする
		Date nowDate = new Date();
		// The time of day is cut off and one day is added, so the cutoff is the start of tomorrow
		// and a task due at any time today already counts. Date.setDate rolls over month and year
		// ends, so the last day of a month moves to the 1st of the next.
		nowDate = Util.convYYYYMMDD(nowDate);
		nowDate.setDate(nowDate.getDate() + 1);


		String selection;
		// Comparing the text with the formatted cutoff works because both sides use the same
		// yyyy/MM/dd HH:mm:ss format. Rows with an empty LimitDate are excluded before the
		// comparison.
		selection = "CategoryId = " + categoryId + " and "
				+ "Done = " + Integer.toString(0) + " and "
				+ "LimitDate" + " <> \"\""
				+ " and "
				+ "LimitDate" + " < '"
				+ convDateToString(nowDate) + "'";

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Task",
				new String[] {
						"ID"
					},
				selection,
				null, null, null, null);

		int rowcount = cur.getCount();
		cur.close();
		db.close();

		return rowcount;
	}

	// タスクの取得（期限オーバータスクの件数）
	public int getTaskCount_LimitOverTask() {

		// 日付を取得（HH:MM:SSは無視）し、翌日の0時を基準にする
		Date nowDate = new Date();
		// Uses the same cutoff as the per-category version, counted across all categories.
		nowDate = Util.convYYYYMMDD(nowDate);
		nowDate.setDate(nowDate.getDate() + 1);

		String selection;
		selection =
				"Done = " + Integer.toString(0) + " and "
				+ "LimitDate" + " <> \"\""
				+ " and "
				+ "LimitDate" + " < '" + convDateToString(nowDate) + "'";

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Task",
				new String[] {
						"ID"
					},
				selection,
				null, null, null, null);

		int rowcount = cur.getCount();
		cur.close();
		db.close();

		return rowcount;
	}

	// タスクの更新
	public boolean updateTask(Task task) {
		// Overwrites every column of the task with that ID, including CategoryID, so this call
		// also moves a task to another category.
		String where = "ID = " + task.getId();

		ContentValues values = new ContentValues();
		values.put("ID", task.getId());
		values.put("CategoryID", task.getCategoryId());
		values.put("Name", task.getName());
		values.put("SequenceNo", task.getSequenceNo());
		values.put("Priority", task.getPriority());
		values.put("LimitDate", convDateToString(task.getLimitDate()));
		values.put("Done", task.getDone());
		values.put("TaskMemo", task.getTaskMemo());
		values.put("TaskType", task.getTaskType());

		// 更新件数
		int cnt;
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		cnt = db.update("Task", values, where, null);
		db.close();

		// false means no task with that ID existed.
		return (cnt != 0);
	}

	// タスクの更新
	public void updateTasks(ArrayList<Task> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			updateTask(list.get(i));
		}
	}

	// タスクの削除
	public void deleteTask(int paramId, int paramCategoryId) {
		// タスクを削除する前に期限オーバーを削除
		deleteLimitOverActions(paramId);

		// The task's LimitOverAction rows were removed just above, so no action is left pointing
		// at the deleted task ID.
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		String sql = "id = " + paramId;
		db.delete("Task", sql, null);
		db.close();

		// タスクコンテンツ更新用フラグを設定
		_appSetting.setTaskSeqUpdateFlag(1);
	}

	// タスクの削除
	private void deleteTasks(int categoryId) {
		// Collects the category's tasks first, then deletes them one at a time, removing each
		// task's actions before the task row. Unlike deleteTask, it does not set the update flag.
		ArrayList<Task> tasks = new ArrayList<Task>();
		getTasks_byCategoryId(tasks, categoryId);

		for (int i = 0; i < tasks.size(); i++) {
			Task task = tasks.get(i);
			deleteLimitOverActions(task.getId());

			SQLiteDatabase db = _dbHelper.getWritableDatabase();
			String sql = "id = " + task.getId();
			db.delete("Task", sql, null);
			db.close();
		}
	}


	/**
	 * The copy is appended at the bottom of the target category with a fresh ID; the source task
	 * is left unchanged and keeps its own actions.
	 */
	public void copyTask(Task fromTask, int toCategoryId) {
		// コピー元タスクの期限オーバーアクションを一時的に保持
		ArrayList<LimitOverAction> acts = new ArrayList<LimitOverAction>();

		// 目的カテゴリーにコピー
		Task newTask = createTaskToBottom(toCategoryId, fromTask.getName(), fromTask.getPriority(), fromTask.getLimitDate(), fromTask.getDone(), fromTask.getTaskMemo(), fromTask.getTaskType());
		// Actions are read from the source ID after the copy exists and recreated under the new
		// task ID, each with a new action ID. Their dates, types and done flags are carried over.
		getLimitOverActions(acts, fromTask.getId());
		for (int i = 0; i < acts.size(); i++)
		{
			LimitOverAction act = acts.get(i);
			createLimitOverAction(newTask.getId(), act.getActionDate(), act.getActionType(), act.getActionDone());
		}
	}

	/**
	 * Removes the category's completed tasks along with their actions, then renumbers the
	 * remaining tasks and returns how many were removed.
	 */
	public int deleteCompletedTasks(int paramCategoryId) {
		// 完了タスクを取得して削除
		ArrayList<Task> tasks = new ArrayList<Task>();
		getTasks_byComplete(tasks, paramCategoryId);

		// 削除
		int deleteCnt = tasks.size();
		for (int i = 0; i < deleteCnt; i++)
		{
			Task delTask = tasks.get(i);
			deleteLimitOverActions(delTask.getId());

			SQLiteDatabase db = _dbHelper.getWritableDatabase();
			String sql = "id = " + delTask.getId();
			db.delete("Task", sql, null);
			db.close();
		}

		// シーケンス番号を振りなおす
		String sortOrder = "SequenceNo ASC";
		// Renumbering follows the current SequenceNo order: survivors numbered 0, 2, 3 after
		// number 1 is deleted become 0, 1, 2.
		String selection = "CategoryID = " + paramCategoryId;

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Task",
				new String[] {
						"ID",
						"CategoryID",
        				"Name",
        				"SequenceNo",
        				"Priority",
        				"LimitDate",
        				"Done",
        				"TaskMemo",
        				"TaskType"
				},
				selection, null, null, null, sortOrder);

		int rowcount = cur.getCount();
		for (int i = 0; i < rowcount; i++) {

			if (i == 0) {
				cur.moveToFirst();
			} else {
				cur.moveToNext();
			}

			// Column 3, the old SequenceNo, is skipped because the loop index i replaces it.
			int taskId = cur.getInt(0);
			int categoryId = cur.getInt(1);
			String name = cur.getString(2);
			int priority = cur.getInt(4);
			Date limitDate = convStringToDate(cur.getString(5));
			int done = cur.getInt(6);
			String taskMemo = cur.getString(7);
			int taskType = cur.getInt(8);

			// 取得したタスクを作成
			Task task = new Task(taskId, categoryId, name, i, priority, limitDate, done, taskMemo, taskType);

			// タスク情報を更新
			updateTask(task);
		}

		cur.close();
		db.close();

		return deleteCnt;
	}



	// 期限オーバーアクションの新規作成
	public LimitOverAction createLimitOverAction(int taskId, Date actionDate, int actionType, int actionDone) {

		// Finds the smallest free action ID by scanning all action rows.
		int id = getFreeIdOfLimitOverAction();

		// 戻り値
		LimitOverAction ret;

		ret = createLimitOverAction(id, taskId, actionDate, actionType, actionDone);

		return ret;
	}

	// 期限オーバーアクションの新規作成
	public LimitOverAction createLimitOverAction(int id, int taskId, Date actionDate, int actionType, int actionDone) {

		// The caller must pass an unused ID, since it is written explicitly.
		ContentValues values = new ContentValues();
		values.put("ID", id);
		values.put("TaskID", taskId);
		values.put("ActionDate", convDateToString(actionDate));
		values.put("ActionType", actionType);
		values.put("ActionDone", actionDone);
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		db.insert("LimitOverAction", "", values);
		db.close();

		// 戻り値
		LimitOverAction ret;
		ret = new LimitOverAction(id, taskId, actionDate, actionType, actionDone);

		return ret;
	}

	// 期限オーバーアクションの取得
	public LimitOverAction getLimitOverAction(int id) {
		String selection;
		selection = "id = " + id;

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("LimitOverAction",
				new String[] {
						"ID",
        				"TaskID",
        				"ActionDate",
        				"ActionType",
        				"ActionDone"
				},
				selection,
				null, null, null, null);

		// Reads the first row directly, so the caller must pass the ID of an existing action.
		cur.moveToFirst();
		int limitOverActionId = cur.getInt(0);
		int taskId = cur.getInt(1);
		Date actionDate = convStringToDate(cur.getString(2));
		int actionType = cur.getInt(3);
		int actionDone = cur.getInt(4);

		cur.close();
		db.close();

		// 戻り値
		LimitOverAction ret;
		ret = new LimitOverAction(limitOverActionId, taskId, actionDate, actionType, actionDone);

		return ret;
	}

	// 期限オーバーアクションの取得
	public void getLimitOverActions(ArrayList<LimitOverAction> list, int taskId) {
		String selection;
		// Returns all actions of one task, in the order SQLite returns them.
		selection = "TaskID = " + taskId;

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("LimitOverAction",
				new String[] {
						"ID",
        				"TaskID",
        				"ActionDate",
        				"ActionType",
        				"ActionDone"
				},
				selection,
				null, null, null, null);

		int rowcount = cur.getCount();
		for (int i = 0; i < rowcount; i++) {
			if (i == 0) {
				cur.moveToFirst();
			} else {
				cur.moveToNext();
			}

			int id = cur.getInt(0);
			int taskID = cur.getInt(1);
			Date actionDate = convStringToDate(cur.getString(2));
			int actionType = cur.getInt(3);
			int actionDone = cur.getInt(4);

			LimitOverAction limitOverAction = new LimitOverAction(id, taskID, actionDate, actionType, actionDone);
			list.add(limitOverAction);
		}

		cur.close();
		db.close();

	}

	// 期限オーバーアクションの取得(未完了のみ取得)
	public void getLimitOverActionsOnMikanryou(ArrayList<LimitOverAction> list, int taskId) {
		String selection;
		// Keeps only the task's actions whose ActionDone is 0.
		selection =
				"TaskID = " + taskId
				+ " and "
				+ "ActionDone = 0";

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("LimitOverAction",
				new String[] {
						"ID",
        				"TaskID",
        				"ActionDate",
        				"ActionType",
        				"ActionDone"
				},
				selection,
				null, null, null, null);

		int rowcount = cur.getCount();
		for (int i = 0; i < rowcount; i++) {
			if (i == 0) {
				cur.moveToFirst();
			} else {
				cur.moveToNext();
			}

			int id = cur.getInt(0);
			int taskID = cur.getInt(1);
			Date actionDate = convStringToDate(cur.getString(2));
			int actionType = cur.getInt(3);
			int actionDone = cur.getInt(4);

			LimitOverAction limitOverAction = new LimitOverAction(id, taskID, actionDate, actionType, actionDone);
			list.add(limitOverAction);
		}

		cur.close();
		db.close();

	}

	// 期限オーバーアクションの取得(未完了のみ取得)
	public void getLimitOverActionsOnMikanryou(ArrayList<LimitOverAction> list) {
		String selection;
		// Returns the undone actions of every task.
		selection =
				"ActionDone = 0";

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("LimitOverAction",
				new String[] {
						"ID",
        				"TaskID",
        				"ActionDate",
        				"ActionType",
        				"ActionDone"
				},
				selection,
				null, null, null, null);

		int rowcount = cur.getCount();
		for (int i = 0; i < rowcount; i++) {
			if (i == 0) {
				cur.moveToFirst();
			} else {
				cur.moveToNext();
			}

			int id = cur.getInt(0);
			int taskID = cur.getInt(1);
			Date actionDate = convStringToDate(cur.getString(2));
			int actionType = cur.getInt(3);
			int actionDone = cur.getInt(4);

			LimitOverAction limitOverAction = new LimitOverAction(id, taskID, actionDate, actionType, actionDone);
			list.add(limitOverAction);
		}

		cur.close();
		db.close();

	}

	// 期限オーバーアクションの取得
	public void getLimitOverActions(ArrayList<LimitOverAction> list) {

		// Loads every action row; getFreeIdOfLimitOverAction depends on this full list.
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("LimitOverAction",
				new String[] {
						"ID",
        				"TaskID",
        				"ActionDate",
        				"ActionType",
        				"ActionDone"
				},
				null, null, null, null, null);

		int rowcount = cur.getCount();
		for (int i = 0; i < rowcount; i++) {
			if (i == 0) {
				cur.moveToFirst();
			} else {
				cur.moveToNext();
			}

			int id = cur.getInt(0);
			int taskID = cur.getInt(1);
			Date actionDate = convStringToDate(cur.getString(2));
			int actionType = cur.getInt(3);
			int actionDone = cur.getInt(4);

			LimitOverAction limitOverAction = new LimitOverAction(id, taskID, actionDate, actionType, actionDone);
			list.add(limitOverAction);
		}

		cur.close();
		db.close();

	}

	// 期限オーバーアクションの取得
	public void getLimitOverActions_OverAction(ArrayList<LimitOverAction> list) {
		String selection;
		// Unlike the overdue task counts, the cutoff here is the current moment including its
		// time. An undone action counts once its ActionDate, to the second, is earlier than now.
		Date date = new Date();

		selection = "ActionDone = 0"
				+ " and "
				+ "ActionDate" + " < '" + convDateToString(date) + "'";

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("LimitOverAction",
				new String[] {
						"ID",
        				"TaskID",
        				"ActionDate",
        				"ActionType",
        				"ActionDone"
				},
				selection, null, null, null, null);

		int rowcount = cur.getCount();
		for (int i = 0; i < rowcount; i++) {
			if (i == 0) {
				cur.moveToFirst();
			} else {
				cur.moveToNext();
			}

			int id = cur.getInt(0);
			int taskID = cur.getInt(1);
			Date actionDate = convStringToDate(cur.getString(2));
			int actionType = cur.getInt(3);
			int actionDone = cur.getInt(4);

			LimitOverAction limitOverAction = new LimitOverAction(id, taskID, actionDate, actionType, actionDone);
			list.add(limitOverAction);
		}

		cur.close();
		db.close();

	}

	// 期限オーバーアクションの更新
	public boolean updateLimitOverAction(LimitOverAction limitOverAction) {
		// Matches by ID and overwrites every column; returns false when no row had that ID.
		String where = "ID = " + limitOverAction.getId();

		ContentValues values = new ContentValues();
		values.put("ID", limitOverAction.getId());
		values.put("TaskID", limitOverAction.getTaskId());
		values.put("ActionDate", convDateToString(limitOverAction.getActionDate()));
		values.put("ActionType", limitOverAction.getActionType());
		values.put("ActionDone", limitOverAction.getActionDone());

		// 更新件数
		int cnt;
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		cnt = db.update("LimitOverAction", values, where, null);
		db.close();

		return (cnt != 0);
	}

	// 期限オーバーアクションの削除
	public void deleteLimitOverAction(int id) {
		// 期限オーバーアクションの削除
		String sql = "id = " + id;
		// Removes one action by its own ID, whereas deleteLimitOverActions removes all actions of
		// a task.
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		db.delete("LimitOverAction", sql, null);
		db.close();
	}

	// 期限オーバーアクションの削除
	private void deleteLimitOverActions(int paramTaskId) {
		// 期限オーバーアクションの削除
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		// Every task-deleting path in this class calls this before deleting the task row.
		String sql = "TaskID = " + paramTaskId;
		db.delete("LimitOverAction", sql, null);
		db.close();
	}



	// すべてのテーブルを消去
	public void dropAllTables()
	{
		// Drops the three tables themselves, schema included, unlike deleteAllTables, which only
		// empties them.
		SQLiteDatabase db = _dbHelper.getWritableDatabase();

		// Category
		String sql = "drop table if exists Category";
		db.execSQL(sql);

		// Task
		sql = "drop table if exists Task";
		db.execSQL(sql);

		// LimitOverAction
		sql = "drop table if exists LimitOverAction";
		db.execSQL(sql);

		db.close();
	}

	// すべてのテーブルの内容を削除
	public void deleteAllTables()
	{
		// Empty where clauses delete every row while keeping the tables; importMsToDoBetaData
		// relies on this before loading.
		SQLiteDatabase db = _dbHelper.getWritableDatabase();

		// Category
		db.delete("Category", "", null);

		// Task
		db.delete("Task", "", null);

		// LimitOverAction
		db.delete("LimitOverAction", "", null);

		db.close();
	}


	// カテゴリーの空きIDを取得
	public int getFreeIdOfCategory()
	{
		// Returns the smallest non-negative ID not present in Category. The inner loop breaks on a
		// match, leaving i below list.size(), so only a full pass with no match reaches
		// list.size(). With IDs 0, 1 and 3 it finds 0 and 1 in use, then returns 2.
		int id = 0;
		ArrayList<Category> list = new ArrayList<Category>();
		getCategories(list);

		// The outer loop has no exit condition; it ends at the return because the list is finite
		// and id grows by one on each pass.
		for (int i = 0; ; ) {
			for (i = 0; i < list.size(); i++) {
				Category item = list.get(i);
				if ( item.getId() == id ) {
					break;
				}
			}
			if ( i == list.size() ) {
				return id;
			} else {
				id++;
			}
		}
	}

	// タスクの空きIDを取得
	public int getFreeIdOfTask()
	{
		// Runs the same smallest-unused search over every task of every category, so task IDs are
		// unique across categories.
		int id = 0;
		ArrayList<Task> list = new ArrayList<Task>();
		getTasks(list);

		for (int i = 0; ; ) {
			for (i = 0; i < list.size(); i++) {
				Task item = list.get(i);
				if ( item.getId() == id ) {
					break;
				}
			}
			if ( i == list.size() ) {
				return id;
			} else {
				id++;
			}
		}
	}

	// 期限オーバーアクションの空きIDを取得
	public int getFreeIdOfLimitOverAction()
	{
		// Runs the same search over all limit-over actions.
		int id = 0;
		ArrayList<LimitOverAction> list = new ArrayList<LimitOverAction>();
		getLimitOverActions(list);

		for (int i = 0; ; ) {
			for (i = 0; i < list.size(); i++) {
				LimitOverAction item = list.get(i);
				if ( item.getId() == id ) {
					break;
				}
			}
			if ( i == list.size() ) {
				return id;
			} else {
				id++;
			}
		}
	}

	// 繰り返しタスクを未完了にする
	public void updateRepeatTask() {

		String selection;
		// Rows with TaskType 1 are written back with Done set to 0; every other column is copied
		// back unchanged.
		selection = "TaskType = 1";

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Task",
				new String[] {
						"ID",
        				"CategoryID",
        				"Name",
        				"SequenceNo",
        				"Priority",
        				"LimitDate",
        				"Done",
        				"TaskMemo",
        				"TaskType"
				},
				selection,
				null, null, null, null);

		int rowcount = cur.getCount();
		for (int i = 0; i < rowcount; i++) {

			if (i == 0) {
				cur.moveToFirst();
			} else {
				cur.moveToNext();
			}

			// タスク情報を更新
			String where = "ID = " + cur.getInt(0);

			ContentValues values = new ContentValues();
			values.put("ID", cur.getInt(0));
			values.put("CategoryID", cur.getInt(1));
			values.put("Name", cur.getString(2));
			values.put("SequenceNo", cur.getInt(3));
			values.put("Priority", cur.getInt(4));
			// LimitDate is copied as the raw stored string, not parsed, so the existing value is
			// kept exactly.
			values.put("LimitDate", cur.getString(5));
			values.put("Done", 0);
			values.put("TaskMemo", cur.getString(7));
			values.put("TaskType", cur.getInt(8));


			// The update goes through the same database object that the open cursor is reading
			// from.
			db.update("Task", values, where, null);
		}

		cur.close();
		db.close();
	}

	// 単発タスクの完了タスクを削除する
	public void deleteCompleteTask() {

		String selection;
		// Selects finished tasks with TaskType 0, across all categories.
		selection = "TaskType = 0 and "
				+ "Done = 1";

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Task",
				new String[] {
						"ID",
						"CategoryID"
				},
				selection,
				null, null, null, null);

		int rowcount = cur.getCount();
		// IDs are collected into arrays, and the cursor and database are closed before any
		// deletion starts.
		int taskIds[];
		taskIds = new int[rowcount];
		int categoryIds[];
		categoryIds = new int[rowcount];
		for (int i = 0; i < rowcount; i++) {

			if (i == 0) {
				cur.moveToFirst();
			} else {
				cur.moveToNext();
			}

			// 取得したIDを保存
			taskIds[i] = cur.getInt(0);
			categoryIds[i] = cur.getInt(1);
		}
		cur.close();
		db.close();

		// タスク削除
		for (int i = 0; i < rowcount; i++) {
			// 期限オーバーアクション削除
			deleteLimitOverActions(taskIds[i]);
			// タスク削除
			deleteTask(taskIds[i], categoryIds[i]);
		}
	}


	// ToDoBetaデータ取り込み
	public void importMsToDoBetaData()
	{
		// All three tables are emptied before the import, so the imported rows replace the
		// existing data.
		deleteAllTables();

		// 取り込み用プロバイダにアクセス

		// Categoryの取り込み
		Uri uri = ToDoBetaDatabase.Categories.CONTENT_ALL_URI;
		String[] col = {
				"ID",
				"Name",
				"SequenceNo",
				"DisplayMode",
				"TaskCountType"
		};
		// managedQuery belongs to Activity, so _context must be an Activity. Rows read from the
		// provider are inserted with their original IDs.
		Cursor managedCursor = ((Activity)_context).managedQuery(uri, col, null, null, null);
		// A fresh cursor sits before the first row, so moveToNext visits every row, starting with
		// the first.
		while (managedCursor.moveToNext())
		{
			// カテゴリーの追加
			ContentValues values = new ContentValues();
			values.put("ID", managedCursor.getInt(0));
			values.put("Name", managedCursor.getString(1));
			values.put("SequenceNo", managedCursor.getInt(2));
			values.put("DisplayMode", managedCursor.getInt(3));
			values.put("TaskCountType", managedCursor.getInt(4));
			SQLiteDatabase db = _dbHelper.getWritableDatabase();
			db.insert("Category", "", values);
			db.close();
		}

		// Taskの取り込み
		uri = ToDoBetaDatabase.Tasks.CONTENT_ALL_URI;
		String[] col2 = {
				"ID",
				"CategoryID",
				"Name",
				"SequenceNo",
				"Priority",
				"LimitDate",
				"Done",
				"TaskMemo",
				"TaskType"
		};
		// Tasks keep their CategoryID values, which match the categories inserted above with their
		// original IDs.
		managedCursor = ((Activity)_context).managedQuery(uri, col2, null, null, null);
		while (managedCursor.moveToNext())
		{
			// タスクの追加
			ContentValues values = new ContentValues();
			values.put("ID", managedCursor.getInt(0));
			values.put("CategoryID", managedCursor.getInt(1));
			values.put("Name", managedCursor.getString(2));
			values.put("SequenceNo", managedCursor.getInt(3));
			values.put("Priority", managedCursor.getInt(4));
			// LimitDate is copied as the provider's string without conversion. It must already use
			// the yyyy/MM/dd HH:mm:ss format for the date queries in this class to read it.
			values.put("LimitDate", managedCursor.getString(5));
			values.put("Done", managedCursor.getInt(6));
			values.put("TaskMemo", managedCursor.getString(7));
			values.put("TaskType", managedCursor.getInt(8));
			SQLiteDatabase db = _dbHelper.getWritableDatabase();
			db.insert("Task", "", values);
			db.close();
		}

		// LimitOverActionの取り込み
		uri = ToDoBetaDatabase.LimitOverActions.CONTENT_ALL_URI;
		String[] col3 = {
				"ID",
				"TaskID",
				"ActionDate",
				"ActionType",
				"ActionDone"
		};
		// Actions are imported last, after the tasks they refer to.
		managedCursor = ((Activity)_context).managedQuery(uri, col3, null, null, null);
		while (managedCursor.moveToNext())
		{
			// 期限オーバーアクションの追加
			ContentValues values = new ContentValues();
			values.put("ID", managedCursor.getInt(0));
			values.put("TaskID", managedCursor.getInt(1));
			values.put("ActionDate", managedCursor.getString(2));
			values.put("ActionType", managedCursor.getInt(3));
			values.put("ActionDone", managedCursor.getInt(4));
			SQLiteDatabase db = _dbHelper.getWritableDatabase();
			db.insert("LimitOverAction", "", values);
			db.close();
		}
	}

	// カテゴリーの取得（次に作成されるカテゴリーのシーケンス番号を取得）
	private int getLastCategorySequenceNo() {

		// 戻り値
		int ret;

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Category",
				new String[] {
						"ID",
        				"Name",
        				"SequenceNo",
        				"DisplayMode",
        				"TaskCountType"
					},
				null,
				null, null, null, null);
		// Returns the row count, not the highest SequenceNo. The two agree while categories are
		// numbered 0 to n-1 without gaps, which deleteCategory keeps by shifting later numbers
		// down.
		ret = cur.getCount();
		cur.close();
		db.close();

		return ret;
	}

	// カテゴリー内のタスクのシーケンス番号を0から振りなおす
	public void updateSequenceNoIncrement(int categoryId) {

		String selection;
		// Renumbers the category's tasks 0, 1, 2 and so on in current SequenceNo order. A task
		// created at -1 or 20000 ends up at the front or back; for example -1, 0, 1, 20000 become
		// 0, 1, 2, 3.
		selection = "categoryID = " + categoryId;

		String sortOrder = "SequenceNo ASC";

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		SQLiteCursor cur = (SQLiteCursor)db.query("Task",
				new String[] {
						"ID",
        				"CategoryID",
        				"Name",
        				"SequenceNo",
        				"Priority",
        				"LimitDate",
        				"Done",
        				"TaskMemo",
        				"TaskType"
				},
				selection,
				null, null, null, sortOrder);

		int rowcount = cur.getCount();
		for (int i = 0; i < rowcount; i++) {

			if (i == 0) {
				cur.moveToFirst();
			} else {
				cur.moveToNext();
			}

			// 取得したタスクを作成
			int taskId = cur.getInt(0);
			int categoryID = cur.getInt(1);
			String name = cur.getString(2);
			int priority = cur.getInt(4);
			Date limiteDate = convStringToDate(cur.getString(5));
			int done = cur.getInt(6);
			String taskMemo = cur.getString(7);
			int taskType = cur.getInt(8);

			// 取得したタスクを作成
			Task task = new Task(taskId, categoryID, name, i, priority, limiteDate, done, taskMemo, taskType);
			// Each row is written back through updateTask. Because the other columns come from the
			// same row, only the sequence number changes in effect.
			updateTask(task);
		}
		cur.close();
		db.close();
	}

	// String → Date型
	public Date convStringToDate(String str) {
		Date ret = null;

		// A null or empty string gives null without parsing.
		if (!isEmpty(str))
		{
			try {
				// Uses the same pattern as convDateToString in the default time zone, so stored
				// values convert back to the same Date to the second.
				DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				ret = df.parse(str);
 			} catch (ParseException e) {
				// A parse failure is printed, and null is returned instead of an exception being
				// thrown.
				e.printStackTrace();
			}
		}

		return ret;
	}

	// Date → String型
	public String convDateToString(Date date) {
		String ret;

		if (date == null) {
			// A null date becomes an empty string, the marker that the limit-date queries exclude.
			ret = "";
		} else {
			String pattern = "yyyy/MM/dd HH:mm:ss";
			ret = new SimpleDateFormat(pattern).format(date);
		}

		return ret;
	}

	// Date → String型
	public String convDateToString_YYYYMMDD(Date date) {
		String ret;

		if (date == null) {
			ret = "";
		} else {
			String pattern = "yyyy/MM/dd";
			// Formats the date only, without the time of day.
			ret = new SimpleDateFormat(pattern).format(date);
		}

		return ret;
	}

	// 文字列が空文字かどうか
	private boolean isEmpty(String s) {
		// Both null and zero-length strings count as empty; a string of spaces does not.
		return s == null || s.length() == 0;
	}
}
