/*
 * Drives the six widget providers as a home screen would. A widget is created on the Robolectric
 * host, and its setup activity is started with the widget id. A button there picks either the Work
 * category or the deadline list. Service intents are then run, and the widget's views are read
 * back by resource name. Before each test the database is rebuilt with two categories and twenty
 * tasks in Work, and the WidgetHostShadow config lets updates the providers send by component
 * reach the placed widget.
 */
package jp.garlevio.monmonserver.MsToDoFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import jp.garlevio.monmonserver.MsToDoFree.Activity.CategoryListActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.CheckListActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.WidgetConfigure21Board1Activity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.WidgetConfigure22Board1Activity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.WidgetConfigure23Board1Activity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.WidgetConfigure24Board1Activity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.WidgetConfigure33Board1Activity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.WidgetConfigure42Board1Activity;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetProvider21Board1;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetProvider22Board1;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetProvider23Board1;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetProvider24Board1;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetProvider33Board1;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetProvider42Board1;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The six home-screen widgets, placed as a launcher would, and their setup screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHostShadow.class)
public class WidgetTest {
    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000; Task 1's deadline is set this far past now.
     */
    static final long DAY = 86400000L;
    DBAccess db;
    AppSetting setting;
    /**
     * Id of the Work category, created second, so index 1 in the setup's category dialog picks it.
     */
    int work;
    /**
     * Task 1, the only task given a deadline.
     */
    Task first;

    @Before
    public void aCategoryOfTwentyTasks() {
        db = new DBAccess(Device.app());
        setting = Device.quietStart();
        // Home is created before Work; place() relies on Work being the dialog's second entry.
        db.createCategory("Home", 0, 1);
        work = db.createCategory("Work", 0, 1).getId();
        // Task 1 is the only dated task (tomorrow): the deadline widget's one row, and the row
        // checked for the red priority label.
        first = db.createTask(work, "Task 1", 0, new Date(System.currentTimeMillis() + DAY), 0, "", 0);
        // Task 2 is the only one created with 1 in the fifth argument; checkCategoryWidget expects
        // its row, the second, in grey.
        db.createTask(work, "Task 2", 4, null, 1, "", 0);
        // Tasks 3 to 20 bring the category to twenty, more than the largest widget's eighteen
        // rows, so every count below is limited by the widget, not the data.
        for (int i = 3; i <= 20; i++) db.createTask(work, "Task " + i, 2, null, 0, "", 0);
        db.updateSequenceNoIncrement(work);
    }

    /**
     * Under this test's config the shadow returned here is a WidgetHostShadow.
     */
    ShadowAppWidgetManager host() {
        return shadowOf(AppWidgetManager.getInstance(Device.app()));
    }

