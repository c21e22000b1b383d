/*
 * Serves reads of the three tables to other components through a content URI. query maps the URI
 * path to a table and its column projection map, runs the query on the DBHelper created in
 * onCreate, and returns a cursor tied to that URI for change notifications. Only query reaches the
 * database.
 */
package jp.garlevio.monmonserver.MsToDoFree.Control;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

public class DatabaseProvider extends ContentProvider {

	//  テーブル別のマッチング用定数
	private static final int CATEGORIES = 1;
	private static final int TASKS = 2;
	private static final int LIMITOVERACTIONS = 3;

	/**
	 * NO_MATCH is returned for any URI not added below, which makes query throw.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH); // UriMatcher
	static{
		// All three paths share one authority; only the last path segment picks the table.
		URI_MATCHER.addURI("jp.garlevio.monmonserver.MsToDoFree.Model.ToDoDatabase", "Categories", CATEGORIES); // Categoriesにアクセスが来た場合、CATEGORIESを返す
		URI_MATCHER.addURI("jp.garlevio.monmonserver.MsToDoFree.Model.ToDoDatabase", "Tasks", TASKS); // Tasksにアクセスが来た場合、TASKSを返す
		URI_MATCHER.addURI("jp.garlevio.monmonserver.MsToDoFree.Model.ToDoDatabase", "LimitOverActions", LIMITOVERACTIONS); // LimitOverActionsにアクセスが来た場合、LIMITOVERACTIONSを返す
	}

	//  CATEGORIES用プロジェクション
	private static HashMap<String, String> CATEGORIES_PROJECTION_MAP;
	static {
		// SQLiteQueryBuilder accepts only requested columns that are keys in this map; with a null
		// projection it selects every value, so a cursor carries both _id and ID.
		CATEGORIES_PROJECTION_MAP = new HashMap<String, String>();
		// The schema in DBHelper has no "_id" column, so "_id" is the ID column under that name.
		CATEGORIES_PROJECTION_MAP.put("_id", "ID AS _id");
		CATEGORIES_PROJECTION_MAP.put("ID", "ID");
		CATEGORIES_PROJECTION_MAP.put("Name", "Name");
		CATEGORIES_PROJECTION_MAP.put("SequenceNo", "SequenceNo");
		CATEGORIES_PROJECTION_MAP.put("DisplayMode", "DisplayMode");
		CATEGORIES_PROJECTION_MAP.put("TaskCountType", "TaskCountType");
	}

	//  TASKS用プロジェクション
	private static HashMap<String, String> TASKS_PROJECTION_MAP;
	static {
		TASKS_PROJECTION_MAP = new HashMap<String, String>();
		// Same _id aliasing as for Category, so cursor adapters find the column they need.
		TASKS_PROJECTION_MAP.put("_id", "ID AS _id");
		TASKS_PROJECTION_MAP.put("ID", "ID");
		TASKS_PROJECTION_MAP.put("CategoryID", "CategoryID");
		TASKS_PROJECTION_MAP.put("Name", "Name");
		TASKS_PROJECTION_MAP.put("SequenceNo", "SequenceNo");
		TASKS_PROJECTION_MAP.put("Priority", "Priority");
		TASKS_PROJECTION_MAP.put("LimitDate", "LimitDate");
		TASKS_PROJECTION_MAP.put("Done", "Done");
		TASKS_PROJECTION_MAP.put("TaskMemo", "TaskMemo");
		TASKS_PROJECTION_MAP.put("TaskType", "TaskType");
	}

	//  LIMITOVERACTIONS用プロジェクション
	private static HashMap<String, String> LIMITOVERACTIONS_PROJECTION_MAP;
	static {
		LIMITOVERACTIONS_PROJECTION_MAP = new HashMap<String, String>();
		LIMITOVERACTIONS_PROJECTION_MAP.put("_id", "ID AS _id");
		LIMITOVERACTIONS_PROJECTION_MAP.put("ID", "ID");
		LIMITOVERACTIONS_PROJECTION_MAP.put("TaskID", "TaskID");
		LIMITOVERACTIONS_PROJECTION_MAP.put("ActionDate", "ActionDate");
		LIMITOVERACTIONS_PROJECTION_MAP.put("ActionType", "ActionType");
		LIMITOVERACTIONS_PROJECTION_MAP.put("ActionDone", "ActionDone");
	}

	// 全問い合わせで共有するヘルパー
	private DBHelper _dbOpenHelper;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// One helper, and so one database connection, serves every query.
		_dbOpenHelper = new DBHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// データベースに対する問い合わせを行うためのビルダクラス
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();


		// どのテーブルにアクセスが来たか判定し、適切なtableを指定する
		// どのプロジェクションにアクセスが来たか判定し、適切なプロジェクションを指定する。これにより、プロジェクションに存しないカラムに対しアクセスを制限できる
		switch (URI_MATCHER.match(uri)) {
		case CATEGORIES:
			qb.setTables("Category");
			qb.setProjectionMap(CATEGORIES_PROJECTION_MAP);
			break;
		case TASKS:
			qb.setTables("Task");
			qb.setProjectionMap(TASKS_PROJECTION_MAP);
			break;
		case LIMITOVERACTIONS:
			qb.setTables("LimitOverAction");
			qb.setProjectionMap(LIMITOVERACTIONS_PROJECTION_MAP);
			break;
		default:
			// An unmatched URI ends the call with an exception instead of returning an empty
			// cursor.
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

        // ここで問い合わせを実施する
		SQLiteDatabase db = _dbOpenHelper.getReadableDatabase();
		// The caller's selection and arguments pass through unchanged, with no grouping or having
		// clause; the requested columns are checked against the projection map chosen above.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

		// The cursor is notified when anyone calls notifyChange on this same URI.
		c.setNotificationUri(getContext().getContentResolver(),	uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
