/*
 * Schedules a repeating daily wake-up alarm that starts DateProcService at 3:00. Cancelling the
 * matching PendingIntent before registering keeps repeated calls from stacking alarms.
 */
package jp.garlevio.monmonserver.MsToDoFree.AppCommon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import jp.garlevio.monmonserver.MsToDoFree.Service.DateProcService;

/**
 * 日付変更処理アラーム登録クラス
 **/
public class DateProcManager {
    private Context _context;
    // 1日1回、AM3時に日付変更処理を行うためのリクエストコード
    private final int REQUEST_CODE_HOUR_ACTION = 1 << 24;
    
    
    public DateProcManager(Context context){
        _context = context;
    }
    
    /**
     * アラーム登録
     */
    public void setDateProcAlarm(){
        AlarmManager am = (AlarmManager)_context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = getSendDateProcActionPendingIntent();
        am.cancel(sender);
        
        // 毎日AM3時の繰り返しアラーム登録
        Calendar calendar = Calendar.getInstance();
        // Only hour, minute and second change, so the first trigger is 3:00 on the current day,
        // even if that time has already passed.
        calendar.set(Calendar.HOUR_OF_DAY, 3);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
    }
    
    /**
     * 日付変更処理用のPendingIntent取得
     */
    private PendingIntent getSendDateProcActionPendingIntent(){
        Intent intent = new Intent(_context, DateProcService.class);
        // A fixed request code and an identical intent yield the same PendingIntent on each call,
        // which is what lets cancel remove the earlier alarm.
        PendingIntent sender = PendingIntent.getService(_context, REQUEST_CODE_HOUR_ACTION, intent, 0);
        return sender;
    }
}
