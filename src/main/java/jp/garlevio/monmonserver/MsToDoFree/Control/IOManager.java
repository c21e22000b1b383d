package jp.garlevio.monmonserver.MsToDoFree.Control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsToDoFree.CSVRecord;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.Model.LimitOverAction;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.Util;
import jp.garlevio.monmonserver.MsToDoFree.Value.DisplayMode;
import jp.garlevio.monmonserver.MsToDoFree.Value.Done;
import jp.garlevio.monmonserver.MsToDoFree.Value.TaskCountType;
import jp.garlevio.monmonserver.MsToDoFree.Value.TaskType;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/************************************************************************
 * データファイルの読込み・書出しクラス
 ***********************************************************************/
public class IOManager {
	public static final int ERR_FILE_NOT_FOUND = 4097;
	
	private Context _context;
	
	private static final int RECORD_TYPE_BASE_INFO = 101;
	private static final int RECORD_TYPE_CATEGORY = 201;
	private static final int RECORD_TYPE_TASK = 202;
	private static final int RECORD_TYPE_TIMER = 203;
		
	public IOManager(Context context){
		_context = context;
	}
	
	/***********************************************************************
	 * MsToDo課題エクスポート
	 **********************************************************************/
	public boolean ExportMsToDoData(String dstFilePath){
		BufferedWriter bw = null;
		CSVRecord csvRecord;
		String wLine;
		// Exports base info first, then categories, tasks and limit-over actions, each line
		// holding a leading record type. Import dispatches on that type, so the order of the
		// sections is not needed for parsing. The writer is closed on every path, and every
		// failure returns false.
		DBAccess db = new DBAccess(_context);
		int i;
		
		try {
			// 出力ファイルを開く
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dstFilePath),"UTF-8"));

			// 基本情報書出し
			csvRecord = createCSVRecord_Rec101();
			wLine = csvRecord.GetRecord();
			bw.write(wLine + "\n");
			
			// カテゴリ情報読込み
			ArrayList<Category> categoryList = new ArrayList<Category>();
			db.getCategories(categoryList);
			
			// カテゴリ情報書出し
			for(i =0;i< categoryList.size();i++){
				Category item = categoryList.get(i);
				// CSVデータ作成
				csvRecord = createCSVRecord_Rec201(item);
				// レコード書出し
				wLine = csvRecord.GetRecord();
				bw.write(wLine + "\n");
			}
			
			// 課題情報読込み
			ArrayList<Task> taskList= new ArrayList<Task>();
			db.getTasks(taskList);
			
			// 課題情報書出し
			for(i =0;i< taskList.size();i++){
				Task item = taskList.get(i);
				// CSVデータ作成
				csvRecord = createCSVRecord_Rec202(item);
				// レコード書出し
				wLine = csvRecord.GetRecord();
				bw.write(wLine + "\n");
			}
			
			// 期限超過アクション情報読込み
			ArrayList<LimitOverAction> actionList= new ArrayList<LimitOverAction>();
			db.getLimitOverActions(actionList);
			
			// 期限超過アクション情報書出し
			for(i =0;i< actionList.size();i++){
				LimitOverAction item = actionList.get(i);
				// CSVデータ作成
				csvRecord = createCSVRecord_Rec203(item);
				// レコード書出し
				wLine = csvRecord.GetRecord();
				bw.write(wLine + "\n");
			}
			
			// Closing flushes the buffered writer. Without this call the tail of the file could
			// stay unwritten.
			bw.close();
			
		} catch (UnsupportedEncodingException e) {
			// サポートされていない文字集合の例外トラップ
			e.printStackTrace();
			return false;
		} catch (FileNotFoundException e) {
			// ファイルが開けない場合は終了
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			// 入出力
			e.printStackTrace();
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			// バージョン名例外
			e.printStackTrace();
			return false;
		} finally {
			// 失敗時もファイルを閉じる
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return true;
	}

	
	/***********************************************************************
	 * MsToDo課題インポート
	 **********************************************************************/
	public boolean ImportMsToDoData(String srcFilePath) {
		BufferedReader br = null;
		CSVRecord csvRecord;
		String rLine;
		DBAccess db = new DBAccess(_context);
		int recordType;

		// Every table is cleared once the file is open, so a missing file leaves the data as it
		// was. A failure returns false.
		try {
			// FileReader uses the platform default charset, while export writes UTF-8. Text
			// survives the round trip only where the two agree.
			br = new BufferedReader(new FileReader(srcFilePath));
			db.deleteAllTables();
			// ready() only reports whether a read would not block. It is not a true end-of-file
			// test, so the loop may stop before the whole file has been read.
			while (br.ready()) {
				rLine = br.readLine();
				// csvデータ読込み
				csvRecord = new CSVRecord();
				csvRecord.SetRecord(rLine);
				
				// A line that parses to no columns, such as a blank line, is skipped. Unknown
				// record types fall through the switch and are ignored.
				if (csvRecord.GetColumnCount() == 0){
					continue;
				}
				// データタイプ判定
				recordType = csvRecord.GetValueInt(0);
				switch (recordType){
					case RECORD_TYPE_BASE_INFO:
						// 基本情報は読込み対象外
						break;
					case RECORD_TYPE_CATEGORY:
						readCSVRecord_Rec201( db, csvRecord);
						break;
					case RECORD_TYPE_TASK:
						readCSVRecord_Rec202( db, csvRecord);
						break;
					case RECORD_TYPE_TIMER:
						readCSVRecord_Rec203( db, csvRecord);
						break;
				}
			}
		} catch (FileNotFoundException e) {
			// ファイルが開けない場合
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// ファイルを閉じる
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return true;
	}

	/***********************************************************************
	 * AstridTM課題インポート
	 **********************************************************************/
	public boolean ImportAstridData(String srcFilePath) {
		BufferedReader br = null;
		DBAccess db = new DBAccess(_context);
		
		try {
			br = new BufferedReader(new FileReader(srcFilePath));
			// カテゴリを作成する（ファイルが開けた場合のみ）
			Category category = db.createCategory("Astrid Task", DisplayMode.CHECKLIST, TaskCountType.NOT_COMPLETE_TASK);
			// Lines are joined without separators, because the XML is read as one continuous
			// string. Any newline that Astrid placed inside an attribute value is lost here.
			String strXML = new String();
			while (br.ready()) {
				strXML += br.readLine();
			}
			// XML解析
			XmlPullParser parser  = Xml.newPullParser();
			parser.setInput(new StringReader( strXML ));

			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) {
			   if(eventType == XmlPullParser.START_TAG) {
			      if( parser.getName().equals("task") ){
			    	 //完成済みならば、対象外とする
			    	 String completedStr = parser.getAttributeValue(null, "completed");
			    	 // Only a completed value of exactly "0", or none at all, counts as open. Any
			    	 // other value, such as a timestamp, marks the task as done and it is skipped.
			    	 int completed = (completedStr == null || completedStr.compareToIgnoreCase("0")==0) ? 0 : 1 ;
			    	 if( completed == 0){
			    		// name の取得
				    	String name = parser.getAttributeValue(null, "title");
				    	// priority の取得
				    	int priority;
				    	String priorityStr = parser.getAttributeValue(null, "importance");
				    	// Importance "0" maps to 0 and "1" maps to 1; every other value, or none, is
				    	// clamped to 2.
				    	if ("0".equalsIgnoreCase(priorityStr))
				    		priority = 0;
				    	else if("1".equalsIgnoreCase(priorityStr))
				    		priority = 1;
				    	else
				    		priority = 2;
				    	// limit_dateの取得
				    	Date limitDate; 
				    	String limitDateStr = parser.getAttributeValue(null, "dueDate");
				    	// A due date of "0" means there is none. Otherwise the value is read as
				    	// epoch milliseconds, for example 86400000 gives one day after the epoch,
				    	// and unparsable or missing text also falls back to null.
				    	if ("0".equalsIgnoreCase(limitDateStr))
				    		limitDate = null;
				    	else{
				    		try{
				    			Long limitDateMSec = Long.parseLong(limitDateStr);
				    			limitDate = new Date(limitDateMSec);
				    		}
				    		catch( NumberFormatException ex){
				    			limitDate = null;
				    		}
				    	}
				    	// done:0 
				    	int done = Done.MIKANRYO;
				    	// taskMemo の取得
				    	String taskMemo = parser.getAttributeValue(null, "notes");
				    	// task_memoの区切り文字変換（notesがなければ空）
				    	taskMemo = convSeparatorAstridtoS(taskMemo == null ? "" : taskMemo);
				    	// task_typeは0固定
				    	int task_type = TaskType.STANDARD;
						// タスク作成
				    	db.createTask(category.getId(), name, priority, limitDate, done, taskMemo, task_type);
			    	 }
			      }
			   }
			  //次のイベントを取得する。
			   eventType = parser.next();
			}

		} catch (FileNotFoundException e) {
			// ファイルが開けない場合
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		} finally {
			// ファイルを閉じる
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return true;
	}	

	
	/***********************************************************************
	 * 基本情報レコード作成
	 **********************************************************************/
	private CSVRecord createCSVRecord_Rec101() throws PackageManager.NameNotFoundException{
		CSVRecord csvRecord = new CSVRecord();
		// 101:種別
		csvRecord.AddValue(RECORD_TYPE_BASE_INFO);
		// ToDoアプリバージョン
		PackageInfo pkg = _context.getPackageManager().getPackageInfo("jp.garlevio.monmonserver.MsToDo", PackageManager.GET_META_DATA);
		csvRecord.AddValue( pkg.versionCode );
		// 時刻情報
		csvRecord.AddValue( Util.convDateToString(new Date()) );	// トランザクション処理時刻
		return csvRecord;
	}

	/***********************************************************************
	 * カテゴリレコード作成
	 **********************************************************************/
	private CSVRecord createCSVRecord_Rec201(Category item) {
		CSVRecord csvRecord = new CSVRecord();
		// 201:種別
		csvRecord.AddValue(RECORD_TYPE_CATEGORY);
		// id
		csvRecord.AddValue(item.getId());
		// name
		csvRecord.AddValue(convSeparatorStoC(item.getName()));
		// sequence_no
		csvRecord.AddValue(item.getSequenceNo());
		// display_mode
		csvRecord.AddValue(item.getDisplayMode());
		// task_count_type
		csvRecord.AddValue(item.getTaskCountType());

		return csvRecord;
	}	

	/***********************************************************************
	 * 課題情報レコード作成
	 **********************************************************************/
	private CSVRecord createCSVRecord_Rec202(Task item) {
		CSVRecord csvRecord = new CSVRecord();
		// 202:種別
		csvRecord.AddValue(RECORD_TYPE_TASK);
		// id
		csvRecord.AddValue(item.getId());
		// category_id
		csvRecord.AddValue(item.getCategoryId());
		// name
		csvRecord.AddValue(convSeparatorStoC(item.getName()));
		// sequence_no
		csvRecord.AddValue(item.getSequenceNo());
		// priority
		csvRecord.AddValue(item.getPriority());
		// limit_date
		csvRecord.AddValue( Util.convDateToString(item.getLimitDate()));
		// done
		csvRecord.AddValue(item.getDone());
		// task_memo
		csvRecord.AddValue(convSeparatorStoC(item.getTaskMemo()));
		// task_type
		csvRecord.AddValue(item.getTaskType());
		
		return csvRecord;
	}

	/***********************************************************************
	 * 期限超過アクション情報レコード作成
	 **********************************************************************/
	private CSVRecord createCSVRecord_Rec203(LimitOverAction item) {
		CSVRecord csvRecord = new CSVRecord();
		// 203:種別
		csvRecord.AddValue(RECORD_TYPE_TIMER);
		// id
		csvRecord.AddValue(item.getId());
		// task_id
		csvRecord.AddValue(item.getTaskId());
		// action_date
		csvRecord.AddValue( Util.convDateToString(item.getActionDate()) );
		// action_type
		csvRecord.AddValue(item.getActionType());
		// action_done
		csvRecord.AddValue(item.getActionDone());
			
		return csvRecord;
	}	

	/***********************************************************************
	 * 課題カテゴリレコード読込み
	 **********************************************************************/
	private void readCSVRecord_Rec201(DBAccess db, CSVRecord csvRecord) {
		// id
		int id = csvRecord.GetValueInt(1);
		// name
		String name = csvRecord.GetValueText(2);
		// name のSeparator
		name = convSeparatorCtoS(name);
		// sequence_no
		int sequence_no = csvRecord.GetValueInt(3);
		// display_mode
		int display_mode = csvRecord.GetValueInt(4);
		// task_count_type
		int task_count_type = csvRecord.GetValueInt(5);

		// The ids from the file are passed through unchanged. Tasks rely on them to keep
		// category_id links, and actions to keep task_id links.
		db.createCategory(id, sequence_no, name, display_mode, task_count_type);
	}
	
	/***********************************************************************
	 * 課題情報レコード読込み
	 **********************************************************************/
	private void readCSVRecord_Rec202(DBAccess db, CSVRecord csvRecord) {
		// id
		int id = csvRecord.GetValueInt(1);
		// category_id
		int category_id = csvRecord.GetValueInt(2);
		// name
		String name = csvRecord.GetValueText(3);
		// name のSeparator
		name = convSeparatorCtoS(name);		
		// sequence_no
		int sequence_no = csvRecord.GetValueInt(4);
		// priority
		int priority = csvRecord.GetValueInt(5);
		// limit_date
		String limitDateStr = csvRecord.GetValueText(6);
		// done
		int done = csvRecord.GetValueInt(7);
		// task_memo
		String task_memo = csvRecord.GetValueText(8);
		// task_memo のSeparator
		task_memo = convSeparatorCtoS(task_memo);
		// task_type
		int task_type  = csvRecord.GetValueInt(9);
		
		db.createTask(id, category_id, name, sequence_no,
				priority, Util.convStringToDate(limitDateStr), done, task_memo, task_type);
	}
	
	/***********************************************************************
	 * 期限超過アクション情報レコード読込み
	 **********************************************************************/
	private void readCSVRecord_Rec203(DBAccess db, CSVRecord csvRecord) {
		// id
		int id = csvRecord.GetValueInt(1);
		// task_id
		int task_id = csvRecord.GetValueInt(2);
		// action_date
		String actionDateStr = csvRecord.GetValueText(3);
		// action_type
		int action_type = csvRecord.GetValueInt(4);
		// action_done
		int action_done = csvRecord.GetValueInt(5);

		db.createLimitOverAction(id, task_id,
				Util.convStringToDate(actionDateStr), action_type, action_done);
	}

	
	/***********************************************************************
	 * Separatorの変換処理
	 * (System -> CSV)
	 **********************************************************************/
	private String convSeparatorStoC( String text){
		String returnStr = text;
		// CRLF is collapsed to LF first so that one line break becomes a single "\n" escape
		// instead of two.
		returnStr = returnStr.replaceAll("(\r\n)", "\n");
		// Each remaining CR or LF becomes the two characters backslash-n. The replacement
		// "\\\\n" yields a literal backslash followed by n, which keeps each record on one line.
		returnStr = returnStr.replaceAll("[\n\r]", "\\\\n");
				
		return returnStr;
	}

	/***********************************************************************
	 * Separatorの変換処理
	 * (CSV -> System)
	 **********************************************************************/
	private String convSeparatorCtoS( String text){
		String separator = System.getProperty("line.separator");
		// A plain replace, not a regex, turns each two-character backslash-n back into the
		// platform line separator. Any backslash-n that was already in the original text is
		// converted as well.
		String returnStr = text.replace("\\n",separator);
					
		return returnStr;
	}
	
	/***********************************************************************
	 * Separatorの変換処理
	 * (Astrid -> System)
	 **********************************************************************/
	private String convSeparatorAstridtoS( String text){
		String separator = System.getProperty("line.separator");
		// The pattern "&#10" has no trailing semicolon, so a ";" left over from "&#10;" stays in
		// the memo.
		String returnStr = text.replace("&#10", separator);
					
		return returnStr;
	}
	
}
