/*
 * Confirms with the user, then imports data by calling DBAccess.importMsToDoBetaData directly
 * inside the dialog callback, so the work runs on the thread handling the click. After that call
 * returns, a completion dialog appears, and tapping it closes the screen. OK opens the
 * confirmation and Cancel closes the screen without importing. The title colours follow the saved
 * skin, as in the other import screens.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

public class ImportMsToDoBetaActivity
extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_mstodobeta_activity);
		setColor();

		// ＯＫボタンクリックリスナー
		Button btnOk = (Button) findViewById(R.id.id23_btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				importMsToDoBetaData();
			}
		});

		// キャンセルボタンクリックリスナー
		Button btnCancel = (Button) findViewById(R.id.id23_btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Item 0 runs the import and then shows the completion dialog. Which dialog shows is not
	 * decided by anything the import call produces, so the completion dialog always follows once
	 * the call returns. Item 1 and any other index just dismiss the list.
	 */
	private void importMsToDoBetaData() {
		String[] str_items = { getString(R.string.s23_imp_dlg_ok), getString(R.string.s23_imp_dlg_cancel)};

		new AlertDialog.Builder(this)
			.setTitle(getString(R.string.s23_imp_dlg_title))
			.setItems( str_items, new DialogInterface.OnClickListener(){
				public void onClick (DialogInterface dialog, int which){
					switch( which ){
					case 0:
						DBAccess dbAccess = new DBAccess(ImportMsToDoBetaActivity.this);
						dbAccess.importMsToDoBetaData();
						dispFinishDialog();
						break;
					case 1:
						break;
					default:
						break;
					}
				}
			}
			)
			.show();
	}

	/**
	 * A single-item dialog; any selection finishes the activity and returns to the caller.
	 */
	private void dispFinishDialog(){
		String[] str_items = { getString(R.string.s23_imp_dlg_finish_ok) };

		new AlertDialog.Builder(this)
			.setTitle(getString(R.string.s23_imp_dlg_title_finish))
			.setItems( str_items, new DialogInterface.OnClickListener(){
				public void onClick (DialogInterface dialog, int which){
					switch( which ){
					case 0:
						finish();
						break;
					default:
						finish();
					}
				}
			}
			)
			.show();
	}

	/**
	 * Applies the saved skin's title background to the frame. Every skin except WHITE uses white
	 * title text, and unmatched values keep the layout defaults.
	 */
	private void setColor(){
		AppSetting appSetting = new AppSetting(this);
		final TextView txtTitle = (TextView)findViewById(R.id.id23_text_title);
		final FrameLayout titleFrame = (FrameLayout)findViewById(R.id.id23_title_frame);

		switch (appSetting.getSkin()) {
		case Skin.BLACK: //black
			titleFrame.setBackgroundResource(R.drawable.title_back_black);
			txtTitle.setTextColor(Color.WHITE);
			break;
		case Skin.WHITE: //white
			titleFrame.setBackgroundResource(R.drawable.title_back_white);
			break;
		case Skin.PINK: //pink
			titleFrame.setBackgroundResource(R.drawable.title_back_pink);
			txtTitle.setTextColor(Color.WHITE);
			break;
		case Skin.ORANGE: //orange
			titleFrame.setBackgroundResource(R.drawable.title_back_orange);
			txtTitle.setTextColor(Color.WHITE);
			break;
		case Skin.GREEN: //green
			titleFrame.setBackgroundResource(R.drawable.title_back_green);
			txtTitle.setTextColor(Color.WHITE);
			break;
		case Skin.BLUE: //blue
			titleFrame.setBackgroundResource(R.drawable.title_back_blue);
			txtTitle.setTextColor(Color.WHITE);
			break;
		}
	}
}
