/*
 * Handles a timer broadcast for one limit-over action. onReceive reads the action ID from the
 * intent extras, loads the action and passes it to startLimitOverAction. That method checks that
 * the task still exists, then applies the action by changing the task's priority or posting a user
 * notification. Finally it marks the action done and saves it. onReceive sets the context and
 * DBAccess fields before the other methods use them.
 */
package jp.garlevio.monmonserver.MsToDoFree.Receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import jp.garlevio.monmonserver.MsToDoFree.Activity.IncomingMessageActivity;
import jp.garlevio.monmonserver.MsToDoFree.AppCommon.AppLogger;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.Model.LimitOverAction;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Util;
import jp.garlevio.monmonserver.MsToDoFree.Value.ActionDone;

public class TimerActionReceiver extends BroadcastReceiver {
	//-----------------------------
	// field
	//-----------------------------

	public static final String EXTRAS_TIMER_ACTION_ID = "timer_action_id";

	private Context _context ;
	private DBAccess _dbAccess ;

	//-----------------------------
	// constructor
	//-----------------------------
	public TimerActionReceiver(){
		super() ;
	}
	
	
	//-----------------------------
	// methods
	//-----------------------------
	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			_context = context ;
			_dbAccess = new DBAccess(context) ;
			// A missing intent, missing extras or missing ID key is each logged with its own code
			// and returns early, before any database read.
			if( intent == null){
				new AppLogger(_context).trace("SystemError!! TimerActionReceiver.onReceive() 00");
				return ;
			}
			Bundle bundle = intent.getExtras();
			if( bundle == null){
				new AppLogger(_context).trace("SystemError!! TimerActionReceiver.onReceive() 01");
				return ;
			}
			if( bundle.containsKey(EXTRAS_TIMER_ACTION_ID) == false ){
				new AppLogger(_context).trace("SystemError!! TimerActionReceiver.onReceive() 02");
				return ;
			}
			int limitOverActionId = bundle.getInt(EXTRAS_TIMER_ACTION_ID) ;
			// If getLimitOverAction returns null, the getActionDate call below throws and the
			// catch logs code 03.
			LimitOverAction loa = _dbAccess.getLimitOverAction(limitOverActionId) ;
			AppLogger logger = new AppLogger(_context);
			logger.trace("期限動作を実行 " + Util.convDateToString(loa.getActionDate()));
	
			startLimitOverAction(loa) ;
		}catch(Exception e){
			AppLogger logger = new AppLogger(_context);
			logger.trace("SystemError!! TimerActionReceiver.onReceive() 03");
		}
	}
	
	/*
	 * アクションの開始
	 */
	private void startLimitOverAction(LimitOverAction loa){
		Task task = _dbAccess.getTask(loa.getTaskId()) ;
		if( task == null){
			// 存在しないアクションは削除
			_dbAccess.deleteLimitOverAction(loa.getId()) ;
			new AppLogger(_context).syserror("SystemError!! TimerActionReceiver.startLimitOverAction() 00");
			return ;
		}

		// Action types 0 to 3 set the same number as priority, type 5 sets priority 4 and type 6
		// sends the user notification. Any other type, including 4, changes nothing but is still
		// marked done.
		switch(loa.getActionType()){
		case 0:
			updatePriority(loa.getTaskId(), 0);
			break;
		case 1:
			updatePriority(loa.getTaskId(), 1);
			break;
		case 2:
			updatePriority(loa.getTaskId(), 2);
			break;
		case 3:
			updatePriority(loa.getTaskId(), 3);
			break;
		case 5:
			updatePriority(loa.getTaskId(), 4);
			break;
		case 6:
			startUserSettingAction(loa.getTaskId()) ;
			break;
		default:
			break;
		}
		
		loa.setActionDone(ActionDone.KANRYO);
		_dbAccess.updateLimitOverAction(loa);
	}
	
	/*
	 * 優先順位の変更
	 */
	private void updatePriority(int taskId, int priority){
		// Reloads the task by ID instead of reusing the one checked in startLimitOverAction, then
		// writes back the whole row with only the priority changed.
		Task task = _dbAccess.getTask(taskId) ;
		task.setPriority(priority);
		_dbAccess.updateTask(task) ;
	}
	
	/*
	 * ユーザー設定動作
	 */
	private void startUserSettingAction(int taskId){
		AppSetting appSetting = new AppSetting(_context);

		// ユーザーが設定した条件に従って通知を行う
		if( appSetting.getUserTimerNotifyEnable()){
			Task task = _dbAccess.getTask(taskId);
			Category category = _dbAccess.getCategory(task.getCategoryId());
			
			// ノーティフィケーションマネージャー取得
			NotificationManager nm
				= (NotificationManager)_context.getSystemService(Context.NOTIFICATION_SERVICE);

			// ステータスバーに表示するアイコンを指定
			final Notification notif
				= new Notification(R.drawable.my_icon, "Ms ToDo Notification ", System.currentTimeMillis());


			Intent intent = new Intent(_context, IncomingMessageActivity.class);
			intent.putExtra("task_id", task.getId());
			intent.putExtra("category_id", category.getId());
			// FLAG_UPDATE_CURRENT gives the shown notification this task's task_id extras.
			final PendingIntent pi = PendingIntent.getActivity(_context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			// 通知情報を更新

			if( appSetting.getUserTimerVibrateEnable()){
				final int vibTime = appSetting.getUserTimerNotifyTime();
				// Android reads the pattern as alternating wait and vibrate times. A setting of 3
				// gives six 500 ms entries, which is three 500 ms pulses, each after a 500 ms
				// pause; a setting of 0 gives an empty pattern.
				final long[] vibPattern = new long[vibTime*2];
				for( int i=0; i < vibTime*2; i++){
					vibPattern[i] = 500L;
				}
				notif.vibrate = vibPattern;
			}
			if( appSetting.getUserTimerAlertEnable() ){
				// A sound is attached only when alerts are enabled, using the stored alarm URI
				// string as given.
				notif.sound = Uri.parse(appSetting.getAlarmUri());
			}
			notif.setLatestEventInfo(_context,
				_context.getString(R.string.app_name),
				task.getName(),
				pi);

			// 新しい通知
			nm.notify(R.string.app_name, notif);

		}
	}

}
