/*
 * Runs one pass of background upkeep per start, then stops itself and relies on a one-shot alarm
 * to start it again. Each pass first applies fetched limit-over actions. Then, at most once per
 * calendar day, it updates repeating tasks, auto-deletes completed ones and bumps task sequence
 * numbers. Finally it starts the all-widget update when the widget flag in AppSetting is 1; the
 * earlier steps set that flag, so the widget step must run last to pick it up in the same pass.
 * The intent's action decides whether the next alarm is set or cancelled.
 */
package jp.garlevio.monmonserver.MsToDoFree.Control;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsToDoFree.Activity.IncomingMessageActivity;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.Model.LimitOverAction;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.ActionDone;

public class ResidentService extends Service
{
    /** スタートアクション */
    public static final String START_ACTION = "start";
    /** ストップアクション */
    public static final String STOP_ACTION ="stop";
    /** 定期起動アクション */
    public static final String INTERVAL_ACTION ="interval";

    /** 定期実行（秒指定） */
    long INTERVAL=60L;

    /**
     * Both are created afresh in each onStart before any step runs, and every private step below
     * uses them.
     */
    private AppSetting _appSetting;
    private DBAccess _dbAccess;

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        
        // プリファレンスの取得
        _dbAccess  = new DBAccess(this);
        _appSetting = new AppSetting(this);
        
        // リミットオーバー処理
        startLimitOverAction();
        
        // 日付変更処理
        startDateProc();

        // ウィジェット更新処理
        startWidgetUpdate();
        
        // アラームの登録
        Intent i = new Intent(this,ResidentService.class);//繰り返し処理する起動先Service
        i.setAction(INTERVAL_ACTION);// 繰り返し処理用のアクションを指定
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // START and INTERVAL set one alarm INTERVAL*1000 ms (60,000 ms) ahead, whose PendingIntent
        // restarts this service with INTERVAL and so forms a repeating chain. Setting again with
        // an equal PendingIntent replaces a pending alarm rather than adding one. STOP cancels it
        // because the PendingIntent is built from the same component, action and request code 0.
        // Any other action does neither.
        if (START_ACTION.equals(intent.getAction()) || INTERVAL_ACTION.equals(intent.getAction()))
        {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+INTERVAL*1000, pi);//INTERVAL秒後にpiが起動する
        }
        else if (STOP_ACTION.equals(intent.getAction()))
        {
            am.cancel(pi);
        }
        //処理が終わったらストップさせる。
        stopSelf();
    }

