package jp.garlevio.monmonserver.MsToDoFree;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Test-only: the widget host's part. An update given by provider is applied to each widget of
 * that provider, as a launcher does; Robolectric applies only updates given by widget id.
 */
@Implements(AppWidgetManager.class)
public class WidgetHostShadow extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // Goes through the id-based overload, which Robolectric applies, so every widget of this
        // provider gets the views.
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
