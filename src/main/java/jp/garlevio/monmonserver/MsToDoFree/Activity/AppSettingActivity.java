/*
 * Shows the application settings on two tabs and lets the user change and save them. onCreate
 * inflates one layout and looks up every widget from it. It fills the spinners, then loads each
 * AppSetting value into its widget. Both OK buttons call saveSetting, which writes every widget
 * back to AppSetting before the activity finishes. Both Cancel buttons finish without saving.
 * Numeric fields are changed through small input dialogs that copy their text back into the
 * matching field. The ringtone picker's result is kept in _alarmUri and written to AppSetting as
 * soon as it returns.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;

import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.CheckListAction;
import jp.garlevio.monmonserver.MsToDoFree.Value.CreateTaskPosition;
import jp.garlevio.monmonserver.MsToDoFree.Value.KanryojiAction;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

/**
 * Widget fields are assigned once in onCreate and read again in saveSetting, so every one of them
 * must be found in the inflated layout before any button can be pressed.
 */
public class AppSettingActivity extends TabActivity {
	//リクエストID群の定義
    private static final int REQUEST_CODE_RINGTONE_PICKER = 1;

	
	
	//タブのView
	View _convertView;
	//AppSettingオブジェクト
	AppSetting _appSetting;

	//タブのUI
    Spinner _spinnerKanryojiAction;
    Spinner _spinnerCheckListAction;
    Spinner _spinnerSkin;
    Spinner _spinnerDefaultPriority;
    Spinner _spinnerCreateTaskPosition;
    CheckBox _checkAutoDelete;
    CheckBox _checkAlertLimitTask;
    CheckBox _checkShowLimit;
    CheckBox _checkShowNote;
    CheckBox _checkShowRepeat;
    CheckBox _checkShowTimer;
    CheckBox _checkTaskBar;
    CheckBox _checkEnableHint;
    CheckBox _checkCategoryDblClick;
    CheckBox _checkTaskDblClick;
    /**
     * The number is held as plain text and only parsed and range-checked in saveSetting, so it can
     * show a value that is never saved.
     */
    EditText _editNoteCount;
    EditText _editMemoTextSize;
    CheckBox _checkNotify;
    CheckBox _checkVibrate;
    CheckBox _checkAlert;
    EditText _editNotifyTime;
    /**
     * String form of the alarm URI. It is loaded from AppSetting, passed to the picker as the
     * current choice, replaced by the picker's result, and saved at the end of saveSetting.
     */
    String _alarmUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The tab contents are inflated straight into the tab host's content view, so the tab ids
		// passed to setContent already exist when addTab runs.
		final TabHost tabHost = getTabHost();

        //リソースからタブ内容を取り出すもの
        _convertView = LayoutInflater.from(this).inflate(R.layout.app_setting_activity, tabHost.getTabContentView(), true);

