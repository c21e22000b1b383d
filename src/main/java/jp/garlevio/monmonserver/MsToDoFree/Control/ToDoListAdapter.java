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

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jp.garlevio.monmonserver.MsToDoFree.Activity.TaskMemoActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.TaskSettingActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.ToDoListActivity;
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

public class ToDoListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * The list is stored by reference, so updateTaskList and updateCheckButton change the caller's
     * list as well as what the adapter shows.
     */
    private ArrayList<Task> _taskList = null;
	private Context _context;
	private AppSetting _appSetting;
	private ViewSetting _viewSetting;	
	//--------------------
	//当オブジェクトを定義する【DBアクセス】
	//--------------------
    DBAccess _dbAccess;

	/**
	 * Highlight drawable for the active row, chosen from the skin once in the constructor; it is 0
	 * when the skin matches none of the six known values.
	 */
	private int _BackgroundResource;

	//--------------------
	//内部クラスを定義する【ViewHolder】
	//--------------------
    class ViewHolder {
        /**
         * Row widgets are looked up once, when a row view is inflated, and kept here as the view's
         * tag so that recycled rows skip findViewById.
         */
        CheckBox checkImage;
        TextView label;
    	TextView repeat;
    	TextView timer;
    	ImageView imagePriority;
    	ImageView goToNoteImage;
    	LinearLayout adapter;
    	LinearLayout frame;
    	LinearLayout limitDate;
    	LinearLayout memo;
    }
    
    //--------------------
    //内部クラスを定義する【ViewSetting】
    //--------------------
    class ViewSetting{
    	/**
    	 * Settings captured at construction; a nonzero show flag turns that row element on, and
    	 * changes made while this adapter lives are only seen by a newly built adapter.
    	 */
    	int showLimit;
    	int showNote;
    	int showRepeat;
    	int showTimer;
    	/**
    	 * Maximum number of memo characters shown in a row.
    	 */
    	int noteCount;
    	/**
    	 * Decides both the icon of the side button and which screen it opens.
    	 */
    	int checkListAction;
    }

    /**
     * _context must be assigned before getBackgroundResource runs, because that method builds its
     * own AppSetting from _context instead of using _appSetting, which is created only afterwards.
     */
    @SuppressWarnings("deprecation")
	public ToDoListAdapter(Context context,ArrayList<Task> taskList) {
        this.mInflater = LayoutInflater.from(context);
        _taskList = taskList;        
		_context = context;
		
		_BackgroundResource = getBackgroundResource();
		
		_appSetting = new AppSetting(_context);
		_viewSetting = new ViewSetting();
		
		_viewSetting.showLimit = _appSetting.getShowLimit();
		_viewSetting.showNote = _appSetting.getShowNote();
		_viewSetting.showRepeat = _appSetting.getShowRepeat();
		_viewSetting.showTimer = _appSetting.getShowTimer();
		_viewSetting.noteCount = _appSetting.getNoteCount();
		_viewSetting.checkListAction = _appSetting.getCheckListAction();
		
		this._dbAccess = new DBAccess(this._context);
		
    }
    
    @Override
    public int getCount() {
        return _taskList.size();
    }

    @Override
    public Task getItem(int position) {
        return _taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
    	// The row position doubles as the id, so ids shift when tasks are moved or removed.
    	return position;
    }
    
    /**
     * Replaces the task at a position without notifying the ListView; the caller has to trigger
     * the redraw.
     */
    public void updateTaskList(int position,Task task) {
        _taskList.set(position,task);
    }

    //--------------------
    //画面を更新する【updateView_TextColor】
    //イベント本処理
    //--------------------
    public void updateView_TextColor(Task task,ViewHolder holder)
    {
		// Refreshes one row in place after its done state changes, without rebuilding the list:
		// the priority label is set from 0–4 (red to blue; any other value leaves the old label),
		// the name turns gray when done and black otherwise, and the ListView is then invalidated
		// so it redraws.
		ListView lv = (ListView)((Activity) _context).findViewById(R.id.id14_ListView01);           	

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
   		} else {
   			holder.label.setTextColor(Color.BLACK);
   		}
			
       	lv.invalidate();		
    }
    
    /**
     * Binds one row: convertView is reused when the ListView supplies it, otherwise a new row is
     * inflated, and every element is set again on each call because a recycled view still carries
     * the previous task's state.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout attributes are not resolved
            // against the ListView.
            convertView = mInflater.inflate(R.layout.to_do_list_adapter, null);

            /*--------------------------------------------
             * ViewHolderパターンについて。
             * 以下のような場合にViewHolder（に名前以外の意味はない）が必要になる。
             * 1) ListView上のアイテムでチェックされたアイテムを識別しなければならない場合
             * 2) リストが長く、大量のアイテムを頻繁に追加/削除する場合
             *--------------------------------------------*/
            holder = new ViewHolder();
            holder.adapter = (LinearLayout) convertView.findViewById(R.id.id52_adapter);
            holder.imagePriority = (ImageView) convertView.findViewById(R.id.id52_image_priority);
            holder.checkImage = (CheckBox) convertView.findViewById(R.id.id52_checkbox01); 
            holder.frame = (LinearLayout) convertView.findViewById(R.id.id52_frame_text);
            holder.label = (TextView) convertView.findViewById(R.id.id52_text_name);
            holder.limitDate = (LinearLayout) convertView.findViewById(R.id.id52_frame_limit_date);
            holder.memo = (LinearLayout) convertView.findViewById(R.id.id52_frame_memo);
            holder.repeat = (TextView) convertView.findViewById(R.id.id52_text_repeat);
            holder.timer = (TextView) convertView.findViewById(R.id.id52_text_timer);
            holder.goToNoteImage = (ImageView) convertView.findViewById(R.id.id52_image_memo);
            // Stored as the tag so that the else branch can recover the holder from a recycled
            // view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Task task = this._taskList.get(position);//ListViewの1行のタスク

        //非選択コントロールの背景色設定
        if(position == ((ToDoListActivity)this._context).getActivePosition()){
        	// The row whose index matches the activity's active position gets the skin highlight;
        	// every other row is reset to white so a recycled, highlighted view does not keep it.
        	holder.adapter.setBackgroundResource(this._BackgroundResource);
        } else{
        	holder.adapter.setBackgroundColor(Color.WHITE);
        }

    	// Only MIKANRYO and KANRYO are handled; any other done value leaves the checkbox and text
    	// color as the recycled view had them.
    	switch(task.getDone()){
    	case Done.MIKANRYO:
    		holder.checkImage.setChecked(false);
    		holder.label.setTextColor(Color.BLACK);
    		break;
    	case Done.KANRYO:
    		holder.checkImage.setChecked(true);
    		holder.label.setTextColor(Color.GRAY);
    		break;
    	}
        
        holder.label.setText(task.getName());

        //優先順位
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
        
        if(this._viewSetting.checkListAction == CheckListAction.TASK_MEMO){
        	// The memo icon matches the case where the click handler opens the memo screen, and
        	// the expander icon the case where it opens task settings.
        	holder.goToNoteImage.setBackgroundResource(R.drawable.btn_memo);
        }else{
        	holder.goToNoteImage.setBackgroundResource(R.drawable.expander_ic_minimized);
        }

        //--------------------
        //期限日の設定
        //--------------------
        if((task.getLimitDate() != null) && (this._viewSetting.showLimit != 0)){
        	
        	// Old children are removed first because the container may come from a recycled row
        	// and would otherwise stack several date lines.
        	holder.limitDate.removeAllViews();
            TextView limitDateText = new TextView(this._context);
        	
        	SimpleDateFormat formatLimitDate_JPN = new SimpleDateFormat("yyyy/MM/dd");
        	SimpleDateFormat formatLimitDate_US = new SimpleDateFormat("MM/dd/yyyy");
        	// Days remaining until the due date, used below for both the text and its color.
        	long limitDate = Util.getLimitDate(task.getLimitDate());//期限までの日数

        	//ロケール設定
            if(Integer.parseInt(this._context.getString(R.string.locate_japan)) == 1){
            	// The string resource locate_japan, parsed as an integer, picks the format: 1
            	// gives the Japanese text with yyyy/MM/dd, any other number the English text with
            	// MM/dd/yyyy.
            	limitDateText.setText(
            			"あと " + Long.toString(limitDate) + " 日" +
						"    " +
            			"期限：" + formatLimitDate_JPN.format(task.getLimitDate()));
            }else{
            	limitDateText.setText(
            			"Due in " + Long.toString(limitDate) + " days" +
            			"  " +
            			formatLimitDate_US.format(task.getLimitDate()));         	
            }
        	
        	//期限
        	
        	if(limitDate <= 0 ){
        		// Color by days left: 0 or less (due today or overdue) is red, 1–2 orange, 3–6
        		// blue, and 7 or more green; for example 2 days gives #FF9933 and 7 days gives
        		// #336600.
        		limitDateText.setTextColor(Color.RED);
        	}else if(0 < limitDate && limitDate <= 2){
        		limitDateText.setTextColor(Color.parseColor("#FF9933"));
        	}else if(2 < limitDate && limitDate <= 6){
        		limitDateText.setTextColor(Color.parseColor("#0000FF"));
        	}else{
        		limitDateText.setTextColor(Color.parseColor("#336600"));
        	}
        	holder.limitDate.addView(limitDateText);
        	
        	
        }else{
        	// With no due date, or with date display off, the container is emptied so a recycled
        	// row shows nothing there.
        	holder.limitDate.removeAllViews();
        }
        
        //--------------------
        //メモの設定
        //--------------------
        if((task.getTaskMemo().length() != 0) && (this._viewSetting.showNote != 0)){
        	// Cleared before adding for the same reason as the date container.
        	holder.memo.removeAllViews();
        	TextView taskMemo = new TextView(this._context);
        	String memoText = task.getTaskMemo();
        	// The memo is cut to noteCount characters: with noteCount 10, a 25-character memo
        	// shows its first 10.
        	if(memoText.length() > this._viewSetting.noteCount){
        		memoText = memoText.substring(0, this._viewSetting.noteCount);
        	}
        	taskMemo.setText(memoText);

        	taskMemo.setTextColor(Color.parseColor("#6699CC"));//メモ文字色の設定
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	// LayoutParams margins are in pixels, so this indent does not scale with screen
        	// density.
        	lp.leftMargin = 10;
        	taskMemo.setLayoutParams(lp);
        	holder.memo.addView(taskMemo);
        }else{
        	holder.memo.removeAllViews();
        }

        if((task.getTaskType() == TaskType.REPEAT) && (this._viewSetting.showRepeat != 0)){
        	holder.repeat.setText(this._context.getString(R.string.s51_text_repeat));
        }else{
        	// Reset to empty text so a recycled row drops the previous task's marker; the timer
        	// marker below works the same way.
        	holder.repeat.setText("");
        }

        // isTimerSetting runs a database query for every row that is bound.
        if((isTimerSetting(task.getId()) == true) && (this._viewSetting.showTimer !=0)){
        	holder.timer.setText(this._context.getString(R.string.s51_text_timer));
        }else{
        	holder.timer.setText("");
       }

        /**
         * チェックボタンをクリックした場合の処理
         */
        final ViewHolder holder1 = holder;	     
        // Listeners are attached again on every bind so that they capture this call's position;
        // holder1 is a final copy that the anonymous classes can use.
        holder.checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // チェックボタンクリック時
                updateCheckButton(position ,holder1);
            }
        });

        /**
         * コンテクストをクリックした場合の処理
         */
        holder.frame.setOnClickListener(new View.OnClickListener() {
        	// Selecting a row: the activity first redraws the list, then records the new active
        	// position, and this row is highlighted directly so the change shows at once; the
        	// delete, settings and priority buttons are then made visible (0 is View.VISIBLE).
        	@Override
        	public void onClick(View v) {
        		((ToDoListActivity)ToDoListAdapter.this._context).updateListView();
        		
        		((ToDoListActivity)ToDoListAdapter.this._context).setActivePosition(position);
        		
        		//色の変更
        		holder1.adapter.setBackgroundResource(ToDoListAdapter.this._BackgroundResource);

                Button deleteBtn = (Button)((Activity) ToDoListAdapter.this._context).findViewById(R.id.id14_btn_delete);
                deleteBtn.setVisibility(0);
                Button editBtn = (Button)((Activity) ToDoListAdapter.this._context).findViewById(R.id.id14_btn_setting);
                editBtn.setVisibility(0);
                Button priorityBtn = (Button)((Activity) ToDoListAdapter.this._context).findViewById(R.id.id14_btn_priority);
                priorityBtn.setVisibility(0);                   		
            }
        });
        
        /**
         * メモ／設定ボタンをクリックした場合の処理
         */
        holder.goToNoteImage.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// Picks the screen from the snapshot taken in the constructor; the activity
        		// receives the result under REQUEST_TASK_MEMO or REQUEST_TASK_SETTING.
        		if(ToDoListAdapter.this._viewSetting.checkListAction == CheckListAction.TASK_MEMO){
	                //タスクのメモ画面へ遷移
	                Intent intent = new Intent(ToDoListAdapter.this._context, TaskMemoActivity.class);
	                intent.putExtra("task_id",ToDoListAdapter.this._taskList.get(position).getId());
	        		((Activity) ToDoListAdapter.this._context).startActivityForResult(intent, ToDoListActivity.REQUEST_TASK_MEMO);
        		}else{
        			Intent intent = new Intent(ToDoListAdapter.this._context, TaskSettingActivity.class);
        			Task task = _taskList.get(position);
        			intent.putExtra("task_id",task.getId());
        			intent.putExtra("task_name", task.getName());
        			((Activity) ToDoListAdapter.this._context).startActivityForResult(intent, ToDoListActivity.REQUEST_TASK_SETTING);
        		}
        	}
        });
        
        return convertView;
    }
    
    
    /*************** チェックボタンをクリックした場合の処理 ***************/
    private void updateCheckButton(final int position,ViewHolder holder){

        //アクティブなタスクを取得
        Task task = _taskList.get(position);

        //完了時アクションとタスクの状態に応じて
        //完了／未完了の切り替え、移動または削除を行う

        int kanryojiAction = _appSetting.getKanryojiAction();
        // The done state is read before anything changes, so each branch below acts on the state
        // the user saw when tapping.
        int done = task.getDone();

        // The completion action is read from settings on every tap. KANRYO toggles the task in
        // place, while KANRYO_BOTTOM and DELETE only move or delete a task that is being
        // completed; un-completing a task toggles it back in place under all three actions. After
        // any action the widget update flag is set to 1.
        switch(kanryojiAction){
        case KanryojiAction.KANRYO:
        	switch(done){
        	case Done.MIKANRYO:
        		task.setDone(Done.KANRYO);
        		break;
        	case Done.KANRYO:
        		task.setDone(Done.MIKANRYO);
        		break;
        	}
        	// The database is written first, then the list entry, then the visible row.
        	this._dbAccess.updateTask(task);
            _taskList.set(position,task);
            updateView_TextColor(task,holder);
        	break;
        case KanryojiAction.KANRYO_BOTTOM:
        	switch(done){
        	case Done.MIKANRYO:
        		task.setDone(Done.KANRYO);
        		// Moving to the bottom is done as a delete plus a create at the bottom, with the
        		// fields copied from the task now marked done. The list mirrors this by removing
        		// the entry and appending it, so tapping position 0 of three tasks leaves that
        		// task at index 2, and the activity then rebuilds the ListView.
        		this._dbAccess.deleteTask(task.getId(),task.getCategoryId());
        		this._dbAccess.createTaskToBottom(
        				task.getCategoryId(),
        				task.getName(),
        				task.getPriority(),
        				task.getLimitDate(),
        				task.getDone(),
        				task.getTaskMemo(),
        				task.getTaskType());
        		_taskList.remove(position);
        		_taskList.add(task);
        		//一覧画面再表示
                ((ToDoListActivity)_context).createListView();
        		break;
        	case Done.KANRYO:
        		task.setDone(Done.MIKANRYO);
        		this._dbAccess.updateTask(task);
        		_taskList.set(position,task);
                updateView_TextColor(task,holder);
                break;
        	}
        	break;
        case KanryojiAction.DELETE:
        	switch(done){
        	case Done.MIKANRYO:
        		task.setDone(Done.KANRYO);
        		// Completing a task under DELETE removes it from both the database and the list,
        		// after which the activity rebuilds the ListView.
        		this._dbAccess.deleteTask(task.getId(),task.getCategoryId());
        		_taskList.remove(position);                		
        		//一覧画面再表示
                ((ToDoListActivity)_context).createListView();
        		break;
        	case Done.KANRYO:
        		task.setDone(Done.MIKANRYO);
        		this._dbAccess.updateTask(task);
        		_taskList.set(position,task);
                updateView_TextColor(task,holder);
                break;
        	}
        	break;        	
        }
		//--------------------
		//ウィジェット更新フラグ更新
		//--------------------
		_appSetting.setWidgetUpdateFlag(1);    	

    }

    
    //--------------------
    //タイマー設定の有無【isTimerSetting】
    //--------------------
    private boolean isTimerSetting(int taskId){
        // Returns true when getLimitOverActionsOnMikanryou, which fills the given list, finds at
        // least one limit-over action for this task id.
        ArrayList<LimitOverAction> limitOverActions = new ArrayList<LimitOverAction>();
        this._dbAccess.getLimitOverActionsOnMikanryou(limitOverActions,taskId);
        if(limitOverActions.size() == 0){
        	return false;
        }else{
        	return true;
        }
    }
    
    //--------------------
    //背景色(BackgroundResource)を取得する【getBackgroundResource】
    //--------------------
    public int getBackgroundResource(){

		// Starts at 0, so a skin value outside the six cases yields no drawable.
		int backgroundResource = 0;
		AppSetting appSetting = new AppSetting(this._context);
		switch(appSetting.getSkin()){
		case Skin.BLACK:backgroundResource = R.drawable.list_selector_background_focus_black;
			break;
		case Skin.WHITE:backgroundResource = R.drawable.list_selector_background_focus_white;
			break;
		case Skin.PINK:backgroundResource = R.drawable.list_selector_background_focus_pink;
			break;
		case Skin.ORANGE:backgroundResource = R.drawable.list_selector_background_focus_orange;
			break;
		case Skin.GREEN:backgroundResource = R.drawable.list_selector_background_focus_green;
			break;
		case Skin.BLUE:backgroundResource = R.drawable.list_selector_background_focus_blue;
			break;			
		}

		return backgroundResource;
    	
    }
    
}
