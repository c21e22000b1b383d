package jp.garlevio.monmonserver.MsToDoFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import betaapp.ToDoBetaProvider;

import jp.garlevio.monmonserver.MsToDoFree.Activity.AppFunctionActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.ImportAstridActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.ImportMsToDoBetaActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.IncomingMessageActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.MainteActivity;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.Model.LimitOverAction;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.Model.ToDoBetaDatabase;
import jp.garlevio.monmonserver.MsToDoFree.Model.ToDoDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The functions screen: the two imports and the maintenance screens. */
@RunWith(RobolectricTestRunner.class)
public class FunctionTest {
    /**
     * Both are set up fresh before each test. No category exists until a test makes one, so an
     * imported category is the first one listed.
     */
    DBAccess db;
    AppSetting setting;

    @Before
    public void quietStart() {
        db = new DBAccess(Device.app());
        setting = Device.quietStart();
    }

    /**
     * Registers only a package name, which is enough for the functions screen to treat the app as
     * installed.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(Device.app().getPackageManager()).installPackage(info);
    }

    static Activity open() {
        // Menu item 1 is expected to open the functions screen; the assert fails otherwise.
        Activity f = CategoryListTest.openFromMenu(1);
        assertEquals(AppFunctionActivity.class, f.getClass());
        return f;
    }

    /**
     * Title of the newest alert dialog; the Astrid tests poll it to see when the import has
     * finished.
     */
    static String dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    List<Task> tasks(int category) {
        ArrayList<Task> list = new ArrayList<>();
        db.getTasks_byCategoryId(list, category);
        return list;
    }

    @Test
    public void importButtonsNeedTheirAppsAndMaintenanceIsAlwaysThere() {
        Activity f = open();
        // Neither import app is installed yet, so both import buttons start disabled, while the
        // maintenance button still opens MainteActivity.
        assertFalse(f.findViewById(R.id.id04_btn_inport_mstodobeta).isEnabled());
        assertFalse(f.findViewById(R.id.id04_btn_import_astrid).isEnabled());
        f.findViewById(R.id.id04_btn_mainte).performClick();
        assertEquals(MainteActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());

        // The screen is opened again after installing, so the buttons are checked on a fresh
        // screen.
        install("jp.garlevio.monmonserver.MsToDoBeta");
        install("com.timsu.astrid");
        f = open();
        assertTrue(f.findViewById(R.id.id04_btn_inport_mstodobeta).isEnabled());
        assertTrue(f.findViewById(R.id.id04_btn_import_astrid).isEnabled());
    }

