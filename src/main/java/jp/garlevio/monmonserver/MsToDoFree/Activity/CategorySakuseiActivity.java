/*
 * Lets the user create a new category by typing its name. onCreate loads the layout, tints the
 * title bar for the current skin, opens DBAccess and wires two buttons. OK stores the typed name
 * as a category with checklist display and not-complete task counting, then returns RESULT_OK.
 * Cancel returns RESULT_CANCELED without touching the database.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.DisplayMode;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;
import jp.garlevio.monmonserver.MsToDoFree.Value.TaskCountType;

/***
 * カテゴリー作成
 * 
 */
public class CategorySakuseiActivity extends Activity {

	/**
	 * Created in onCreate before the buttons are wired, so the OK handler can always use it.
	 */
	DBAccess _dbAccess;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setColor, because setColor finds the title views in this layout.
		setContentView(R.layout.category_sakusei_activity);

		// 色設定
		setColor();

		// DBの初期化
		_dbAccess = new DBAccess(this);

		// OKボタン押下
		Button btnOk = (Button) findViewById(R.id.id03_btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// カテゴリー名の取得
				EditText editTaskName = (EditText) findViewById(R.id.id03_edit_category_name);
				// The text is passed to createCategory exactly as typed; this screen applies no
				// length or emptiness rule.
				String name = editTaskName.getText().toString();

				// カテゴリーを保存
				_dbAccess.createCategory(name, DisplayMode.CHECKLIST, TaskCountType.NOT_COMPLETE_TASK);

				// この画面を閉じる
				// 呼び出し元に結果を返す(OK)
				setResult(RESULT_OK);
				// setResult comes before finish so the caller's onActivityResult receives
				// RESULT_OK.
				finish();
			}

		});

		// キャンセルボタン押下
		Button btnCancel = (Button) findViewById(R.id.id03_btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// この画面を閉じる
				// 呼び出し元に結果を返す(CANCEL)
				setResult(RESULT_CANCELED);
				finish();
			}

		});
	}

	private void setColor() {
		AppSetting appSetting = new AppSetting(this);
		TextView textView = (TextView) findViewById(R.id.id03_text_title);
		FrameLayout frame = (FrameLayout) findViewById(R.id.id03_title_frame);
		// Picks the title background for the skin. WHITE keeps the layout's default text color,
		// and any other skin value leaves both views unchanged.
		switch (appSetting.getSkin()) {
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
		}
	}
}
