/*
 * Runs the daily maintenance pass each time the service is started. onStart creates the DB and
 * settings objects, then startDateProc compares today's date string with the stored last-run date.
 * Only when the two differ does it advance repeat tasks, delete completed tasks if auto-delete is
 * 1, save today as the last-run date, bump every category's task sequence number, clear the
 * sequence flag and set the widget update flag. Any exception is logged, and the service stops
 * itself after each start.
 */
package jp.garlevio.monmonserver.MsToDoFree.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsToDoFree.AppCommon.AppLogger;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;

/**
 * 日次処理を行うサービスクラス<br>
 *<br>
 * 日次処理を行うクラスです<br>
 * ・繰り返しタスクを次期に<br>
 * ・完了タスクを削除<br>
 * ・タスク行順実行→フラグに記録<br>
 * を行い日次処理最終日を更新します
 *
 */
public class DateProcService extends Service {

    public static final String START_ACTION = "start";
	public static final String STOP_ACTION = "stop";
	public static final String INTERVAL_ACTION = "interval";

    long INTERVAL = 60;

    // DBクラス
	private DBAccess _dbAccess;

	// 設定情報クラス
	private AppSetting _appSetting;


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // The last-run date is saved before the sequence update. A failure in the repeat or delete
        // step is therefore retried on the next start that day, while a failure after the save is
        // not.
        try {
	        // DB生成
			_dbAccess = new DBAccess(this);

			// 設定クラス生成
			_appSetting = new AppSetting(this);



			// ====================
			// 日次処理
			// 最終日次処理日との差分を比較し、異なる場合処理を行う
			// ====================
			this.startDateProc();

        }catch(Exception ex){
			AppLogger logger = new AppLogger(this);
			logger.syserror("サービスの日次処理で例外が発生");
			logger.syserror(ex.getMessage());
        }

        // This runs after the try block, so the service ends after one pass even when that pass
        // failed.
        stopSelf(); // サービス終了
    }

	@Override
	public IBinder onBind(Intent intent) {
		// バインドさせたくないのでnullを返す
		return null;
	}


	/**
	 * 日次処理を行うメソッド<br>
	 * 以下の処理を行います<br>
	 * ・繰り返しタスクを次期に<br>
	 * ・完了タスクを削除<br>
	 * ・日次処理実行日を更新<br>
	 * ・カテゴリーのタスクシーケンス番号を更新<br>
	 *
	 */
	private void startDateProc() {
		// デバイス設定情報の取得
		AppSetting appSetting = new AppSetting(this);

		// 現在日を取得
		String curDate = _dbAccess.convDateToString_YYYYMMDD(new Date());
		// 最終日次処理日を取得
		String lastDate = appSetting.getLastDateProcDate();
		// 最終日次処理日と現在日が異なる場合日次処理を行う
		if (!(lastDate.equals(curDate))) {
			// ---------------
			// 繰り返しの更新処理
			// ---------------
			this.updateRepeatTask();

			// ---------------
			// 完了の削除処理
			// ---------------
			this.deleteCompleteTask();

			

			// ---------------
			// 日次処理実行日の更新
			// ---------------
			appSetting.setLastDateProcDate(curDate);


			// =====================================
			// タスク行順実行→フラグ記録
			// =====================================
			this.startTaskSequenceUpdate();


			// ---------------
			// ウィジェット更新フラグをON
			// ---------------
			_appSetting.setWidgetUpdateFlag(1);
		}
	}

	/**
	 * 繰り返しタスクの更新を行うメソッド<br>
	 *
	 */
	private void updateRepeatTask() {
		_dbAccess.updateRepeatTask();
	}

	/**
	 * 設定項目の完了タスクの自動削除の設定に応じて、完了タスクの削除を行います
	 *
	 */
	private void deleteCompleteTask() {
		// デバイス設定情報の取得
		AppSetting appSetting = new AppSetting(this);
		// 自動削除の項目を参照し削除を実行する
		switch(appSetting.getAutoDelete()) {

		// 完了タスクを自動削除する場合
		case 1:
			// Only the value 1 triggers deletion; any other setting leaves completed tasks in
			// place.
			_dbAccess.deleteCompleteTask();
			break;
		}
	}


	/**
	 * 全カテゴリーのタスクシーケンス番号を更新し、タスク行順更新フラグをOFFにします<br>
	 */
	private void startTaskSequenceUpdate() {
		// =============================
        // カテゴリデータ
        // =============================

    	// カテゴリーを一覧取得
    	ArrayList<Category> categories = new ArrayList<Category>();
		_dbAccess.getCategories(categories);

		// With no categories the loop is skipped, but the sequence flag is still cleared.
		int size = categories.size();

		// 取得したデータ数分繰り返し処理を行う
		for(int i=0;i<size;i++) {
			// タスクシーケンス番号更新
			_dbAccess.updateSequenceNoIncrement(categories.get(i).getId());
		}

		// 行順更新フラグをOFF
		_appSetting.setTaskSeqUpdateFlag(0);
	}
}
