/*
 * Robolectric tests of IOManager's backup file and the CSVRecord parser. The round-trip test
 * exports one category and task holding commas and a newline, adds another category, imports, and
 * expects the exported data back with the extra category gone. A failed import of a missing file
 * must return false and leave the data as it was. The parser test checks quoted fields, including
 * one with no closing quote.
 */
package jp.garlevio.monmonserver.MsToDoFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Control.IOManager;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own backup file: export, import, and the CSV records it is made of. */
@RunWith(RobolectricTestRunner.class)
public class BackupFileTest {

    /**
     * Category names in the order getCategories returns them.
     */
    List<String> categoryNames(DBAccess db) {
        ArrayList<Category> cats = new ArrayList<>();
        db.getCategories(cats);
        List<String> names = new ArrayList<>();
        for (Category c : cats) names.add(c.getName());
        return names;
    }

    @Test
    public void exportedDataComesBackAndAFailedImportKeepsTheData() {
        FunctionTest.install("jp.garlevio.monmonserver.MsToDo");
        DBAccess db = new DBAccess(Device.app());
        int cat = db.createCategory("Home, garden", 0, 1).getId();
        Task task = db.createTask(cat, "Buy seeds, soil", 1, Util.convStringToDate("2031/03/01 10:00:00"), 0, "line1\nline2", 0);
        IOManager io = new IOManager(Device.app());
        File file = new File(Device.app().getFilesDir(), "backup.csv");
        assertTrue(io.ExportMsToDoData(file.getPath()));

        db.createCategory("Later", 0, 1);
        // Import replaces rather than merges: "Later", added after the export, is gone afterwards.
        assertTrue(io.ImportMsToDoData(file.getPath()));
        assertEquals(Arrays.asList("Home, garden"), categoryNames(db));
        // Looked up by the id from before the export, so the task keeps its id, category, limit
        // date and multi-line memo through the round trip.
        Task back = db.getTask(task.getId());
        assertEquals("Buy seeds, soil", back.getName());
        assertEquals(cat, back.getCategoryId());
        assertEquals(task.getLimitDate(), back.getLimitDate());
        assertEquals("line1\nline2", back.getTaskMemo());

        // A missing file makes the import return false, and the assert after it shows the
        // categories are unchanged.
        assertFalse(io.ImportMsToDoData(new File(Device.app().getFilesDir(), "missing.csv").getPath()));
        assertEquals(Arrays.asList("Home, garden"), categoryNames(db));
    }

    @Test
    public void recordFieldsKeepTheirTextWithOrWithoutAClosingQuote() {
        CSVRecord record = new CSVRecord();
        // Trace: 202; then "a,b", whose comma sits inside quotes, giving a,b; then a quote that
        // never closes, whose text ends at the next comma, giving open; then 7, for four columns.
        record.SetRecord("202,\"a,b\",\"open,7");
        assertEquals(4, record.GetColumnCount());
        assertEquals("a,b", record.GetValueText(1));
        assertEquals("open", record.GetValueText(2));
        assertEquals(7, record.GetValueInt(3));
    }
}
