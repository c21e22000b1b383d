/*
 * Shows a screen that points the user to the market listing, with its title bar colored by the
 * saved skin. onCreate loads the layout, applies the skin through setColor, and wires two buttons:
 * one opens a market search through gotoMarket, the other closes the screen with finish.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

/**
 * 
 * 広告表示
 * 
 *
 */
public class AdvertiseMsToDoActivity extends Activity {

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setColor and the findViewById calls, or the lookups find
		// no views and return null.
		this.setContentView(R.layout.advertise_mstodo_activity);
		//ユーザーの設定を見て色を変える
		this.setColor();
	
		
		//マーケットで触る
		Button btnGotoMarket = (Button) findViewById(R.id.id25_btn_goto_market);
		btnGotoMarket.setOnClickListener(
				new OnClickListener(){

					@Override
					public void onClick(View v) {
						gotoMarket();
					}});

		//無料版で継続
		Button btnUseFree = (Button) findViewById(R.id.id25_btn_use_free);
		btnUseFree.setOnClickListener(
				new OnClickListener(){

					@Override
					public void onClick(View v) {
						// Closes the screen without setting a result, so the user returns to
						// whatever activity started it.
						finish();
					}});
	}

	/**
	 * 
	 * マーケットを表示する
	 * 
	 */		
	private void gotoMarket(){
		// インテントのインスタンス生成
		Uri uri = Uri.parse("http://market.android.com/search?q=jp.garlevio.monmonserver.MsToDo");
		// ACTION_VIEW on an http URI lets the system choose a handler such as a browser or store
		// app; if none can handle it, startActivity throws ActivityNotFoundException, which is not
		// caught here.
		Intent i = new Intent(Intent.ACTION_VIEW,uri);
		// アプリ起動
		startActivity(i);	
	}
	
	/**
	 * 
	 * ユーザーの設定を見て色を変える
	 * 
	 */		
	private void setColor(){

		//ユーザーの設定を取得
		AppSetting appSetting = new AppSetting(this); 
	
		//文字色、背景色取得
		TextView textView = (TextView) findViewById(R.id.id25_text_title);
		FrameLayout frame = (FrameLayout) findViewById(R.id.id25_title_frame);
		
		//色を設定する
		switch(appSetting.getSkin()){
			// Each skin picks a matching title background drawable for the frame; every skin
			// except WHITE also turns the title text white, while WHITE keeps the text color from
			// the layout.
			case Skin.BLACK:
				frame.setBackgroundResource(R.drawable.title_back_black);
				textView.setTextColor(Color.WHITE);
				break;
			case Skin.WHITE:
				frame.setBackgroundResource(R.drawable.title_back_white);
				break;
			case Skin.PINK:
				frame.setBackgroundResource(R.drawable.title_back_pink);
				textView.setTextColor(Color.WHITE);
				break;
			case Skin.ORANGE:
				frame.setBackgroundResource(R.drawable.title_back_orange);
				textView.setTextColor(Color.WHITE);
				break;
			case Skin.GREEN:
				frame.setBackgroundResource(R.drawable.title_back_green);
				textView.setTextColor(Color.WHITE);
				break;
			case Skin.BLUE:
				frame.setBackgroundResource(R.drawable.title_back_blue);
				textView.setTextColor(Color.WHITE);
				break;
			// An unknown skin value leaves both the frame background and the text color as the
			// layout defines them.
			default:
			break;
		}
	}
}
