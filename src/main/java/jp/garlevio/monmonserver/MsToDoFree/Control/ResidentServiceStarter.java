/*
 * Restores background scheduling after the device boots. On BOOT_COMPLETED it re-registers the
 * date-change alarm and the timer-action alarm through their managers, because AlarmManager alarms
 * do not survive a reboot. It also starts the update services of the two widget providers so they
 * show current data.
 */
package jp.garlevio.monmonserver.MsToDoFree.Control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.garlevio.monmonserver.MsToDoFree.AppCommon.DateProcManager;
import jp.garlevio.monmonserver.MsToDoFree.AppCommon.TimerActionManager;

public class ResidentServiceStarter extends BroadcastReceiver
{
    public static final String BROADCAST_START_ACTION = "jp.garlevio.monmonserver.MsToDoFree.Control.START";
    public static final String BROADCAST_STOP_ACTION = "jp.garlevio.monmonserver.MsToDoFree.Control.STOP";
        
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // androidの起動完了時の処理
        if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()))
        {
            // 日付変更アラーム設定
            DateProcManager dateMan = new DateProcManager(context);
            dateMan.setDateProcAlarm();
            // アクションタイマーアラーム設定
            TimerActionManager timerMan = new TimerActionManager(context);
            timerMan.setTimerActionAlarm();

            // Widgetを更新
            Intent serviceIntent = new Intent(context, WidgetProvider22Board1.WidgetUpdateService22Board1.class);
            // Each widget provider has its own update service, so the two are started separately.
            context.startService(serviceIntent);
            serviceIntent = new Intent(context, WidgetProvider21Board1.WidgetUpdateService21Board1.class);
            context.startService(serviceIntent);
        }
    }
}
