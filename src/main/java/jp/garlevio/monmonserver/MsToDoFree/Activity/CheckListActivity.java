/*
 * Shows and edits the tasks of one category, whose id and name arrive as launch intent extras.
 * createListView loads the category's tasks from DBAccess into _taskList and binds them to a
 * CheckListAdapter. Selecting a row stores its index in _position, and the delete, setting and
 * priority actions read the task back through getActiveTask. Each change writes to the database
 * and then rebuilds the list. Changes also set flags in AppSetting, and onStop hands those flags
 * to a background thread that renumbers sequence numbers and restarts widget updates. A banner
 * view is added only after a first-start date recorded in settings is old enough.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsToDoFree.AppCommon.TimerActionManager;
import jp.garlevio.monmonserver.MsToDoFree.Control.CheckListAdapter;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Control.ListOperator;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetUpdateAllService;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Util;
import jp.garlevio.monmonserver.MsToDoFree.Value.Done;
import jp.garlevio.monmonserver.MsToDoFree.Value.LastActivity;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;
import jp.garlevio.monmonserver.MsToDoFree.Value.TaskType;

import mediba.ad.sdk.android.openx.MasAdView;

public class CheckListActivity extends Activity {
	/**
	 * Created in onCreate and used both on the UI thread and inside the background thread started
	 * from onStop.
	 */
	DBAccess _dbAccess;
	/**
	 * Replaced by a fresh list on every createListView call; the adapter wraps this same list, so
	 * list indexes equal ListView positions.
	 */
	ArrayList<Task> _taskList;
	private int _categoryId;
	/**
	 * Index into _taskList of the selected row; createListView resets it to -1, and only
	 * onItemSelected sets it to a real position again.
	 */
	int _position;
	/**
	 * The launch intent's extras; addNewTask and dispTaskManualSortActivity read category_id and
	 * category_name from it again instead of from the fields.
	 */
	Bundle _extras;
	AppSetting _appSetting;
    /**
     * Stays null unless createAdvertiseView's date check passed, which is why onPause and onResume
     * test it before use.
     */
    private MasAdView _medibaAdView = null;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to decide how
	 * to refresh on return.
	 */
	public static final int REQUEST_TASK_SAKUSEI = 0;
	public static final int REQUEST_TASK_SETTING = 1;
	public static final int REQUEST_TASK_MANUAL_SORT = 2;
	public static final int REQUEST_TASK_MEMO = 3;

	/**
	 * アクティビティのライフサイクルイベント(エントリーポイント)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setColor and every findViewById call below, or those
		// lookups return null.
		setContentView(R.layout.check_list_activity);
		setColor();
		
		// DBをオープンする。
		_dbAccess = new DBAccess(this);

		// エクストラを取得する。
		_extras = getIntent().getExtras();
		
		// カテゴリー名を取得する。
		String category_name = _extras.getString("category_name");
		
		// カテゴリIDを保持する。
		_categoryId = _extras.getInt("category_id");
		
		// アプリ設定を取得する。
		_appSetting = new AppSetting(this);
		
		// タイトルを表示する。
		TextView categoryText = (TextView)findViewById(R.id.id02_text_title);
		categoryText.setText(category_name);
		
		// タスク追加バーを表示するか判断し、表示する。
		if(_appSetting.getTaskAddBar() == 1){
			dispTaskAddBar();
		}
		
		/** =============================================================================== *
		 * | ボタンのクリックイベントを設定する。
		 ** =============================================================================== */
		// バナーを表示する。
		createAdvertiseView();
		
	    // タスクを表示する。
		createListView();
		
		// 戻るボタン
		ImageView backIcon = (ImageView)findViewById(R.id.id02_image_back);
		backIcon.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				 finish();
		     }
		});

		// 削除ボタン
		Button btn_delete = (Button)findViewById(R.id.id02_btn_delete);
		btn_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispDeleteDialog();
		     }
		});

		// 設定ボタン
		Button btn_setting = (Button)findViewById(R.id.id02_btn_setting);
		btn_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispSettingActivity();
			}
		});

		// 優先度ボタン
		Button btn_priority = (Button)findViewById(R.id.id02_btn_priority);
		btn_priority.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispPriorityDialog();
			}
		});

		// ソートボタン
		Button btn_sort = (Button)findViewById(R.id.id02_btn_sort);
		btn_sort.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispSortDialog();
			}
		});

		// 追加ボタン
		Button btn_create = (Button)findViewById(R.id.id02_btn_add);
		btn_create.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispTaskSakuseiActivity();
			}
		});
	}


	/** =============================================================================== *
	 * | onStopイベントハンドラ
	 * | アクティビティが表示されなくなったら、スレッドを動かし、DBの更新やウィジット更新処理を行う。
	 ** =============================================================================== */
	@Override
	protected void onStop() {
		// The thread is started before calling super, and it processes whatever flags the actions
		// on this screen set while it was visible.
		this.startUpdateThread();
		super.onStop();
	}

	@Override
	protected void onPause()
	{
	    // Stops ad refreshing while the screen is hidden; onResume starts it again.
	    if ( _medibaAdView != null ) {
	    	_medibaAdView.stop();
	    }
	    
	    super.onPause();
	}

	@Override
	public void onResume()
	{
	    super.onResume();
	    // Each time the screen resumes, records this screen type and its category id in settings.
	    _appSetting.setLastActivity(LastActivity.TASK_LIST);
	    _appSetting.setLastActivity_CategoryID(_categoryId);

	    if ( _medibaAdView != null ) {
	    	_medibaAdView.start();
	    }
	}


	// アクティブなタスクの位置を更新する。
	public void setActivePosition(int p){
		_position = p;
	}
	
	// アクティブなタスクを取得する。
	private Task getActiveTask(){
		// Precondition: a row is selected. After createListView _position is -1, and
		// ArrayList.get(-1) throws IndexOutOfBoundsException.
		return _taskList.get(_position);
	}

	
	/** =============================================================================== *
	 * | アクティビティ破棄時にインテントを受け取るハンドラ
	 ** =============================================================================== */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// リストビューを取得する。
	    int firstItemPosition;
	    // Looked up once; createListView re-binds the same view id, so the setSelection calls
	    // below act on this same ListView.
	    ListView listview = (ListView)findViewById(R.id.id02_ListView01);
		
	    // 呼ばれたアクティビティを判断する。
	    switch (requestCode) {
	    case REQUEST_TASK_SAKUSEI: // 新規登録から戻ってきたとき
	      // Each refresh case captures the first visible row before rebuilding, because setAdapter
	      // resets scrolling, then restores it with setSelection. For example, if row 7 was at the
	      // top, the reloaded list opens at row 7.
	      if (resultCode == RESULT_OK) {
				// リストビューの先頭行の位置を取得する。
				firstItemPosition = listview.getFirstVisiblePosition();
				// リストビューを作成する。
		    	createListView();
		    	// リストビューの先頭行の位置を設定する。
		    	listview.setSelection(firstItemPosition);
		      // ウィジット更新フラグをONにする。
				_appSetting.setWidgetUpdateFlag(1);
	      }
	      break;
	    // Unlike the other cases, this one runs whatever the result code is, and it also
	    // re-registers timer alarms through TimerActionManager before flagging a widget update.
	    case REQUEST_TASK_SETTING: // タスク設定画面から戻ってきたとき
			// リストビューの先頭行の位置を取得する。
			firstItemPosition = listview.getFirstVisiblePosition();
			// リストビューを作成する。
	    	createListView();
	    	// リストビューの先頭行の位置を設定する。
	    	listview.setSelection(firstItemPosition);
	    	TimerActionManager timerActionMan = new TimerActionManager(this);
	    	timerActionMan.setTimerActionAlarm();
	    	// ウィジット更新フラグをONにする。
			_appSetting.setWidgetUpdateFlag(1);
	      break;
	    case REQUEST_TASK_MANUAL_SORT: // タスク手動ソートから戻ってきたとき
	      if (resultCode == RESULT_OK) {
				// リストビューの先頭行の位置を取得する。
				firstItemPosition = listview.getFirstVisiblePosition();
				// リストビューを作成する。
		    	createListView();
		    	// リストビューの先頭行の位置を設定する。
		    	listview.setSelection(firstItemPosition);
		      // ウィジット更新フラグをONにする。
				_appSetting.setWidgetUpdateFlag(1);
	      }
	      break;
	    // Refreshes the list on RESULT_OK but, unlike the other cases, leaves the widget update
	    // flag unchanged.
	    case REQUEST_TASK_MEMO: // メモ画面から戻ってきたとき
		      if (resultCode == RESULT_OK) {
		    	  	// リストビューの先頭行の位置を取得する。
					firstItemPosition = listview.getFirstVisiblePosition();
					// リストビューを作成する。
			    	createListView();
			    	// リストビューの先頭行の位置を設定する。
			    	listview.setSelection(firstItemPosition);
			  }
	      break;

	    default:
	      break;
	    }
	}
	
	// アクティブなタスクの位置を取得する。
	public int getActivePosition(){
		return _position;
	}


	/** =============================================================================== *
	 * | ウィジット更新処理スレッドメソッド
	 ** =============================================================================== */
	private void startUpdateThread(){
		// 表示順の更新、ウィジットの更新処理を入れる。
		Thread thread = new Thread(){
			// Runs sequence renumbering before the widget refresh. Each flag is reset to 0 only
			// after its work is done, so an unset flag skips that step.
			public void run(){
				// タスク移動によるシーケンスNOを整える。
				if(_appSetting.getTaskSeqUpdateFlag() == 1){
					// Renumbers the sequence numbers of this category's tasks in the database.
					_dbAccess.updateSequenceNoIncrement(_categoryId);
					_appSetting.setTaskSeqUpdateFlag(0);
				}
				// ウィジットを更新する。
				if(_appSetting.getWidgetUpdateFlag() == 1){
					updateWidgetProvider();
					_appSetting.setWidgetUpdateFlag(0);
				}
			}
		};
		thread.start();
	}


	/** =============================================================================== *
	 * | 他のアクティビティへの遷移メソッド
	 ** =============================================================================== */
	// タスク作成画面へ遷移する
	private void dispTaskSakuseiActivity() {
		// Passes only the category id; the created task is picked up by the REQUEST_TASK_SAKUSEI
		// branch in onActivityResult.
		Intent intent = new Intent(this, TaskSakuseiActivity.class);
		intent.putExtra("category_id", _categoryId);
		startActivityForResult(intent, REQUEST_TASK_SAKUSEI);
	}


	/** =============================================================================== *
	 * | 他のダイアログ表示メソッド
	 ** =============================================================================== */
	// 削除ダイアログを表示する
	private void dispDeleteDialog() {

		// クリック時の処理を持つリスナーを生成する。
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
			// which is the index into dialog_item: 0 deletes the selected task, and 1 (cancel) or
			// a dismissal does nothing.
			public void onClick(DialogInterface dialog, int which){
				switch (which) {
				case 0: // 削除する場合
					// タスクを取得する。
					Task delTask = getActiveTask();
					// タスクを削除する。
					_dbAccess.deleteTask(delTask.getId(), _categoryId);
					// リストビューを再表示する。
					createListView();
					// ウィジット更新フラグをONにする。
					_appSetting.setWidgetUpdateFlag(1);
					break;
				case 1: // キャンセルの場合
					break;
				default:
					break;
				}
			}
		};

		// 削除ダイアログ項目
		String dialog_item[] = {
			getString(R.string.s02_del_dlg_select),
			getString(R.string.s02_del_dlg_cancel),
		};

		// 削除ダイアログを表示する。
		new AlertDialog.Builder(this)
			.setTitle(getString(R.string.s02_del_dlg_title))
			.setItems(dialog_item, listener)
			.show();
	}
	
	// 設定画面へ遷移する
	private void dispSettingActivity() {
		Intent intent = new Intent(this, TaskSettingActivity.class);
		// getActiveTask is called twice; both calls return the same element because _position does
		// not change between them.
		intent.putExtra("task_id", getActiveTask().getId());
		intent.putExtra("task_name", getActiveTask().getName());
		startActivityForResult(intent, REQUEST_TASK_SETTING);
	}
	
	// 優先度ダイアログを表示する
	private void dispPriorityDialog() {

		// クリック時の処理を持つリスナーを生成する。
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
			// Item indexes 0 to 4 are passed straight through as priority values, so the first
			// entry stores priority 0. Index 5, the cancel entry, falls to default.
			public void onClick(DialogInterface dialog, int which){
				switch (which) {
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
				default:
					break;
				}
		    // ウィジット更新フラグをONにする。
			_appSetting.setWidgetUpdateFlag(1);
			}
		};

		// 優先度ダイアログ項目
		String dialog_item[] = {
			getString(R.string.s02_pri_dlg_1),
			getString(R.string.s02_pri_dlg_2),
			getString(R.string.s02_pri_dlg_3),
			getString(R.string.s02_pri_dlg_4),
			getString(R.string.s02_pri_dlg_5),
			getString(R.string.s02_pri_dlg_cancel),
		};

		// 優先度ダイアログを表示する。
		new AlertDialog.Builder(this)
			.setTitle(getString(R.string.s02_pri_dlg_title))
			.setItems(dialog_item, listener)
			.show();
	}
	
	// ソートダイアログを表示する
	private void dispSortDialog() {

		// クリック時の処理を持つリスナーを生成する。
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
			// which follows dialog_item order: 0 priority, 1 limit date, 2 manual, 3 done state, 4
			// delete completed, 5 cancel.
			public void onClick(DialogInterface dialog, int which){
				// リストオペレータを作成する。
				ListOperator listOpe;
				int count;
				
				switch (which) {
				case 0: // 優先度順にソート
					// リストオペレータを作成する。
					 listOpe = new ListOperator();
					// 優先度順にソートする。
					listOpe.task_sortByPriorityByDone(_taskList);
					// シーケンスNOを更新する。
					_dbAccess.updateTasks(_taskList);
					// タスク一覧を再作成する。
					createListView();
					break;

				case 1: // 期限順にソート
					// リストオペレータを作成する。
					 listOpe = new ListOperator();
					// 期限順にソートする。
					listOpe.task_sortByLimitDateByDone(_taskList);
					// シーケンスNOを更新する。
					_dbAccess.updateTasks(_taskList);
					// タスク一覧を再作成する。
					createListView();
					break;

				// Opens the manual sort screen; that screen's result is handled later through
				// REQUEST_TASK_MANUAL_SORT in onActivityResult.
				case 2: // 個別にソート
					// 手動ソート画面へ遷移し、タスク一覧を再作成する。
					dispTaskManualSortActivity();
					createListView();
					break;
				case 3:
					// リストオペレータを作成する。
					 listOpe = new ListOperator();
					// 完了順にソートする。
					listOpe.task_sortByDone(_taskList);
					// シーケンスNOを更新する。
					_dbAccess.updateTasks(_taskList);
					// タスク一覧を再作成する。
					createListView();
					break;
				case 4: // 完了したタスクを削除する
					// 完了したタスクを削除する。
					count = _dbAccess.deleteCompletedTasks(_categoryId);
					// 完了したタスク削除件数のダイアログを表示する。
					Util.showDialog(CheckListActivity.this,
							"",
							Integer.toString(count) + getString(R.string.s02_del_dlg_done_comment));
					// タスク一覧を再作成する。
					createListView();
					break;
				default:
					break;
				}
		    // ウィジット更新フラグをONにする。
			_appSetting.setWidgetUpdateFlag(1);
			}
		};

		// ソートダイアログ項目
		String dialog_item[] = {
			getString(R.string.s02_sort_dlg_priority),
			getString(R.string.s02_sort_dlg_limit),
			getString(R.string.s02_sort_dlg_kobetsu),
			getString(R.string.s02_sort_dlg_done),
			getString(R.string.s02_del_dlg_done),
			getString(R.string.s02_sort_dlg_cancel),
		};

		// ソートダイアログを表示する。
		new AlertDialog.Builder(this)
			.setTitle(getString(R.string.s02_sort_dlg_title))
			.setItems(dialog_item, listener)
			.show();
	}



	/** =============================================================================== *
	 * | タスク一覧を作成・更新メソッド
	 ** =============================================================================== */
	// リストビューを初期化する。
	public void createListView() {

		// カーソルの位置を初期化する。
		_position = -1;
		
		// タスク一覧を取得する。
		_taskList = new ArrayList<Task>();
		// Fills the new empty list with this category's tasks. Together with the reset above, this
		// drops any earlier selection.
		_dbAccess.getTasks_byCategoryId(_taskList, _categoryId);
		
		// アダプターを作成する。
		final CheckListAdapter adapter = new CheckListAdapter(this, _taskList);

		// リストビューにアダプタを設定する。
		ListView listView = (ListView)findViewById(R.id.id02_ListView01);
		// Setting a new adapter resets the list's scroll; callers that need the old scroll
		// position restore it with setSelection.
		listView.setAdapter(adapter);
		
		// リストビューのアイテム選択イベントを設定する。
		listView.setOnItemSelectedListener(
			new OnItemSelectedListener() {
				@Override
				public void onItemSelected(
					AdapterView<?> parent, View view, int position, long id) {
						// リストビューの背景色を変更する。
						updateListView();
						// Order matters: updateListView first paints all visible rows white, then
						// only the newly selected row gets the adapter's highlight resource.
						setActivePosition(position);
						view.setBackgroundResource(adapter.getBackgroundResource());
						
						// 各ボタンを表示する。
						Button btn_delete = (Button)findViewById(R.id.id02_btn_delete);
						btn_delete.setVisibility(View.VISIBLE);

						Button btn_setting = (Button)findViewById(R.id.id02_btn_setting);
						btn_setting.setVisibility(View.VISIBLE);

						Button btn_priority = (Button)findViewById(R.id.id02_btn_priority);
						btn_priority.setVisibility(View.VISIBLE);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			}
		);
		
		// 各ボタンを非表示に変更する。
		Button btn_delete = (Button)findViewById(R.id.id02_btn_delete);
		// Hidden after every rebuild because _position is -1 again; onItemSelected makes them
		// visible once a row is chosen.
		btn_delete.setVisibility(View.INVISIBLE);

		Button btn_setting = (Button)findViewById(R.id.id02_btn_setting);
		btn_setting.setVisibility(View.INVISIBLE);

		Button btn_priority = (Button)findViewById(R.id.id02_btn_priority);
		btn_priority.setVisibility(View.INVISIBLE);

	}
	
	// リスト選択時のリストビューのビジュアルを更新する。
	public void updateListView(){
		ListView listView = (ListView)findViewById(R.id.id02_ListView01);
		int count = listView.getCount();
		
		// getChildAt indexes only the row views currently attached, not adapter positions, so
		// indexes beyond the visible rows return null and are skipped.
		for (int i = 0; i < count; i++) {
		    View view = listView.getChildAt(i);
		    if (view != null) {
		    	view.setBackgroundColor(Color.WHITE);
		    }
		}
	}

	
	/** =============================================================================== *
	 * | タスク追加バーの表示メソッド
	 ** =============================================================================== */
	private void dispTaskAddBar(){
		final LinearLayout frameTaskBar = (LinearLayout)findViewById(R.id.id02_frame_task_bar);
		
		// 編集バーを作成する。
		frameTaskBar.setGravity(Gravity.CENTER_VERTICAL);
		// Layout weight 1 lets the text field take the width left over beside the add button.
		final EditText editTaskBar = new EditText(this);
		editTaskBar.setLayoutParams(new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT ,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		editTaskBar.setInputType(InputType.TYPE_CLASS_TEXT);
		frameTaskBar.addView(editTaskBar);

		// ボタンを作成する。
		ImageView btnTaskBar = new ImageView(this);
		btnTaskBar.setBackgroundResource(android.R.drawable.ic_input_add);
		btnTaskBar.setPadding(0, 10, 0, 0);
		frameTaskBar.addView(btnTaskBar);

		// クリックイベントを設定する。
		btnTaskBar.setOnClickListener(
			new View.OnClickListener() {
				// Requires only a nonzero raw length, so input made of spaces is still added as a
				// task.
				public void onClick(View v) {
					// 入力文字がある場合のみタスクを追加する。
					if(editTaskBar.getText().toString().length() != 0){
						// 入力されたタスクを追加する。
						addNewTask(editTaskBar.getText().toString());
						// タスク一覧を再作成する。
						createListView();
						// 編集バーを初期化する。
						editTaskBar.setText("");
						// タスクが追加されたことをトーストで通知する。
						Toast.makeText(CheckListActivity.this, getString(R.string.s02_toast_task_add), Toast.LENGTH_LONG).show();
					}
				}
			}
		);
	}

	private void addNewTask(String taskName){
		// Reads the same extra that onCreate stored in _categoryId.
		int categoryId = _extras.getInt("category_id");
		
		// アプリ設定を取得する。
		AppSetting appSetting = new AppSetting(this);
		
		// New tasks take the default priority from settings, Done.MIKANRYO and TaskType.STANDARD,
		// with null and an empty string for the other two arguments.
		_dbAccess.createTask(categoryId,
				taskName,
				appSetting.getDefaultPriority(),
				null,
				Done.MIKANRYO,
				"",
				TaskType.STANDARD);
	}
	

	/** =============================================================================== *
	 * | タスク優先度変更メソッド
	 ** =============================================================================== */
	private void updatePriority(int p){
		
		// 変更したいタスクを取得する。
		Task task = getActiveTask();
		// 優先度を更新する。
		task.setPriority(p);
		// タスクをDBに更新する。
		_dbAccess.updateTask(task);
		// タスクをリストに更新する。
		_taskList.set(_position, task);
		// リストアイテムの表示を更新する。
		updateListItemDisplay(_position);

	}

	/**
	 * Rebuilds the whole list from the database while keeping the first visible row. The rebuild
	 * clears the selection, so the action buttons hide again.
	 */
	private void updateListItemDisplay(int position){
		// リストビューを取得する。
		ListView listView = (ListView)findViewById(R.id.id02_ListView01);
		

		int firstItemPosition = listView.getFirstVisiblePosition();

		createListView();
		listView.setSelection(firstItemPosition);

	}
	

	/** =============================================================================== *
	 * | ウィジット更新メソッド
	 ** =============================================================================== */
	private void updateWidgetProvider(){
	    // Called from the onStop background thread; startService only queues the request to
	    // WidgetUpdateAllService.
	    Intent intent = new Intent(this, WidgetUpdateAllService.class);
	    startService(intent);
	}

	/** =============================================================================== *
	 * | 他のアクティビティ表示メソッド
	 ** =============================================================================== */
	// タスク手動ソート画面へ遷移する
	private void dispTaskManualSortActivity() {
		Intent intent = new Intent(this, TaskManualSortActivity.class);
		// Forwards both category extras from the launch intent unchanged.
		intent.putExtra("category_id", _extras.getInt("category_id"));
		intent.putExtra("category_name", _extras.getString("category_name"));
		startActivityForResult(intent, REQUEST_TASK_MANUAL_SORT);
	}

	/** =============================================================================== *
	 * | 広告ビューを作成するメソッド
	 ** =============================================================================== */
	private void createAdvertiseView(){
		String initStartDate;
		
		// 初回起動日を取得する。
		initStartDate = this._appSetting.getInitStartDate();

		// 初回起動日が未取得の場合は、現在日時を記録する。
		if( "".equals(initStartDate) ){
			// Records the current date the first time, when the stored value is an empty string.
			this._appSetting.setInitStartDate(Util.convDateToString(new Date()));
		}

		// 初回起動から14日を過ぎていれば広告を配信する。
		if (Util.getLimitDate(Util.convStringToDate(initStartDate)) < -14 ) {
			LinearLayout layoutAdv = (LinearLayout) findViewById(R.id.id02_layout_advertise); 
         
			_medibaAdView = new MasAdView(this); 
			// The sid is set before start and before the view joins the layout.
			_medibaAdView.setSid("YOUR_MEDIBA_SID");
			_medibaAdView.start(); 
			// 広告レイアウトに広告ビューを追加する。
			layoutAdv.addView(_medibaAdView); 
		}
		
	}
	
	

	/** =============================================================================== *
	 * | カラーを設定するメソッド
	 ** =============================================================================== */
	private void setColor(){
		
		// Reads settings through its own AppSetting instance, because onCreate calls this method
		// before _appSetting is assigned.
		AppSetting appSetting = new AppSetting(this);
		
		ListView listView;                  // ListView
		TextView nameText;                  // nameText
		FrameLayout frame;                     // titleFrame
		ImageView backIcon;                 // backIcon


	    // 画面ページを作成する。
		listView = (ListView)findViewById(R.id.id02_ListView01);
		nameText = (TextView)findViewById(R.id.id02_text_title);
		frame = (FrameLayout)findViewById(R.id.id02_title_frame);
		backIcon = (ImageView)findViewById(R.id.id02_image_back);
		
		// There is no default branch, so an unknown skin value leaves the layout's own colors. The
		// WHITE case keeps the title text's layout color.
		switch(appSetting.getSkin()){
			case Skin.BLACK: // ブラック
				listView.setSelector(R.xml.list_selector_black);
				frame.setBackgroundResource(R.drawable.title_back_black);
				nameText.setTextColor(Color.WHITE);
				backIcon.setImageResource(R.drawable.btn_back_white);
				break;
			case Skin.WHITE: // ホワイト
				listView.setSelector(R.xml.list_selector_white);
				frame.setBackgroundResource(R.drawable.title_back_white);
				backIcon.setImageResource(R.drawable.btn_back_black);
				break;
			case Skin.PINK: // ピンク
				listView.setSelector(R.xml.list_selector_pink);
				frame.setBackgroundResource(R.drawable.title_back_pink);
				nameText.setTextColor(Color.WHITE);
				backIcon.setImageResource(R.drawable.btn_back_white);
				break;
			case Skin.ORANGE: // オレンジ
				listView.setSelector(R.xml.list_selector_orange);
				frame.setBackgroundResource(R.drawable.title_back_orange);
				nameText.setTextColor(Color.WHITE);
				backIcon.setImageResource(R.drawable.btn_back_white);
				break;
			case Skin.GREEN: // グリーン
				listView.setSelector(R.xml.list_selector_green);
				frame.setBackgroundResource(R.drawable.title_back_green);
				nameText.setTextColor(Color.WHITE);
				backIcon.setImageResource(R.drawable.btn_back_white);
				break;
			case Skin.BLUE: // ブルー
				listView.setSelector(R.xml.list_selector_blue);
				frame.setBackgroundResource(R.drawable.title_back_blue);
				nameText.setTextColor(Color.WHITE);
				backIcon.setImageResource(R.drawable.btn_back_white);
				break;
		}
	}


}
