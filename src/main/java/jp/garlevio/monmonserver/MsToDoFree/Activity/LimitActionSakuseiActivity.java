/*
 * Creates one deadline action for a task. The date and time fields start at the task's limit, or
 * at the current time when there is none. The user can change them with shortcut buttons (at the
 * limit, 5 minutes before, 30 minutes before, the day before) or with picker dialogs. On OK the
 * two fields are joined with ":00" and parsed, the spinner position is mapped to an action type,
 * and the action is stored through DBAccess with RESULT_OK. Every writer to the fields uses the
 * same "yyyy/MM/dd" and "HH:mm" shapes so that this final parse can read them.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Util;
import jp.garlevio.monmonserver.MsToDoFree.Value.ActionDone;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

public class LimitActionSakuseiActivity extends Activity {
	/**
	 * Intent extras read throughout the screen: task_id picks the task, task_name fills the title,
	 * and limit_date plus limit_time carry the limit as text, with an empty limit_date treated as
	 * no limit.
	 */
	Bundle _extras;
	DBAccess _dbAccess;
	/**
	 * Hold the action's date as "yyyy/MM/dd" and its time as "HH:mm"; the pickers, the shortcut
	 * buttons and setActionDate all write these shapes so addLimitOverAction can parse them joined
	 * with ":00".
	 */
	EditText _editActionDate;
	EditText _editActionTime;
	Spinner _spinnerAction;
	Task _task;

	/**
	 * DatePicker counts months from 0, so 1 is added, and both parts are zero-padded: month index
	 * 0 and day 5 become "01" and "05", matching yyyy/MM/dd.
	 */
	DatePickerDialog.OnDateSetListener DatePickListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            DecimalFormat exFormat00 = new DecimalFormat("00");
            DecimalFormat exFormat0000 = new DecimalFormat("0000");
            String date = exFormat0000.format(year) + "/" + exFormat00.format(monthOfYear + 1) + "/" + exFormat00.format(dayOfMonth);

            _editActionDate.setText(date);
        } 
    };
	
    /**
     * Zero-pads to "HH:mm", so hour 9 and minute 5 become "09:05"; the picker is opened in 24-hour
     * mode, so hourOfDay is already 0 to 23.
     */
    private TimePickerDialog.OnTimeSetListener TimePickListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            DecimalFormat exFormat00 = new DecimalFormat("00");            
            String time = exFormat00.format(hourOfDay) + ":" + exFormat00.format(minute);
            
            _editActionTime.setText(time);
        }
    };

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.limit_action_sakusei_activity);
		// setColor looks up title views, so it must run after setContentView has inflated the
		// layout.
		setColor();
		
		_extras = getIntent().getExtras();
		
		_dbAccess = new DBAccess(this);

		_editActionDate = (EditText)findViewById(R.id.id09_edit_action_date);
		_editActionTime = (EditText)findViewById(R.id.id09_edit_action_time);
		_spinnerAction = (Spinner)findViewById(R.id.id09_sppiner_action);

		_task = _dbAccess.getTask(_extras.getInt("task_id"));

		TextView textView;
		textView = (TextView)findViewById(R.id.id09_text_title);
		textView.setText(_extras.getString("task_name"));

		// The adapter must exist before the spinner's selection is set at the end of onCreate.
		createSpinner();

		//////////////////////////////////////////////////
		// 期限の日付設定
		//////////////////////////////////////////////////
		Button btn;
		// Each shortcut button rebuilds the limit from the extras on every click, not from the
		// fields, so it always offsets the task's limit rather than the current entry; ":00"
		// supplies the seconds of the full date-time text.
		btn = (Button)findViewById(R.id.id09_btn_short_kijitsu);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String date = _extras.getString("limit_date");
				String time = _extras.getString("limit_time");
				
				Date dtTmp = Util.convStringToDate(date + " " + time + ":00");

				setActionDate(dtTmp);
			}
		});


		//////////////////////////////////////////////////
		// 5分前の日付設定
		//////////////////////////////////////////////////
		btn = (Button)findViewById(R.id.id09_btn_short_5minite);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String date = _extras.getString("limit_date");
				String time = _extras.getString("limit_time");

				Date dtTmp = Util.convStringToDate(date + " " + time + ":00");
				// Passes -5 minutes; the 30-minute and previous-day buttons differ only in passing
				// -30 minutes and -1 day.
				dtTmp = Util.addDate_minite(dtTmp, -5);

				setActionDate(dtTmp);
			}
		});

		//////////////////////////////////////////////////
		// 30分前の日付設定
		//////////////////////////////////////////////////
		btn = (Button)findViewById(R.id.id09_btn_short_30minite);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String date = _extras.getString("limit_date");
				String time = _extras.getString("limit_time");

				Date dtTmp = Util.convStringToDate(date + " " + time + ":00");
				dtTmp = Util.addDate_minite(dtTmp, -30);
				
				setActionDate(dtTmp);
			}
		});


		//////////////////////////////////////////////////
		// 前日の日付設定
		//////////////////////////////////////////////////
		btn = (Button)findViewById(R.id.id09_btn_short_zenjitsu);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String date = _extras.getString("limit_date");
				String time = _extras.getString("limit_time");
				
				Date dtTmp = Util.convStringToDate(date + " " + time + ":00");
				dtTmp = Util.addDate_date(dtTmp, -1);
				
				setActionDate(dtTmp);
			}
		});


		//////////////////////////////////////////////////
		// アクションの日付選択
		//////////////////////////////////////////////////
		btn = (Button)findViewById(R.id.id09_btn_action_date);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the picker on whatever is currently in the two text fields; text that
				// cannot be read opens it on the current date and time.
				Date date_obj = getActionDate();

				// java.util.Date counts years from 1900 and months from 0, so the year gets 1900
				// added while the month goes to the dialog unchanged, since the dialog also counts
				// months from 0.
				DatePickerDialog dialog = 
					new DatePickerDialog(
							LimitActionSakuseiActivity.this, 
							DatePickListener,
							date_obj.getYear() + 1900, 
							date_obj.getMonth(), 
							date_obj.getDate());
				dialog.show();
			}
		});

		//////////////////////////////////////////////////
		// アクションの時間選択
		//////////////////////////////////////////////////
		btn = (Button)findViewById(R.id.id09_btn_action_time);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Date date_obj = getActionDate();

				int hh = date_obj.getHours();
				int mm = date_obj.getMinutes();

				// The final true selects 24-hour mode, matching the "HH:mm" text the listener
				// writes.
				TimePickerDialog dialog = 
					new TimePickerDialog(
							LimitActionSakuseiActivity.this, 
							TimePickListener,
							hh, mm, true);
				dialog.show();
			}
		});

		//////////////////////////////////////////////////
		// キャンセルボタン
		//////////////////////////////////////////////////
		btn = (Button)findViewById(R.id.id09_btn_cancel);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishing without setResult leaves the default canceled result, so the list
				// screen does not reload.
				finish();
			}
		});


		//////////////////////////////////////////////////
		// OKボタン
		//////////////////////////////////////////////////
		btn = (Button)findViewById(R.id.id09_btn_ok);

		// 決定ボタンのクリック処理
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 日時が読めなければ登録せず画面に留まる
				if (!addLimitOverAction()) {
					return;
				}

				// RESULT_OK is what makes LimitActionSettingActivity rebuild its list, and it is
				// set only after the action has been stored.
				setResult(Activity.RESULT_OK);

				finish();
			}
		});
		
		
		String dateTmp = _extras.getString("limit_date");

		// An empty limit_date leaves no limit to offset, so the four shortcut buttons are
		// disabled; otherwise they would build a date from empty text.
		if (dateTmp.length() == 0) {
			Button btn_short;
			
			btn_short = (Button)findViewById(R.id.id09_btn_short_kijitsu);
			btn_short.setEnabled(false);
			btn_short = (Button)findViewById(R.id.id09_btn_short_5minite);
			btn_short.setEnabled(false);
			btn_short = (Button)findViewById(R.id.id09_btn_short_30minite);
			btn_short.setEnabled(false);
			btn_short = (Button)findViewById(R.id.id09_btn_short_zenjitsu);
			btn_short.setEnabled(false);

		}

		Date date_obj = null;

		// Initial field values: the current time when there is no limit, otherwise the limit
		// itself.
		if (dateTmp.length() == 0) {
			date_obj = new Date();
		} else {
			String timeTmp = _extras.getString("limit_time");
			String instring = dateTmp + " " + timeTmp + ":00";
			date_obj = Util.convStringToDate(instring);		
		}


		// After the fields are filled, the spinner is preset to position 5, the last entry, which
		// addLimitOverAction stores as type 6.
		setActionDate(date_obj);

		// スピナーに初期値を設定 
		_spinnerAction.setSelection(5);
	}

	/**
	 * Writes one Date into both fields, creating new formats on each call that use the device's
	 * default locale and time zone.
	 */
	private void setActionDate(Date dtAction) {
	    String format = "yyyy/MM/dd";
	    SimpleDateFormat sdf = new SimpleDateFormat(format); 
	    String date = sdf.format(dtAction);		
		_editActionDate.setText(date);

	    format = "HH:mm";
	    sdf = new SimpleDateFormat(format); 
    	String time = sdf.format(dtAction);		
		_editActionTime.setText(time);
}

	/**
	 * Reads the fields back in the same "date time:00" shape as the shortcut buttons, so both
	 * pickers open on what the user last chose.
	 */
	private Date getActionDate() {
		String date = _editActionDate.getText().toString();

		String time = _editActionTime.getText().toString();

		String instring = date + " " + time + ":00";
		
		Date dtTmp = Util.convStringToDate(instring);
		// 読めない日時なら現在日時から選ぶ
		if (dtTmp == null) {
			dtTmp = new Date();
		}

		return dtTmp;
	}


	/**
	 * Entry order matters because addLimitOverAction maps the selected position, 0 to 5, to an
	 * action type; reordering these adds changes what gets stored.
	 */
	private void createSpinner() {
		// 表示項目の生成
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);

		// ドロップダウン選択肢を生成
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		adapter.add(getString(R.string.s09_spn_action_pri_1));
		adapter.add(getString(R.string.s09_spn_action_pri_2));
		adapter.add(getString(R.string.s09_spn_action_pri_3));
		adapter.add(getString(R.string.s09_spn_action_pri_4));
		adapter.add(getString(R.string.s09_spn_action_pri_5));
		adapter.add(getString(R.string.s09_spn_user_setting));
		
		// アダプターを設定
		_spinnerAction.setAdapter(adapter);
	}

	/**
	 * Spinner position 4 maps to action type 5, not 4, and position 5 maps to 6, so the stored
	 * type is not the position; a new spinner entry needs a matching case here. Returns false,
	 * storing nothing, when the date and time cannot be read.
	 */
	boolean addLimitOverAction() {
		int action_type = 0;

		//------------------------------
		// 優先度
		//------------------------------
		int selectedPosition = _spinnerAction.getSelectedItemPosition();
		switch (selectedPosition) {
		case 0:
			action_type = 0;
			break;
		case 1:
			action_type = 1;
			break;
		case 2:
			action_type = 2;
			break;
		case 3:
			action_type = 3;
			break;
		case 4:
			action_type = 5;
			break;
		case 5:
			// ユーザ指定
			action_type = 6;
			break;
		// Covers the invalid position -1 that is returned when nothing is selected; it is stored
		// as type 0, like the first entry.
		default:
			action_type = 0;
			break;
		}
		
		//////////////////////////////////////////////////////
		// アクションの日付
		String date = _editActionDate.getText().toString();
		String time = _editActionTime.getText().toString();
		String instring = date + " " + time + ":00";


		Date action_date_obj = null;

		// The pattern matches the text built above. SimpleDateFormat is lenient by default, so
		// out-of-range numbers roll over instead of failing: a time of "10:75" parses as 11:15.
		// Only text not in the pattern's shape, such as an empty field, throws.
		try {
			// 日付フォーマットを受け取り時の形式に指定する。
			DateFormat dataFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			action_date_obj = dataFormat.parse(instring);
		
		} catch (ParseException e) {
			e.printStackTrace();
			// On a parse failure the fields are cleared and no action is created.
			_editActionDate.setText("");
			_editActionTime.setText("");
			return false;
		}
		
		// アクションの登録追加 	
		_dbAccess.createLimitOverAction(_extras.getInt("task_id"), action_date_obj, action_type, ActionDone.MIKANRYO);  		
		return true;
	}

	/**
	 * Colors the title frame and text by the stored skin; WHITE keeps the layout's text color, and
	 * a skin value matching no case leaves the layout's defaults.
	 */
	private void setColor() {
		AppSetting appsetting = new AppSetting(this);
		
		TextView textView = (TextView)findViewById(R.id.id09_text_title);
		FrameLayout flayout = (FrameLayout)findViewById(R.id.id09_title_frame);

	    int color_set = appsetting.getSkin();
	    
	    switch (color_set) {
	    case Skin.BLACK:
	    	flayout.setBackgroundResource(R.drawable.title_back_black);
	    	textView.setTextColor(Color.WHITE);
	    	break;	    
	    case Skin.WHITE:
	    	flayout.setBackgroundResource(R.drawable.title_back_white);
	    	break;	    
	    case Skin.PINK:
	    	flayout.setBackgroundResource(R.drawable.title_back_pink);
	    	textView.setTextColor(Color.WHITE);
	    	break;	    
	    case Skin.ORANGE:
	    	flayout.setBackgroundResource(R.drawable.title_back_orange);
	    	textView.setTextColor(Color.WHITE);
	    	break;	    
	    case Skin.GREEN:
	    	flayout.setBackgroundResource(R.drawable.title_back_green);
	    	textView.setTextColor(Color.WHITE);
	    	break;
	    case Skin.BLUE:
	    	flayout.setBackgroundResource(R.drawable.title_back_blue);
	    	textView.setTextColor(Color.WHITE);
	    	break;
	    }

	}
	
}
