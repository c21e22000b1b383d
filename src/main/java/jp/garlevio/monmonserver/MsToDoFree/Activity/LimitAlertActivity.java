/*
 * Shows a small dialog-styled window with no title bar, holding a single wrap-sized TextView with
 * fixed text.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LimitAlertActivity extends Activity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {		
		// The theme is set before super.onCreate so the window is created with it.
		setTheme(android.R.style.Theme_Dialog);

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout linearLayout = new LinearLayout(this);
		setContentView(linearLayout);

        TextView    tv;
        tv = new TextView(this);
        tv.setText ("test message");
        setLLParams ( tv );
        linearLayout.addView(tv);
	}

    private static void setLLParams ( View view ) {
		view.setLayoutParams( new LinearLayout.LayoutParams(
	 			 LinearLayout.LayoutParams.WRAP_CONTENT
	 			,LinearLayout.LayoutParams.WRAP_CONTENT
		));
	}

    
}
