/*
 * Shows an extended-functions menu whose title is colored by the saved skin. onCreate enables each
 * import button only if the matching app's package is installed, checked with PackageManager.
 * Clicks then open the import screen for that app or the maintenance screen. The install checks
 * run only once, in onCreate, so an app installed or removed while this screen is open shows no
 * change until the activity is created again.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

/**
 * 
 * 拡張機能
 * 
 *
 */
public class AppFunctionActivity extends Activity {

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.app_function_activity);
		
		//設定した色に変更する
		this.setColor();

		
		//MsTodoBetaが導入されている場合は、Import機能を有効にする
		Button btnTodoBeta = (Button) findViewById(R.id.id04_btn_inport_mstodobeta);
		// If the beta package is missing, this button keeps whatever enabled state the layout
		// gives it. This differs from the Astrid button below, which is set explicitly in both
		// cases.
		if (isMsToDoBetaInstalled()) {
			btnTodoBeta.setEnabled(true);	//有効にする	
		}
		
		//Astridが導入されている場合は、Import機能を有効にする
		Button btnImportAstrid = (Button) findViewById(R.id.id04_btn_import_astrid);
		if (isAstridInstalled()) {
			btnImportAstrid.setEnabled(true);	//有効にする	
		}else{
			btnImportAstrid.setEnabled(false);  //無効にする
		}
		

		/* Inportmstodobeta */
		btnTodoBeta.setOnClickListener(
			new OnClickListener(){

				@Override
				public void onClick(View v) {
						dispImportMsToDoBetaActivity();
				}});
		
		/* Astridインポート */
		btnImportAstrid.setOnClickListener(
				new OnClickListener(){

					@Override
					public void onClick(View v) {
							dispImportAstridActivity();
					}});
		
		/* アプリのメンテ */
		Button btnMainte = (Button) findViewById(R.id.id04_btn_mainte);
		btnMainte.setOnClickListener(
				new OnClickListener(){

					@Override
					public void onClick(View v) {
						// AppFunctionActivity.this is needed because, inside the anonymous
						// listener, a bare this refers to the listener rather than the Context.
						Intent intent = new Intent(AppFunctionActivity.this, MainteActivity.class);
						startActivity(intent);							
					}});
	}	
	
	/**
	 * MsTodoBetaインポート画面を呼び出す
	 */
	private void dispImportMsToDoBetaActivity(){
		Intent intent = new Intent(this, ImportMsToDoBetaActivity.class);
		// The import screen is started on top of this one, so this menu stays in the back stack
		// and is shown again when the import screen finishes.
		startActivity(intent);	
	}
	
	/**
	 * Astridインポート画面を呼び出す
	 */
	private void dispImportAstridActivity(){
		Intent intent = new Intent(this, ImportAstridActivity.class);
		startActivity(intent);			
	}
	
   /**
    * MsToDoβがインストールされているか判定する。
    * 
    * @return 導入されている場合はtrue
    */
	private boolean isMsToDoBetaInstalled(){
		PackageManager pm = this.getPackageManager();
		try {
			// The returned ApplicationInfo is thrown away; the call serves only as a probe, where
			// NameNotFoundException means the package is not installed.
			pm.getApplicationInfo("jp.garlevio.monmonserver.MsToDoBeta", 0);
			//例外が発生しなければ、パッケージがインストールされている
			return true;
		} catch (NameNotFoundException e) {
			//パッケージが存在しない場合(インストールされていない場合)
			return false;
		}
	}
	
	   /**
	    * Astridがインストールされているか判定する。
	    * 
	    * @return 導入されている場合はtrue
	    */
	private boolean isAstridInstalled(){
		PackageManager pm = this.getPackageManager();
		try {
			// Same probe as above, applied to Astrid's package name.
			pm.getApplicationInfo("com.timsu.astrid", 0);
			//例外が発生しなければ、パッケージがインストールされている
			return true;
		} catch (NameNotFoundException e) {
			//パッケージが存在しない場合(インストールされていない場合)
			return false;
		}
	}

	/**
	 * 色を設定する
	 */
	private void setColor(){

		//ユーザーの設定を取得
		AppSetting appSetting = new AppSetting(this); 
	
		//文字色、背景色取得
		TextView textView = (TextView) findViewById(R.id.id04_title);
		
		//色を設定する
		switch(appSetting.getSkin()){
			// Same skin mapping as the title elsewhere, except that here the background is set on
			// the title TextView itself because this layout has no separate frame; every skin
			// except WHITE also turns the text white.
			case Skin.BLACK:
				textView.setBackgroundResource(R.drawable.title_back_black);
				textView.setTextColor(Color.WHITE);
				break;
			case Skin.WHITE:
				textView.setBackgroundResource(R.drawable.title_back_white);
				break;
			case Skin.PINK:
				textView.setBackgroundResource(R.drawable.title_back_pink);
				textView.setTextColor(Color.WHITE);
				break;
			case Skin.ORANGE:
				textView.setBackgroundResource(R.drawable.title_back_orange);
				textView.setTextColor(Color.WHITE);
				break;
			case Skin.GREEN:
				textView.setBackgroundResource(R.drawable.title_back_green);
				textView.setTextColor(Color.WHITE);
				break;
			case Skin.BLUE:
				textView.setBackgroundResource(R.drawable.title_back_blue);
				textView.setTextColor(Color.WHITE);
				break;
			default:
			// An unrecognized skin leaves the title as the layout defines it.
			break;
		}
	}
	
}
