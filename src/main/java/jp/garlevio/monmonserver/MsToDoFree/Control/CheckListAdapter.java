/*
 * Feeds the rows of a task check list: getView turns each Task in the shared list into a row
 * showing its check state, priority label and name, plus optional due-date, memo and
 * repeat-or-timer lines, and it wires the row's clicks. Display flags, the double-click option and
 * the skin highlight are read from AppSetting once, in the constructor, so later setting changes
 * reach the rows only through a new adapter. The hosting Context must be a CheckListActivity,
 * because the adapter reads and sets that activity's active row and asks it to rebuild the list.
 * Ticking a checkbox goes through updateCheckButton, which writes the Task through DBAccess, edits
 * the list in place, and then repaints either that one row or the whole list.
 */
package jp.garlevio.monmonserver.MsToDoFree.Control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jp.garlevio.monmonserver.MsToDoFree.Activity.CheckListActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.TaskMemoActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.TaskSettingActivity;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.LimitOverAction;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Util;
import jp.garlevio.monmonserver.MsToDoFree.Value.CheckListAction;
import jp.garlevio.monmonserver.MsToDoFree.Value.Done;
import jp.garlevio.monmonserver.MsToDoFree.Value.KanryojiAction;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;
import jp.garlevio.monmonserver.MsToDoFree.Value.TaskType;

public class CheckListAdapter extends BaseAdapter {
	private final LayoutInflater	mInflater;

	private Context							_context;
	/**
	 * The caller's list, held by reference, so every set, remove and add below also changes the
	 * caller's list.
	 */
	private ArrayList<Task>					_taskList;
	private AppSetting						_appSetting;
	private DBAccess						_dbAccess;

	/**
	 * Drawable id used to highlight the active row, chosen from the skin; it stays 0 when the skin
	 * matches none of the cases in getBackgroundResource.
	 */
	private int								_BackgroundResource;
	private ViewSetting						_viewSetting;
	/**
	 * Only the value 1 turns on the second-tap-opens-settings behaviour in the row click listener;
	 * any other value leaves plain selection.
	 */
	private int								_EnableDoubleClick;

	public CheckListAdapter(Context context,ArrayList<Task> taskList) {
		// 「インフレーター」生成
		this.mInflater = LayoutInflater.from(context);

		this._taskList = taskList;
		this._context = context;
		// getBackgroundResource builds its own AppSetting, so it can run here before _appSetting
		// is assigned on the next line.
		this._BackgroundResource = getBackgroundResource();	// スキンを取得する
		this._appSetting = new AppSetting(_context);
		this._viewSetting = new ViewSetting();
		// A nonzero show flag turns a section on; getView tests each flag against 0.
		this._viewSetting.showLimit					= _appSetting.getShowLimit();
		this._viewSetting.showNote					= _appSetting.getShowNote();
		this._viewSetting.showRepeat				= _appSetting.getShowRepeat();
		this._viewSetting.showTimer					= _appSetting.getShowTimer();
		this._viewSetting.noteCount					= _appSetting.getNoteCount();
		this._viewSetting.checkListAction			= _appSetting.getCheckListAction();
		this._EnableDoubleClick = _appSetting.getEnableCheckListDoubleClick();
		// One instance serves the timer lookup in every getView call and the writes in
		// updateCheckButton.
		this._dbAccess = new DBAccess(_context);
	}

	public int getCount() {
		return _taskList.size();
	}

	public Task getItem(int position) {
		return _taskList.get(position);
	}

	/**
	 * The position doubles as the id, so a row's id changes when rows above it are removed or
	 * moved.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the Task at a position but does not notify the ListView; the caller must redraw.
	 */
	public void updateTaskList(int position,Task task){
		_taskList.set(position, task);
	}

