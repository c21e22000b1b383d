/*
 * Registers one one-shot wake-up alarm per LimitOverAction returned by
 * DBAccess.getLimitOverActionsOnMikanryou. Each alarm fires TimerActionReceiver at the action's
 * date, with the action's id attached as an extra. Each alarm is cancelled before it is set, so
 * re-running setTimerActionAlarm reschedules alarms instead of duplicating them.
 */
package jp.garlevio.monmonserver.MsToDoFree.AppCommon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.LimitOverAction;
import jp.garlevio.monmonserver.MsToDoFree.Receiver.TimerActionReceiver;

/**
 * タイマーアクション登録クラス
 **/
public class TimerActionManager {
    private Context _context;
    
    public TimerActionManager(Context context){
        _context = context;
    }
    
    public void setTimerActionAlarm(){
        AlarmManager am = (AlarmManager)_context.getSystemService(Context.ALARM_SERVICE);
        DBAccess dbAccess = new DBAccess(_context);
        
        // DBアクセス
        ArrayList<LimitOverAction> limitOverActionList = new ArrayList<LimitOverAction>();
        // Fills the passed list in place; an empty result registers no alarms.
        dbAccess.getLimitOverActionsOnMikanryou(limitOverActionList);
        
        // アラーム登録
        int loLen = limitOverActionList.size();
        for (int i = 0; i < loLen; i++) {
            LimitOverAction loa = limitOverActionList.get(i);
            PendingIntent sender = getSendTimerActionPendingIntent(loa.getId());
            am.cancel(sender);
            am.set(AlarmManager.RTC_WAKEUP, loa.getActionDate().getTime(), sender);
        }
    }
    
    /**
     * タイマーアクション用のPendingIntent取得
     */
    private PendingIntent getSendTimerActionPendingIntent(int timerActionId){
        Intent intent = new Intent(_context, TimerActionReceiver.class);
        intent.putExtra(TimerActionReceiver.EXTRAS_TIMER_ACTION_ID, timerActionId);
        // The action id doubles as the request code, so PendingIntents for different ids stay
        // distinct, while a repeated id matches the earlier one and cancel replaces it.
        PendingIntent sender = PendingIntent.getBroadcast(_context, timerActionId, intent, 0);
        return sender;
    }
    
}
