/*
 * Configuration screen for the widget whose settings use the 21Board1 keys, opened by the home
 * screen with a widget id. The user either picks the near-deadline task view, or opens a dialog of
 * categories read through DBAccess and picks one to show. Either choice is saved to AppSetting,
 * and then exitResultOK starts the widget update service and returns RESULT_OK with the same
 * widget id. Leaving any other way keeps the RESULT_CANCELED set at the start of onCreate.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetProvider21Board1;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;
import jp.garlevio.monmonserver.MsToDoFree.Value.WidgetDispType;

public class WidgetConfigure21Board1Activity extends Activity {

	/**
	 * Used only to read the category list each time the dialog opens.
	 */
	private DBAccess _dbAccess;
	/**
	 * Holds the widget's display type and category id that the update service works from.
	 */
	private AppSetting _appSetting;
	/**
	 * Read from the launch intent and echoed back in the result so the host matches it to the
	 * widget being placed.
	 */
	private int appWidgetID;
	
	// Activity開始時
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that backing out at any point reports cancellation; the widget host then
		// drops the widget it was placing.
		setResult(RESULT_CANCELED);
		
		_appSetting = new AppSetting(this);
		_dbAccess = new DBAccess(this);
		
		// ウィンドウ作成
		setContentView(R.layout.widget_configure_21_board1_activity);
		
		// 画面の着色
		setColor();

		// IntentからAppWidgetIDを取得
		appWidgetID = AppWidgetManager.INVALID_APPWIDGET_ID;
        // The extras can be absent, in which case the id stays INVALID_APPWIDGET_ID.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key also yields INVALID_APPWIDGET_ID through the default argument.
            appWidgetID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }        
        
        // AppWidgetIDが指定されていない場合は終了
        if (appWidgetID == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // With no valid id there is nothing to configure, so the screen is closed.
            finish();
        }
		
		// 「カテゴリ選択」ボタン
		Button btnCategory = (Button)findViewById(R.id.id26_btn_category);
		btnCategory.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// Categories are read from the database each time the button is pressed, so the
				// dialog shows the current set.
				dispCategorySelectDialog();
			}
		});
		
		// 「実行日が近いタスク」ボタン
		Button btnLimit = (Button)findViewById(R.id.id26_btn_limit_task);
		btnLimit.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// 実行日が近いタスク表示に設定
				_appSetting.setWidgetDispType21Board1(WidgetDispType.LIMIT_TASK);

				// ウィジェットを更新して画面を終了
				exitResultOK();
			}
		});
		
	}

	// カテゴリ選択ダイアログを表示
	private void dispCategorySelectDialog(){
		// Order is whatever getCategories fills in. The dialog's item index refers back into this
		// same list.
		ArrayList<Category> list = new ArrayList<Category>();
		_dbAccess.getCategories(list);

		// アイテム数と同じ配列を作る
		String[] str_items = new String[list.size()];
		// Names are copied in list order, so str_items[i] names list.get(i).
		for( int i=0; i<list.size(); i++ ){
			str_items[i] = list.get(i).getName();
		}

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		// タイトルを設定
		alert.setTitle( getString(R.string.s26_category_dlg_title) );

		// アイテムを設定
		alert.setItems(str_items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped item's index; the third name shown gives which = 2 and so
				// list.get(2).
				Category category = list.get(which);
				
				// ウィジェットタイプを「カテゴリ表示」に変更
				_appSetting.setWidgetDispType21Board1(WidgetDispType.CATEGORY);
				
				// ウィジェット表示カテゴリーを選択カテゴリーに変更
				_appSetting.setWidgetDispCategoryID21Board1(category.getId());

				// ウィジェットを更新して画面を終了
				exitResultOK();
			}
		});
		
		// ダイアログを作成して表示
		alert.show();
	}
	
	// 画面を終了するための処理
	private void exitResultOK(){
		// ウィジェット更新実行
		Intent intentService = new Intent(this, WidgetProvider21Board1.WidgetUpdateService21Board1.class);
		// Started before finishing, so the widget is redrawn with the settings just saved.
		startService(intentService);
		
		// 画面終了の準備
		Intent resultValue = new Intent();
	
		// AppWidgetIDをResultにセット
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetID);
		
		// 正常終了を通知
		setResult(RESULT_OK, resultValue);
	
		// 画面終了
		finish();
	}

	
	// スキン変更
	private void setColor(){

		// アプリ設定情報
		AppSetting appSetting = new AppSetting(this);

		// These ids belong to this screen's layout, so the method must run after setContentView.
		TextView      text_view  = (TextView)   findViewById(R.id.id26_text_title);
		FrameLayout   frame_layout  = (FrameLayout)findViewById(R.id.id26_title_frame);

		// Dark skins get white title text; WHITE keeps the layout colour. A skin value matching no
		// case leaves the title as the layout defines it.
		switch( appSetting.getSkin() ){
		case Skin.BLACK:
			frame_layout.setBackgroundResource(R.drawable.title_back_black);
			text_view.setTextColor(Color.WHITE);
			break;
		case Skin.WHITE:
			frame_layout.setBackgroundResource(R.drawable.title_back_white);
			// 文字色は変更不要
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