	/**
	 * Repaints only the priority label and text colour of a row already on screen after its done
	 * flag changes, then invalidates the list, avoiding a full rebuild. A priority outside 0 to 4
	 * leaves the label drawable as it was.
	 */
	public void updateView_TextColor(Task task,ViewHolder holder){
		// The list is found by id in the hosting Activity, so _context must be that Activity and
		// its layout must contain the ListView.
		ListView listView = (ListView)((Activity)_context).findViewById(R.id.id02_ListView01);


		switch(task.getPriority()){
		case 0:
			holder.imagePriority.setBackgroundResource(R.drawable.priority_label_red);
			break;
		case 1:
			holder.imagePriority.setBackgroundResource(R.drawable.priority_label_orange);
			break;
		case 2:
			holder.imagePriority.setBackgroundResource(R.drawable.priority_label_yellow);
			break;
		case 3:
			holder.imagePriority.setBackgroundResource(R.drawable.priority_label_green);
			break;
		case 4:
			holder.imagePriority.setBackgroundResource(R.drawable.priority_label_blue);
			break;
		}

		if(task.getDone() == Done.KANRYO){
			holder.label.setTextColor(Color.GRAY);
		}else{
			holder.label.setTextColor(Color.BLACK);
		}

		listView.invalidate();
	}

