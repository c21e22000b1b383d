/*
 * Robolectric tests of the settings screen reached as item 2 of the home screen's menu. The first
 * test checks the values shown after Device.quietStart, changes spinners, checkboxes, three number
 * dialogs and the ringtone, and then checks that OK writes them into the AppSetting returned by
 * quietStart, that reopening shows them, that Cancel writes nothing and that the saved skin
 * reaches the home title. The second test checks that the checklist action setting sends a
 * memo-icon click to the task settings screen.
 */
package jp.garlevio.monmonserver.MsToDoFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import jp.garlevio.monmonserver.MsToDoFree.Activity.AppSettingActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.TaskSettingActivity;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Value.CheckListAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen, opened from the home screen's menu, and a setting read elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingTest {
    AppSetting setting;

    @Before
    public void quietStart() {
        // The AppSetting kept here is read after the screen's OK or Cancel to see what was stored.
        setting = Device.quietStart();
    }

    Activity open() {
        // Menu index 2 maps to the third entry of the home screen's screen list; the class check
        // fails the test if that mapping changes.
        Activity s = CategoryListTest.openFromMenu(2);
        assertEquals(AppSettingActivity.class, s.getClass());
        return s;
    }

    static void typeInDialog(Activity s, int button, String value) {
        // Each number is entered through a dialog: the button opens it, its view is the EditText
        // and the positive button commits it; idling the main looper then runs anything the click
        // posted.
        TaskSettingTest.click(s, button);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(value);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CategoryListTest.idle();
    }

    @Test
    public void settingsAreShownSavedByOkAndReadBack() {
        Activity s = open();
        // Values as the screen shows them right after quietStart.
        assertEquals(4, ((Spinner) Device.find(s, R.id.id13_sppiner_skin)).getSelectedItemPosition());
        assertFalse(((CheckBox) Device.find(s, R.id.id13_check_alert_limit_task)).isChecked());
        assertTrue(((CheckBox) Device.find(s, R.id.id13_check_user_timer_notify)).isChecked());
        assertEquals("200", ((EditText) Device.find(s, R.id.id13_edit_note_count)).getText().toString());

        ((Spinner) Device.find(s, R.id.id13_sppiner_skin)).setSelection(0);
        ((Spinner) Device.find(s, R.id.id13_sppiner_kanryoji_action)).setSelection(2);
        ((CheckBox) Device.find(s, R.id.id13_check_auto_delete)).setChecked(true);
        ((CheckBox) Device.find(s, R.id.id13_check_show_task_bar)).setChecked(true);
        ((CheckBox) Device.find(s, R.id.id13_check_user_timer_vibrate)).setChecked(false);
        typeInDialog(s, R.id.id13_btn_note_count, "12");
        typeInDialog(s, R.id.id13_btn_memo_text_size, "20");
        typeInDialog(s, R.id.id13_btn_user_timer_time, "7");
        assertEquals("12", ((EditText) Device.find(s, R.id.id13_edit_note_count)).getText().toString());

        // The ringtone button must start the system ringtone picker for a result; the test answers
        // it with a content URI, which OK stores as a string.
        TaskSettingTest.click(s, R.id.id13_btn_user_timer_alert_uri);
        Intent picker = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(s).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/ring/5")));

        // Nothing above is stored until this OK click; the asserts below read the values back from
        // AppSetting.
        TaskSettingTest.click(s, R.id.id13_btn_ok_2);
        assertEquals(0, setting.getSkin());
        assertEquals(2, setting.getKanryojiAction());
        assertEquals(1, setting.getAutoDelete());
        assertEquals(1, setting.getTaskAddBar());
        assertFalse(setting.getUserTimerVibrateEnable());
        assertEquals(12, setting.getNoteCount());
        assertEquals(20, setting.getMemoTextSize());
        assertEquals(7, setting.getUserTimerNotifyTime());
        assertEquals("content://media/ring/5", setting.getAlarmUri());

        // Reopened, the screen shows what was saved; Cancel saves nothing.
        s = open();
        assertEquals(0, ((Spinner) Device.find(s, R.id.id13_sppiner_skin)).getSelectedItemPosition());
        assertEquals("12", ((EditText) Device.find(s, R.id.id13_edit_note_count)).getText().toString());
        ((Spinner) Device.find(s, R.id.id13_sppiner_skin)).setSelection(3);
        // The skin was changed to 3 but cancelled, so the stored skin stays 0.
        TaskSettingTest.click(s, R.id.id13_btn_cancel_1);
        assertEquals(0, setting.getSkin());

        // The skin reaches the home screen's title.
        Activity home = Device.launch();
        FrameLayout frame = (FrameLayout) home.findViewById(R.id.id01_title_frame);
        // Skin 0 is what the home screen draws with the black title background.
        assertEquals(R.drawable.title_back_black, shadowOf(frame.getBackground()).getCreatedFromResId());
    }

    @Test
    public void checklistIconOpensTheTaskSettingsWhenSetTo() {
        DBAccess db = new DBAccess(Device.app());
        // One category with one task, so the checklist's row 0 is that task.
        db.createTask(db.createCategory("Work", 0, 1).getId(), "Report", 2, null, 0, "", 0);
        setting.setCheckListAction(CheckListAction.TASK_SETTING);
        Activity list = CheckListTest.open();
        // With CheckListAction.TASK_SETTING, the row's memo icon opens TaskSettingActivity.
        CheckListTest.row(list, 0).findViewById(R.id.id51_image_memo).performClick();
        assertEquals(TaskSettingActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
