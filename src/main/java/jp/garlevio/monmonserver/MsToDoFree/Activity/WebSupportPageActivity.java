/*
 * Shows the support web page in a WebView, loaded from the support_url string resource. The
 * default text encoding is set to Shift-JIS and JavaScript is enabled. The title bar is coloured
 * from the saved skin before the page loads, and a back icon closes the screen.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

public class WebSupportPageActivity extends Activity {

	/**
	 * Looked up once in onCreate and only configured and loaded there.
	 */
	private WebView _webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_support_page_activity);

		// setColor finds views in the layout, so it has to come after setContentView.
		setColor();

		_webView = (WebView)findViewById(R.id.id16_web_view);

		// ブラウザの設定
		WebSettings webSettings = _webView.getSettings();
		// Used only when the page itself declares no character set.
		webSettings.setDefaultTextEncodingName("SHIFT-JIS");
		webSettings.setJavaScriptEnabled(true);

		// ページを表示
		_webView.loadUrl(getString(R.string.support_url));					


		// 戻るボタン
		ImageView imageViewBack = (ImageView)findViewById(R.id.id16_image_back);
		// finish() closes only this screen, returning to whichever one opened it.
		imageViewBack.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}


	/**
	 * Sets the title background, the title text colour and the back icon by skin. Dark skins get
	 * white text and a white back arrow. WHITE keeps the layout's text colour and uses a black
	 * arrow. An unmatched skin value changes nothing.
	 */
	private void setColor(){

		// アプリ設定情報
		AppSetting appSetting = new AppSetting(this);

		TextView      text_view  = (TextView)   findViewById(R.id.id16_text_title);
		FrameLayout   frame_layout  = (FrameLayout)findViewById(R.id.id16_title_frame);
		ImageView     image_view = (ImageView)findViewById(R.id.id16_image_back);

		switch( appSetting.getSkin() ){
		case Skin.BLACK:
			frame_layout.setBackgroundResource(R.drawable.title_back_black);
			text_view.setTextColor(Color.WHITE);
			image_view.setImageResource(R.drawable.btn_back_white);
			break;
		case Skin.WHITE:
			frame_layout.setBackgroundResource(R.drawable.title_back_white);
			image_view.setImageResource(R.drawable.btn_back_black);
			break;
		case Skin.PINK:
			frame_layout.setBackgroundResource(R.drawable.title_back_pink);
			text_view.setTextColor(Color.WHITE);
			image_view.setImageResource(R.drawable.btn_back_white);
			break;
		case Skin.ORANGE:
			frame_layout.setBackgroundResource(R.drawable.title_back_orange);
			text_view.setTextColor(Color.WHITE);
			image_view.setImageResource(R.drawable.btn_back_white);
			break;
		case Skin.GREEN:
			frame_layout.setBackgroundResource(R.drawable.title_back_green);
			text_view.setTextColor(Color.WHITE);
			image_view.setImageResource(R.drawable.btn_back_white);
			break;
		case Skin.BLUE:
			frame_layout.setBackgroundResource(R.drawable.title_back_blue);
			text_view.setTextColor(Color.WHITE);
			image_view.setImageResource(R.drawable.btn_back_white);
			break;
		}
	}

}
