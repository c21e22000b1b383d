/*
 * Robolectric check that launching the app opens the category list; it prints the title and rows
 * to standard output and expects five rows, the tutorial categories added on first start.
 */
package jp.garlevio.monmonserver.MsToDoFree;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.garlevio.monmonserver.MsToDoFree.Activity.CategoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher opens the category list; it prints what that screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensTheCategoryListWithTheTutorial() {
        Activity screen = Device.launch();
        assertEquals(CategoryListActivity.class, screen.getClass());
        String title = ((TextView) screen.findViewById(R.id.id01_title)).getText().toString();
        List<String> rows = Device.rows((ListView) screen.findViewById(R.id.id01_ListView01));
        // The printout is for reading in the test log; only the screen class and the row count are
        // asserted.
        System.out.println("== " + title + " ==");
        for (String row : rows) System.out.println("  " + row);
        assertEquals(5, rows.size());
    }
}
