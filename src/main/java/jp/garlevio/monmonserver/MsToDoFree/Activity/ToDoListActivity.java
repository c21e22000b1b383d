package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsToDoFree.AppCommon.TimerActionManager;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Control.ToDoListAdapter;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetProvider21Board1;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetProvider22Board1;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

public class ToDoListActivity extends Activity {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; in this
	 * class only REQUEST_TASK_SETTING is actually started, by dispSettingActivity.
	 */
	public static final int REQUEST_TASK_SETTING = 1;
	public static final int REQUEST_TASK_MEMO = 3;

	/**
	 * Created in onCreate before the first createListView, because the list load, the delete and
	 * the priority update all go through it.
	 */
	DBAccess _dbAccess;

	// ListViewの表示用データ
	ArrayList<Task> _taskList;

	// リストビューの現在の選択位置  リスト選択されていない場合: -1
	int _position = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_do_list_activity);

		// Must come after setContentView, because setColor looks up the list, title and
		// back-button views by id in this layout.
		setColor();

		// DBアクセス準備
		_dbAccess = new DBAccess(this);

		// タイトルのセット
		TextView text_view_title = (TextView)findViewById(R.id.id14_text_title);
		text_view_title.setText(getString(R.string.s14_text_title));

		// リストビュー作成
		createListView();

		// 戻るボタン
		ImageView imageViewBack = (ImageView)findViewById(R.id.id14_image_back);
		// Closing the screen also passes through onPause, which refreshes the widgets.
		imageViewBack.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		//「削除」ボタン
		Button btnDelete = (Button)findViewById(R.id.id14_btn_delete);
		// Shown only after a row is selected: createListView hides it and onItemSelected reveals
		// it once _position is stored.
		btnDelete.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// 「削除」ダイアログを表示
				dispDeleteDialog();
			}
		});

		//「編集」ボタン
		Button btnSetting = (Button)findViewById(R.id.id14_btn_setting);
		// Edit, delete and priority all act on the row recorded in _position, so they share the
		// same visibility rule.
		btnSetting.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// 「編集」画面へ
				dispSettingActivity();
			}
		});

		//「優先度」ボタン
		Button btnPriority = (Button)findViewById(R.id.id14_btn_priority);
		btnPriority.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// 「優先度」ダイアログを表示
				dispPriorityDialog();
			}
		});

	}

	// 画面を終了する時の処理
	@Override
	protected void onPause(){
		// Runs whenever this screen leaves the foreground, including when TaskSettingActivity
		// opens on top. Both widget update services are started each time.
		Intent intentService;

		// ウィジェットを更新
		intentService = new Intent(this, WidgetProvider22Board1.WidgetUpdateService22Board1.class);
		startService(intentService);

		// ウィジェットを更新
		intentService = new Intent(this, WidgetProvider21Board1.WidgetUpdateService21Board1.class);
		startService(intentService);

		// Calls the superclass last, after both services have been started.
		super.onPause();
	}

	// リストビューで現在選択されているポジション番号
	public void setActivePosition(int pos){
		// Called from the list's selection listener; the value indexes _taskList as built by the
		// latest createListView.
		_position = pos;
	}

	// リストビューで現在選択されているタスク
	private Task getActiveTask(){
		// Relies on _position pointing into the current _taskList; it is not reset when the list
		// is rebuilt, only overwritten by the next selection.
		return _taskList.get(_position);
	}

	// リストビューで現在選択されているポジション番号を取得
	public int getActivePosition(){
		return _position;
	}
	
	// 画面フォーカスが返って来た時
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		// resultCode is not checked, so the list is rebuilt whether the child screen saved or
		// cancelled; the rebuild also hides the action buttons again.
		switch(requestCode){
		case REQUEST_TASK_SETTING:
			// リストを再表示
			createListView();

			// 強制的にリマインダーアラーム処理を動かす
			TimerActionManager timerActionMan = new TimerActionManager(this);
			// After returning from task editing, the reminder alarm is set again through
			// TimerActionManager.
			timerActionMan.setTimerActionAlarm();
			break;
		case REQUEST_TASK_MEMO:
			// リストを再表示
			createListView();
			break;
		}
	}
	
	// タスク「削除」ダイアログを表示する
	private void dispDeleteDialog(){

		// アイテム数と同じ配列を作る
		String[] str_items = {
			    getString(R.string.s14_del_dlg_select),
			    getString(R.string.s14_del_dlg_cancel)
			    };


		// Only item 0 (delete) is handled; choosing item 1 matches no case, so the dialog just
		// closes.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		// タイトルを設定
		alert.setTitle(getString(R.string.s14_del_dlg_title));

		// アイテムを設定
		alert.setItems(str_items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case 0:
					{
						// 選択されているタスクを削除
						Task select_task = getActiveTask();
						// The delete call is given both the task id and its category id. The list
						// is then reloaded from the database rather than edited in place.
						_dbAccess.deleteTask(select_task.getId(), select_task.getCategoryId());

						// リスト再表示
						createListView();
					}
					break;
				}
			}
		});

		// ダイアログを作成して表示
		alert.show();
	}

	// タスク「編集」画面を表示する
	private void dispSettingActivity(){

		Intent intent = new Intent(this, TaskSettingActivity.class);
		// The selected task's id and name are passed to TaskSettingActivity under the keys
		// "task_id" and "task_name".
		intent.putExtra("task_id", getActiveTask().getId());
		intent.putExtra("task_name", getActiveTask().getName());
		startActivityForResult(intent, REQUEST_TASK_SETTING);

	}

	// 「優先度ダイアログ」を表示する
	private void dispPriorityDialog(){

		// アイテム数と同じ配列を作る
		String[] str_items = {
				getString(R.string.s14_pri_dlg_1),
				getString(R.string.s14_pri_dlg_2),
				getString(R.string.s14_pri_dlg_3),
				getString(R.string.s14_pri_dlg_4),
				getString(R.string.s14_pri_dlg_5),
				getString(R.string.s14_pri_dlg_cancel)
		};

		// List index maps straight to priority value: the third entry gives which = 2, which calls
		// updatePriority(2). Index 5, cancel, falls through the switch untouched.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		// タイトルを設定
		alert.setTitle(getString(R.string.s14_pri_dlg_title));

		// アイテムを設定
		alert.setItems(str_items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case 0:
					updatePriority(0);
					break;
				case 1:
					updatePriority(1);
					break;
				case 2:
					updatePriority(2);
					break;
				case 3:
					updatePriority(3);
					break;
				case 4:
					updatePriority(4);
					break;
				}
			}
		});

		// ダイアログを作成して表示
		alert.show();
	}

	// 選択されている項目の優先度を更新する
	private void updatePriority(int priority){

		// 選択されているタスクを取得
		Task task = getActiveTask();

		// タスクの優先度変更
		task.setPriority(priority);

		// 変更内容をDB保存
		_dbAccess.updateTask(task);

		// リストの内容変更
		_taskList.set(_position, task);

		// リストの更新
		updateListItemDisplay(_position);

	}

	// リストビューを作成する
	public void createListView(){

		// A fresh list is filled on every call, so tasks deleted or changed in the database
		// disappear or update here.
		_taskList = new ArrayList<Task>();

		// DB読み込み
		_dbAccess.getTasks_byLimitDate(_taskList);

		// リストへのアダプタ反映
		final ToDoListAdapter adapter;
		// A new adapter is built for each rebuild. The selection listener below captures it so it
		// can ask for the highlight background.
		adapter = new ToDoListAdapter(this, _taskList);
		ListView listView = (ListView) findViewById(R.id.id14_ListView01);
		listView.setAdapter(adapter);

		// リスト項目選択時の処理
		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			// リストアイテムが選択された時
			public void onItemSelected(AdapterView<?> adapterView, View v, int pos, long id){

				// 全リストアイテムの選択を解除
				updateListView(); 

				// 選択タスクのポジションを保存
				setActivePosition(pos); 

				// 選択されたリストアイテムの背景を変更
				v.setBackgroundResource(adapter.getBackgroundResource());  

				// 編集ボタンを表示
				Button delBtn = (Button)findViewById(R.id.id14_btn_delete);
				// Reveals the three action buttons that createListView hid.
				delBtn.setVisibility(View.VISIBLE);

				Button editBtn = (Button)findViewById(R.id.id14_btn_setting);
				editBtn.setVisibility(View.VISIBLE);

				Button prioBtn = (Button)findViewById(R.id.id14_btn_priority);
				prioBtn.setVisibility(View.VISIBLE);

			}

			// リストアイテムが未選択の時
			public void onNothingSelected(AdapterView<?> adapterView){

			}
		});

		// 「削除」ボタン無効
		Button btn = (Button)findViewById(R.id.id14_btn_delete);
		// Every rebuild ends with all three buttons hidden. After a delete, a priority change or a
		// return from editing, the user must select a row again before acting.
		btn.setVisibility(View.INVISIBLE);

		// 「変更」ボタン無効
		btn = (Button)findViewById(R.id.id14_btn_setting);
		btn.setVisibility(View.INVISIBLE);

		// 「優先度」ボタン無効
		btn = (Button)findViewById(R.id.id14_btn_priority);
		btn.setVisibility(View.INVISIBLE);

	}

	// リストビューを未選択状態の背景に更新
	public void updateListView(){

		// Clears highlighting from whatever rows currently have views.
		ListView listView = (ListView) findViewById(R.id.id14_ListView01);

		// Loops up to the adapter count, but getChildAt indexes only the attached child views.
		// Indexes past the visible children return null, which is why each one is checked.
		for (int pos=0, length=listView.getCount(); pos<length ; pos++) {
			if( listView.getChildAt(pos) != null ) {
				// White is the unselected background; onItemSelected then paints the chosen row
				// with the adapter's highlight resource.
				listView.getChildAt(pos).setBackgroundColor(Color.WHITE);
			}
		}
	}

	// リストを作り直し、スクロール位置を保つ
	private void updateListItemDisplay(int pos){

		// The ListView is looked up once and is the same view that createListView rebinds. Scroll
		// position is read before the rebuild and applied after it.
		ListView listView = (ListView) findViewById(R.id.id14_ListView01);

		// リストの現在表示されている最初のアイテム番号を記憶
		int first_pos = listView.getFirstVisiblePosition();

		//アダプタを更新
		createListView();

		// 更新前の最初のアイテムがトップになるようにスクロール
		listView.setSelection(first_pos);

	}

	/**
	 * Applies the saved skin to the list selector, the title background, the title text colour and
	 * the back icon. WHITE leaves the title text colour from the layout, and a skin value matching
	 * no case leaves every view as the layout defines it.
	 */
	private void setColor(){

		// アプリ設定情報
		AppSetting appSetting = new AppSetting(this);

		ListView      text_view1    = (ListView)findViewById(R.id.id14_ListView01);
		TextView      text_view2  = (TextView)findViewById(R.id.id14_text_title);
		FrameLayout   frame_layout  = (FrameLayout)findViewById(R.id.id14_title_frame);
		ImageView     image_view = (ImageView)findViewById(R.id.id14_image_back);

		switch( appSetting.getSkin() ){
		case Skin.BLACK:
			text_view1.setSelector(R.xml.list_selector_black);
			frame_layout.setBackgroundResource(R.drawable.title_back_black);
			text_view2.setTextColor(Color.WHITE);
			image_view.setImageResource(R.drawable.btn_back_white);
			break;
		case Skin.WHITE:
			text_view1.setSelector(R.xml.list_selector_white);
			frame_layout.setBackgroundResource(R.drawable.title_back_white);
			image_view.setImageResource(R.drawable.btn_back_black);
			break;
		case Skin.PINK:
			text_view1.setSelector(R.xml.list_selector_pink);
			frame_layout.setBackgroundResource(R.drawable.title_back_pink);
			text_view2.setTextColor(Color.WHITE);
			image_view.setImageResource(R.drawable.btn_back_white);
			break;
		case Skin.ORANGE:
			text_view1.setSelector(R.xml.list_selector_orange);
			frame_layout.setBackgroundResource(R.drawable.title_back_orange);
			text_view2.setTextColor(Color.WHITE);
			image_view.setImageResource(R.drawable.btn_back_white);
			break;
		case Skin.GREEN:
			text_view1.setSelector(R.xml.list_selector_green);
			frame_layout.setBackgroundResource(R.drawable.title_back_green);
			text_view2.setTextColor(Color.WHITE);
			image_view.setImageResource(R.drawable.btn_back_white);
			break;
		case Skin.BLUE:
			text_view1.setSelector(R.xml.list_selector_blue);
			frame_layout.setBackgroundResource(R.drawable.title_back_blue);
			text_view2.setTextColor(Color.WHITE);
			image_view.setImageResource(R.drawable.btn_back_white);
			break;
		}
	}
}