    /**
     * Places a widget; the launcher then opens its setup screen with the widget's id, where the
     * given button is pressed (the category button asks for a category: the second, "Work").
     */
    int place(Class<? extends AppWidgetProvider> provider, int layout, Class<? extends Activity> configure, int button) {
        // createWidget gives a new widget id under the provider with the layout inflated, as a
        // launcher adding it.
        int id = host().createWidget(provider, layout);
        Activity c = Device.start(new Intent(Device.app(), configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        c.findViewById(button).performClick();
        // A setup still open after the click is waiting in its category dialog; choosing index 1
        // selects Work.
        if (!c.isFinishing()) CategoryListTest.chooseInDialog(1);
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The result intent must carry the id it was started with; the default of -1 makes a
        // missing extra fail.
        assertEquals(id, shadowOf(c).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Runs the service intents started during setup, so the widget's views are filled before a
        // test reads them.
        for (Intent s : Device.startedServices()) Device.run(s);
        return id;
    }

    /** A view of a placed widget, by its id's name. */
    View view(int widget, String name) {
        // getIdentifier turns the built-up name into a resource id at run time, since row ids are
        // formed from a prefix and a number rather than written as R constants.
        return host().getViewFor(widget).findViewById(Device.app().getResources().getIdentifier(name, "id", Device.app().getPackageName()));
    }

    TextView row(int widget, String prefix, int i) {
        // For prefix "id66" and i 3 this reads the view named id66_text_task_name_03.
        return (TextView) view(widget, String.format("%s_text_task_name_%02d", prefix, i));
    }

    int shownRows(int widget, String prefix, int rows) {
        int n = 0;
        // A row counts only when its text is non-empty; widget 21, with 11 row views and 4 shown,
        // leaves 7 blank.
        for (int i = 1; i <= rows; i++) if (row(widget, prefix, i).getText().length() > 0) n++;
        return n;
    }

    /** The category's name, its first tasks up to what the widget shows, done ones grey. */
    void checkCategoryWidget(int id, String prefix, int rows, int shown) {
        assertEquals("Work", ((TextView) view(id, prefix + "_text_title")).getText().toString());
        assertEquals(shown, shownRows(id, prefix, rows));
        assertEquals("Task 1", row(id, prefix, 1).getText().toString());
        assertEquals(Color.GRAY, row(id, prefix, 2).getCurrentTextColor());
        ImageView label = (ImageView) view(id, prefix + "_image_priority_01");
        assertEquals(R.drawable.widget_priority_label_red, shadowOf(label.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void widget21ShowsACategoryUpToItsCount() {
        int id = place(WidgetProvider21Board1.class, R.layout.widget_provider_21_board1, WidgetConfigure21Board1Activity.class, R.id.id26_btn_category);
        // With no setting changed, widget 21 is expected to fill 4 of its 11 rows.
        checkCategoryWidget(id, "id66", 11, 4);
    }

    @Test
    public void widget22ShowsACategoryUpToItsCount() {
        // The display count is set to 5 before placing, so 5 of the 11 rows are expected filled.
        setting.setWidgetDispCount22Board1(5);
        int id = place(WidgetProvider22Board1.class, R.layout.widget_provider_22_board1, WidgetConfigure22Board1Activity.class, R.id.id18_btn_category);
        checkCategoryWidget(id, "id61", 11, 5);
    }

    @Test
    public void widget23ShowsEightTasks() {
        int id = place(WidgetProvider23Board1.class, R.layout.widget_provider_23_board1, WidgetConfigure23Board1Activity.class, R.id.id21_btn_category);
        checkCategoryWidget(id, "id64", 8, 8);
    }

    @Test
    public void widget24ShowsEightTasks() {
        int id = place(WidgetProvider24Board1.class, R.layout.widget_provider_24_board1, WidgetConfigure24Board1Activity.class, R.id.id19_btn_category);
        checkCategoryWidget(id, "id62", 8, 8);
    }

    @Test
    public void widget33ShowsThirteenTasks() {
        int id = place(WidgetProvider33Board1.class, R.layout.widget_provider_33_board1, WidgetConfigure33Board1Activity.class, R.id.id22_btn_category);
        checkCategoryWidget(id, "id65", 13, 13);
    }

    @Test
    public void widget42ShowsEighteenTasks() {
        int id = place(WidgetProvider42Board1.class, R.layout.widget_provider_42_board1, WidgetConfigure42Board1Activity.class, R.id.id20_btn_category);
        checkCategoryWidget(id, "id63", 18, 18);
    }

    @Test
    public void deadlineWidgetShowsTheDeadlineListAndOpensTheHomeScreen() {
        int id = place(WidgetProvider23Board1.class, R.layout.widget_provider_23_board1, WidgetConfigure23Board1Activity.class, R.id.id21_btn_limit_task);
        assertEquals(Device.app().getString(R.string.s64_text_title_limit_task), ((TextView) view(id, "id64_text_title")).getText().toString());
        // Only Task 1 has a deadline, so one of the eight rows is filled.
        assertEquals(1, shownRows(id, "id64", 8));
        view(id, "id64_layout_base").performClick();
        Intent tap = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), tap.getComponent().getClassName());
        // Unlike a category widget's tap, this one carries no category_id.
        assertTrue(!tap.hasExtra("category_id"));
    }

    @Test
    public void categoryWidgetTapOpensThatChecklist() {
        int id = place(WidgetProvider21Board1.class, R.layout.widget_provider_21_board1, WidgetConfigure21Board1Activity.class, R.id.id26_btn_category);
        view(id, "id66_layout_base").performClick();
        Intent tap = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(work, tap.getIntExtra("category_id", -1));
        // The tapped intent starts one activity, which in turn starts the checklist; Device.follow
        // returns that next activity.
        Activity home = Device.start(tap);
        Activity list = Device.follow(home);
        assertEquals(CheckListActivity.class, list.getClass());
        assertEquals("Work", ((TextView) list.findViewById(R.id.id02_text_title)).getText().toString());
    }

    @Test
    public void deletedCategoryShowsThePlaceholderAndNoTasks() {
        int id = place(WidgetProvider22Board1.class, R.layout.widget_provider_22_board1, WidgetConfigure22Board1Activity.class, R.id.id18_btn_category);
        db.deleteCategory(work);
        // The update service is run directly, so the widget is redrawn from a database that no
        // longer has Work.
        Device.run(new Intent(Device.app(), WidgetProvider22Board1.WidgetUpdateService22Board1.class));
        // The placeholder is compared exactly as the app writes it.
        assertEquals("category notting", ((TextView) view(id, "id61_text_title")).getText().toString());
        assertEquals(0, shownRows(id, "id61", 11));
    }

    @Test
    public void setupWithoutAWidgetIdClosesCancelled() {
        Activity c = Device.start(new Intent(Device.app(), WidgetConfigure33Board1Activity.class));
        // Started without EXTRA_APPWIDGET_ID, the setup is expected to close at once, cancelled.
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
    }

    @Test
    public void tickingInTheChecklistRefreshesWidgets21And22() throws Exception {
        int id = place(WidgetProvider21Board1.class, R.layout.widget_provider_21_board1, WidgetConfigure21Board1Activity.class, R.id.id26_btn_category);
        Activity list = Device.start(new Intent(Device.app(), CheckListActivity.class)
                .putExtra("category_id", work).putExtra("category_name", "Work"));
        // Ticks the checkbox of the checklist's first row.
        CheckListTest.row(list, 0).findViewById(R.id.id51_checkbox01).performClick();
        Device.leave(list);
        // Polls up to 100 times at 20 ms, about 2 seconds in all, while the widget update flag is
        // still 1, before the services are run.
        for (int i = 0; i < 100 && setting.getWidgetUpdateFlag() == 1; i++) Thread.sleep(20);
        for (Intent s : Device.startedServices()) Device.run(s);
        for (Intent s : Device.startedServices()) Device.run(s);
        TextView top = row(id, "id66", 1);
        // After the tick the widget's top row is expected to turn grey.
        assertEquals(Color.GRAY, top.getCurrentTextColor());
    }
}