	/**
	 * Every section below resets its own part of the row, because a recycled convertView still
	 * shows the previous Task; for example, the limit, memo and repeat/timer frames are emptied
	 * even when nothing new is added.
	 */
	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// convertViewは使い回しされている可能性があるのでnullの時だけ新しく作る
		if (convertView == null) {
			// The null parent means the layout's root layout parameters are not applied against
			// the list.
			convertView = mInflater.inflate(R.layout.check_list_adapter, null);

			// ViewHolder生成
			holder = new ViewHolder();
			holder.adapter			= (LinearLayout)convertView.findViewById(R.id.id51_adapter);
			holder.imagePriority	= (ImageView)convertView.findViewById(R.id.id51_image_priority);
			holder.checkImage		= (CheckBox)convertView.findViewById(R.id.id51_checkbox01);
			holder.frame			= (LinearLayout)convertView.findViewById(R.id.id51_frame_text);
			holder.label			= (TextView)convertView.findViewById(R.id.id51_text_name);
			holder.limitDate		= (LinearLayout)convertView.findViewById(R.id.id51_frame_limit_date);
			holder.memo				= (LinearLayout)convertView.findViewById(R.id.id51_frame_memo);
			holder.repeattimer		= (LinearLayout)convertView.findViewById(R.id.id51_frame_repeat_timer);
			holder.goToNoteImage	= (ImageView)convertView.findViewById(R.id.id51_image_memo);
			// Storing the holder as the tag lets a recycled row skip the findViewById lookups
			// above.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		// 特定の行(position)のデータを得る
		final Task task = _taskList.get(position);

		// 選択Taskの背景変更
		if(position == ((CheckListActivity)_context).getActivePosition()){
			// Only the row whose position matches the activity's active position gets the skin
			// drawable; every other row is reset to white so a recycled row loses any old
			// highlight.
			holder.adapter.setBackgroundResource(_BackgroundResource);
		}else{
			holder.adapter.setBackgroundColor(Color.WHITE);
		}

		// CheckBox関連
		switch(task.getDone()){
		// A done value other than MIKANRYO or KANRYO leaves the checkbox state and text colour
		// from the recycled row.
		case Done.MIKANRYO:
			holder.checkImage.setChecked(false);
			holder.label.setTextColor(Color.BLACK);
			break;
		case Done.KANRYO:
			holder.checkImage.setChecked(true);
			holder.label.setTextColor(Color.GRAY);
			break;
		}

		// Task名
		holder.label.setText(task.getName());

		// 優先度アイコン
		switch(task.getPriority()){
		case 0:
			holder.imagePriority.setBackgroundResource(R.drawable.priority_label_red);
			break;
		case 1:
			holder.imagePriority.setBackgroundResource(R.drawable.priority_label_orange);
			break;
		case 2:
			holder.imagePriority.setBackgroundResource(R.drawable.priority_label_yellow);
			break;
		case 3:
			holder.imagePriority.setBackgroundResource(R.drawable.priority_label_green);
			break;
		case 4:
			holder.imagePriority.setBackgroundResource(R.drawable.priority_label_blue);
			break;
		}

		// The icon picked here matches the screen that the icon's click handler below opens for
		// the same setting.
		if(_viewSetting.checkListAction == CheckListAction.TASK_MEMO){
			holder.goToNoteImage.setBackgroundResource(R.drawable.btn_memo);
		}else{
			holder.goToNoteImage.setBackgroundResource(R.drawable.expander_ic_minimized);
		}


		// 期限表示
		if((task.getLimitDate() != null)&&(_viewSetting.showLimit != 0)){
			holder.limitDate.removeAllViews();
			TextView tv = new TextView(_context);
			DateFormat sdf_jpn = new SimpleDateFormat("yyyy/MM/dd");
			DateFormat sdf_us = new SimpleDateFormat("MM/dd/yyyy");
			// Util.getLimitDate yields the day count that is used both in the text and for the
			// colour tier below.
			long day = Util.getLimitDate(task.getLimitDate());

			// The string resource is parsed as an int, so it must hold a number; 1 selects the
			// wording and year-first date in the first branch, and any other value selects the
			// English wording and month-first date.
			int locateJapan = Integer.parseInt(_context.getString(R.string.locate_japan));
			String limitDate = "";

			if(locateJapan == 1){
				limitDate = "あと " + Long.toString(day) + " 日    期限：" +sdf_jpn.format(task.getLimitDate());
			}else{
				limitDate = "Due in " + Long.toString(day) + " days  " + sdf_us.format(task.getLimitDate());
			}

			tv.setText(limitDate);

			// Colour tiers by day count: 0 or less is red, 1 to 2 is the first hex colour, 3 to 6
			// the second, and 7 or more the third; for example, day = 5 fails the first two tests
			// and satisfies 2<day<=6.
			if(day <= 0){
				tv.setTextColor(Color.RED);
			}else if((0<day)&&(day<=2)){
				tv.setTextColor(Color.parseColor("#FF9933"));
			}else if((2<day)&&(day<=6)){
				tv.setTextColor(Color.parseColor("#0000FF"));
			}else{
				tv.setTextColor(Color.parseColor("#336600"));
			}

			holder.limitDate.addView(tv);
		}else{
			holder.limitDate.removeAllViews();
		}

		// メモ表示
		if((task.getTaskMemo().length() != 0)&&(_viewSetting.showNote != 0)){
			holder.memo.removeAllViews();

			TextView tv = new TextView(_context);
			String note = task.getTaskMemo();

			// 表示するメモは指定文字数までとし、超える場合は省略する
			if(note.length() > _viewSetting.noteCount){
				note = note.substring(0, _viewSetting.noteCount);
			}

			tv.setText(note);
			tv.setTextColor(Color.parseColor("#6699CC"));


			// マージン調整
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams((LinearLayout.LayoutParams.WRAP_CONTENT),(LinearLayout.LayoutParams.WRAP_CONTENT));
			// The margin is in pixels, so it does not scale with screen density.
			l.leftMargin = 10;
			tv.setLayoutParams(l);

			holder.memo.addView(tv);
		}else{
			holder.memo.removeAllViews();
		}

		// 繰り返し/タイマーのViewを削除
		holder.repeattimer.removeAllViews();

		// 繰り返し表示
		if((task.getTaskType() == TaskType.REPEAT)&&(_viewSetting.showRepeat != 0)){
			holder.repeattimer.removeAllViews();
			TextView tv = new TextView(_context);
			tv.setText(_context.getString(R.string.s51_text_repeat));
			tv.setTextColor(Color.parseColor("#FF9933"));
			holder.repeattimer.addView(tv);
		}

		// タイマー表示
		if((isTimerSetting(task.getId()))&&(_viewSetting.showTimer != 0)){
			holder.repeattimer.removeAllViews();
			TextView tv = new TextView(_context);
			tv.setText(_context.getString(R.string.s51_text_timer));
			tv.setTextColor(Color.parseColor("#FF9933"));
			holder.repeattimer.addView(tv);
		}


		// CheckButtonがクリックされた時の処理
		holder.checkImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				updateCheckButton(position,holder);
			}
		});

		// タスクをクリックした時の処理（ダブルクリックも）
		holder.adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap counts as the second tap only when this row is already the active one; the
				// first tap just makes the row active through the steps below.
				if ((_EnableDoubleClick == 1) && (((CheckListActivity)_context).getActivePosition() == position)) {
					// ダブルクリックが設定されていれば、かつダブルクリックされた場合は設定画面へ移動する
					Intent intent;
					intent = new Intent(_context,TaskSettingActivity.class);
					Task task = _taskList.get(position);

					intent.putExtra("task_id", task.getId()); //task_id...Task固有のIDを渡す
					intent.putExtra("task_name", task.getName()); //task_name...Task名を渡す

					//画面遷移
					((Activity) _context).startActivityForResult(intent, CheckListActivity.REQUEST_TASK_SETTING);
				}
				// クリックにより、表示を更新する
				((CheckListActivity)_context).updateListView();
				// Activeなタスクの位置を設定
				((CheckListActivity)_context).setActivePosition(position);

				// 選択タスクをハイライト表示
				holder.adapter.setBackgroundResource(_BackgroundResource);

				// 削除・設定・優先度ボタンを表示
				Button deleteBtn = (Button)((Activity)_context).findViewById(R.id.id02_btn_delete);
				deleteBtn.setVisibility(Button.VISIBLE);
				Button editBtn = (Button)((Activity)_context).findViewById(R.id.id02_btn_setting);
				editBtn.setVisibility(Button.VISIBLE);
				Button priorityBtn = (Button)((Activity)_context).findViewById(R.id.id02_btn_priority);
				priorityBtn.setVisibility(Button.VISIBLE);
			}
		});

		// タスクを長押しした時の処理（設定画面へ移動）
		holder.adapter.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Task編集画面を呼び出す
				Intent intent;
				intent = new Intent(_context,TaskSettingActivity.class);
				Task task = _taskList.get(position);

				intent.putExtra("task_id", task.getId()); //task_id...Task固有のIDを渡す
				intent.putExtra("task_name", task.getName()); //task_name...Task名を渡す

				//画面遷移
				((Activity) _context).startActivityForResult(intent, CheckListActivity.REQUEST_TASK_SETTING);

				// The long press is consumed when the click that follows would open the settings
				// screen again (double-click mode, row already active); otherwise that click still
				// selects the row.
				return (_EnableDoubleClick == 1) && (((CheckListActivity)_context).getActivePosition() == position);
			}
		});

		// アイコンのクリックでメモ画面またはTask設定画面へ移動する
		holder.goToNoteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The setting is read from the constructor snapshot, so the target screen always
				// agrees with the icon chosen in getView.
				if(_viewSetting.checkListAction == CheckListAction.TASK_MEMO){
					// アイコンをクリックした場合、メモアクティビティに遷移する
					Intent intent = new Intent(_context,TaskMemoActivity.class);
					intent.putExtra("task_id", _taskList.get(position).getId()); //task_id...Task固有のIDを渡す
					((Activity) _context).startActivityForResult(intent, CheckListActivity.REQUEST_TASK_MEMO);
				}else{
					// アイコンをクリックした場合、Task設定画面に移動する
					Intent intent;
					intent = new Intent(_context,TaskSettingActivity.class);
					Task task = _taskList.get(position);

					intent.putExtra("task_id", task.getId()); //task_id...Task固有のIDを渡す
					intent.putExtra("task_name", task.getName()); //task_name...Task名を渡す

					//画面遷移
					((Activity) _context).startActivityForResult(intent, CheckListActivity.REQUEST_TASK_SETTING);
				}
			}
		});

		return convertView;
	}

	// CheckButtonのクリックイベントを処理する
	private void updateCheckButton(int position,ViewHolder holder){
		// The Task is taken from the list by position at tap time, so it reflects any earlier
		// in-place edits.
		Task task = _taskList.get(position);

		// 完了時の動作設定を取得
		int action = _appSetting.getKanryojiAction();

		// 完了/未完了の動作を設定する
		int flag = task.getDone();

		// Under each of the three actions, unticking a KANRYO task only flips it back to MIKANRYO,
		// stores it in place and repaints that one row.
		switch (action) {
		case KanryojiAction.KANRYO:
			// 完了/未完了を切り替えるだけの場合
			switch(flag){
			case Done.MIKANRYO:
				task.setDone(Done.KANRYO);
				break;
			case Done.KANRYO:
				task.setDone(Done.MIKANRYO);
				break;
			}
			_dbAccess.updateTask(task);
			_taskList.set(position,task);
			//ティッキング後処理
			updateView_TextColor(task,holder);
			break;
		case KanryojiAction.KANRYO_BOTTOM:
			// 完了したタスクをリストの一番下に移動し、画面を更新する
			switch (flag) {
			case Done.MIKANRYO:
				// 未完了→完了
				task.setDone(Done.KANRYO);

				//  タスクを削除
				_dbAccess.deleteTask(task.getId(),task.getCategoryId());

				// 同じ内容で、リストの一番下に挿入する
				_dbAccess.createTaskToBottom(task.getCategoryId(),task.getName(), task.getPriority(), task.getLimitDate(), task.getDone(), task.getTaskMemo(), task.getTaskType());
				_taskList.remove(position);
				_taskList.add(task);
				//ティッキング後処理
				((CheckListActivity)_context).createListView();
				break;
			case Done.KANRYO:
				task.setDone(Done.MIKANRYO);
				_dbAccess.updateTask(task);
				_taskList.set(position,task);
				//ティッキング後処理
				updateView_TextColor(task,holder);
				break;
			}
			break;
		case KanryojiAction.DELETE:
			// タスクを削除し、画面を更新する
			switch (flag) {
			case Done.MIKANRYO:
				task.setDone(Done.KANRYO);
				// The done flag is set only on the in-memory object, which is then removed from
				// the list; the stored task is deleted rather than updated.
				_dbAccess.deleteTask(task.getId(),task.getCategoryId());
				_taskList.remove(position);
				//ティッキング後処理
				((CheckListActivity)_context).createListView();
				break;
			case Done.KANRYO:
				task.setDone(Done.MIKANRYO);
				_dbAccess.updateTask(task);
				_taskList.set(position,task);
				//ティッキング後処理
				updateView_TextColor(task,holder);
				break;
			}
			break;
		}

		// Widgetの更新フラグを変更する
		_appSetting.setWidgetUpdateFlag(1);
	}

	// スキンに応じたBackgroundドローアブルを取得する
	public int getBackgroundResource(){
		AppSetting appSetting = new AppSetting(_context);
		int result = 0;

		switch(appSetting.getSkin()){
		case Skin.BLACK:
			result = R.drawable.list_selector_background_focus_black;
			break;
		case Skin.WHITE:
			result = R.drawable.list_selector_background_focus_white;
			break;
		case Skin.PINK:
			result = R.drawable.list_selector_background_focus_pink;
			break;
		case Skin.ORANGE:
			result = R.drawable.list_selector_background_focus_orange;
			break;
		case Skin.GREEN:
			result = R.drawable.list_selector_background_focus_green;
			break;
		case Skin.BLUE:
			result = R.drawable.list_selector_background_focus_blue;
			break;
		}

		return result;
	}

	// タイマー設定されているかどうか判定する
	private boolean isTimerSetting(int taskId){
		ArrayList<LimitOverAction> limitOverActionList = new ArrayList<LimitOverAction>();
		_dbAccess.getLimitOverActionsOnMikanryou(limitOverActionList, taskId);

		return (limitOverActionList.size() == 0)?false:true;
	}

	// 各Viewへの参照を保持する
	class ViewHolder{
		LinearLayout		adapter;
		CheckBox			checkImage;
		LinearLayout		frame;
		TextView			label;
		LinearLayout		limitDate;
		LinearLayout		memo;
		LinearLayout		repeattimer;
		ImageView			imagePriority;
		ImageView goToNoteImage;
	}

	// 表示設定を保持する
	class ViewSetting{
		int showLimit;
		int showNote;
		int showRepeat;
		int showTimer;
		int noteCount;
		int checkListAction;
	}

}
