package jp.garlevio.monmonserver.MsToDoFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.garlevio.monmonserver.MsToDoFree.Activity.LimitActionSakuseiActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.LimitActionSettingActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.TaskMemoActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.TaskSettingActivity;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.LimitOverAction;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Task settings (four tabs), deadline actions and the memo, from the checklist. */
@RunWith(RobolectricTestRunner.class)
public class TaskSettingTest {
    DBAccess db;
    AppSetting setting;
    Task task;
    Activity checklist;

    @Before
    public void oneTask() {
        db = new DBAccess(Device.app());
        setting = Device.quietStart();
        int cat = db.createCategory("Work", 0, 1).getId();
        // The shortcut times in tab 3 are derived from this 2031/05/20 18:00 deadline.
        task = db.createTask(cat, "Report", 2, Util.convStringToDate("2031/05/20 18:00:00"), 0, "old", 0);
    }

    Activity openSettings() {
        checklist = CheckListTest.open();
        CheckListTest.select(checklist, 0);
        checklist.findViewById(R.id.id02_btn_setting).performClick();
        Activity s = Device.follow(checklist);
        assertEquals(TaskSettingActivity.class, s.getClass());
        return s;
    }

    static void click(Activity a, int id) {
        Device.find(a, id).performClick();
        // Idles so that dialogs and started activities from the click are in place before the next
        // assertion.
        CategoryListTest.idle();
    }

    Activity openMemo() {
        return Device.start(new android.content.Intent(Device.app(), TaskMemoActivity.class).putExtra("task_id", task.getId()));
    }

    static String text(Activity a, int id) {
        return ((TextView) Device.find(a, id)).getText().toString();
    }

    List<LimitOverAction> actions() {
        ArrayList<LimitOverAction> list = new ArrayList<>();
        db.getLimitOverActions(list, task.getId());
        return list;
    }

