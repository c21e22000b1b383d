/*
 * Robolectric tests of the checklist screen for one category. Each test seeds the database through
 * DBAccess and the shared AppSetting, reaches the screen with open(), acts on its views, and then
 * checks both the rows on screen and the stored tasks. Setting changes made while the screen is
 * open, as in the tick and add tests, are expected to take effect at the next action without
 * reopening. The row helpers lay the list out before reading it, because an unmeasured ListView
 * has no child rows.
 */
package jp.garlevio.monmonserver.MsToDoFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.garlevio.monmonserver.MsToDoFree.Activity.CheckListActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.TaskManualSortActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.TaskSakuseiActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.TaskSettingActivity;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetUpdateAllService;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.Value.CreateTaskPosition;
import jp.garlevio.monmonserver.MsToDoFree.Value.KanryojiAction;

import mediba.ad.sdk.android.openx.MasAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A category's checklist, opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckListTest {
    /**
     * Milliseconds in a day. Deadlines are built as now plus a whole number of days, so a task at
     * now + 3 * DAY is expected to read "Due in 3 days".
     */
    static final long DAY = 86400000L;
    DBAccess db;
    AppSetting setting;
    /**
     * Id of the category made before each test. stored() and every createTask call use it, and as
     * the only category it is row 0 on the home screen.
     */
    int work;

    @Before
    public void quietStart() {
        db = new DBAccess(Device.app());
        // quietStart turns off the tutorial, hint and overdue alert, so the launch goes straight
        // to the home screen with no dialog in the way.
        setting = Device.quietStart();
        work = db.createCategory("Work", 0, 1).getId();
    }

    /** Home screen, then the first category tapped twice. */
    static Activity open() {
        Activity home = Device.launch();
        // When the app restores a checklist that was left open (see
        // restartReopensTheChecklistLeftOpen), the launch already lands on it and no category
        // needs tapping.
        if (home instanceof CheckListActivity) return home;
        // Row 0 is clicked twice before Device.follow looks for the activity the home screen
        // started; the assert below fails if that is not the checklist.
        CategoryListTest.clickRow(home, 0);
        CategoryListTest.clickRow(home, 0);
        Activity list = Device.follow(home);
        assertEquals(CheckListActivity.class, list.getClass());
        return list;
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.id02_ListView01);
    }

    static List<String> names(Activity a) {
        // Device.rows measures and lays out the list first, so getChildCount counts the rows that
        // fit in its 480 by 4000 pixel frame rather than zero.
        ListView lv = list(a);
        Device.rows(lv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            names.add(((TextView) lv.getChildAt(i).findViewById(R.id.id51_text_name)).getText().toString());
        }
        return names;
    }

    /**
     * Returns null when i is past the last laid-out row.
     */
    static View row(Activity a, int i) {
        Device.rows(list(a));
        return list(a).getChildAt(i);
    }

    /**
     * A plain click marks the row as the selected task, which the priority, delete and long-press
     * tests need first.
     */
    static void select(Activity a, int i) {
        row(a, i).performClick();
    }

    /**
     * Tasks of the test category in the order the database returns them. The tests index it by the
     * same positions as the rows, e.g. stored().get(2) after a task moves to the bottom.
     */
    List<Task> stored() {
        ArrayList<Task> tasks = new ArrayList<>();
        db.getTasks_byCategoryId(tasks, work);
        return tasks;
    }

    @Test
    public void rowShowsPriorityDoneDeadlineMemoAndMarks() {
        // With a note count of 5, the memo "Quarterly figures" is cut to "Quart" on the row.
        setting.setNoteCount(5);
        // Report has priority 0, is due in three days, is not done and has a memo; Plan has
        // priority 4, no deadline and is done.
        Task t = db.createTask(work, "Report", 0, new Date(System.currentTimeMillis() + 3 * DAY), 0, "Quarterly figures", 1);
        db.createTask(work, "Plan", 4, null, 1, "", 0);
        // A limit-over action for Report one day ahead; row 0 is then expected to show the
        // "[Timer]" mark.
        db.createLimitOverAction(t.getId(), new Date(System.currentTimeMillis() + DAY), 4, 0);
        Activity a = open();
        View r = row(a, 0);
        assertEquals(R.drawable.priority_label_red, shadowOf(r.findViewById(R.id.id51_image_priority).getBackground()).getCreatedFromResId());
        assertEquals(Color.BLACK, ((TextView) r.findViewById(R.id.id51_text_name)).getCurrentTextColor());
        // The deadline text is the first child the row puts into its deadline frame; a done task
        // gets no child there at all.
        TextView due = (TextView) ((ViewGroup) r.findViewById(R.id.id51_frame_limit_date)).getChildAt(0);
        // startsWith leaves room for whatever the row appends after the day count.
        assertTrue(due.getText().toString().startsWith("Due in 3 days"));
        assertEquals(Color.parseColor("#0000FF"), due.getCurrentTextColor());
        assertEquals("Quart", Device.text(r.findViewById(R.id.id51_frame_memo)));
        assertEquals("[Timer]", Device.text(r.findViewById(R.id.id51_frame_repeat_timer)));

        // Plan, the done task, is row 1: ticked, grey, and with an empty deadline frame.
        View done = row(a, 1);
        assertTrue(((CheckBox) done.findViewById(R.id.id51_checkbox01)).isChecked());
        assertEquals(Color.GRAY, ((TextView) done.findViewById(R.id.id51_text_name)).getCurrentTextColor());
        assertEquals(0, ((ViewGroup) done.findViewById(R.id.id51_frame_limit_date)).getChildCount());
    }

    @Test
    public void deadlineColourFollowsTheDaysLeft() {
        // All three share priority 2, so the rows keep creation order: one day overdue, two days
        // left and ten days left.
        long[] days = { -1, 2, 10 };
        for (long d : days) db.createTask(work, "T" + d, 2, new Date(System.currentTimeMillis() + d * DAY), 0, "", 0);
        Activity a = open();
        // Expected colour per row, matched by index to the days: red for the overdue task, then
        // one colour for two days left and another for ten.
        int[] colours = { Color.RED, Color.parseColor("#FF9933"), Color.parseColor("#336600") };
        for (int i = 0; i < 3; i++) {
            TextView due = (TextView) ((ViewGroup) row(a, i).findViewById(R.id.id51_frame_limit_date)).getChildAt(0);
            assertEquals(colours[i], due.getCurrentTextColor());
        }
    }

    @Test
    public void addOpensTheFormAndTheTaskShowsWhereTheSettingSays() {
        // With the default creation position the new task goes after Old, and the form's priority
        // spinner starts at the default priority set here.
        db.createTask(work, "Old", 2, null, 0, "", 0);
        setting.setDefaultPriority(3);
        Activity a = open();
        a.findViewById(R.id.id02_btn_add).performClick();
        CategoryListTest.runChild(a, TaskSakuseiActivity.class, f -> {
            assertEquals(3, ((Spinner) f.findViewById(R.id.id05_sppiner_priority)).getSelectedItemPosition());
            ((EditText) f.findViewById(R.id.id05_edit_task_name)).setText("Buy milk");
            ((EditText) f.findViewById(R.id.id05_edit_memo)).setText("2 litres");
            f.findViewById(R.id.id05_btn_ok).performClick();
        });
        // Buy milk is at index 1 both on screen and in storage, with the priority and memo typed
        // into the form.
        assertEquals(Arrays.asList("Old", "Buy milk"), names(a));
        Task milk = stored().get(1);
        assertEquals(3, milk.getPriority());
        assertEquals("2 litres", milk.getTaskMemo());

        // Changed while the screen is open; the next task added, Eggs, goes to the top instead.
        setting.setCreateTaskPosition(CreateTaskPosition.TOP);
        a.findViewById(R.id.id02_btn_add).performClick();
        CategoryListTest.runChild(a, TaskSakuseiActivity.class, f -> {
            ((EditText) f.findViewById(R.id.id05_edit_task_name)).setText("Eggs");
            f.findViewById(R.id.id05_btn_ok).performClick();
        });
        assertEquals(Arrays.asList("Eggs", "Old", "Buy milk"), names(a));
    }

    @Test
    public void quickAddBarAddsATaskWithAToastAndIgnoresAnEmptyBar() {
        // Turns on the quick-add bar. Child 0 of the bar is the text field and child 1 is the add
        // button.
        setting.setTaskAddBar(1);
        Activity a = open();
        LinearLayout bar = (LinearLayout) a.findViewById(R.id.id02_frame_task_bar);
        EditText edit = (EditText) bar.getChildAt(0);
        // An empty bar adds nothing and shows no toast.
        bar.getChildAt(1).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, names(a).size());
        edit.setText("Call bank");
        bar.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Call bank"), names(a));
        // A task added from the bar shows a toast and clears the field for the next one.
        assertEquals(a.getString(R.string.s02_toast_task_add), ShadowToast.getTextOfLatestToast());
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void tickFollowsTheCompletionSetting() {
        // Three open tasks, A, B and C, with equal priority; the completion setting is changed
        // between ticks to cover each action.
        db.createTask(work, "A", 2, null, 0, "", 0);
        db.createTask(work, "B", 2, null, 0, "", 0);
        db.createTask(work, "C", 2, null, 0, "", 0);
        Activity a = open();

        // 0: toggles done and greys the row
        row(a, 0).findViewById(R.id.id51_checkbox01).performClick();
        // In the default mode the tick stores done = 1 and greys the name, and a second tick sets
        // done back to 0.
        assertEquals(1, stored().get(0).getDone());
        assertEquals(Color.GRAY, ((TextView) row(a, 0).findViewById(R.id.id51_text_name)).getCurrentTextColor());
        row(a, 0).findViewById(R.id.id51_checkbox01).performClick();
        assertEquals(0, stored().get(0).getDone());

        // 1: done and moved to the bottom
        setting.setKanryojiAction(KanryojiAction.KANRYO_BOTTOM);
        row(a, 0).findViewById(R.id.id51_checkbox01).performClick();
        // With KANRYO_BOTTOM, ticking A gives B, C, A on screen. Storage follows the new order,
        // since the done task is at index 2.
        assertEquals(Arrays.asList("B", "C", "A"), names(a));
        assertEquals(1, stored().get(2).getDone());

        // 2: deleted
        setting.setKanryojiAction(KanryojiAction.DELETE);
        row(a, 0).findViewById(R.id.id51_checkbox01).performClick();
        // With DELETE, ticking B removes it from the screen and from the database, leaving two
        // tasks.
        assertEquals(Arrays.asList("C", "A"), names(a));
        assertEquals(2, stored().size());
    }

    @Test
    public void longPressOnTheSelectedTaskOpensItsSettingsOnce() {
        db.createTask(work, "A", 2, null, 0, "", 0);
        Activity a = open();
        // The row is selected first. The long press then starts TaskSettingActivity once, and the
        // second getNextStartedActivity returning null shows there was no second start.
        select(a, 0);
        Device.longPress(row(a, 0));
        assertEquals(TaskSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void deleteAndPriorityActOnTheSelectedTask() {
        db.createTask(work, "A", 2, null, 0, "", 0);
        db.createTask(work, "B", 2, null, 0, "", 0);
        Activity a = open();
        // With nothing selected, the priority button stays invisible.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.id02_btn_priority).getVisibility());
        // For each priority p from 0 to 4, select B, press the button and choose item p; B's
        // stored priority must then equal p.
        for (int p = 0; p < 5; p++) {
            select(a, 1);
            assertEquals(View.VISIBLE, a.findViewById(R.id.id02_btn_priority).getVisibility());
            a.findViewById(R.id.id02_btn_priority).performClick();
            CategoryListTest.chooseInDialog(p);
            assertEquals(p, stored().get(1).getPriority());
        }
        // Delete works on the selected row; dialog item 0 confirms, leaving only B.
        select(a, 0);
        a.findViewById(R.id.id02_btn_delete).performClick();
        CategoryListTest.chooseInDialog(0);
        assertEquals(Arrays.asList("B"), names(a));
    }

    @Test
    public void sortsOrderByPriorityDeadlineAndDoneAndDeleteCompletedCounts() {
        // Four tasks: low late (priority 4, 9 days), done high (priority 0, 1 day, done), high
        // none (priority 0, no deadline) and mid soon (priority 2, 2 days).
        long now = System.currentTimeMillis();
        db.createTask(work, "low late", 4, new Date(now + 9 * DAY), 0, "", 0);
        db.createTask(work, "done high", 0, new Date(now + DAY), 1, "", 0);
        db.createTask(work, "high none", 0, null, 0, "", 0);
        db.createTask(work, "mid soon", 2, new Date(now + 2 * DAY), 0, "", 0);
        Activity a = open();

        a.findViewById(R.id.id02_btn_sort).performClick();
        CategoryListTest.chooseInDialog(0);
        // Sort item 0 orders open tasks by priority, 0 then 2 then 4, and puts the done task last.
        assertEquals(Arrays.asList("high none", "mid soon", "low late", "done high"), names(a));

        a.findViewById(R.id.id02_btn_sort).performClick();
        CategoryListTest.chooseInDialog(1);
        // Sort item 1 orders by deadline: 2 days, 9 days, then the undated task, with the done
        // task still last.
        assertEquals(Arrays.asList("mid soon", "low late", "high none", "done high"), names(a));

        // Ticking row 0 (mid soon) now only marks it done.
        setting.setKanryojiAction(KanryojiAction.KANRYO);
        row(a, 0).findViewById(R.id.id51_checkbox01).performClick();
        a.findViewById(R.id.id02_btn_sort).performClick();
        CategoryListTest.chooseInDialog(3);
        // Sort item 3 moves the done tasks after the open ones and keeps the previous order within
        // each group: low late, high none, then mid soon, done high.
        assertEquals(Arrays.asList("low late", "high none", "mid soon", "done high"), names(a));
        // Reopening the checklist shows the same order, so the sort is stored, not only shown.
        assertEquals(Arrays.asList("low late", "high none", "mid soon", "done high"), names(open()));

        a.findViewById(R.id.id02_btn_sort).performClick();
        CategoryListTest.chooseInDialog(4);
        // Sort item 4 deletes completed tasks. Its dialog message starts with the count, here 2
        // (mid soon and done high), and only the two open tasks remain.
        assertEquals("2" + a.getString(R.string.s02_del_dlg_done_comment),
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(Arrays.asList("low late", "high none"), names(a));
    }

    @Test
    public void manualSortKeepsTheOrderOnOkAndDropsItOnCancel() {
        // Three tasks of equal priority; updateSequenceNoIncrement is applied before the screen
        // opens.
        db.createTask(work, "A", 2, null, 0, "", 0);
        db.createTask(work, "B", 2, null, 0, "", 0);
        db.createTask(work, "C", 2, null, 0, "", 0);
        db.updateSequenceNoIncrement(work);
        Activity a = open();
        a.findViewById(R.id.id02_btn_sort).performClick();
        // Sort item 2 opens the manual sort screen, and the lambda moves items down, down, up and
        // confirms, giving B, A, C.
        CategoryListTest.chooseInDialog(2);
        CategoryListTest.runChild(a, TaskManualSortActivity.class, s -> {
            s.findViewById(R.id.id10_btn_down).performClick();
            s.findViewById(R.id.id10_btn_down).performClick();
            s.findViewById(R.id.id10_btn_up).performClick();
            s.findViewById(R.id.id10_btn_ok).performClick();
        });
        assertEquals(Arrays.asList("B", "A", "C"), names(a));

        // A second manual sort that moves an item and then cancels leaves B, A, C as it was.
        a.findViewById(R.id.id02_btn_sort).performClick();
        CategoryListTest.chooseInDialog(2);
        CategoryListTest.runChild(a, TaskManualSortActivity.class, s -> {
            s.findViewById(R.id.id10_btn_down).performClick();
            s.findViewById(R.id.id10_btn_cancel).performClick();
        });
        assertEquals(Arrays.asList("B", "A", "C"), names(a));
    }

    @Test
    public void leavingRenumbersTheTasksAndRefreshesTheWidgets() throws Exception {
        Activity a = open();
        a.findViewById(R.id.id02_btn_add).performClick();
        CategoryListTest.runChild(a, TaskSakuseiActivity.class, f -> {
            ((EditText) f.findViewById(R.id.id05_edit_task_name)).setText("New");
            f.findViewById(R.id.id05_btn_ok).performClick();
        });
        // A task created on the screen has sequence number 20000 until the screen is left.
        assertEquals(20000, stored().get(0).getSequenceNo());
        // Leaving runs the screen through pause, stop and destroy, which is where the renumbering
        // and widget refresh are expected.
        Device.leave(a);
        // Waits up to 100 × 20 ms for the widget update flag to leave 1, since this work is not
        // finished when leave returns.
        for (int i = 0; i < 100 && setting.getWidgetUpdateFlag() == 1; i++) Thread.sleep(20);
        // Afterwards the task is renumbered to 0, the sequence update flag is cleared and
        // WidgetUpdateAllService has been started.
        assertEquals(0, stored().get(0).getSequenceNo());
        assertEquals(0, setting.getTaskSeqUpdateFlag());
        Intent service = shadowOf(Device.app()).getNextStartedService();
        assertEquals(WidgetUpdateAllService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void adIsShownFromTheFifteenthDay() {
        // A start date 14 days back leaves the advert layout empty; 15 days back puts a MasAdView
        // in it.
        setting.setInitStartDate(Util.convDateToString(new Date(System.currentTimeMillis() - 14 * DAY)));
        assertEquals(0, ((ViewGroup) open().findViewById(R.id.id02_layout_advertise)).getChildCount());
        setting.setInitStartDate(Util.convDateToString(new Date(System.currentTimeMillis() - 15 * DAY)));
        ViewGroup ad = (ViewGroup) open().findViewById(R.id.id02_layout_advertise);
        assertTrue(ad.getChildAt(0) instanceof MasAdView);
    }

    @Test
    public void firstOpenRecordsTheStartDateAndShowsNoAd() {
        // quietStart sets no start date, so the first open stores one. Util.getLimitDate on that
        // date yields 0, and no advert is shown.
        assertEquals(0, ((ViewGroup) open().findViewById(R.id.id02_layout_advertise)).getChildCount());
        assertTrue(Util.getLimitDate(Util.convStringToDate(setting.getInitStartDate())) == 0);
    }

    @Test
    public void restartReopensTheChecklistLeftOpen() {
        // Home is the second category, row 1; its next button opens its checklist.
        db.createCategory("Home", 0, 1);
        Activity home = Device.launch();
        ListView categories = (ListView) home.findViewById(R.id.id01_ListView01);
        Device.rows(categories);
        categories.getChildAt(1).findViewById(R.id.id50_btn_next).performClick();
        Activity list = Device.follow(home);
        assertEquals("Home", ((TextView) list.findViewById(R.id.id02_text_title)).getText().toString());

        // A fresh launch skips the home screen and reopens Home's checklist, which is the case
        // open() checks for before tapping a category.
        Activity again = Device.launch();
        assertEquals(CheckListActivity.class, again.getClass());
        assertEquals("Home", ((TextView) again.findViewById(R.id.id02_text_title)).getText().toString());
    }
}
