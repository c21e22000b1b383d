/*
 * Robolectric tests of the home screen, with helpers that other test classes reuse. The helpers
 * drive the main looper, read row texts, click rows and dialog items, open menu entries, and run a
 * started child screen before handing its result back to the caller, which makes the home screen
 * rebuild its list. The tests cover adding, renaming, sorting and deleting categories across a
 * restart, a cancelled sort, an empty name, the menu targets, the first-start tutorial, the
 * overdue alert, the rotating hint, a long press, and opening a checklist from a category_id
 * extra.
 */
package jp.garlevio.monmonserver.MsToDoFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.garlevio.monmonserver.MsToDoFree.Activity.AdvertiseMsToDoActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.AppFunctionActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.AppSettingActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.CategoryListActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.CategoryManualSortActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.CategorySakuseiActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.CategorySettingActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.CheckListActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.ToDoListActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.WebAboutMSActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.WebSupportPageActivity;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen: the category list and what its buttons and menu do. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    static void idle() {
        // Runs tasks posted to the main looper, such as dialog callbacks and work posted by
        // clicks, before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> rows(Activity a) {
        return Device.rows((ListView) a.findViewById(R.id.id01_ListView01));
    }

    static void clickRow(Activity a, int row) {
        ListView list = (ListView) a.findViewById(R.id.id01_ListView01);
        // Rows are read first; getChildAt only returns views the list has already laid out.
        Device.rows(list);
        list.getChildAt(row).performClick();
    }

    static void chooseInDialog(int item) {
        // Clicks the item in the latest dialog by its index, the same index the dialog's listener
        // receives.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(d).clickOnItem(item);
        idle();
    }

    /** The home screen's menu, then one of its items. */
    static Activity openFromMenu(int item) {
        Activity home = Device.launch();
        home.findViewById(R.id.id01_image_menu).performClick();
        chooseInDialog(item);
        // Device.follow returns the activity that the menu item started from home.
        return Device.follow(home);
    }

    /** Runs the screen that the caller started, then hands its result back. */
    static Activity runChild(Activity caller, Class<?> expected, java.util.function.Consumer<Activity> user) {
        // Order matters: the child must be finishing before its result is handed back, and handing
        // it back makes the caller's onActivityResult rebuild its list, which the later row checks
        // read.
        Activity child = Device.follow(caller);
        assertEquals(expected, child.getClass());
        user.accept(child);
        idle();
        assertTrue(child.isFinishing());
        Device.giveResult(caller, child);
        return child;
    }

    @Test
    public void createRenameDeleteAndManualSortStayAfterRestart() {
        Activity home = Device.launch();
        // Add "Errands"
        home.findViewById(R.id.id01_btn_add).performClick();
        runChild(home, CategorySakuseiActivity.class, s -> {
            ((EditText) s.findViewById(R.id.id03_edit_category_name)).setText("Errands");
            s.findViewById(R.id.id03_btn_ok).performClick();
        });
        // The first start adds five tutorial rows, so the new category is row 5; a row reads as
        // name, count in brackets and "open".
        assertEquals("Errands (0)  open", rows(home).get(5));

        // Rename it "Shop" with no count
        assertEquals(View.INVISIBLE, home.findViewById(R.id.id01_btn_category_setting).getVisibility());
        // Selecting a row is what makes the setting button visible.
        clickRow(home, 5);
        assertEquals(View.VISIBLE, home.findViewById(R.id.id01_btn_category_setting).getVisibility());
        home.findViewById(R.id.id01_btn_category_setting).performClick();
        runChild(home, CategorySettingActivity.class, s -> {
            assertEquals("Errands", s.getIntent().getStringExtra("category_name"));
            ((EditText) s.findViewById(R.id.id12_edit_category_name)).setText("Shop");
            ((Spinner) s.findViewById(R.id.id12_sppiner_task_count_type)).setSelection(7);
            // Idling after choosing count type 7 lets the spinner's selection callback run before
            // OK; the "Shop" row below shows no count.
            idle();
            s.findViewById(R.id.id12_btn_ok).performClick();
        });
        assertEquals("Shop", rows(home).get(5));

        // Move it to the top by hand
        home.findViewById(R.id.id01_btn_sort).performClick();
        chooseInDialog(0);
        runChild(home, CategoryManualSortActivity.class, s -> {
            ListView list = (ListView) s.findViewById(R.id.id11_ListView01);
            Device.rows(list);
            // Selects the sixth row by clicking its name view; five up clicks then move it from
            // index 5 to 0.
            list.getChildAt(5).findViewById(R.id.id54_text_name).performClick();
            for (int i = 0; i < 5; i++) s.findViewById(R.id.id11_btn_up).performClick();
            s.findViewById(R.id.id11_btn_ok).performClick();
        });
        assertEquals("Shop", rows(home).get(0));

        // Delete "Events"
        clickRow(home, 3);
        // Delete works on the row clicked just before, and item 0 of the dialog confirms it.
        home.findViewById(R.id.id01_btn_delete).performClick();
        chooseInDialog(0);

        List<String> expected = Arrays.asList("Shop", "Today (3)  open", "Last week (1)  open",
                "Shopping (4)  open", "Wish list (1)  open");
        assertEquals(expected, rows(home));
        // A fresh launch reads the same list, so every change reached the database.
        assertEquals(expected, rows(Device.launch()));
    }

    @Test
    public void cancelledManualSortKeepsTheOrder() {
        Activity home = Device.launch();
        home.findViewById(R.id.id01_btn_sort).performClick();
        chooseInDialog(0);
        runChild(home, CategoryManualSortActivity.class, s -> {
            // No row is selected, so the down click acts on row 0 in memory; Cancel then discards
            // the move.
            s.findViewById(R.id.id11_btn_down).performClick();
            s.findViewById(R.id.id11_btn_cancel).performClick();
        });
        assertEquals("Today (3)  open", rows(home).get(0));
    }

    @Test
    public void emptyNameIsStoredAsTyped() {
        Activity home = Device.launch();
        home.findViewById(R.id.id01_btn_add).performClick();
        // OK with the name field left empty still creates a category, shown with an empty name.
        runChild(home, CategorySakuseiActivity.class, s -> s.findViewById(R.id.id03_btn_ok).performClick());
        assertEquals("(0)  open", rows(home).get(5));
    }

    @Test
    public void menuStartsEachScreen() {
        Activity home = Device.launch();
        Class<?>[] screens = { ToDoListActivity.class, AppFunctionActivity.class, AppSettingActivity.class,
                WebSupportPageActivity.class, WebAboutMSActivity.class, AdvertiseMsToDoActivity.class };
        for (int i = 0; i < screens.length; i++) {
            home.findViewById(R.id.id01_image_menu).performClick();
            chooseInDialog(i);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        home.findViewById(R.id.id01_image_menu).performClick();
        // Item 6 is the cancel entry and starts nothing.
        chooseInDialog(6);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void firstStartAddsTheTutorialOnceAndSetInitAddsItAgain() {
        Activity home = Device.launch();
        assertEquals(5, rows(home).size());
        assertEquals(home.getString(R.string.s01_text_init_message_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // A second launch adds nothing; setting the first-start flag back to 1 adds the five
        // tutorial rows again beside the old ones, giving 10.
        assertEquals(5, rows(Device.launch()).size());
        new AppSetting(home).setInitStartup(1);
        assertEquals(10, rows(Device.launch()).size());
    }

    @Test
    public void overdueAlertFollowsItsSetting() {
        AppSetting setting = new AppSetting(Device.app());
        // Turns the first-start tutorial off so its rows are not added beside the task made here.
        setting.setInitStartup(0);
        DBAccess db = new DBAccess(Device.app());
        int cat = db.createCategory("Work", 0, 1).getId();
        // Its limit date lies three days in the past (3 × 86,400,000 ms), so it counts as overdue.
        db.createTask(cat, "Report", 2, new Date(System.currentTimeMillis() - 3 * 86400000L), 0, "", 0);

        Device.launch();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Device.app().getString(R.string.s01_alert_limit_task_title), shadowOf(alert).getTitle());
        assertEquals("You have 1 overdue task(s).", shadowOf(alert).getMessage());

        ShadowAlertDialog.reset();
        setting.setAlertLimitTask(0);
        Device.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void hintGoesRoundAndFollowsItsSetting() {
        AppSetting setting = new AppSetting(Device.app());
        // Seven launches cover one full round of six hints plus one: launch 7 gives (7 - 1) % 6 +
        // 1 = 1, the first hint again. The check assumes the six hint string ids are consecutive.
        for (int i = 1; i <= 7; i++) {
            Device.launch();
            int hint = (i - 1) % 6 + 1;
            assertEquals(Device.app().getString(R.string.s01_hint_1 + hint - 1), ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        setting.setEnableHint(0);
        Device.launch();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void longPressOnTheSelectedRowOpensItsChecklistOnce() {
        Activity home = Device.launch();
        clickRow(home, 1);
        // A long press on the selected row must start the checklist exactly once; the second read
        // finds no further started activity.
        Device.longPress(((ListView) home.findViewById(R.id.id01_ListView01)).getChildAt(1));
        assertEquals(CheckListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void categoryIdExtraOpensThatChecklist() {
        DBAccess db = new DBAccess(Device.app());
        int cat = db.createCategory("Garden", 0, 1).getId();
        Intent intent = new Intent(Device.app(), CategoryListActivity.class).putExtra("category_id", cat);
        // Starting home with the extra is enough; onCreate starts the checklist with the
        // category's name and id.
        Activity home = Device.start(intent);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CheckListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Garden", started.getStringExtra("category_name"));
        assertEquals(cat, started.getIntExtra("category_id", -1));
    }
}
