/*
 * Drives the support, about, paid-version and limit-alert screens under Robolectric and checks
 * what each shows and how its buttons behave. Each test starts from Device.quietStart. The two web
 * pages are opened through CategoryListTest.openFromMenu and checked by the shared checkPage
 * helper, which compares the WebView's last loaded URL with a string resource and then reads the
 * same file from the app's assets. The paid-version test inspects the intent its market button
 * starts, and the limit-alert test starts its activity directly.
 */
package jp.garlevio.monmonserver.MsToDoFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;

import jp.garlevio.monmonserver.MsToDoFree.Activity.AdvertiseMsToDoActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.LimitAlertActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Support and about pages, the paid-version screen and the limit-alert window. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    @Before
    public void quietStart() {
        Device.quietStart();
    }

    /** The page a WebView loaded, read from the app's assets. */
    static void checkPage(Activity a, int webView, int url) throws Exception {
        WebView web = (WebView) a.findViewById(webView);
        // Robolectric records the URL instead of rendering the page, so the last loaded URL is
        // what the screen asked for.
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertEquals(a.getString(url), loaded);
        assertEquals("SHIFT-JIS", web.getSettings().getDefaultTextEncodingName());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Stripping the asset URL prefix leaves a path relative to the assets root, so the open
        // throws, and the test fails, if the page is not packaged.
        try (InputStream in = a.getAssets().open(loaded.replace("file:///android_asset/", ""))) {
            // The marker is plain ASCII, which Shift-JIS shares, so decoding with the default
            // charset still finds it.
            assertTrue(new String(in.readAllBytes()).contains("ships with the app"));
        }
    }

    @Test
    public void supportPageLoadsAndBackCloses() throws Exception {
        Activity s = CategoryListTest.openFromMenu(3);
        checkPage(s, R.id.id16_web_view, R.string.support_url);
        s.findViewById(R.id.id16_image_back).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void aboutPageLoads() throws Exception {
        checkPage(CategoryListTest.openFromMenu(4), R.id.id30_web_view, R.string.aboutapp_url);
    }

    @Test
    public void paidVersionScreenOpensTheMarketSearchAndUseFreeCloses() {
        Activity a = CategoryListTest.openFromMenu(5);
        assertEquals(AdvertiseMsToDoActivity.class, a.getClass());
        assertTrue(Device.text(a.getWindow().getDecorView()).contains(a.getString(R.string.s25_text_message)));
        a.findViewById(R.id.id25_btn_goto_market).performClick();
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The search query is the package name without the Free suffix, and the screen stays open
        // after the market intent is sent.
        assertEquals("http://market.android.com/search?q=jp.garlevio.monmonserver.MsToDo", market.getDataString());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.id25_btn_use_free).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void limitAlertShowsItsMessageInADialogWindowWithNoTitle() {
        // Started straight from an intent, so only the window setup and its text are checked.
        Activity a = Device.start(new Intent(Device.app(), LimitAlertActivity.class));
        assertTrue(a.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(a.getWindow().isFloating());
        assertEquals("test message", Device.text(a.getWindow().getDecorView().findViewById(android.R.id.content)));
    }
}
