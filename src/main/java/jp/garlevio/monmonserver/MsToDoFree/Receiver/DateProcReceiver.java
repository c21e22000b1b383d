/*
 * A broadcast receiver for daily processing. onReceive stores the context and builds a DBAccess
 * and an AppSetting, which the private methods then use. startDateProc compares today's date
 * string with the last saved one and acts only when they differ. It then updates repeat tasks,
 * optionally deletes completed tasks, saves the date, bumps task sequence numbers per category and
 * sets the widget refresh flag.
 */
package jp.garlevio.monmonserver.MsToDoFree.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsToDoFree.AppCommon.AppLogger;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;

public class DateProcReceiver extends BroadcastReceiver{
	//-----------------------------
	// field
	//-----------------------------

	private Context		_context ;
	private DBAccess	_dbAccess ;
	private AppSetting	_appSetting ;

	//-----------------------------
	// constructor
	//-----------------------------
	public DateProcReceiver(){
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
			// Any exception while building these helpers is swallowed without logging.
			_context = context ;
			_dbAccess = new DBAccess(context) ;
			_appSetting = new AppSetting(context);
		}catch(Exception e){
		}
	}
	
	/*
	 * 日次処理の開始
	 */
	private void startDateProc(){
		AppSetting appSetting = new AppSetting(_context);
		String curDate = _dbAccess.convDateToString_YYYYMMDD(new Date());
		
		new AppLogger(_context).trace("日次処理レシーバーがアラームを受信") ;
		
		String lastDate = appSetting.getLastDateProcDate() ;
		// The string comparison makes the work run once per date string. The date is saved only
		// after the repeat and delete steps, so an exception in either keeps the old date and the
		// next call retries.
		if(! lastDate.equals(curDate)){
			new AppLogger(_context).trace("日次処理を開始") ;
			
			updateRepeatTask();
			
			deleteCompleteTask() ;
			
			appSetting.setLastDateProcDate(curDate);
			
			startTaskSequenceUpdate();
			
			// リフレッシュフラグを設定する
			_appSetting.setWidgetUpdateFlag(1);
		}
	}
	
	
	/*
	 * 繰り返しタスクの更新
	 */
	private void updateRepeatTask(){
		_dbAccess.updateRepeatTask();
	}
	
	/*
	 * 完了タスクの削除
	 */
	private void deleteCompleteTask(){
		AppSetting appSetting = new AppSetting(_context);
		
		// Only setting 1 deletes completed tasks on each daily run; every other value keeps them.
		switch(appSetting.getAutoDelete()){
		case 1: // 毎日削除
			_dbAccess.deleteCompleteTask();
			break;
		default:
			break;
		}

	}
	
	/*
	 * タスクシーケンスの更新
	 */
	private void startTaskSequenceUpdate(){
		ArrayList<Category> list = new ArrayList<Category>();
		_dbAccess.getCategories(list);
		
		int size = list.size();
		for(int i = 0; i < size; i++){
			// Sequence numbers are incremented one category at a time by its ID. An empty category
			// list goes straight to clearing the update flag.
			_dbAccess.updateSequenceNoIncrement(list.get(i).getId());
		}
		
		// フラグを戻す
		_appSetting.setTaskSeqUpdateFlag(0); 
	}
}