        //タブの作成
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(getString(R.string.s13_layout_tab1), getResources().getDrawable(android.R.drawable.ic_menu_preferences)).setContent(R.id.id13_layout_tab1));
        // Both tabs take their content from containers inside the one layout inflated above, which
        // is why every later findViewById goes through _convertView.
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(getString(R.string.s13_layout_tab2), getResources().getDrawable(android.R.drawable.ic_menu_manage)).setContent(R.id.id13_layout_tab2));

        //AppSettingオブジェクト取得
        _appSetting = new AppSetting(this);
        
        //UI部品の取得
        _spinnerKanryojiAction = (Spinner)_convertView.findViewById(R.id.id13_sppiner_kanryoji_action);
        // Each widget on either tab is looked up from the same inflated view; a null here would
        // only fail later, when the field is first used.
        _spinnerCheckListAction = (Spinner)_convertView.findViewById(R.id.id13_sppiner_check_list_action);
        _checkAutoDelete = (CheckBox)_convertView.findViewById(R.id.id13_check_auto_delete);
        _spinnerSkin = (Spinner)_convertView.findViewById(R.id.id13_sppiner_skin);
        _checkAlertLimitTask = (CheckBox)_convertView.findViewById(R.id.id13_check_alert_limit_task);
        _checkShowLimit = (CheckBox)_convertView.findViewById(R.id.id13_check_show_limit);
        _checkShowNote = (CheckBox)_convertView.findViewById(R.id.id13_check_show_note);
        _checkShowRepeat = (CheckBox)_convertView.findViewById(R.id.id13_check_show_repeat);
        _checkShowTimer = (CheckBox)_convertView.findViewById(R.id.id13_check_show_timer);
        _checkTaskBar = (CheckBox)_convertView.findViewById(R.id.id13_check_show_task_bar);
        _checkEnableHint = (CheckBox)_convertView.findViewById(R.id.id13_check_enable_hint);
        _checkCategoryDblClick = (CheckBox)_convertView.findViewById(R.id.id13_check_category_double_click);
        _checkTaskDblClick = (CheckBox)_convertView.findViewById(R.id.id13_check_task_double_click);
        _editNoteCount = (EditText)_convertView.findViewById(R.id.id13_edit_note_count);
        _editMemoTextSize = (EditText)_convertView.findViewById(R.id.id13_edit_memo_text_size);
        
        _spinnerDefaultPriority = (Spinner)_convertView.findViewById(R.id.id13_sppiner_default_priority);
        _spinnerCreateTaskPosition = (Spinner)_convertView.findViewById(R.id.id13_sppiner_create_task_position);

        _checkNotify = (CheckBox)_convertView.findViewById(R.id.id13_check_user_timer_notify);
        _checkVibrate = (CheckBox)_convertView.findViewById(R.id.id13_check_user_timer_vibrate);
        _checkAlert = (CheckBox)_convertView.findViewById(R.id.id13_check_user_timer_alert);
        _editNotifyTime = (EditText)_convertView.findViewById(R.id.id13_edit_user_timer_time);
        
        //Spinnerを生成
        createSpinnerKanryojiAction();
        // The adapters must be set before the setSelection calls further down, because a selection
        // index refers to an item already in the adapter.
        createSpinnerCheckListAction();
        createSpinnerSkin();
        createSpinnerDefaultPriority();
        createSpinnerCreateTaskPosition();
        
        //ボタンの取得とクリック時の処理
        Button btn1 = (Button)_convertView.findViewById(R.id.id13_btn_cancel_1);
		// Cancel ends the screen without calling saveSetting, so widget edits are dropped. A
		// ringtone already picked stays stored, because onActivityResult saved it immediately.
		btn1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
		        setResult(RESULT_CANCELED);
		        finish();
			}
		});

        // Each tab has its own OK and Cancel pair, and the two pairs behave the same. The variable
        // btn1 is simply reused for each lookup.
        btn1 = (Button)_convertView.findViewById(R.id.id13_btn_ok_1);
		btn1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The save runs before setResult and finish, so the caller sees the new values
				// when it handles RESULT_OK.
				saveSetting();
		        setResult(RESULT_OK);
		        finish();
			}
		});
				
        btn1 = (Button)_convertView.findViewById(R.id.id13_btn_cancel_2);
		btn1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
		        setResult(RESULT_CANCELED);
		        finish();
			}
		});
        btn1 = (Button)_convertView.findViewById(R.id.id13_btn_ok_2);
		btn1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				saveSetting();
		        setResult(RESULT_OK);
		        finish();
			}
		});
		
        // Opens a numeric dialog whose result goes into _editNotifyTime; it is not stored until an
        // OK button is pressed.
        btn1 = (Button)_convertView.findViewById(R.id.id13_btn_user_timer_time);
		btn1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dispNotifyTimeEditDialog();
			}
		});
        // Starts the system ringtone picker; the choice comes back through onActivityResult.
        btn1 = (Button)_convertView.findViewById(R.id.id13_btn_user_timer_alert_uri);
		btn1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
			    dispSelectAlarmDialog();
			}
        });

        btn1 = (Button)_convertView.findViewById(R.id.id13_btn_note_count);
		btn1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dispNoteCountEditDialog();
			}
		});
        btn1 = (Button)_convertView.findViewById(R.id.id13_btn_memo_text_size);
		btn1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dispMemoTextSizeEditDialog();
			}
		});
		
		//全Spinnerの現在値を設定
        switch (_appSetting.getKanryojiAction()){
        // Maps each stored constant to its position in the adapter order built by
        // createSpinnerKanryojiAction. A value matching no case leaves the spinner on its default
        // first item.
        case KanryojiAction.KANRYO:
            _spinnerKanryojiAction.setSelection(0);
            break;
        case KanryojiAction.KANRYO_BOTTOM:
            _spinnerKanryojiAction.setSelection(1);
            break;
        case KanryojiAction.DELETE:
            _spinnerKanryojiAction.setSelection(2);
            break;
        }
        switch (_appSetting.getCheckListAction()){
        case CheckListAction.TASK_MEMO:
            _spinnerCheckListAction.setSelection(0);
            break;
        case CheckListAction.TASK_SETTING:
            _spinnerCheckListAction.setSelection(1);
            break;
        }
        // A checkbox is only ticked when the stored value is 1. Any other value leaves the box in
        // its layout default state.
        if (_appSetting.getAutoDelete() == 1){
            _checkAutoDelete.setChecked(true);
        }
        if (_appSetting.getAlertLimitTask() == 1){
            _checkAlertLimitTask.setChecked(true);
        }
        // The six skin constants map to positions 0 to 5, in the same order as the strings added
        // in createSpinnerSkin.
        switch (_appSetting.getSkin()){
        case Skin.BLACK:
            _spinnerSkin.setSelection(0);
            break;
        case Skin.WHITE:
            _spinnerSkin.setSelection(1);
            break;
        case Skin.PINK:
            _spinnerSkin.setSelection(2);
            break;
        case Skin.ORANGE:
            _spinnerSkin.setSelection(3);
            break;
        case Skin.GREEN:
            _spinnerSkin.setSelection(4);
            break;
        case Skin.BLUE:
            _spinnerSkin.setSelection(5);
            break;
        }
        if (_appSetting.getShowLimit() == 1){
            _checkShowLimit.setChecked(true);
        }
        if (_appSetting.getShowNote() == 1){
            _checkShowNote.setChecked(true);
        }
        if (_appSetting.getShowRepeat() == 1){
            _checkShowRepeat.setChecked(true);
        }
        if (_appSetting.getShowTimer() == 1){
            _checkShowTimer.setChecked(true);
        }        
        if (_appSetting.getTaskAddBar() == 1){
            _checkTaskBar.setChecked(true);
        }    
        if (_appSetting.getEnableHint() == 1){
            _checkEnableHint.setChecked(true);
        }
        if (_appSetting.getEnableCategoryDoubleClick() == 1){
            _checkCategoryDblClick.setChecked(true);
        }
        if (_appSetting.getEnableCheckListDoubleClick() == 1){
            _checkTaskDblClick.setChecked(true);
        }
        // Shown as decimal text, for example 5 becomes "5"; it is parsed back in saveSetting.
        _editNoteCount.setText(Integer.toString(_appSetting.getNoteCount()));
        _editMemoTextSize.setText(Integer.toString(_appSetting.getMemoTextSize()));
 
        // Stored priorities 0 to 4 map to the same position, 0 to 4. Any other value leaves the
        // spinner on its first item.
        switch (_appSetting.getDefaultPriority()){
        case 0:
            _spinnerDefaultPriority.setSelection(0);
            break;
        case 1:
            _spinnerDefaultPriority.setSelection(1);
            break;
        case 2:
            _spinnerDefaultPriority.setSelection(2);
            break;
        case 3:
            _spinnerDefaultPriority.setSelection(3);
            break;
        case 4:
            _spinnerDefaultPriority.setSelection(4);
            break;
        }

        switch (_appSetting.getCreateTaskPosition()){
        case CreateTaskPosition.TOP:
            _spinnerCreateTaskPosition.setSelection(0);
            break;
        case CreateTaskPosition.BOTTOM:
            _spinnerCreateTaskPosition.setSelection(1);
            break;
        }
        
        // The timer flags are booleans, unlike the 1/0 integer flags above, and tick their box
        // only when true.
        if(_appSetting.getUserTimerNotifyEnable() == true){
            _checkNotify.setChecked(true);
        }
        if(_appSetting.getUserTimerVibrateEnable() == true){
            _checkVibrate.setChecked(true);
        }
        if(_appSetting.getUserTimerAlertEnable() == true){
            _checkAlert.setChecked(true);
        }
        _editNotifyTime.setText(Integer.toString(_appSetting.getUserTimerNotifyTime()));
        
        // Kept in a field so the picker can preselect it and saveSetting can write it back.
        _alarmUri = _appSetting.getAlarmUri();
	}
	
    /**
     * Only the ringtone request is handled, and only when the picker returns RESULT_OK. Otherwise
     * the previous _alarmUri is kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_CODE_RINGTONE_PICKER:
          if (resultCode == Activity.RESULT_OK) {
            Uri uri = data
                .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            _alarmUri = uri.toString();
            // Written to AppSetting right away, not only when OK is pressed, so the choice
            // survives even if the screen is cancelled.
            _appSetting.setAlarmUri(_alarmUri);
          }
          break;
        }
    }


	/**
	 * 完了時の処理を選択するSpinnerを生成
	 */
	private void createSpinnerKanryojiAction(){
        // The order of the add calls fixes the spinner positions: 0, 1 and 2 here. Both the switch
        // in onCreate and saveSetting depend on this order.
        ArrayAdapter<String> adaptor = 
            new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaptor.add(getString(R.string.s13_spn_kanryoji_action_0));
        adaptor.add(getString(R.string.s13_spn_kanryoji_action_1));
        adaptor.add(getString(R.string.s13_spn_kanryoji_action_2));
        _spinnerKanryojiAction.setAdapter(adaptor);
	}

	/**
	 * チェックリストクリック時の処理を選択するSpinnerを生成
	 */
	private void createSpinnerCheckListAction(){
        ArrayAdapter<String> adaptor = 
            new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Two entries, giving positions 0 and 1, which match the two CheckListAction cases used in
        // onCreate.
        adaptor.add(getString(R.string.s13_spn_check_list_action_0));
        adaptor.add(getString(R.string.s13_spn_check_list_action_1));
        _spinnerCheckListAction.setAdapter(adaptor);
	}

	/**
	 * スキン選択用Spinnerを生成
	 */
	private void createSpinnerSkin(){
        ArrayAdapter<String> adaptor = 
            new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Six entries, at positions 0 to 5, in the same order as the Skin switch in onCreate.
        adaptor.add(getString(R.string.s13_spn_skin_0));
        adaptor.add(getString(R.string.s13_spn_skin_1));
        adaptor.add(getString(R.string.s13_spn_skin_2));
        adaptor.add(getString(R.string.s13_spn_skin_3));
        adaptor.add(getString(R.string.s13_spn_skin_4));
        adaptor.add(getString(R.string.s13_spn_skin_5));
        _spinnerSkin.setAdapter(adaptor);
	}

	/**
	 * タスクデフォルト優先度用Spinnerを生成
	 */
	private void createSpinnerDefaultPriority(){
        ArrayAdapter<String> adaptor = 
            new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The strings numbered 1 to 5 sit at positions 0 to 4, and the stored priority uses those
        // positions.
        adaptor.add(getString(R.string.s13_spn_default_priority_1));
        adaptor.add(getString(R.string.s13_spn_default_priority_2));
        adaptor.add(getString(R.string.s13_spn_default_priority_3));
        adaptor.add(getString(R.string.s13_spn_default_priority_4));
        adaptor.add(getString(R.string.s13_spn_default_priority_5));
        _spinnerDefaultPriority.setAdapter(adaptor);
	}

	/**
	 * タスク作成時の表示位置用Spinnerを生成
	 */
	private void createSpinnerCreateTaskPosition(){
        ArrayAdapter<String> adaptor = 
            new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Two entries, at positions 0 and 1, matching the TOP and BOTTOM cases in onCreate.
        adaptor.add(getString(R.string.s13_spn_create_task_position_0));
        adaptor.add(getString(R.string.s13_spn_create_task_position_1));
        _spinnerCreateTaskPosition.setAdapter(adaptor);
	}

	/**
	 * 通知時間用Dialog表示
	 */
	private void dispNotifyTimeEditDialog(){
        // EditText を生成する
        final EditText edtInput = new EditText(this);
        // The number input type gives a digit keyboard. The dialog starts from the field's current
        // text.
        edtInput.setInputType(InputType.TYPE_CLASS_NUMBER);  //数字入力
        edtInput.setText(_editNotifyTime.getText().toString());

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.s13_dlg_notify_time_title))
                .setView(edtInput)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // The text is copied into the field without any check; the 1 to 60 range is
                    // applied only in saveSetting. Cancel leaves the field unchanged.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // OKボタンが押された際の処理
                        // EditTextの内容を表示する
                        _editNotifyTime.setText(edtInput.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

	/**
	 * アラーム設定用Dialog表示
	 */
	private void dispSelectAlarmDialog(){
	    //アラーム選択画面表示
	    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
	    // Hides the silent entry, so the picker only offers real ringtones.
	    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
	    // Preselects the current alarm in the picker by parsing the stored string back into a Uri.
	    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(_alarmUri));

	    // The request code lets onActivityResult tell this result apart from others.
	    startActivityForResult(intent, REQUEST_CODE_RINGTONE_PICKER);
    }	
	
	/**
	 * 表示メモ数編集Dialog表示
	 */
	private void dispNoteCountEditDialog(){
        // EditText を生成する
        final EditText edtInput = new EditText(this);
        // Same dialog pattern as the notify-time dialog, but it edits the note-count field.
        edtInput.setInputType(InputType.TYPE_CLASS_NUMBER);  //数字入力
        edtInput.setText(_editNoteCount.getText().toString());

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.s13_dlg_note_count_title))
                .setView(edtInput)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // Copies the text into the field unvalidated. saveSetting later ignores it if
                    // it does not parse as an int.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // OKボタンが押された際の処理
                        // EditTextの内容を表示する
                        _editNoteCount.setText(edtInput.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
	}
	
	/**
	 * 内容表示文字サイズ指定Dialog表示
	 */
	private void dispMemoTextSizeEditDialog(){
        // EditText を生成する
        final EditText edtInput = new EditText(this);
        // Same dialog pattern, but it edits the memo text size field.
        edtInput.setInputType(InputType.TYPE_CLASS_NUMBER);  //数字入力
        edtInput.setText(_editMemoTextSize.getText().toString());

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.s13_dlg_memo_text_size_title))
                .setView(edtInput)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // The text is copied as typed; saveSetting only keeps a size from 10 to 30.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // OKボタンが押された際の処理
                        // EditTextの内容を表示する
                        _editMemoTextSize.setText(edtInput.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
	}
	
	/**
	 * 設定内容の保存処理
	 */
	private void saveSetting(){
		// Reused as a scratch variable for each spinner position before it is handed to its
		// setter.
		int value;
		
		//KanryojiAction
		value = _spinnerKanryojiAction.getSelectedItemPosition();
		_appSetting.setKanryojiAction(value);
		//CheckListAction
		value = _spinnerCheckListAction.getSelectedItemPosition();
		_appSetting.setCheckListAction(value);
		//AutoDelete
		if (_checkAutoDelete.isChecked()){
	        _appSetting.setAutoDelete(1);
		}else{
	        _appSetting.setAutoDelete(0);
		}
		//Skin
	    value = _spinnerSkin.getSelectedItemPosition();
	    _appSetting.setSkin(value);

		//デフォルト優先度
	    value = _spinnerDefaultPriority.getSelectedItemPosition();
	    _appSetting.setDefaultPriority(value);

	    //タスク追加位置
	    value = _spinnerCreateTaskPosition.getSelectedItemPosition();
	    _appSetting.setCreateTaskPosition(value);

	    //期限切れタスクのアラート
		if (_checkAlertLimitTask.isChecked()){
	        _appSetting.setAlertLimitTask(1);
		}else{
	        _appSetting.setAlertLimitTask(0);
		}
		//期限日表示
		if (_checkShowLimit.isChecked()){
	        _appSetting.setShowLimit(1);
		}else{
	        _appSetting.setShowLimit(0);
		}
		//メモ表示
		if (_checkShowNote.isChecked()){
	        _appSetting.setShowNote(1);
		}else{
	        _appSetting.setShowNote(0);
		}
		//{Repeat}表示
		if (_checkShowRepeat.isChecked()){
	        _appSetting.setShowRepeat(1);
		}else{
	        _appSetting.setShowRepeat(0);
		}
		//タイマー表示
		if (_checkShowTimer.isChecked()){
	        _appSetting.setShowTimer(1);
		}else{
	        _appSetting.setShowTimer(0);
		}
		
		//表示メモ数
		try{
			// Empty or non-numeric text throws NumberFormatException, which is caught, so the old
			// count is kept. For example, "" leaves the setting unchanged. No range check is
			// applied.
			int noteCount = Integer.parseInt(_editNoteCount.getText().toString());
	        _appSetting.setNoteCount(noteCount);
		} catch (NumberFormatException nfe){
		}
		//メモテキスト文字サイズ
		try{
			int memoTextSize = Integer.parseInt(_editMemoTextSize.getText().toString());
		    // Only sizes from 10 to 30 inclusive are saved. For example, 8 or 40 is silently
		    // ignored and the previous size stays, even though the field showed the new number.
		    if (10 <= memoTextSize && memoTextSize <= 30){
		        _appSetting.setMemoTextSize(memoTextSize);
		    }
		} catch (NumberFormatException nfe){
		}
		
		//タスク追加バーの表示
		if (_checkTaskBar.isChecked()){
	        _appSetting.setTaskAddBar(1);
		}else{
	        _appSetting.setTaskAddBar(0);
		}

		//タイマー通知
		if (_checkNotify.isChecked()){
			// The three timer flags are saved as booleans, matching the boolean getters read in
			// onCreate.
			_appSetting.setUserTimerNotifyEnable(true);
		}else{
			_appSetting.setUserTimerNotifyEnable(false);
		}

		//通知時のバイブ
		if (_checkVibrate.isChecked()){
			_appSetting.setUserTimerVibrateEnable(true);
		}else{
			_appSetting.setUserTimerVibrateEnable(false);
		}

		//通知時のアラーム
		if (_checkAlert.isChecked()){
			_appSetting.setUserTimerAlertEnable(true);
		}else{
			_appSetting.setUserTimerAlertEnable(false);
		}
		
		//起動時のヒント表示
		if (_checkEnableHint.isChecked()){
	        _appSetting.setEnableHint(1);
		}else{
	        _appSetting.setEnableHint(0);
		}

		//カテゴリのダブルクリック許可
		if (_checkCategoryDblClick.isChecked()){
	        _appSetting.setEnableCategoryDoubleClick(1);
		}else{
	        _appSetting.setEnableCategoryDoubleClick(0);
		}

		//チェックリストのダブルクリック許可
		if (_checkTaskDblClick.isChecked()){
	        _appSetting.setEnableCheckListDoubleClick(1);
		}else{
	        _appSetting.setEnableCheckListDoubleClick(0);
		}

		//タイマー通知間隔保存
		try{
			int notifyTime;
			notifyTime = Integer.parseInt(_editNotifyTime.getText().toString());
			// Only 1 to 60 is saved. For example, 0 or 90 is dropped and the earlier interval is
			// kept; text that does not parse is dropped too.
			if(1 <= notifyTime && notifyTime <= 60){
				_appSetting.setUserTimerNotifyTime(notifyTime);
			}
		} catch (NumberFormatException nfe){
		}
				
        //アラーム保存
		_appSetting.setAlarmUri(_alarmUri);
	}
}
