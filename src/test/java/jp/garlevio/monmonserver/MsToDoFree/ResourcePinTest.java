/*
 * Walks every nested class of R by reflection and checks that each static int field's value
 * resolves, in the built resources, to an entry whose name matches the field. Values that resolve
 * to nothing are skipped, and a count of checked fields stops the test from passing empty.
 */
package jp.garlevio.monmonserver.MsToDoFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every resource the package holds answers to the id that the committed R.java gives it. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinTest {
    @Test
    public void everyBuiltResourceKeepsItsRJavaId() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> c : R.class.getDeclaredClasses()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                // styleable fields hold indices into attribute arrays, not resource ids, so they
                // cannot be looked up this way.
                if (c.getSimpleName().equals("styleable")) continue;
                int value = f.getInt(null);
                String name;
                try {
                    // Resolves the id to its entry name; a different name means the committed ids
                    // and the build disagree.
                    name = res.getResourceEntryName(value);
                } catch (Resources.NotFoundException e) {
                    continue; // not built: nothing uses it
                }
                assertEquals(c.getSimpleName() + " " + Integer.toHexString(value), f.getName(), name);
                checked++;
            }
        }
        // The floor keeps the test from passing if lookups stop resolving and every field is
        // skipped.
        assertTrue("pinned resources checked: " + checked, checked > 700);
    }
}