    /** Astrid installed, its backup on a mounted card. */
    static void astridBackup(String xml) throws Exception {
        install("com.timsu.astrid");
        // The backup goes to backup.xml in the directory AppInformation names; mkdirs creates that
        // directory if it is missing.
        File dir = new File(AppInformation.getAstridDirectory());
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "backup.xml"))) {
            w.write(xml);
        }
        // Without a mounted state the import reports an error instead, as
        // astridImportWithoutStorageShowsTheError checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void astridBackupImportsTheOpenTasksIntoANewCategory() throws Exception {
        long due = Util.convStringToDate("2031/04/01 12:00:00").getTime();
        // One completed task, two open ones with importance and a deadline set or zero, and one
        // with a title only.
        astridBackup("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<astrid>\n"
                + "<task title=\"Done one\" completed=\"1290000000000\" importance=\"0\" dueDate=\"0\" notes=\"\"/>\n"
                + "<task title=\"Tax\" completed=\"0\" importance=\"1\" dueDate=\"" + due + "\" notes=\"forms\"/>\n"
                + "<task title=\"Paint\" completed=\"0\" importance=\"3\" dueDate=\"0\" notes=\"\"/>\n"
                + "<task title=\"Bare\"/>\n</astrid>\n");
        Activity f = open();
        f.findViewById(R.id.id04_btn_import_astrid).performClick();
        Activity a = Device.follow(f);
        assertEquals(ImportAstridActivity.class, a.getClass());
        // OK, then item 0 of the file list, then item 0 to confirm the import.
        a.findViewById(R.id.id29_btn_ok).performClick();
        CategoryListTest.chooseInDialog(0); // the file
        CategoryListTest.chooseInDialog(0); // confirm
        // The import ends on another thread. This loop polls up to 200 times, 10 ms apart, and
        // idles the main looper so the finish dialog can be shown.
        for (int i = 0; i < 200 && !dialogTitle().equals(a.getString(R.string.s29_imp_dlg_title_finish)); i++) {
            Thread.sleep(10);
            CategoryListTest.idle();
        }
        assertEquals(a.getString(R.string.s29_imp_dlg_title_finish), dialogTitle());

        ArrayList<Category> cats = new ArrayList<>();
        db.getCategories(cats);
        // The tasks land in a new category named "Astrid Task".
        assertEquals("Astrid Task", cats.get(0).getName());
        Map<String, Task> imported = new HashMap<>();
        for (Task t : tasks(cats.get(0).getId())) imported.put(t.getName(), t);
        // The completed task is skipped, leaving Tax, Paint and Bare.
        assertEquals(3, imported.size());
        Task tax = imported.get("Tax");
        // Tax, with importance 1, keeps priority 1, its due time to the millisecond and its notes
        // as memo. Paint, with importance 3, gets priority 2 and, with dueDate 0, no deadline.
        assertEquals(1, tax.getPriority());
        assertEquals(due, tax.getLimitDate().getTime());
        assertEquals("forms", tax.getTaskMemo());
        assertEquals(2, imported.get("Paint").getPriority());
        assertNull(imported.get("Paint").getLimitDate());
        // a task with no attributes but its title: open, priority 2, no deadline, no memo
        Task bare = imported.get("Bare");
        assertEquals(2, bare.getPriority());
        assertNull(bare.getLimitDate());
        assertEquals("", bare.getTaskMemo());
    }

    @Test
    public void astridImportOnAScreenClosedMeanwhileShowsNoDialog() throws Exception {
        astridBackup("<astrid><task title=\"Tax\" completed=\"0\" importance=\"1\" dueDate=\"0\" notes=\"\"/></astrid>");
        // Started straight from an intent, without the functions screen behind it.
        Activity a = Device.start(new Intent(Device.app(), ImportAstridActivity.class));
        a.findViewById(R.id.id29_btn_ok).performClick();
        CategoryListTest.chooseInDialog(0);
        // the import starts with no idle after it, so its result can only reach a closed screen
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The latest dialog is now the import's progress dialog, showing while the import runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Leaving the screen dismisses the progress dialog.
        Device.leave(a);
        assertFalse(progress.isShowing());
        ArrayList<Category> cats = new ArrayList<>();
        // Polls for up to 2 seconds until the new category holds a task, so the import itself
        // still runs to the end.
        for (int i = 0; i < 200 && (cats.isEmpty() || tasks(cats.get(0).getId()).isEmpty()); i++) {
            Thread.sleep(10);
            cats.clear();
            db.getCategories(cats);
        }
        // Gives the import's result time to be posted, then idles it. The newest dialog must still
        // be the progress dialog, so no result dialog opened on the closed screen.
        Thread.sleep(100);
        CategoryListTest.idle();
        assertEquals(1, tasks(cats.get(0).getId()).size());
        assertTrue(ShadowDialog.getLatestDialog() == progress);
    }

    @Test
    public void astridImportWithoutStorageShowsTheError() throws Exception {
        install("com.timsu.astrid");
        File dir = new File(AppInformation.getAstridDirectory());
        dir.mkdirs();
        // An empty backup file exists, so the file can be chosen, but storage is unmounted.
        new File(dir, "backup.xml").createNewFile();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Activity a = Device.start(new Intent(Device.app(), ImportAstridActivity.class));
        a.findViewById(R.id.id29_btn_ok).performClick();
        CategoryListTest.chooseInDialog(0);
        CategoryListTest.chooseInDialog(0);
        // Expected: an alert titled "error" with the storage message.
        assertEquals("error", dialogTitle());
        assertEquals(a.getString(R.string.s29_err_message_1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void betaImportReplacesAllTablesKeepingIds() {
        // A category made before the import; the count of 2 afterwards shows it was replaced, not
        // kept.
        db.createCategory("Old", 0, 1);
        install("jp.garlevio.monmonserver.MsToDoBeta");
        // Registers the beta provider under its authority, so the inserts below and the import
        // read the same rows.
        Robolectric.setupContentProvider(ToDoBetaProvider.class, ToDoBetaDatabase.AUTHORITY);
        ContentResolver cr = Device.app().getContentResolver();
        cr.insert(ToDoBetaDatabase.Categories.CONTENT_ALL_URI, category(7, "Home", 0));
        cr.insert(ToDoBetaDatabase.Categories.CONTENT_ALL_URI, category(9, "Work", 1));
        cr.insert(ToDoBetaDatabase.Tasks.CONTENT_ALL_URI, task(21, 7, "Dishes", "2031/01/02 10:00:00"));
        cr.insert(ToDoBetaDatabase.Tasks.CONTENT_ALL_URI, task(22, 9, "Mail", ""));
        cr.insert(ToDoBetaDatabase.Tasks.CONTENT_ALL_URI, task(23, 9, "Call", ""));
        ContentValues action = new ContentValues();
        // A limit-over action for task 21 with id 40, read back unchanged after the import.
        action.put("ID", 40);
        action.put("TaskID", 21);
        action.put("ActionDate", "2031/01/02 09:00:00");
        action.put("ActionType", 6);
        action.put("ActionDone", 0);
        cr.insert(ToDoBetaDatabase.LimitOverActions.CONTENT_ALL_URI, action);

        Activity f = open();
        f.findViewById(R.id.id04_btn_inport_mstodobeta).performClick();
        Activity b = Device.follow(f);
        assertEquals(ImportMsToDoBetaActivity.class, b.getClass());
        b.findViewById(R.id.id23_btn_ok).performClick();
        CategoryListTest.chooseInDialog(0);
        // The finish dialog is there right after confirming, with no polling, unlike the Astrid
        // import.
        assertEquals(b.getString(R.string.s23_imp_dlg_title_finish), dialogTitle());

        ArrayList<Category> cats = new ArrayList<>();
        db.getCategories(cats);
        assertEquals(2, cats.size());
        // Categories, tasks and limit-over actions keep their beta ids: 7, 21 and 40 are all found
        // by id.
        assertEquals("Home", db.getCategory(7).getName());
        // Mail and Call keep the order of their sequence numbers, 22 and 23.
        assertEquals(Arrays.asList("Mail", "Call"), Arrays.asList(tasks(9).get(0).getName(), tasks(9).get(1).getName()));
        assertEquals(Util.convStringToDate("2031/01/02 10:00:00"), db.getTask(21).getLimitDate());
        LimitOverAction loa = db.getLimitOverAction(40);
        assertEquals(21, loa.getTaskId());
        assertEquals(6, loa.getActionType());
    }

    /**
     * One category row, in the beta provider's column names.
     */
    static ContentValues category(int id, String name, int seq) {
        ContentValues v = new ContentValues();
        v.put("ID", id);
        v.put("Name", name);
        v.put("SequenceNo", seq);
        v.put("DisplayMode", 0);
        v.put("TaskCountType", 1);
        return v;
    }

    static ContentValues task(int id, int category, String name, String limit) {
        ContentValues v = new ContentValues();
        v.put("ID", id);
        v.put("CategoryID", category);
        v.put("Name", name);
        // The sequence number equals the id, so tasks of a category keep their insertion order
        // when the ids rise.
        v.put("SequenceNo", id);
        v.put("Priority", 2);
        v.put("LimitDate", limit);
        v.put("Done", 0);
        v.put("TaskMemo", "");
        v.put("TaskType", 0);
        return v;
    }

    @Test
    public void maintenanceScreens() {
        int cat = db.createCategory("Work", 0, 1).getId();
        // Keep is open. Water is done, has last argument 1 and gets a limit-over action; Filed is
        // done with last argument 0.
        db.createTask(cat, "Keep", 2, null, 0, "", 0);
        Task repeat = db.createTask(cat, "Water", 2, null, 1, "", 1);
        Task done = db.createTask(cat, "Filed", 2, null, 1, "", 0);
        db.createLimitOverAction(repeat.getId(), Util.convStringToDate("2031/01/02 09:00:00"), 1, 0);
        Activity f = open();
        f.findViewById(R.id.id04_btn_mainte).performClick();
        Activity m = Device.follow(f);

        // Each button opens a table screen whose text must contain the matching entry: a category
        // name, a task name, the action time, and a category from the provider.
        int[] tables = { R.id.id90_btn_display_category_table, R.id.id90_btn_display_task_table,
                R.id.id90_btn_display_loa_table, R.id.id90_btn_Content_Provider };
        String[] shown = { "Work", "Water", "Jan 02 09:00:00", "Work" };
        for (int i = 0; i < tables.length; i++) {
            m.findViewById(tables[i]).performClick();
            Activity t = Device.follow(m);
            String text = Device.text(t.getWindow().getDecorView());
            assertTrue(text, text.contains(shown[i]));
        }

        // With auto delete off, the button is expected to set Water back to not done and leave
        // Filed done.
        m.findViewById(R.id.id90_btn_delete_complate_task).performClick();
        assertEquals(0, db.getTask(repeat.getId()).getDone());
        assertEquals(1, db.getTask(done.getId()).getDone());
        // With auto delete on, the same button deletes Filed.
        setting.setAutoDelete(1);
        m.findViewById(R.id.id90_btn_delete_complate_task).performClick();
        assertNull(db.getTask(done.getId()));

        // The message screen is opened with Water's id in the task_id extra; Water is the only
        // task here with a limit-over action.
        m.findViewById(R.id.id90_btn_incoming_message).performClick();
        Activity msg = Device.follow(m);
        assertEquals(IncomingMessageActivity.class, msg.getClass());
        assertEquals(repeat.getId(), msg.getIntent().getIntExtra("task_id", -1));

        // A toast is shown, and the categories go from 1 to 6.
        m.findViewById(R.id.id90_btn_add_tutorial).performClick();
        assertTrue(ShadowToast.showedToast("チュートリアルを追加"));
        ArrayList<Category> cats = new ArrayList<>();
        db.getCategories(cats);
        assertEquals(6, cats.size());

        // After this button, the next launch brings the count to 11 and leaves the initial startup
        // setting at 0.
        m.findViewById(R.id.id90_btn_add_setinit).performClick();
        Activity home = Device.launch();
        cats.clear();
        db.getCategories(cats);
        assertEquals(11, cats.size());
        assertEquals(0, setting.getInitStartup());

        // the provider with every column and a sort order
        int last = db.createCategory("Last", 0, 1).getId();
        // Queries the app's provider with every column sorted by ID DESC, so the first row is the
        // category just made, with its id under "_id".
        try (Cursor c = Device.app().getContentResolver().query(ToDoDatabase.Categories.CONTENT_ALL_URI, null, null, null, "ID DESC")) {
            assertTrue(c.moveToFirst());
            assertEquals("Last", c.getString(c.getColumnIndexOrThrow("Name")));
            assertEquals(last, c.getInt(c.getColumnIndexOrThrow("_id")));
        }
    }
}
