/*
 * Shows and edits one stored task across four tabs, loading it from the database by the "task_id"
 * extra in onCreate and writing the edited fields back through saveTask when any OK button is
 * pressed. The limit date and time live as text in two EditTexts; getLimitDate turns them back
 * into a Date, and the date and time pickers, the limit-delete button and the alert layout keep
 * those fields in step. Limit-over actions are read from the database each time the list is
 * redrawn, and are added or deleted through a sub-activity, a delete dialog and saveTask.
 * Sub-activities are started for a result, and onActivityResult refreshes the shown state when
 * they return.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TabActivity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.Model.LimitOverAction;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Util;
import jp.garlevio.monmonserver.MsToDoFree.Value.ActionDone;
import jp.garlevio.monmonserver.MsToDoFree.Value.TaskType;

//=============================================================
// 7.Task Setting Activity
//=============================================================
public class TaskSettingActivity extends TabActivity
{
	/**
	 * Database helper built in onCreate and used by every load, save, copy, delete and action
	 * query here.
	 */
	DBAccess		_dbAccess;
	/**
	 * Working copy of the task loaded in onCreate; saveTask writes the edited fields into it and
	 * passes it to updateTask.
	 */
	Task			_task;
	
	// Tab1 View Item
	EditText		_editTaskName;
	/**
	 * Limit date as "yyyy/MM/dd" text; an empty field means the task has no limit.
	 */
	EditText		_editLimitDate;
	/**
	 * Limit time as "HH:mm" text; when empty but a date is set, getLimitDate treats it as "00:00".
	 */
	EditText		_editLimitTime;
	/**
	 * Priority dropdown whose positions 0 to 4 map one-to-one onto the task's priority values.
	 */
	Spinner			_spinnerPriority;
	CheckBox		_checkRepeat;
	
	// Tab2 View Item
	CheckBox 		_checkAddAlart;
	/**
	 * Time-picker button, enabled only while a limit date is present.
	 */
	Button			_buttonLimitTime;
	/**
	 * Its visibility decides whether saveTask adds a user-set limit-over action: the pickers show
	 * it and the limit-delete button hides it.
	 */
	LinearLayout	_layoutLimitAlart;
	/**
	 * Container that updateLimitActionText refills with one TextView per stored limit-over action.
	 */
	LinearLayout	_layoutLimitAction;
	
	/**
	 * Extras of the launching intent; "task_id" selects the task, and Bundle.getInt returns 0 if
	 * it is absent.
	 */
	Bundle			_extras;
	/**
	 * Root of the inflated layout that holds the views of all four tabs, so each findViewById goes
	 * through it.
	 */
	View			_convertView;
		
	
	// Constants
	public static final  int 	REQUEST_LIMIT_ACTION_SETTING	= 0;
	/**
	 * Request codes passed to startActivityForResult and told apart in onActivityResult.
	 */
	public static final  int 	REQUEST_TASK_MEMO				= 1;
	public static final  int 	REQUEST_LIMIT_ACTION_SAKUSEI	= 2;
	
	/**
	 * Result codes sent back to the caller: RESULT_FINISH after OK or Cancel, RESULT_MOVE after a
	 * move or copy to another category.
	 */
	public static final  int 	RESULT_FINISH					= 0;
	public static final  int 	RESULT_MOVE						= 1;
	
	//-----------------------------------------------------
	//【アクティビティ起動時処理】
	//-----------------------------------------------------	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Builds the tabs, binds the views, wires every button and then copies the loaded task
		// into the views.
		super.onCreate(savedInstanceState);
		
		
		// タブの作成
		TabHost tabHost = getTabHost();
		// Inflating with attach set to true puts the layout inside the tab content view, so each
		// tab's setContent id below can be found there.
		_convertView = LayoutInflater.from(this).inflate(R.layout.task_setting_activity, tabHost.getTabContentView(), true);
		
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(getString(R.string.s07_layout_tab1), getResources().getDrawable(android.R.drawable.ic_menu_info_details)).setContent(R.id.id07_layout_tab1));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(getString(R.string.s07_layout_tab2), getResources().getDrawable(android.R.drawable.ic_menu_today)).setContent(R.id.id07_layout_tab2));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(getString(R.string.s07_layout_tab3), getResources().getDrawable(android.R.drawable.ic_dialog_alert)).setContent(R.id.id07_layout_tab3));
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator(getString(R.string.s07_layout_tab4), getResources().getDrawable(R.drawable.ic_menu_star)).setContent(R.id.id07_layout_tab4));
		
		// Bundle取得
		_extras = getIntent().getExtras();
		
		// DB Access
		_dbAccess 	 = new DBAccess(this);
		
		// Viewアクセスクラスを生成
		_editTaskName     	= (EditText) _convertView.findViewById(R.id.id07_edit_task_name);
		_editLimitDate 		= (EditText) _convertView.findViewById(R.id.id07_edit_limite_date);
		_editLimitTime		= (EditText) _convertView.findViewById(R.id.id07_edit_limite_time);
		_spinnerPriority 	= (Spinner)  _convertView.findViewById(R.id.id07_sppiner_priority);
		_checkRepeat	 	= (CheckBox) _convertView.findViewById(R.id.id07_btn_repeat_task);
		// The task must be loaded before the listeners and updateLimitActionText below read its id
		// and type.
		_task 				= _dbAccess.getTask(_extras.getInt("task_id"));
		_checkAddAlart		= (CheckBox) _convertView.findViewById(R.id.id07_check_limit_alart);
		_buttonLimitTime	= (Button)   _convertView.findViewById(R.id.id07_btn_limite_time);
		_layoutLimitAlart	= (LinearLayout) _convertView.findViewById(R.id.id07_layout_limit_alart);
		_layoutLimitAction	= (LinearLayout) _convertView.findViewById(R.id.id07_layout_limit_action);
		
		// タスク移動・コピー・繰り返しは無効化
		Button btnMoveTask = (Button)   _convertView.findViewById(R.id.id07_btn_move_task);
		// Move, copy and repeat are disabled here, although listeners are still attached to them
		// further down.
		btnMoveTask.setEnabled(false);
		Button btnCopyTask = (Button)   _convertView.findViewById(R.id.id07_btn_copy_task);
		btnCopyTask.setEnabled(false);
		_checkRepeat.setEnabled(false);
		
		// The spinner needs its five items before setSelection in the priority step below can pick
		// a position.
		createSpinner();
		
		// タスク名編集ボタン押下
		Button buttonTaskName = (Button)   _convertView.findViewById(R.id.id07_btn_task_name);
		buttonTaskName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  
				dispTaskNameEditDialog();
			}
        });
		// 期限日付編集ボタン押下
		Button btnLimitDate = (Button)   _convertView.findViewById(R.id.id07_btn_limite_date);
		btnLimitDate.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View v) {   
      			// getLimitDate returns null when no date is set or its text fails to parse, and
      			// the picker then opens on today.
      			Date curDate = getLimitDate();
      			if(curDate == null) {
    				curDate = new Date();
      			}
	    		// Date keeps years counted from 1900 and months from 0, so adding 1900 gives the
	    		// calendar year, and the 0-based month matches what DatePickerDialog expects.
	    		DatePickerDialog dateDialog = new DatePickerDialog( TaskSettingActivity.this, 
	    															DatePickListener, 
	    															curDate.getYear() + 1900, 
	    															curDate.getMonth(), 
	    															curDate.getDate());
    			dateDialog.show();
      		}
        });
		// 期限時刻編集ボタン押下
		Button btnLimitTime = (Button)   _convertView.findViewById(R.id.id07_btn_limite_time);
		btnLimitTime.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View v) {    
      			Date curDate 	 = getLimitDate();
      			int nCurHour 	 = 0;
      			int nCurMinutes  = 0;
      			
      			// The picker starts at the limit's hour and minute, or at the current time when
      			// there is no limit.
      			if(curDate != null) {
      				nCurHour    = curDate.getHours();
      				nCurMinutes = curDate.getMinutes();
	    		} else {
	    			nCurHour    = new Date().getHours();
	    			nCurMinutes = new Date().getMinutes();
	    		}
	    		// The final true makes the picker use the 24-hour clock, which matches the "HH:mm"
	    		// text it writes back.
	    		TimePickerDialog timeDialog = new TimePickerDialog( TaskSettingActivity.this, 
	    															TimePickListener, 
	  	    													  	nCurHour, 
				    											  	nCurMinutes, 
				    											  	true);
	      		timeDialog.show();
            }
        });
		// 期限削除ボタン押下
		Button btnLimitDelete = (Button) _convertView.findViewById(R.id.id07_btn_limit_delete);
		// Clearing both fields makes getLimitDate return null, so the next save stores no limit,
		// and hiding the alert layout stops saveTask from adding an action.
		btnLimitDelete.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View v) {
           		_editLimitDate.setText("");
           		_editLimitTime.setText("");
           		_layoutLimitAlart.setVisibility(View.INVISIBLE);
           		_buttonLimitTime.setEnabled(false);
            }
        });
		// メモボタン押下
		Button btnMemo = (Button) _convertView.findViewById(R.id.id07_btn_memo);
		btnMemo.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View v) {
      			dispTaskMemoActivity();
            }
        });
		// アクション追加ボタン押下
		Button btnAddLimitAction = (Button) _convertView.findViewById(R.id.id07_btn_add_limit_action);
		// Getting actions from the database here counts every stored action for the task, not only
		// those on screen.
		btnAddLimitAction.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View v) {
      			ArrayList<LimitOverAction> 	actionInfo		= new ArrayList<LimitOverAction>();
      			_dbAccess.getLimitOverActions(actionInfo, _task.getId());
      			// Adding is allowed only while at most two actions exist; with three, the limit
      			// message is shown and no activity starts.
      			if(2 < actionInfo.size()) {
      				Util.showDialog(TaskSettingActivity.this, 
      								getString(R.string.s07_msg_free_limit_count_title), 
      								getString(R.string.s07_msg_free_limit_count_msg));
      			} else {
      				dispLimitActionSakuseiActivity();
      			}
            }
        });
		// アクション削除ボタン押下
		Button btDeleteAction = (Button) _convertView.findViewById(R.id.id07_btn_delete_limit_action);
		btDeleteAction.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View v) {
      			dispDeleteActionDialog();
           	}
        });
		// 繰り返しボタン押下
		_checkRepeat.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View v) {
      			// This flips only the in-memory type; saveTask then sets the type again from the
      			// checkbox state through getTaskType.
      			if(_task.getTaskType() == TaskType.STANDARD) {
      				_task.setTaskType(TaskType.REPEAT);
      			} else {
      				_task.setTaskType(TaskType.STANDARD);
      			}
           	}
        });
		// タスク移動ボタン押下
		btnMoveTask = (Button)   _convertView.findViewById(R.id.id07_btn_move_task);
		btnMoveTask.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  
				dispMoveTaskDialog();
			}
        });
		// タスクコピーボタン押下
		btnCopyTask = (Button)   _convertView.findViewById(R.id.id07_btn_copy_task);
		btnCopyTask.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  
				dispCopyTaskDialog();
			}
        });
		// OKボタン押下（Tab1）
		Button buttonOK1 = (Button) _convertView.findViewById(R.id.id07_btn_ok_1);
		// The four OK buttons behave the same: save the task, report RESULT_FINISH and close.
		buttonOK1.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View v) {
      			saveTask();
      			setResult(RESULT_FINISH);
           		finish();  // アクティビティの消去
            }
        });
		// OKボタン押下（Tab2）
   		Button buttonOK2 = (Button) _convertView.findViewById(R.id.id07_btn_ok_2);
   		buttonOK2.setOnClickListener(new View.OnClickListener() {
         	public void onClick(View v) {
    			saveTask();
     			setResult(RESULT_FINISH);
      			finish();  // アクティビティの消去
           }
       });
		// OKボタン押下（Tab3）
		Button buttonOK3 = (Button) _convertView.findViewById(R.id.id07_btn_ok_3);
		buttonOK3.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View v) {
      			saveTask();
      			setResult(RESULT_FINISH);
           		finish();  // アクティビティの消去
            }
        });
		// OKボタン押下（Tab4）
		Button buttonOK4 = (Button) _convertView.findViewById(R.id.id07_btn_ok_4);
		buttonOK4.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View v) {
      			saveTask();
      			setResult(RESULT_FINISH);
           		finish();  // アクティビティの消去
            }
        });
		// キャンセルボタン押下（Tab1）
		Button buttonCancel1 = (Button) _convertView.findViewById(R.id.id07_btn_cancel_1);
		// Cancel closes without saveTask, so name, priority and limit edits are dropped; an action
		// already deleted through the delete dialog stays deleted.
		buttonCancel1.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View v) {
      			setResult(RESULT_FINISH);
           		finish();  // アクティビティの消去
            }
        });
		// キャンセルボタン押下（Tab2）
		Button buttonCancel2 = (Button) _convertView.findViewById(R.id.id07_btn_cancel_2);
		buttonCancel2.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View v) {
      			setResult(RESULT_FINISH);
           		finish();  // アクティビティの消去
            }
        });
		// キャンセルボタン押下（Tab3）
		Button buttonCancel3 = (Button) _convertView.findViewById(R.id.id07_btn_cancel_3);
		buttonCancel3.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View v) {
      			setResult(RESULT_FINISH);
           		finish();  // アクティビティの消去
            }
        });
		// キャンセルボタン押下（Tab4）
		Button buttonCancel4 = (Button) _convertView.findViewById(R.id.id07_btn_cancel_4);
		buttonCancel4.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View v) {
      			setResult(RESULT_FINISH);
           		finish();  // アクティビティの消去
            }
        });
		
		// ***** タスク情報適用 *****
		// タスク名
		_editTaskName.setText(_task.getName());
		
		// プライオリティ 
		int nPriority = _task.getPriority();
		// Values outside 0 to 4 match no case and leave the spinner on its default position.
		switch(nPriority) {
      		case 0: _spinnerPriority.setSelection(0);break;
      		case 1: _spinnerPriority.setSelection(1);break;
       		case 2: _spinnerPriority.setSelection(2);break;
       		case 3: _spinnerPriority.setSelection(3);break;
       		case 4: _spinnerPriority.setSelection(4);break;
 		}
		// 期限
   		Date limitDate = _task.getLimitDate();
     	// Limit is split into date and time text with the same patterns that getLimitDate later
     	// joins and parses back.
     	if(limitDate != null) {
    		String strFormat  = "yyyy/MM/dd";
    		SimpleDateFormat simpledateformat = new SimpleDateFormat(strFormat);
    		String strDate    = simpledateformat.format(limitDate);
    		_editLimitDate.setText(strDate);
       		strFormat  = "HH:mm";
    		simpledateformat = new SimpleDateFormat(strFormat);
    		strDate    = simpledateformat.format(limitDate);
    		_editLimitTime.setText(strDate);
    	}
     	
     	// 時刻編集ボタン活性制御
     	if(_editLimitDate.getText().toString().length() != 0) {
     		_buttonLimitTime.setEnabled(true);
     	}
   		
    	// アクション
    	updateLimitActionText();

    	// 繰り返し
		if(_task.getTaskType() == TaskType.REPEAT) {
			_checkRepeat.setChecked(true);
		}
		
		// 期限切れアラートは常にチェック
		_checkAddAlart.setChecked(true);
		
	}
	
	//-----------------------------------------------------
	//アクティビティ終了時処理
	//-----------------------------------------------------	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// resultCode is not checked, so any return from a sub-activity, including a cancel,
		// refreshes the matching part.
		switch(requestCode) 
		{
		case REQUEST_LIMIT_ACTION_SETTING:	// アクション設定時戻り処理
			// Redrawing the list from the database shows actions added or changed by the
			// sub-activity.
			updateLimitActionText();
			break;
			
		case REQUEST_LIMIT_ACTION_SAKUSEI:	// アクション作成時戻り処理
			updateLimitActionText();
			break;
			
		case REQUEST_TASK_MEMO:				// タスクメモ設定時戻り処理
       		// Memo is read back from the database so that _task holds the memo as now stored
       		// before saveTask passes it to updateTask.
       		Task task = _dbAccess.getTask(_task.getId());
       		_task.setTaskMemo(task.getTaskMemo()); 
			break;
		
		default:
			break;
		}
		
	}
	
	//-----------------------------------------------------
	// 期限日付選択時処理
	//-----------------------------------------------------
	DatePickerDialog.OnDateSetListener DatePickListener = new DatePickerDialog.OnDateSetListener() {
	 // monthOfYear is 0-based, so +1 gives the calendar month; a month index of 0 and a day of 5
	 // become "01" and "05", and the year is padded to four digits.
	 public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	   DecimalFormat exFormat00 = new DecimalFormat("00");
	   DecimalFormat exFormat0000 = new DecimalFormat("0000");
	   
	   String strDate = exFormat0000.format(year) + "/" + 
		                exFormat00.format(monthOfYear+1) + "/" +
		                exFormat00.format(dayOfMonth);
		   
	   _editLimitDate.setText(strDate);
	   // Date without a time gets "09:00" as its default time, and any time already entered is
	   // kept.
	   if(_editLimitTime.getText().toString().length() == 0) {
		   _editLimitTime.setText("09:00");
	   }
	   // Setting a date shows the alert layout, so the next save adds a user-set action, and it
	   // enables time editing.
	   _layoutLimitAlart.setVisibility(View.VISIBLE);
	   _buttonLimitTime.setEnabled(true);
	 }
	};
	 
	//-----------------------------------------------------
	// 期限時刻選択時処理
	//-----------------------------------------------------
	private TimePickerDialog.OnTimeSetListener TimePickListener = new TimePickerDialog.OnTimeSetListener() {
	 // Hour 9 and minute 5 give "09:05"; the alert layout is shown again so a changed time also
	 // adds an action on save.
	 public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		DecimalFormat exFormat00 = new DecimalFormat("00");
		String strTime = exFormat00.format(hourOfDay) + ":" + exFormat00.format(minute);
		_editLimitTime.setText(strTime);
		_layoutLimitAlart.setVisibility(View.VISIBLE);
	 }
	};
	
	//-----------------------------------------------------
	// サブルーチン：ドロップダウン生成
	//-----------------------------------------------------	
	private void createSpinner()
	{
		 	// ドロップダウンリスト設定
		 	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		 	// Items are added in priority order, so a spinner position equals the stored priority
		 	// value.
		 	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 	adapter.add(getString(R.string.s07_spn_pri_1));
		 	adapter.add(getString(R.string.s07_spn_pri_2));
		 	adapter.add(getString(R.string.s07_spn_pri_3));
		 	adapter.add(getString(R.string.s07_spn_pri_4));
		 	adapter.add(getString(R.string.s07_spn_pri_5));
		 	_spinnerPriority.setAdapter(adapter);
	}
	
	//-----------------------------------------------------
	// サブルーチン：アクション作成アクティビティ起動
	//-----------------------------------------------------
	private void dispLimitActionSakuseiActivity()
	{
		// アクション作成アクティビティ起動
		Intent intentLimitActionSakusei = new Intent(this, LimitActionSakuseiActivity.class);
		
		// データセット
		intentLimitActionSakusei.putExtra("task_id", 	_extras.getInt("task_id"));
		// Task name comes from the launching extras, not from the edit field, so a rename not yet
		// saved is not passed on.
		intentLimitActionSakusei.putExtra("task_name", 	_extras.getString("task_name"));
		intentLimitActionSakusei.putExtra("limit_date", _editLimitDate.getText().toString());
		String strLimitTime = _editLimitTime.getText().toString();
		// Empty time is sent as "00:00", the same default that getLimitDate uses.
		if(strLimitTime.length() == 0) {
			intentLimitActionSakusei.putExtra("limit_time",  "00:00");
		} else {
			intentLimitActionSakusei.putExtra("limit_time",  strLimitTime);
		}
		

		startActivityForResult(intentLimitActionSakusei, REQUEST_LIMIT_ACTION_SAKUSEI); 
	}
	
	//-----------------------------------------------------
	// サブルーチン：タスク名編集ダイアログ表示
	//-----------------------------------------------------
	private void dispTaskNameEditDialog() 
	{
		// Dialog edits a copy of the name; OK copies it into the name field, and it reaches the
		// database only when saveTask runs.
		EditText edtInput = new EditText(this);
        edtInput.setText(_editTaskName.getText().toString());

	    new AlertDialog.Builder(this)
        .setTitle(getString(R.string.s07_dlg_task_name_title))
        .setView(edtInput)
        .setPositiveButton("OK", 
        	new DialogInterface.OnClickListener() { 
        		public void onClick(DialogInterface dialog, int whichButton) { //OKがクリック時処理
        			_editTaskName.setText(edtInput.getText().toString());
        		}
        	})
        .setNegativeButton("Cancel", 
        	new DialogInterface.OnClickListener() { 
        		// Cancel leaves the name field unchanged.
        		public void onClick(DialogInterface dialog, int whichButton) { //Cancelがクリック時処理
        		}
        	})
        .show();
	}

	//-----------------------------------------------------
	// サブルーチン：タスク情報保存
	//-----------------------------------------------------
	private void saveTask() 
	{
		// TASK情報セット
		_task.setName(_editTaskName.getText().toString());
		// Limit is read from the text fields, so an empty date saves a null limit.
		_task.setPriority(getPriority());
		_task.setLimitDate(getLimitDate());
		_task.setTaskType(getTaskType());
		// アラートチェックありならばアクション作成（6：ユーザー設定）
		if(_layoutLimitAlart.getVisibility() == View.VISIBLE && _checkAddAlart.isChecked()) {
			_dbAccess.createLimitOverAction(_task.getId(), getLimitDate(), 6, ActionDone.MIKANRYO);
		}
		// Runs after the action is created, so the task row is updated with every field set above.
		_dbAccess.updateTask(_task); 
	}

	//-----------------------------------------------------
	// サブルーチン：期限日付取得
	//-----------------------------------------------------
	private Date getLimitDate() 
	{
		// Stays null when the date is empty or its text fails to parse.
		Date limitDate = null;
		
		// 期限日付設定
		String strDate = _editLimitDate.getText().toString();
		if(!isEmpty(strDate)) {
			// 期限日付設定ありの場合のみ
			String strTime = _editLimitTime.getText().toString();
			if(isEmpty(strTime)) {
				// 期限時刻設定なしの場合
				strTime = "00:00"; 		// 00:00と仮定
			}
			// Date text plus " 09:00" becomes "<date> 09:00:00", in the shape the pattern below
			// expects.
			String strDateTime = strDate + " " + strTime + ":00";
			try 
			{
		  		// SimpleDateFormat built this way reads the text in the device's default time
		  		// zone.
		  		DateFormat isoFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	    		limitDate = isoFormat.parse(strDateTime);
	
			} 
			catch (ParseException e) 
			{
		    	// On a parse failure both fields are cleared, so the bad text does not persist and
		    	// the next call returns null without a parse.
		    	e.printStackTrace();
		    	_editLimitDate.setText("");
		    	_editLimitTime.setText("");
			} 			
		}
		
		return limitDate;
	}

	//-----------------------------------------------------
	// サブルーチン：プライオリティ取得
	//-----------------------------------------------------
	private int getPriority() 
	{
		// Stays 0 when the position falls outside 0 to 4, for example -1 when nothing is selected.
		int nPriority = 0;

		// プライオリティ設定
		int nPriType = _spinnerPriority.getSelectedItemPosition();
		switch(nPriType) 
		{
		case 0 :nPriority = 0;break;
		case 1 :nPriority = 1;break;
		case 2 :nPriority = 2;break;
		case 3 :nPriority = 3;break;
		case 4 :nPriority = 4;break;
		}
		
		return nPriority;
	}
	
	//-----------------------------------------------------
	// サブルーチン：タスクの種類取得
	//-----------------------------------------------------
	private int getTaskType() 
	{
		// Only the checkbox decides the type: checked gives REPEAT, otherwise STANDARD.
		int nTaskType = TaskType.STANDARD;

		// タスクの種類設定（1：繰り返し）
		if(_checkRepeat.isChecked()) {
			nTaskType =  TaskType.REPEAT;
		} 
		
		return nTaskType;
	}
	
	//-----------------------------------------------------
	// サブルーチン：文字列空判定
	//-----------------------------------------------------
	private boolean isEmpty(String strStr) 
	{
		// A null or zero-length string counts as empty; a string of spaces does not.
		if(strStr == null || strStr.length() == 0)
		{
			return true;
		}
		return false;
	}

	//-----------------------------------------------------
	// サブルーチン：アクションテキスト更新
	//-----------------------------------------------------
	private void updateLimitActionText() 
	{
		// All old rows are removed first so that repeated calls, such as after a delete or a
		// sub-activity return, do not stack duplicates.
		_layoutLimitAction.removeAllViews();  // 一度全クリア	
		
	  	// アクションの一覧を取得しテキストとして表示
		ArrayList<LimitOverAction> 	actionInfo		= new ArrayList<LimitOverAction>();
      	_dbAccess.getLimitOverActions(actionInfo, _task.getId());
      	SimpleDateFormat simpledateformat;
      	String strDate;
        String strFormat;
      	LimitOverAction loa;
      	String strAction = "";
      	TextView txtView = null;
      	// Each action becomes one line: a bullet, its date and time as "yyyy/MM/dd HH:mm", then
      	// the label for its type.
      	for(int cnt=0; cnt<actionInfo.size(); cnt++) {
       		loa     = actionInfo.get(cnt);
        	strFormat = "yyyy/MM/dd HH:mm";
       		simpledateformat = new SimpleDateFormat(strFormat);
       		strDate = simpledateformat.format(loa.getActionDate());
       		
      		// アクション登録   		
       		switch(loa.getActionType())
       		{
       		case 0:
           		strAction = "・" + strDate + getString(R.string.s09_adpt_action_pri_1);
           		break;
       		case 1:
           		strAction = "・" + strDate + getString(R.string.s09_adpt_action_pri_2);
           		break;
       		case 2:
           		strAction = "・" + strDate + getString(R.string.s09_adpt_action_pri_3);
           		break;
       		case 3:
           		strAction = "・" + strDate + getString(R.string.s09_adpt_action_pri_4);
           		break;
       		case 5:
           		strAction = "・" + strDate + getString(R.string.s09_adpt_action_pri_5);
           		break;
       		case 6:
           		strAction = "・" + strDate + getString(R.string.s09_adpt_user_setting);
           		break;
       		}
       		
       		txtView = new TextView(this);
       		txtView.setText(strAction);
       		// 実行済みのアクションはグレー表示
       		if(loa.getActionDone() == ActionDone.KANRYO) {
       			txtView.setTextColor(Color.GRAY);
       		} else {
       			txtView.setTextColor(Color.parseColor("#FF6633"));
       		}

       		// TextViews made in code carry no layout params, so they get wrap-content before being
       		// added to the LinearLayout.
       		setLLParams(txtView); 
       		_layoutLimitAction.addView(txtView); 
      	}			
	}
	
	//-----------------------------------------------------
	// サブルーチン：タスク移動処理
	//-----------------------------------------------------
	private void dispMoveTaskDialog() 
	{
		// カテゴリ一覧を取得
		ArrayList<Category> categories = new ArrayList<Category>();
		// Categories fetched once; the dialog's item index is used to pick the same entry from
		// this list.
		_dbAccess.getCategories(categories);
		
		// カテゴリ名一覧を作成
		String[] 	str_items 	 = new String[categories.size()];
		for(int cnt=0; cnt<categories.size(); cnt++) {
			Category category = categories.get(cnt);
			str_items[cnt] = category.getName();
		}
		
		// カテゴリ選択ダイアログ表示
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.s07_move_task_dlg_title))
		.setItems(str_items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Saving first makes the copy carry the current edits; the task is then copied to
				// the chosen category and deleted, and RESULT_MOVE tells the caller.
				saveTask();
				// タスク移動
				Category category = categories.get(which);
				_dbAccess.copyTask(_task, category.getId());
				_dbAccess.deleteTask(_task.getId(), category.getId());
				setResult(RESULT_MOVE);
    			finish();  // アクティビティの消去
		}}).show();

	}

	//-----------------------------------------------------
	// サブルーチン：タスクコピー処理
	//-----------------------------------------------------
	private void dispCopyTaskDialog() 
	{
		// カテゴリ一覧を取得
		ArrayList<Category> categories = new ArrayList<Category>();
		// Same category list and index mapping as the move dialog.
		_dbAccess.getCategories(categories);
		
		// カテゴリ名一覧を作成
		String[] 	str_items 	 = new String[categories.size()];
		for(int cnt=0; cnt<categories.size(); cnt++) {
			Category category = categories.get(cnt);
			str_items[cnt] = category.getName();
		}
		
		// カテゴリ選択ダイアログ表示
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.s07_copy_task_dlg_title))
		.setItems(str_items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Like a move but without the delete, so the original task stays where it is.
				saveTask();
				// タスクコピー
				Category category = categories.get(which);
				_dbAccess.copyTask(_task, category.getId());
				setResult(RESULT_MOVE);
    			finish();  // アクティビティの消去
		}}).show();
	}
	
	//-----------------------------------------------------
	// サブルーチン：アクション削除処理
	//-----------------------------------------------------
	private void dispDeleteActionDialog() 
	{
		// アクションの一覧を取得し削除処理を行う
		ArrayList<LimitOverAction> 	actionInfo		= new ArrayList<LimitOverAction>();
      	_dbAccess.getLimitOverActions(actionInfo, _task.getId());
      	String strDate;
        String strFormat;
      	LimitOverAction loa;
      	String strAction = "";

      	// One extra slot holds the cancel entry after the actions; with two actions, indexes 0 and
      	// 1 are actions and 2 is cancel.
      	String[] 	str_items 	 = new String[actionInfo.size() + 1];
      	for(int cnt=0; cnt<actionInfo.size(); cnt++) {
       		loa     = actionInfo.get(cnt);
        	strFormat = "yyyy/MM/dd HH:mm";
       		SimpleDateFormat simpledateformat = new SimpleDateFormat(strFormat);
       		strDate = simpledateformat.format(loa.getActionDate());

       		// アクションテキスト作成	
       		switch(loa.getActionType())
       		{
       		case 0:
           		strAction = strDate + getString(R.string.s09_adpt_action_pri_1);
           		break;
       		case 1:
           		strAction = strDate + getString(R.string.s09_adpt_action_pri_2);
           		break;
       		case 2:
           		strAction = strDate + getString(R.string.s09_adpt_action_pri_3);
           		break;
       		case 3:
           		strAction = strDate + getString(R.string.s09_adpt_action_pri_4);
           		break;
       		case 5:
           		strAction = strDate + getString(R.string.s09_adpt_action_pri_5);
           		break;
       		case 6:
           		strAction = strDate + getString(R.string.s09_adpt_user_setting);
           		break;
       		}
       		str_items[cnt] = strAction;
      	}
      	// Cancel entry sits at index actionInfo.size(), so it fails the which < size check and
      	// only closes the dialog.
      	str_items[actionInfo.size()] = getString(R.string.s07_btn_cancel);
      	
  		new AlertDialog.Builder(this)
   		.setTitle(getString(R.string.s07_delete_action_dlg_title))
   		.setItems(str_items, new DialogInterface.OnClickListener() {
   			public void onClick(DialogInterface dialog, int which) {
   				// Deletion is written to the database at once, and the list is redrawn at once
   				// rather than waiting for OK.
   				if(which < actionInfo.size()) {
   					LimitOverAction loa = actionInfo.get(which);
   					_dbAccess.deleteLimitOverAction(loa.getId());
   					updateLimitActionText();
   				}
   		}}).show();
	}
	
	//-----------------------------------------------------
	// サブルーチン：タスクメモ編集処理
	//-----------------------------------------------------
	private void dispTaskMemoActivity() 
	{
		// タスクメモアクティビティ起動
		Intent intentTaskMemo = new Intent(this, TaskMemoActivity.class);  
		
		// タスク情報
		intentTaskMemo.putExtra("task_id", _task.getId());
	
		// onActivityResult uses REQUEST_TASK_MEMO to reload the memo when this activity returns.
		startActivityForResult(intentTaskMemo, REQUEST_TASK_MEMO); 
	}
	
	//-----------------------------------------------------
	// サブルーチン：ビュー幅合わせ
	//-----------------------------------------------------
	private static void setLLParams(View view) 
	{
		// Both dimensions wrap their content, so each action line is only as wide and tall as its
		// text.
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
	} 	
}