    @Test
    public void tab1RenamesAndChangesPriorityOnOkOnly() {
        Activity s = openSettings();
        click(s, R.id.id07_btn_task_name);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("Annual report");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CategoryListTest.idle();
        assertEquals("Annual report", text(s, R.id.id07_edit_task_name));
        ((Spinner) Device.find(s, R.id.id07_sppiner_priority)).setSelection(0);
        // The name dialog only fills the field. Cancel must leave the stored name as it was.
        click(s, R.id.id07_btn_cancel_1);
        assertEquals("Report", db.getTask(task.getId()).getName());

        s = openSettings();
        ((EditText) Device.find(s, R.id.id07_edit_task_name)).setText("Annual report");
        ((Spinner) Device.find(s, R.id.id07_sppiner_priority)).setSelection(0);
        click(s, R.id.id07_btn_ok_1);
        // Handing back the result makes the checklist reload, so the new name shows in its list.
        Device.giveResult(checklist, s);
        assertEquals("Annual report", db.getTask(task.getId()).getName());
        assertEquals(0, db.getTask(task.getId()).getPriority());
        assertEquals("Annual report", CheckListTest.names(checklist).get(0));

        s = openSettings();
        click(s, R.id.id07_btn_memo);
        assertEquals(TaskMemoActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tab2PicksADeadlineAddsItsAlertAndDeletesIt() {
        task.setLimitDate(null);
        db.updateTask(task);
        Activity s = openSettings();
        // The time button stays disabled until a date is chosen.
        assertFalse(Device.find(s, R.id.id07_btn_limite_time).isEnabled());
        click(s, R.id.id07_btn_limite_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: 2 is March, shown as 2032/03/04.
        date.updateDate(2032, 2, 4);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CategoryListTest.idle();
        assertEquals("2032/03/04", text(s, R.id.id07_edit_limite_date));
        // Choosing a date with no time fills in 09:00.
        assertEquals("09:00", text(s, R.id.id07_edit_limite_time));
        click(s, R.id.id07_btn_limite_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(17, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CategoryListTest.idle();
        assertEquals("17:45", text(s, R.id.id07_edit_limite_time));
        click(s, R.id.id07_btn_ok_2);

        Date due = Util.convStringToDate("2032/03/04 17:45:00");
        assertEquals(due, db.getTask(task.getId()).getLimitDate());
        // Saving a deadline adds one type 6 action at the deadline itself.
        assertEquals(1, actions().size());
        assertEquals(6, actions().get(0).getActionType());
        assertEquals(due, actions().get(0).getActionDate());

        s = openSettings();
        click(s, R.id.id07_btn_limit_delete);
        // Deleting clears both fields. OK then stores a null deadline.
        assertEquals("", text(s, R.id.id07_edit_limite_date));
        assertEquals("", text(s, R.id.id07_edit_limite_time));
        click(s, R.id.id07_btn_ok_2);
        assertNull(db.getTask(task.getId()).getLimitDate());
    }

    @Test
    public void tab3AddsActionsFromShortcutsUpToThreeAndDeletesOne() {
        Activity s = openSettings();
        // From the 18:00 deadline the shortcuts give: the deadline, 5 minutes before (17:55), 30
        // minutes before (17:30) and the day before (05/19 18:00).
        String[] shortcuts = { "2031/05/20 18:00", "2031/05/20 17:55", "2031/05/20 17:30", "2031/05/19 18:00" };
        int[] buttons = { R.id.id09_btn_short_kijitsu, R.id.id09_btn_short_5minite, R.id.id09_btn_short_30minite,
                R.id.id09_btn_short_zenjitsu };
        // Spinner positions 0, 4 and 5 store types 0, 5 and 6, so spinner order is not type order.
        int[] positions = { 0, 4, 5 };
        int[] types = { 0, 5, 6 };
        for (int i = 0; i < 3; i++) {
            click(s, R.id.id07_btn_add_limit_action);
            Activity a = Device.follow(s);
            assertEquals(LimitActionSakuseiActivity.class, a.getClass());
            // Every shortcut overwrites both fields. The click on buttons[i] after the loop
            // chooses the one kept.
            for (int b = 0; b < 4; b++) {
                click(a, buttons[b]);
                assertEquals(shortcuts[b], text(a, R.id.id09_edit_action_date) + " " + text(a, R.id.id09_edit_action_time));
            }
            click(a, buttons[i]);
            ((Spinner) Device.find(a, R.id.id09_sppiner_action)).setSelection(positions[i]);
            click(a, R.id.id09_btn_ok);
            Device.giveResult(s, a);
        }
        List<LimitOverAction> list = actions();
        for (int i = 0; i < 3; i++) {
            assertEquals(types[i], list.get(i).getActionType());
            assertEquals(Util.convStringToDate(shortcuts[i] + ":00"), list.get(i).getActionDate());
        }
        // Type 0 is labelled priority 1 in this list.
        assertEquals("・2031/05/20 18:00 priority 1",
                Device.text(((ViewGroup) Device.find(s, R.id.id07_layout_limit_action)).getChildAt(0)));

        click(s, R.id.id07_btn_add_limit_action);
        // With three actions a fourth is refused: no screen opens and the free-version limit alert
        // shows.
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals(s.getString(R.string.s07_msg_free_limit_count_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        click(s, R.id.id07_btn_delete_limit_action);
        CategoryListTest.chooseInDialog(1);
        assertEquals(2, actions().size());
        assertEquals(2, ((ViewGroup) Device.find(s, R.id.id07_layout_limit_action)).getChildCount());
    }

    @Test
    public void tab4MoveCopyAndRepeatStayDisabled() {
        Activity s = openSettings();
        assertFalse(Device.find(s, R.id.id07_btn_move_task).isEnabled());
        assertFalse(Device.find(s, R.id.id07_btn_copy_task).isEnabled());
        assertFalse(Device.find(s, R.id.id07_btn_repeat_task).isEnabled());
    }

    @Test
    public void actionScreenWithoutADeadlineStartsNowWithShortcutsOff() {
        task.setLimitDate(null);
        db.updateTask(task);
        Activity s = openSettings();
        click(s, R.id.id07_btn_add_limit_action);
        Activity a = Device.follow(s);
        assertFalse(Device.find(a, R.id.id09_btn_short_kijitsu).isEnabled());
        // With no deadline the action date starts at today and the deadline shortcuts are
        // disabled.
        assertEquals(Util.convDateToString_YYYYMMDD(new Date()), text(a, R.id.id09_edit_action_date));
    }

    @Test
    public void actionScreenStoresNoUnreadableDateAndStays() {
        Activity a = Device.start(new android.content.Intent(Device.app(), LimitActionSakuseiActivity.class)
                .putExtra("task_id", task.getId()).putExtra("task_name", task.getName())
                .putExtra("limit_date", "2031/05/20").putExtra("limit_time", "18:00"));
        ((EditText) a.findViewById(R.id.id09_edit_action_date)).setText("next Friday");
        // An unreadable date stores nothing, keeps the screen open and clears the field.
        click(a, R.id.id09_btn_ok);
        assertEquals(0, actions().size());
        assertFalse(a.isFinishing());
        assertEquals("", text(a, R.id.id09_edit_action_date));

        click(a, R.id.id09_btn_action_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 is May, giving 2031/05/19.
        date.updateDate(2031, 4, 19);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CategoryListTest.idle();
        ((EditText) a.findViewById(R.id.id09_edit_action_time)).setText("07:30");
        click(a, R.id.id09_btn_ok);
        assertTrue(a.isFinishing());
        assertEquals(Util.convStringToDate("2031/05/19 07:30:00"), actions().get(0).getActionDate());
    }

    @Test
    public void memoUndoRedoAndSave() {
        setting.setMemoTextSize(24);
        Activity m = openMemo();
        EditText edit = (EditText) m.findViewById(R.id.id06_edit);
        // The memo text size comes from the stored setting.
        assertEquals(24f, edit.getTextSize(), 0.01f);
        assertEquals("old", edit.getText().toString());
        View undo = m.findViewById(R.id.id06_btn_undo);
        View redo = m.findViewById(R.id.id06_btn_redo);
        assertFalse(undo.isEnabled());
        assertFalse(redo.isEnabled());

        edit.setText("old line1");
        assertTrue(undo.isEnabled());
        // Releasing Enter records an undo point. Undo steps back to "old line1", then "old", and a
        // third undo stays at the oldest state.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        edit.setText("old line1\nline2");
        undo.performClick();
        assertEquals("old line1", edit.getText().toString());
        assertTrue(redo.isEnabled());
        undo.performClick();
        assertEquals("old", edit.getText().toString());
        undo.performClick();
        assertEquals("old", edit.getText().toString());
        redo.performClick();
        assertEquals("old line1", edit.getText().toString());
        click(m, R.id.id06_btn_ok);
        assertEquals("old line1", db.getTask(task.getId()).getTaskMemo());

        m = openMemo();
        ((EditText) m.findViewById(R.id.id06_edit)).setText("dropped");
        click(m, R.id.id06_btn_cancel);
        assertEquals("old line1", db.getTask(task.getId()).getTaskMemo());
    }

    @Test
    public void memoUndoAfterRedoGoesBack() {
        Activity m = openMemo();
        EditText edit = (EditText) m.findViewById(R.id.id06_edit);
        edit.setText("A");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        edit.setText("A\nB");
        click(m, R.id.id06_btn_undo);
        click(m, R.id.id06_btn_undo);
        click(m, R.id.id06_btn_redo);
        // Undo after a redo steps back again, and the redo history survives it.
        click(m, R.id.id06_btn_undo);
        assertEquals("old", edit.getText().toString());
        click(m, R.id.id06_btn_redo);
        click(m, R.id.id06_btn_redo);
        assertEquals("A\nB", edit.getText().toString());
    }

    @Test
    public void memoUndoAfterEnterAndRedoAfterANewEdit() {
        Activity m = openMemo();
        EditText edit = (EditText) m.findViewById(R.id.id06_edit);
        edit.setText("A");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Undo right after Enter returns to the text from before the edit, not to "A".
        click(m, R.id.id06_btn_undo);
        assertEquals("old", edit.getText().toString());

        click(m, R.id.id06_btn_redo);
        edit.setText("A\nB");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        click(m, R.id.id06_btn_undo);
        click(m, R.id.id06_btn_undo);
        // A new edit after undoing drops the redo history, so redo leaves "C" unchanged.
        edit.setText("C");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        click(m, R.id.id06_btn_redo);
        assertEquals("C", edit.getText().toString());
    }

    @Test
    public void restartReopensTheMemoLeftOpen() {
        Activity list = CheckListTest.open();
        CheckListTest.row(list, 0).findViewById(R.id.id51_image_memo).performClick();
        Activity memo = Device.follow(list);
        assertEquals(TaskMemoActivity.class, memo.getClass());
        // Restarting the app reopens the memo left open, still titled with its task.
        Activity again = Device.launch();
        assertEquals(TaskMemoActivity.class, again.getClass());
        assertEquals("Report", text(again, R.id.id06_text_title));
    }

    @Test
    public void actionListScreenListsDeletesAndAdds() {
        db.createLimitOverAction(task.getId(), Util.convStringToDate("2031/05/20 17:00:00"), 1, 0);
        db.createLimitOverAction(task.getId(), Util.convStringToDate("2031/05/20 16:00:00"), 2, 0);
        Activity a = Device.start(new android.content.Intent(Device.app(), LimitActionSettingActivity.class)
                .putExtra("task_id", task.getId()).putExtra("task_name", task.getName()));
        ListView lv = (ListView) a.findViewById(R.id.id08_ListView01);
        List<String> rows = Device.rows(lv);
        // Type 1 is labelled priority 2, just as type 0 is labelled priority 1 in tab 3.
        assertEquals("2031/05/20 17:00 priority 2", rows.get(0));
        lv.getChildAt(0).findViewById(R.id.id52_text_name).performClick();
        click(a, R.id.id08_btn_delete);
        CategoryListTest.chooseInDialog(0);
        assertEquals(1, actions().size());

        click(a, R.id.id08_btn_add);
        Activity add = Device.follow(a);
        // Adding from the list passes the task deadline, so the shortcuts work as in tab 3.
        assertEquals("2031/05/20", add.getIntent().getStringExtra("limit_date"));
        assertEquals("18:00", add.getIntent().getStringExtra("limit_time"));
        click(add, R.id.id09_btn_short_30minite);
        click(add, R.id.id09_btn_ok);
        Device.giveResult(a, add);
        assertEquals(2, actions().size());
        assertEquals(2, Device.rows(lv).size());
    }

    @Test
    public void actionListJumpedDownShowsAndDeletesTheSelectedRow() {
        for (int i = 0; i < 40; i++) {
            // Hourly from 2031/05/01 09:00, so row 20 is 2031/05/02 05:00.
            db.createLimitOverAction(task.getId(), new Date(Util.convStringToDate("2031/05/01 09:00:00").getTime() + i * 3600000L), 1, 0);
        }
        LimitOverAction picked = actions().get(20);
        Activity a = Device.start(new android.content.Intent(Device.app(), LimitActionSettingActivity.class)
                .putExtra("task_id", task.getId()).putExtra("task_name", task.getName()));
        ListView lv = (ListView) a.findViewById(R.id.id08_ListView01);
        int w = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        lv.measure(w, h);
        lv.layout(0, 0, 480, 200);
        // setSelection takes effect only on the next layout, hence the second measure and layout.
        lv.setSelection(20);
        lv.measure(w, h);
        lv.layout(0, 0, 480, 200);
        assertEquals(20, lv.getFirstVisiblePosition());
        // Only the rows that fit in 200 px are children, so child 0 stands for position 20, not 0.
        assertTrue(lv.getChildCount() <= 20);
        String label = Device.text(lv.getChildAt(0));
        assertTrue(label, label.startsWith(Util.convDateToString_YYYYMMDD(picked.getActionDate()) + " "
                + Util.convDateToString_HHMM(picked.getActionDate())));

        // a trackball or key selection of the first row shown
        lv.getOnItemSelectedListener().onItemSelected(lv, lv.getChildAt(0), 20, 20);
        // Delete must act on the selected position, 20, not on the child index 0.
        click(a, R.id.id08_btn_delete);
        CategoryListTest.chooseInDialog(0);
        assertEquals(39, actions().size());
        for (LimitOverAction left : actions()) assertTrue(left.getId() != picked.getId());
    }
}
