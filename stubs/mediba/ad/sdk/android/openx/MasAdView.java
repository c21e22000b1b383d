/*
 * Stand-in for the ad SDK's banner view. The ad service is not rebuilt here: this is a plain View
 * with only the members the app calls, and it shows no ad.
 */
package mediba.ad.sdk.android.openx;

import android.content.Context;
import android.view.View;

public class MasAdView extends View {
	private String _sid;
	private boolean _running;

	public MasAdView(Context context) {
		super(context);
	}

	public void setSid(String sid) {
		_sid = sid;
	}

	public void start() {
		_running = true;
	}

	public void stop() {
		_running = false;
	}
}
