/*
 * Tests the list of dated, open tasks drawn from all categories, reached from the home screen's
 * menu. The fixture spreads five tasks over two categories. Three are open with deadlines
 * yesterday, tomorrow and next week, one is open with no deadline, and one is done and overdue, so
 * only the first three should show. The static helpers open the list, refresh its rows through
 * Device.rows, read names, or click a row's text frame to select it. Tests then drive the buttons
 * and check both the screen and the database.
 */
package jp.garlevio.monmonserver.MsToDoFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.garlevio.monmonserver.MsToDoFree.Activity.TaskSettingActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.ToDoListActivity;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetProvider21Board1;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetProvider22Board1;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.Value.KanryojiAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The deadline list across categories, opened from the home screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class ToDoListTest {
    /**
     * One day in milliseconds, used to place deadlines relative to now.
     */
    static final long DAY = 86400000L;
    DBAccess db;
    AppSetting setting;
    Task yesterday, tomorrow, nextWeek;

    @Before
    public void tasksInTwoCategories() {
        db = new DBAccess(Device.app());
        setting = Device.quietStart();
        int work = db.createCategory("Work", 0, 1).getId();
        int home = db.createCategory("Home", 0, 1).getId();
        // One timestamp for all deadlines keeps their day differences exact.
        long now = System.currentTimeMillis();
        nextWeek = db.createTask(work, "Report", 2, new Date(now + 7 * DAY), 0, "", 0);
        yesterday = db.createTask(home, "Rent", 0, new Date(now - DAY), 0, "", 0);
        // No deadline, so never listed.
        db.createTask(home, "Someday", 2, null, 0, "", 0);
        // Done and two days overdue, it must stay off the list even though its deadline is the
        // earliest.
        db.createTask(work, "Filed", 2, new Date(now - 2 * DAY), 1, "", 0);
        tomorrow = db.createTask(work, "Call", 3, new Date(now + DAY), 0, "", 0);
    }

    static Activity open() {
        Activity list = CategoryListTest.openFromMenu(0);
        assertEquals(ToDoListActivity.class, list.getClass());
        return list;
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.id14_ListView01);
    }

    static View row(Activity a, int i) {
        // Rows are refreshed before each read because the list changes between steps.
        Device.rows(list(a));
        return list(a).getChildAt(i);
    }

    static List<String> names(Activity a) {
        Device.rows(list(a));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(a).getChildCount(); i++) {
            names.add(((TextView) list(a).getChildAt(i).findViewById(R.id.id52_text_name)).getText().toString());
        }
        return names;
    }

    static void select(Activity a, int i) {
        row(a, i).findViewById(R.id.id52_frame_text).performClick();
    }

    @Test
    public void listsOpenDatedTasksEarliestFirstWithTheirDeadlines() {
        Activity a = open();
        assertEquals(a.getString(R.string.s14_text_title), ((TextView) a.findViewById(R.id.id14_text_title)).getText().toString());
        // Earliest deadline first across both categories: Rent yesterday, Call tomorrow, Report
        // next week.
        assertEquals(Arrays.asList("Rent", "Call", "Report"), names(a));
        int[] colours = { Color.RED, Color.parseColor("#FF9933"), Color.parseColor("#336600") };
        String[] due = { "Due in -1 days", "Due in 1 days", "Due in 7 days" };
        for (int i = 0; i < 3; i++) {
            // The deadline text is the first child of the row's limit-date frame. Its colour
            // follows how near the deadline is, from red when overdue to #336600 a week out.
            TextView d = (TextView) ((ViewGroup) row(a, i).findViewById(R.id.id52_frame_limit_date)).getChildAt(0);
            assertTrue(d.getText().toString().startsWith(due[i]));
            assertEquals(colours[i], d.getCurrentTextColor());
        }
    }

    @Test
    public void deleteSettingAndPriorityActOnTheSelectedRow() {
        Activity a = open();
        // Delete stays hidden until a row is selected.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.id14_btn_delete).getVisibility());
        // Row 1 is Call; the first priority choice sets it to 0.
        select(a, 1);
        a.findViewById(R.id.id14_btn_priority).performClick();
        CategoryListTest.chooseInDialog(0);
        assertEquals(0, db.getTask(tomorrow.getId()).getPriority());

        // Row 0 is Rent; confirming with the first dialog entry removes it, leaving Call and
        // Report.
        select(a, 0);
        a.findViewById(R.id.id14_btn_delete).performClick();
        CategoryListTest.chooseInDialog(0);
        assertEquals(Arrays.asList("Call", "Report"), names(a));

        // Row 1 is now Report. Clearing its deadline in settings drops it from the list once the
        // result is handed back.
        select(a, 1);
        a.findViewById(R.id.id14_btn_setting).performClick();
        Activity s = Device.follow(a);
        assertEquals(TaskSettingActivity.class, s.getClass());
        TaskSettingTest.click(s, R.id.id07_btn_limit_delete);
        TaskSettingTest.click(s, R.id.id07_btn_ok_2);
        Device.giveResult(a, s);
        assertEquals(Arrays.asList("Call"), names(a));
    }

    @Test
    public void tickFollowsTheCompletionSetting() {
        Activity a = open();
        // Ticking Rent marks it done and greys its name, while the row stays first under the
        // fixture's completion setting.
        row(a, 0).findViewById(R.id.id52_checkbox01).performClick();
        assertEquals(1, db.getTask(yesterday.getId()).getDone());
        assertEquals(Color.GRAY, ((TextView) row(a, 0).findViewById(R.id.id52_text_name)).getCurrentTextColor());

        // 1: done and moved to the bottom of its category; the rebuilt list shows open tasks only
        setting.setKanryojiAction(KanryojiAction.KANRYO_BOTTOM);
        // Row 1 is Call. After the rebuild, Rent, already done, is gone too.
        row(a, 1).findViewById(R.id.id52_checkbox01).performClick();
        assertEquals(Arrays.asList("Report"), names(a));
        ArrayList<Task> work = new ArrayList<>();
        db.getTasks_byCategoryId(work, nextWeek.getCategoryId());
        // Call must now be the last task of its category and still marked done.
        assertEquals("Call", work.get(work.size() - 1).getName());
        assertEquals(1, work.get(work.size() - 1).getDone());

        // 2: deleted
        setting.setKanryojiAction(KanryojiAction.DELETE);
        // Report, the only row left, is removed from the database and the list empties.
        row(a, 0).findViewById(R.id.id52_checkbox01).performClick();
        assertEquals(null, db.getTask(nextWeek.getId()));
        assertEquals(0, names(a).size());
    }

    @Test
    public void leavingRefreshesBothWidgets() {
        Activity a = open();
        // Called once to discard the services started while opening, so only those started by
        // leaving are compared below.
        Device.startedServices();
        Device.leave(a);
        List<String> started = new ArrayList<>();
        for (android.content.Intent i : Device.startedServices()) started.add(i.getComponent().getClassName());
        // Order matters: WidgetUpdateService22Board1 is expected to start before
        // WidgetUpdateService21Board1.
        assertEquals(Arrays.asList(WidgetProvider22Board1.WidgetUpdateService22Board1.class.getName(),
                WidgetProvider21Board1.WidgetUpdateService21Board1.class.getName()), started);
    }
}
