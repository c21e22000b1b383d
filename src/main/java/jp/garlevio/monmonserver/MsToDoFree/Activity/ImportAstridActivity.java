/*
 * Lets the user pick an entry from the directory given by AppInformation.getAstridDirectory(),
 * confirm it, and import it with IOManager on a worker thread while a non-cancellable spinner is
 * shown. The worker stores "0" for success or "1" for failure under the key "result" in a Message
 * and posts it to handler. handleMessage then shows either a finish dialog that closes the screen
 * or an error dialog. The worker reads _filepath, which the confirm dialog sets just before
 * starting it, and handleMessage checks _destroyed, which onDestroy sets. Before any import
 * starts, checkSDCardStatus must report mounted external storage.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

import jp.garlevio.monmonserver.MsToDoFree.AppInformation;
import jp.garlevio.monmonserver.MsToDoFree.Control.IOManager;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Util;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

public class ImportAstridActivity
extends Activity {

	private ProgressDialog progressDialog;
	/**
	 * The file last confirmed for import; written on the UI thread immediately before the worker
	 * thread starts, which then reads it.
	 */
	private File _filepath;
	private boolean _destroyed;

	/**
	 * Worker body: passes the absolute path to IOManager.ImportAstridData and maps its boolean to
	 * "0" (true) or "1" (false).
	 */
	private Runnable runnable = new Runnable(){
		@Override
		public void run() {
			IOManager ioMan = new IOManager(ImportAstridActivity.this);
			String result;
			if ( ioMan.ImportAstridData(_filepath.getAbsolutePath()) ){
				result = "0";
			}
			else{
				result = "1";
			}

			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			message.setData(bundle);
			// The result goes through handler so the follow-up dialogs are built on the handler's
			// thread, not on this worker.
			handler.sendMessage(message);
			progressDialog.dismiss();
		}
	};

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and may show
	 * dialogs, unless the screen was closed while the import ran.
	 */
	private final Handler handler = new Handler(){
		@Override
	    public void handleMessage(Message msg){
			if (isFinishing() || _destroyed) {
				return;
			}
			// Only the exact string "0" counts as success; any other value shows the generic
			// import error.
			if ( msg.getData().get("result").toString().compareTo("0") == 0 ){
				dispFinishDialog();
			}
			else{
				Util.showDialog(ImportAstridActivity.this,"error", getString(R.string.s29_err_message_2));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_astrid_activity);
		setColor();

		// ＯＫボタンクリックリスナー
		Button btnOk = (Button) findViewById(R.id.id29_btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectRestoreData();
			}
		});

		// キャンセルボタンクリックリスナー
		Button btnCancel = (Button) findViewById(R.id.id29_btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// 取込み中に閉じられた場合は進捗ダイアログも閉じる
		_destroyed = true;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Offers every entry listFiles returns, plus one cancel item appended at the end. For example,
	 * with two entries the items are [name0, name1, cancel]; tapping index 2 fails which <
	 * files.length and does nothing beyond closing the list.
	 */
	private void selectRestoreData(){
		final File[] files;
		String[] str_items;

		String path = AppInformation.getAstridDirectory();
		File dir = new File(path);
		File[] listed = dir.listFiles();
		// listFiles() returns null when the directory does not exist
		files = (listed != null) ? listed : new File[0];
		str_items = new String[files.length+1];
		for ( int i=0;i<files.length;i++ ){
			File file = files[i];
			str_items[i] = file.getName();
		}
		str_items[files.length] = getString(R.string.s29_btn_cancel);
		new AlertDialog.Builder(this)
			.setTitle(getString(R.string.s29_btn_ok))
			.setItems(
				str_items,
				new DialogInterface.OnClickListener(){
					public void onClick (DialogInterface dialog, int which){
						if ( which < files.length ) {
							File filePath = files[which];
							importAstridData(filePath);
						}
					}
				}
			)
			.show();
	}

	/**
	 * Second confirmation for the chosen file: item 0 starts the import, item 1 or any other index
	 * does nothing.
	 */
	private void importAstridData(final File filePath) {
		String[] str_items = { getString(R.string.s29_imp_dlg_ok), getString(R.string.s29_imp_dlg_cancel)};

		new AlertDialog.Builder(this)
			.setTitle(getString(R.string.s29_imp_dlg_title))
			.setItems( str_items, new DialogInterface.OnClickListener(){
				public void onClick (DialogInterface dialog, int which){
					switch( which ){
					case 0:
						// When this returns false, checkSDCardStatus has already shown a dialog
						// titled with the storage state, and the else branch adds this screen's
						// own error message.
						if ( checkSDCardStatus() ) {
							_filepath = filePath;
							progressDialog = new ProgressDialog(ImportAstridActivity.this);
					        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					        progressDialog.setMessage("Loading...");
					        progressDialog.setCancelable(false);
					        progressDialog.show();
							// A new thread is started per confirmation; the dialog cannot be
							// cancelled, so no second import starts while one runs.
							Thread thread = new Thread(runnable);
							thread.start();
						}
						else{
							Util.showDialog(ImportAstridActivity.this,"error", getString(R.string.s29_err_message_1));
						}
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
	 * Returns true only for MEDIA_MOUNTED. Every other state, including read-only media and
	 * unknown states, shows a dialog titled with the raw state string and returns false. States
	 * are compared without regard to case.
	 */
	private boolean checkSDCardStatus(){
		boolean rtn;
		String state = Environment.getExternalStorageState();
		if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			rtn = true;
		} else if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			Util.showDialog(this,state, "SDカードが装着されていますが、読み取り専用・書き込み不可です");
			rtn = false;
		} else if (state.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
			Util.showDialog(this,state, "SDカードが装着されていません");
			rtn = false;
		} else if (state.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
			Util.showDialog(this,state, "SDカードが装着されていますが、USBストレージとしてPCなどにマウント中です");
			rtn = false;
		} else if (state.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)) {
			Util.showDialog(this,state, "MEDIA_BAD_REMOVAL");
			rtn = false;
		} else if (state.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
			Util.showDialog(this,state, "MEDIA_CHECKING");
			rtn = false;
		} else if (state.equalsIgnoreCase(Environment.MEDIA_NOFS)) {
			Util.showDialog(this,state, "MEDIA_NOFS");
			rtn = false;
		} else if (state.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)) {
			Util.showDialog(this,state, "MEDIA_UNMOUNTABLE");
			rtn = false;
		} else if (state.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)) {
			Util.showDialog(this,state, "MEDIA_UNMOUNTED");
			rtn = false;
		} else {
			Util.showDialog(this,state, "その他の要因で利用不可能");
			rtn = false;
		}

		return rtn;
	}

	/**
	 * Completion notice with a single item; choosing it, or any other index, finishes the
	 * activity.
	 */
	private void dispFinishDialog(){
		String[] str_items = { getString(R.string.s29_imp_dlg_finish_ok) };

		new AlertDialog.Builder(this)
			.setTitle(getString(R.string.s29_imp_dlg_title_finish))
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
	 * Sets the title frame background to the drawable for the saved skin. Every skin except WHITE
	 * also sets the title text to white, and WHITE keeps the layout's text colour. A skin value
	 * matching no case leaves the layout's styling unchanged.
	 */
	private void setColor(){
		AppSetting appSetting = new AppSetting(this);
		final TextView txtTitle = (TextView)findViewById(R.id.id29_text_title);
		final FrameLayout titleFrame = (FrameLayout)findViewById(R.id.id29_title_frame);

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
