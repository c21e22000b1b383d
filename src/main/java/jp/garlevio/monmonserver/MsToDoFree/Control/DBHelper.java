/*
 * Opens the app's SQLite file and creates its three tables, Category, Task and LimitOverAction, on
 * first open. On a version change it drops all three tables and recreates them, so no stored rows
 * survive an upgrade.
 */
package jp.garlevio.monmonserver.MsToDoFree.Control;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
  //-----------------------------------------------------------------------
  // 定数
  //-----------------------------------------------------------------------
  private static final String   DB_NAME     = "MsToDoFree.db";
  /**
   * Raising this number makes the next open run onUpgrade, which discards every row.
   */
  private static final int      DB_VERSION  = 1;
  
  //-----------------------------------------------------------------------
  // コンストラクタ
  //-----------------------------------------------------------------------
  public DBHelper(Context context) {
     super(context, DB_NAME, null, DB_VERSION);
  }

  //-----------------------------------------------------------------------
  // その他
  //-----------------------------------------------------------------------
  @Override
  public void onCreate(SQLiteDatabase _db) {
    // 3つのテーブルを作成する
	//Category
	String s = "create table if not exists Category(";
	// The column type is written "int", not "integer", so in SQLite this ID is not an alias of the
	// rowid and gets no automatic value; writers must supply IDs.
	s += "ID int primary key, ";
	s += "Name text, ";
	s += "SequenceNo int, ";
	s += "DisplayMode int, ";
	s += "TaskCountType int ";
	s += ")";
	_db.execSQL(s);

	//Task
	s = "create table if not exists Task(";
	s += "ID int primary key, ";
	s += "CategoryID int, ";
	s += "Name text, ";
	s += "SequenceNo int, ";
	s += "Priority int, ";
	// The date is stored as text, so its format is fixed by the code that writes it.
	s += "LimitDate text, ";
	s += "Done int, ";
	s += "TaskMemo text, ";
	s += "TaskType int ";
	s += ")";
	_db.execSQL(s);

	//LimitOverAction
	s = "create table if not exists LimitOverAction(";
	s += "ID int primary key, ";
	s += "TaskID int, ";
	s += "ActionDate text, ";
	s += "ActionType int, ";
	s += "ActionDone int ";
	s += ")";
	_db.execSQL(s);
  }

  @Override
  public void onUpgrade(
    SQLiteDatabase _db, int _oldVersion, int _newVersion ) {
	String s = "drop table if exists Category";
	_db.execSQL(s);
	
	s = "drop table if exists Task";
	_db.execSQL(s);
	
	s = "drop table if exists LimitOverAction";
	_db.execSQL(s);
	
	// Recreating the tables reuses onCreate, so the schema is defined in one place.
	onCreate(_db);
  }

}
