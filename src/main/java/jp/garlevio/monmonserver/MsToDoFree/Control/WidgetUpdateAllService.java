/*
 * Starts the update services nested in WidgetProvider22Board1 and WidgetProvider21Board1, so each
 * of those widgets redraws itself. The service then stops itself right away, because its only job
 * is to start the other two.
 */
package jp.garlevio.monmonserver.MsToDoFree.Control;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WidgetUpdateAllService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/* (非 Javadoc)
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startId) {
    	// for widget22
        Intent intent21 = new Intent(this, WidgetProvider22Board1.WidgetUpdateService22Board1.class);
        // Each started service builds and pushes its own widget views.
        startService(intent21);
        // for widget21
        Intent intent42 = new Intent(this, WidgetProvider21Board1.WidgetUpdateService21Board1.class);
        startService(intent42);

        // サービスの終了
        stopSelf();
    }

}
