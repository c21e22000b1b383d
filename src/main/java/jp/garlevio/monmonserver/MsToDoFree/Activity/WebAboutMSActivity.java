/*
 * Shows a single in-app web page about the app. onCreate inflates the layout, colours the title
 * bar from the saved skin, and then loads the URL held in the aboutapp_url string resource. The
 * page is decoded as Shift-JIS by default, with JavaScript enabled.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

public class WebAboutMSActivity extends Activity {

	/**
	 * Set once in onCreate; no other code here uses it.
	 */
	private WebView _webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_about_ms_activity);

		// Must run after setContentView so the title views exist to be found.
		setColor();

		_webView = (WebView)findViewById(R.id.id30_web_view);

		// ブラウザの設定
		WebSettings webSettings = _webView.getSettings();
		// Shift-JIS is the fallback only for pages that declare no encoding.
		webSettings.setDefaultTextEncodingName("SHIFT-JIS");
		webSettings.setJavaScriptEnabled(true);

		// ページを表示
		_webView.loadUrl(getString(R.string.aboutapp_url));					

	}

	/**
	 * Picks the title background and text colour by skin. Unlike the other screens, WHITE sets
	 * black text explicitly, and an unmatched skin leaves the layout's defaults.
	 */
	private void setColor(){

		// アプリ設定情報
		AppSetting appSetting = new AppSetting(this);

		TextView      text_view  = (TextView)   findViewById(R.id.id30_text_title);
		FrameLayout   frame_layout  = (FrameLayout)findViewById(R.id.id30_title_frame);

		switch( appSetting.getSkin() ){
		case Skin.BLACK:
			frame_layout.setBackgroundResource(R.drawable.title_back_black);
			text_view.setTextColor(Color.WHITE);
			break;
		case Skin.WHITE:
			frame_layout.setBackgroundResource(R.drawable.title_back_white);
			text_view.setTextColor(Color.BLACK);
			break;
		case Skin.PINK:
			frame_layout.setBackgroundResource(R.drawable.title_back_pink);
			text_view.setTextColor(Color.WHITE);
			break;
		case Skin.ORANGE:
			frame_layout.setBackgroundResource(R.drawable.title_back_orange);
			text_view.setTextColor(Color.WHITE);
			break;
		case Skin.GREEN:
			frame_layout.setBackgroundResource(R.drawable.title_back_green);
			text_view.setTextColor(Color.WHITE);
			break;
		case Skin.BLUE:
			frame_layout.setBackgroundResource(R.drawable.title_back_blue);
			text_view.setTextColor(Color.WHITE);
			break;
		}
	}

}
