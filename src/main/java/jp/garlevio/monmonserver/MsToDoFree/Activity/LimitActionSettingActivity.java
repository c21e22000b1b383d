/*
 * Lists the deadline actions stored for one task and lets the user delete one or add a new one.
 * createListView reloads the task's actions from DBAccess into _limitActionList, rebinds the
 * adapter and hides the delete button. Selecting a row highlights it, records its index in
 * _position and shows the delete button. Delete asks through a two-item dialog, removes the entry
 * at _position and reloads. Add starts LimitActionSakuseiActivity for a result, passing the task's
 * limit as text, and a RESULT_OK return triggers the same reload.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Control.LimitOverActionListAdapter;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.LimitOverAction;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Util;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

public class LimitActionSettingActivity extends Activity {

	/**
	 * Request code for the create screen; onActivityResult matches it to decide whether to reload.
	 */
	public static final int REQUEST_LIMIT_ACTION_SAKUSEI = 0;

	Bundle _extras;
	DBAccess _dbAccess;
	/**
	 * Rows in display order; the list is replaced on every reload, and _position indexes into it.
	 */
	ArrayList<LimitOverAction> _limitActionList = new ArrayList<LimitOverAction>();
	/**
	 * Index of the last selected row, set only by the selection listener; it starts at 0 and keeps
	 * its value across reloads.
	 */
	int _position;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.limit_action_setting_activity);
		setColor();
		
		_extras = getIntent().getExtras();

		_dbAccess = new DBAccess(this);
		
		TextView textView;

		// タイトルを設定
		textView = (TextView)findViewById(R.id.id08_text_title);
		textView.setText(_extras.getString("task_name"));
		
		// Builds the list before the buttons are wired; this also hides the delete button until a
		// row is selected.
		createListView();
		
		//----------------------------------------------------------------
		// 削除ボタン
		//----------------------------------------------------------------
		Button btn;
		btn = (Button)findViewById(R.id.id08_btn_delete);

		// 削除ボタンのクリック処理
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispDeleteDialog();
			}
		});
		
		//----------------------------------------------------------------
		// キャンセルボタン
		//----------------------------------------------------------------
		btn = (Button)findViewById(R.id.id08_btn_cancel);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    finish();
			}
		});

		//----------------------------------------------------------------
		// 追加ボタン
		//----------------------------------------------------------------
		btn = (Button)findViewById(R.id.id08_btn_add);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispLimitActionSakuseiActivity();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    switch (requestCode) {
	    case (REQUEST_LIMIT_ACTION_SAKUSEI):
	         if (resultCode == Activity.RESULT_OK) {
					createListView();
	         }

	         break;
	    default:
	        break;
	    }
	}

	
	
	private void createListView() {
		
		_limitActionList = new ArrayList<LimitOverAction>();
		
		// A fresh empty list is handed to DBAccess with the task id, and that same list then backs
		// the adapter, so row positions line up with list indexes.
		_dbAccess.getLimitOverActions(_limitActionList, _extras.getInt("task_id"));

		LimitOverActionListAdapter listAdapter = new LimitOverActionListAdapter(this, _limitActionList);

		// リストビューにセットする
		ListView lv = (ListView)findViewById(R.id.id08_ListView01);
		lv.setAdapter(listAdapter);


		// リスト項目を選択
		lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ListView listview = (ListView)parent;

				// リスト項目の中からを選択位置をチェック
				int count = listview.getChildCount();

				// Only the rows currently on screen are children, so the child index is offset by
				// the first visible position to compare it with the adapter position.
				for (int i = 0; i < count; i++) {
					View cv = listview.getChildAt(i);

					// For example, with first visible position 3, child 2 is adapter position 5.
					if (listview.getFirstVisiblePosition() + i == position) {
						// 選択
						cv.setBackgroundResource(R.drawable.list_selector_background_focus);
						setActivePosition(position);
					} else {
						// 選択解除
						cv.setBackgroundColor(Color.parseColor("#00000000"));
					}
				}

				Button btn;
				btn = (Button)findViewById(R.id.id08_btn_delete);
				// Shown once a row is selected, so deleting needs a selection first.
				btn.setVisibility(View.VISIBLE);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	
		Button btn;
		btn = (Button)findViewById(R.id.id08_btn_delete);
		// Hidden again on every rebuild, including the one after a delete.
		btn.setVisibility(View.INVISIBLE);
	}
	
	private void dispDeleteDialog() {
		// ダイアログの作成
		AlertDialog dlg;

		// 文字列の作成
		String[] str_items = {getString(R.string.s08_del_dlg_select),getString(R.string.s08_del_dlg_cancel)};

		// ダイアログの作成
		dlg = 
			new AlertDialog.Builder(this)
				.setTitle(getString(R.string.s03_del_dlg_title))
				.setItems(str_items, new DialogInterface.OnClickListener() {
					// which is the index into str_items: 0 deletes the selected action, and 1 only
					// closes the dialog.
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// 「選択項目を削除」
						case 0:
							// Deletes by the stored id of the entry at _position, then rebuilds
							// the list from the database.
							LimitOverAction limitOverAction = _limitActionList.get(_position);

							// 選択項をアクションテーブルから削除
							_dbAccess.deleteLimitOverAction(limitOverAction.getId());
							
							createListView();
							break;
						// 「キャンセル」
						case 1:
							break;
						}
					}
				})
				.show();
	}

	//----------------------------------------------------------------
	// アクションの作成
	//----------------------------------------------------------------
	private void dispLimitActionSakuseiActivity() {
		Intent intent = new Intent(LimitActionSettingActivity.this
				, LimitActionSakuseiActivity.class);

		// 値を追加
		intent.putExtra("task_id", _extras.getInt("task_id"));
		intent.putExtra("task_name", _extras.getString("task_name"));
		// 期限を渡す（期限なしは""）
		Date limitDate = _dbAccess.getTask(_extras.getInt("task_id")).getLimitDate();
		// The task is read again from the database for its limit, and both strings come from the
		// same Date; the create screen treats an empty limit_date as no limit.
		intent.putExtra("limit_date", Util.convDateToString_YYYYMMDD(limitDate));
		intent.putExtra("limit_time", Util.convDateToString_HHMM(limitDate));
		
		// [アクション作成]画面に遷移
		startActivityForResult(intent, REQUEST_LIMIT_ACTION_SAKUSEI);
	}
	
	//----------------------------------------------------------------
	// リストビューのポジションをセット
	//----------------------------------------------------------------
	public void setActivePosition(int position) {
		_position = position;		
	}

	//----------------------------------------------------------------
	// 色設定
	//----------------------------------------------------------------
	private void setColor() {
		// Same skin-to-title mapping as the create screen; WHITE keeps the layout's text color.
		AppSetting appsetting = new AppSetting(this);
		
		TextView textView = (TextView)findViewById(R.id.id08_text_title);
		FrameLayout flayout = (FrameLayout)findViewById(R.id.id08_title_frame);

	    int color_set = appsetting.getSkin();
	    
	    switch (color_set) {
	    case Skin.BLACK:
	    	flayout.setBackgroundResource(R.drawable.title_back_black);
	    	textView.setTextColor(Color.WHITE);
	    	break;	    
	    case Skin.WHITE:
	    	flayout.setBackgroundResource(R.drawable.title_back_white);
	    	break;	    
	    case Skin.PINK:
	    	flayout.setBackgroundResource(R.drawable.title_back_pink);
	    	textView.setTextColor(Color.WHITE);
	    	break;	    
	    case Skin.ORANGE:
	    	flayout.setBackgroundResource(R.drawable.title_back_orange);
	    	textView.setTextColor(Color.WHITE);
	    	break;	    
	    case Skin.GREEN:
	    	flayout.setBackgroundResource(R.drawable.title_back_green);
	    	textView.setTextColor(Color.WHITE);
	    	break;
	    case Skin.BLUE:
	    	flayout.setBackgroundResource(R.drawable.title_back_blue);
	    	textView.setTextColor(Color.WHITE);
	    	break;
	    }

	}

}
