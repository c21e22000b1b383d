/*
 * Exercises what happens when a task's deadline actions come due: alarms are registered and fired,
 * and each action either changes the task's priority or posts a reminder notification, whose
 * screens show the task or schedule a new reminder. A fixture creates one category and one task at
 * priority 2, and tests add LimitOverAction rows to it. Alarms are armed by returning from task
 * settings on the checklist, by TimerActionManager, by boot or by the resident service. They are
 * then fired by sending their pending intents and letting queued work run through
 * CategoryListTest.idle. Later tests cover the daily run done by DateProcService and the resident
 * service rearming itself.
 */
package jp.garlevio.monmonserver.MsToDoFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.garlevio.monmonserver.MsToDoFree.Activity.IncomingMessageActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.SaitsuuchiSettingActivity;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Control.ResidentService;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetProvider21Board1;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetProvider22Board1;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetUpdateAllService;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.LimitOverAction;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.Receiver.TimerActionReceiver;
import jp.garlevio.monmonserver.MsToDoFree.Service.DateProcService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** Deadline actions fired by their alarms, the reminder screens, boot and the daily run. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Rebuilt before each test: the database helper, the settings returned by quietStart, the
     * category id, and the one task, created at priority 2 with the note Figures.
     */
    DBAccess db;
    AppSetting setting;
    int cat;
    Task task;

    @Before
    public void oneTask() {
        db = new DBAccess(Device.app());
        setting = Device.quietStart();
        cat = db.createCategory("Work", 0, 1).getId();
        task = db.createTask(cat, "Report", 2, null, 0, "Figures", 0);
    }

    static Date minutesFromNow(int m) {
        // The long constant makes the multiplication long, so large minute counts cannot overflow
        // int; -1 gives a time one minute ago, already due.
        return new Date(System.currentTimeMillis() + m * 60000L);
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) Device.app().getSystemService(Context.ALARM_SERVICE));
    }

    NotificationManager notifications() {
        return (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The checklist's return from task settings registers the open actions' alarms. */
    void returnFromTaskSettings() {
        // Opens the checklist, selects its first row, opens task settings and cancels. Handing the
        // result back to the list is the step that registers the alarms, so tests call this after
        // adding actions.
        Activity list = CheckListTest.open();
        CheckListTest.select(list, 0);
        list.findViewById(R.id.id02_btn_setting).performClick();
        Activity s = Device.follow(list);
        TaskSettingTest.click(s, R.id.id07_btn_cancel_1);
        Device.giveResult(list, s);
    }

    /** The alarms registered for deadline actions. */
    List<ShadowAlarmManager.ScheduledAlarm> actionAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> list = new ArrayList<>();
        // Only alarms whose saved intent targets TimerActionReceiver count; the daily run and the
        // resident service register others on the same AlarmManager.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent().getClassName().equals(TimerActionReceiver.class.getName())) list.add(a);
        }
        return list;
    }

    void fireAll() throws Exception {
        AlarmManager am = (AlarmManager) Device.app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : actionAlarms()) {
            am.cancel(a.operation); // a one-shot alarm is gone once it fires
            // Sending the pending intent delivers the same broadcast the alarm would.
            a.operation.send();
        }
        // Lets the receivers' queued work finish before the caller checks the database.
        CategoryListTest.idle();
    }

    List<LimitOverAction> actions() {
        ArrayList<LimitOverAction> list = new ArrayList<>();
        // getLimitOverActions fills the passed list instead of returning one; tests read entries
        // by index in the order it gives.
        db.getLimitOverActions(list);
        return list;
    }

    @Test
    public void alarmsFireTheActionsAndPostTheReminder() throws Exception {
        // Both actions are one minute overdue. Type 0 sets the priority to 0 and type 6 posts the
        // reminder.
        db.createLimitOverAction(task.getId(), minutesFromNow(-1), 0, 0);
        db.createLimitOverAction(task.getId(), minutesFromNow(-1), 6, 0);
        returnFromTaskSettings();
        assertEquals(2, actionAlarms().size());
        fireAll();
        assertEquals(0, db.getTask(task.getId()).getPriority());
        for (LimitOverAction a : actions()) assertEquals(1, a.getActionDone());
        // The reminder is posted under the id R.string.app_name, so each new one replaces the
        // last.
        Notification n = shadowOf(notifications()).getNotification(R.string.app_name);
        // With the fixture's settings the reminder vibrates with an eight-entry pattern and plays
        // no sound.
        assertEquals(8, n.vibrate.length);
        assertNull(n.sound);

        // A done action is not armed again.
        returnFromTaskSettings();
        assertEquals(0, actionAlarms().size());
    }

    @Test
    public void soundFollowsItsSettingAndNothingIsPostedWithNotifyOff() throws Exception {
        // Alert on and vibrate off reverse the first test's result: the sound is the configured
        // alarm URI and there is no vibration.
        setting.setUserTimerAlertEnable(true);
        setting.setUserTimerVibrateEnable(false);
        db.createLimitOverAction(task.getId(), minutesFromNow(-1), 6, 0);
        returnFromTaskSettings();
        fireAll();
        Notification n = shadowOf(notifications()).getNotification(R.string.app_name);
        assertEquals(setting.getAlarmUri(), n.sound.toString());
        assertNull(n.vibrate);

        // Clearing first means any notification left afterwards can only come from the second
        // firing.
        notifications().cancelAll();
        // With notify off, the same kind of action fires without posting anything.
        setting.setUserTimerNotifyEnable(false);
        db.createLimitOverAction(task.getId(), minutesFromNow(-1), 6, 0);
        returnFromTaskSettings();
        fireAll();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void actionTypesSetPriorities() throws Exception {
        // Types and expected priorities pair by index. Each step adds one overdue action, arms it
        // through TimerActionManager and fires it, and the priority carries over to the next step;
        // type 3 moves the task to 3, and types 5 and 4 both leave it at 4.
        int[] types = { 0, 1, 2, 3, 5, 4 };
        int[] priorities = { 0, 1, 2, 3, 4, 4 };
        for (int i = 0; i < types.length; i++) {
            db.createLimitOverAction(task.getId(), minutesFromNow(-1), types[i], 0);
            new jp.garlevio.monmonserver.MsToDoFree.AppCommon.TimerActionManager(Device.app()).setTimerActionAlarm();
            fireAll();
            assertEquals("type " + types[i], priorities[i], db.getTask(task.getId()).getPriority());
        }
    }

    @Test
    public void reminderScreenShowsTheTaskAndRemindsAgain() throws Exception {
        db.createLimitOverAction(task.getId(), minutesFromNow(-1), 6, 0);
        returnFromTaskSettings();
        fireAll();
        Notification n = shadowOf(notifications()).getNotification(R.string.app_name);
        // Starting the notification's content intent opens the screen a tap on the reminder would
        // open.
        Activity msg = Device.start(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals(IncomingMessageActivity.class, msg.getClass());
        assertEquals("Work", ((TextView) msg.findViewById(R.id.id15_text_category)).getText().toString());
        assertEquals("Report", ((TextView) msg.findViewById(R.id.id15_text_task)).getText().toString());
        assertEquals("Figures", ((TextView) msg.findViewById(R.id.id15_text_note)).getText().toString());

        // Remind-again clears the posted reminder before opening the time screen.
        msg.findViewById(R.id.id15_btn_repeat).performClick();
        assertEquals(0, shadowOf(notifications()).size());
        Activity again = Device.follow(msg);
        assertEquals(SaitsuuchiSettingActivity.class, again.getClass());
        again.findViewById(R.id.id17_button_ok).performClick();
        long before = System.currentTimeMillis();
        // The first dialog entry confirms, shows the toast and stores a new type 6 action that is
        // not yet done.
        CategoryListTest.chooseInDialog(0);
        assertEquals(again.getString(R.string.s17_dlg_message), ShadowToast.getTextOfLatestToast());
        // The new action is read second, after the one that already fired.
        LimitOverAction added = actions().get(1);
        assertEquals(6, added.getActionType());
        assertEquals(0, added.getActionDone());
        long delay = added.getActionDate().getTime() - before;
        // With the time screen left untouched, the new action falls about 30 minutes after the
        // click; the lower bound leaves two minutes' slack.
        assertTrue("delay " + delay, delay > 28 * 60000L && delay <= 30 * 60000L);

        // Opened with only a task id. Cancel must add no action, so the count stays at the two
        // seen above.
        Activity cancelled = Device.start(new Intent(Device.app(), SaitsuuchiSettingActivity.class).putExtra("task_id", task.getId()));
        cancelled.findViewById(R.id.id17_button_cancel).performClick();
        assertEquals(2, actions().size());

        // The same content intent reopens the reminder, and OK just closes it.
        Activity ok = Device.start(shadowOf(n.contentIntent).getSavedIntent());
        ok.findViewById(R.id.id15_btn_ok).performClick();
        assertTrue(ok.isFinishing());
    }

    @Test
    public void remindAgainArmsItsAlarmAtTheChosenTime() {
        Activity again = Device.start(new Intent(Device.app(), SaitsuuchiSettingActivity.class).putExtra("task_id", task.getId()));
        TimePicker picker = (TimePicker) again.findViewById(R.id.id17_timepicker);
        // The picker is read as an offset from now: 1 hour 15 minutes is 75 minutes, so the alarm
        // lands between 73 and 75 minutes ahead.
        picker.setCurrentHour(1);
        picker.setCurrentMinute(15);
        long before = System.currentTimeMillis();
        again.findViewById(R.id.id17_button_ok).performClick();
        CategoryListTest.chooseInDialog(0);
        List<ShadowAlarmManager.ScheduledAlarm> armed = actionAlarms();
        assertEquals(1, armed.size());
        // The armed trigger time equals the stored action date exactly.
        assertEquals(actions().get(0).getActionDate().getTime(), armed.get(0).triggerAtTime);
        long delay = armed.get(0).triggerAtTime - before;
        assertTrue("delay " + delay, delay > 73 * 60000L && delay <= 75 * 60000L);
    }

    @Test
    public void eachReminderOpensItsOwnTask() throws Exception {
        Task lawn = db.createTask(cat, "Water lawn", 2, null, 0, "", 0);
        // Alternates the two tasks: i = 0 and 2 use Report, i = 1 and 3 use Water lawn. The first
        // two reminders come from fired alarms, the last two from the resident service.
        for (int i = 0; i < 4; i++) {
            Task t = i % 2 == 0 ? task : lawn;
            db.createLimitOverAction(t.getId(), minutesFromNow(-1), 6, 0);
            if (i < 2) {
                new jp.garlevio.monmonserver.MsToDoFree.AppCommon.TimerActionManager(Device.app()).setTimerActionAlarm();
                fireAll();
            } else { // the same reminder posted by the resident service
                Device.run(new Intent(Device.app(), ResidentService.class).setAction(ResidentService.START_ACTION));
            }
            // Each reminder replaces the last under the same id, so its content intent must point
            // at the task just reminded, not an earlier one.
            Notification n = shadowOf(notifications()).getNotification(R.string.app_name);
            Activity msg = Device.start(shadowOf(n.contentIntent).getSavedIntent());
            assertEquals(t.getName(), ((TextView) msg.findViewById(R.id.id15_text_task)).getText().toString());
        }
    }

    @Test
    public void alarmForAMissingActionOrDeletedTaskChangesNothingElse() throws Exception {
        LimitOverAction a = db.createLimitOverAction(task.getId(), minutesFromNow(-1), 0, 0);
        returnFromTaskSettings();
        // The alarm stays registered after its action row is deleted. Firing it must leave the
        // priority at the fixture's 2.
        db.deleteLimitOverAction(a.getId());
        fireAll();
        assertEquals(2, db.getTask(task.getId()).getPriority());

        Task gone = db.createTask(cat, "Gone", 2, null, 0, "", 0);
        db.createLimitOverAction(gone.getId(), minutesFromNow(-1), 6, 0);
        returnFromTaskSettings();
        // Deleting the task before its alarm fires must suppress the reminder.
        db.deleteTask(gone.getId(), cat);
        fireAll();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void bootArmsTheDailyRunAndTheActionsAndRefreshesTheWidgets() {
        // An hour ahead, the action is still pending when boot rearms alarms.
        db.createLimitOverAction(task.getId(), minutesFromNow(60), 0, 0);
        Device.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        CategoryListTest.idle();
        List<ShadowAlarmManager.ScheduledAlarm> list = alarms().getScheduledAlarms();
        // Two alarms are expected: the daily run, found by its one-day interval, and the one
        // action.
        assertEquals(2, list.size());
        ShadowAlarmManager.ScheduledAlarm daily = null;
        for (ShadowAlarmManager.ScheduledAlarm a : list) if (a.interval == AlarmManager.INTERVAL_DAY) daily = a;
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.triggerAtTime);
        // The daily run is due at 03:00 in the default time zone.
        assertEquals(3, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        List<String> started = new ArrayList<>();
        // Boot also starts the update services of both widget providers.
        for (Intent i : Device.startedServices()) started.add(i.getComponent().getClassName());
        assertTrue(started.contains(WidgetProvider21Board1.WidgetUpdateService21Board1.class.getName()));
        assertTrue(started.contains(WidgetProvider22Board1.WidgetUpdateService22Board1.class.getName()));
    }

    @Test
    public void dailyRunReopensRepeatsDeletesDoneOnesRenumbersOncePerDay() throws Exception {
        // Both tasks start done (fifth argument 1); only Water plants, whose last argument is 1,
        // is expected back open.
        Task repeat = db.createTask(cat, "Water plants", 2, null, 1, "", 1);
        Task done = db.createTask(cat, "Done", 2, null, 1, "", 0);
        // With auto delete on, the run removes the other done task.
        setting.setAutoDelete(1);
        new jp.garlevio.monmonserver.MsToDoFree.AppCommon.DateProcManager(Device.app()).setDateProcAlarm();
        ShadowAlarmManager.ScheduledAlarm daily = alarms().getScheduledAlarms().get(0);

        // The daily alarm only starts DateProcService; Device.run then runs that service to do the
        // work.
        daily.operation.send();
        Intent service = Device.startedServices().get(0);
        assertEquals(DateProcService.class.getName(), service.getComponent().getClassName());
        Device.run(service);
        assertEquals(0, db.getTask(repeat.getId()).getDone());
        assertNull(db.getTask(done.getId()));
        ArrayList<Task> tasks = new ArrayList<>();
        db.getTasks_byCategoryId(tasks, cat);
        // The remaining tasks are renumbered from 0 with no gaps.
        for (int i = 0; i < tasks.size(); i++) assertEquals(i, tasks.get(i).getSequenceNo());
        assertEquals(1, setting.getWidgetUpdateFlag());

        // The same day again: nothing changes.
        Task doneLater = db.createTask(cat, "Done later", 2, null, 1, "", 0);
        // A second run on the same day leaves the new done task in place, so the run does its work
        // at most once a day.
        daily.operation.send();
        Device.run(Device.startedServices().get(0));
        assertEquals(1, db.getTask(doneLater.getId()).getDone());
    }

    @Test
    public void dailyRunKeepsDoneTasksWhenAutoDeleteIsOff() throws Exception {
        Task done = db.createTask(cat, "Done", 2, null, 1, "", 0);
        // Run with no alarm. Auto delete was never turned on, so the done task survives.
        Device.run(new Intent(Device.app(), DateProcService.class));
        assertEquals(1, db.getTask(done.getId()).getDone());
    }

    @Test
    public void residentServiceDoesOverdueWorkAndRearmsItselfUntilStopped() {
        // A type 1 action already overdue, so the service itself must set priority 1 and mark the
        // action done without any alarm firing.
        db.createLimitOverAction(task.getId(), minutesFromNow(-1), 1, 0);
        setting.setWidgetUpdateFlag(0);
        Device.run(new Intent(Device.app(), ResidentService.class).setAction(ResidentService.START_ACTION));
        assertEquals(1, db.getTask(task.getId()).getPriority());
        assertEquals(1, actions().get(0).getActionDone());
        // The service records today, in the YYYYMMDD form DBAccess converts to, as the date of the
        // last daily run.
        assertEquals(setting.getLastDateProcDate(), db.convDateToString_YYYYMMDD(new Date()));
        // The first service it starts is the update for all widgets.
        assertEquals(WidgetUpdateAllService.class.getName(), Device.startedServices().get(0).getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm next = alarms().getNextScheduledAlarm();
        // It rearms itself with an elapsed-time wakeup alarm; the stop action cancels that alarm
        // so none remains.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, next.type);

        Device.run(new Intent(Device.app(), ResidentService.class).setAction(ResidentService.STOP_ACTION));
        assertNull(alarms().getNextScheduledAlarm());
    }
}