/////////////////////// 以下Service絡みの処理
    @Override
    public IBinder onBind(Intent intent) { return null; }

    /**
     * 日付変更処理を開始する
     */
    private void startDateProc() 
    {
        AppSetting sp = new AppSetting(this);
        // The day key is today's date formatted as YYYYMMDD, so the block below runs on the first
        // pass whose key differs from the stored one, for example the first pass after midnight.
        String curDate = _dbAccess.convDateToString_YYYYMMDD(new Date());
        String lastDate = sp.getLastDateProcDate();
        // The date is saved only after the repeat update and the deletion finish. If either
        // throws, the old date stays and the block runs again on the next pass.
        if(!lastDate.equals(curDate))
        {
            // 繰り返し処理のタスクを更新
            updateRepeatTask();
            // タスクの自動削除
            deleteCompleteTask();
            // 最終日付処理日付の保存
            sp.setLastDateProcDate(curDate);
            startTaskSequenceUpdate();
            // ウィジェットの全更新
            _appSetting.setWidgetUpdateFlag(1);
        }
    }

    /**
     * 繰り返しタスクの更新
     */
    private void updateRepeatTask()
    {
        _dbAccess.updateRepeatTask();
    }
    
    private void deleteCompleteTask()
    {
        AppSetting sp = new AppSetting(this);
        // Completed tasks are deleted only when the auto-delete setting is 1; any other value
        // keeps them.
        int value = sp.getAutoDelete();
        switch (value)
        {
        case 1:
            _dbAccess.deleteCompleteTask();
            break;
        default:
            break;
        }
    }

    /**
     * リミットオーバ時アクション処理
     */
    private void startLimitOverAction() {
        // リミットオーバアクションを取得
        ArrayList<LimitOverAction> list = new ArrayList<LimitOverAction>();
        // Each fetched action is either removed, when its task no longer exists, or applied and
        // then saved as done.
        _dbAccess.getLimitOverActions_OverAction(list);
        int listSize = list.size();
        for (int i = 0;i < listSize; i ++)
        {
            LimitOverAction action = list.get(i);
            // タスクが削除済みの場合は、Limitオーバーのデータも削除
            Task task = _dbAccess.getTask(action.getTaskId());
            if (task == null)
            {
                _dbAccess.deleteLimitOverAction(action.getId());
            }
            else
            {
                // Action types 0 to 3 set that same priority, type 5 sets priority 4 and type 6
                // raises the user notification. Any other type, 4 included, is only marked done.
                switch (action.getActionType()) 
                {
                case 0:
                    this.updatePriority(action.getTaskId(), 0);
                    break;
                case 1:
                    this.updatePriority(action.getTaskId(), 1);
                    break;
                case 2:
                    this.updatePriority(action.getTaskId(), 2);
                    break;
                case 3:
                    this.updatePriority(action.getTaskId(), 3);
                    break;
                case 5:
                    this.updatePriority(action.getTaskId(), 4);
                    break;
                case 6:
                    this.startUserSettingAction(action.getTaskId());
                    break;
                default:
                    // 何もしない
                    break;
                }
                // 該当タスクのアクションを完了済みにする
                action.setActionDone(ActionDone.KANRYO);
                _dbAccess.updateLimitOverAction(action);
            }
        }
        
        // ウィジェットの全更新
        if (listSize > 0)
        {
            // The flag is set whenever any action was fetched, even if every one was deleted for a
            // missing task.
            _appSetting.setWidgetUpdateFlag(1);
        }
    }
    
    /**
     * 優先度変更（リミットオーバアクション処理）
     * @param taskId
     * @param priority
     */
    private void updatePriority(int taskId, int priority)
    {
        // The caller has just found this task non-null, so the reload here returns a task to
        // update.
        Task task = _dbAccess.getTask(taskId);
        task.setPriority(priority);
        _dbAccess.updateTask(task);
    }
    
    /**
     * サウンド通知（リミットオーバアクション処理）
     * @param taskId
     */
    private void startUserSettingAction(int taskId)
    {
        AppSetting sp = new AppSetting(this);
        if (sp.getUserTimerNotifyEnable())
        {
            // アクティビティの呼び出し
            Task task = _dbAccess.getTask(taskId);
            Category category = _dbAccess.getCategory(task.getCategoryId());
            // ノーティフィケーション
            NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification noti = new Notification(R.drawable.my_icon, "Ms ToDo Notification ", System.currentTimeMillis());
            Intent callIntent = new Intent(this, IncomingMessageActivity.class);
            callIntent.putExtra("task_id",task.getId());
            callIntent.putExtra("category_id",category.getId());
            // FLAG_UPDATE_CURRENT with request code 0 makes the pending intent carry the extras of
            // the latest task.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, callIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (sp.getUserTimerVibrateEnable())
            {
                int time = sp.getUserTimerNotifyTime();
                // The pattern has time * 2 entries of 500 ms that alternate pause and buzz. A
                // setting of 3 gives 6 entries: three 500 ms buzzes, each after a 500 ms pause.
                long[] v = new long[time * 2]; 
                for (int i = 0; i < time * 2; i++) v[i] = 500; 
                noti.vibrate = v;
            }
            if (sp.getUserTimerAlertEnable())
            {
                noti.sound = Uri.parse(sp.getAlarmUri());
            }
            noti.setLatestEventInfo(getApplicationContext(),getString(R.string.app_name), task.getName(), contentIntent);
            // The id is the fixed R.string.app_name value, so a new notification replaces the
            // previous one instead of stacking.
            mNM.notify(R.string.app_name, noti);
        }
    }

    /**
     * ウィジェットの更新を行う
     */
    private void startWidgetUpdate() {
        // The flag is reset to 0 after the service starts, which consumes it, so each request
        // refreshes the widgets once.
        if (_appSetting.getWidgetUpdateFlag() == 1)
        {
            Intent serviceIntent = new Intent(this, WidgetUpdateAllService.class);
            startService(serviceIntent);
            _appSetting.setWidgetUpdateFlag(0);
        }
    }

    private void startTaskSequenceUpdate()
    {
        // カテゴリーの一覧取得
        ArrayList<Category> categories = new ArrayList<Category>();
        _dbAccess.getCategories(categories);
        int size = categories.size();
        // Calls updateSequenceNoIncrement once per category id; the flag is cleared only after
        // every category has been handled.
        for (int i = 0; i < size; i++) {
            _dbAccess.updateSequenceNoIncrement(categories.get(i).getId());
        }
        _appSetting.setTaskSeqUpdateFlag(0);
    }

}
