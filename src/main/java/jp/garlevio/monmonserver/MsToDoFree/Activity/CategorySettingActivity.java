/*
 * Edits an existing category, found by the "category_id" intent extra. It shows the category's
 * name in an edit box and its task-count type in an eight-entry spinner. Choosing a spinner item
 * writes the matching type straight into the in-memory _category. OK copies the edited name into
 * _category, saves it with updateCategory, starts WidgetUpdateAllService and returns RESULT_OK.
 * Cancel returns RESULT_CANCELED and writes nothing, so spinner changes are lost. _category must
 * be loaded before the spinner is set up, because the spinner's listener writes into it.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Control.WidgetUpdateAllService;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;
import jp.garlevio.monmonserver.MsToDoFree.Value.TaskCountType;

/***
 * カテゴリー設定
 * 
 */
public class CategorySettingActivity extends Activity {

	// カテゴリー情報
	Category _category;

	// インテントデータ
	Bundle _extras;

	// DBアクセス用
	DBAccess _dbAccess;

	// エディットテキスト
	EditText _editCategoryName;

	// スピナー
	Spinner _spinnerTaskCountType;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_setting_activity);

		// 色設定
		setColor();

		// インテントデータの受け取り
		_extras = this.getIntent().getExtras();

		// DBの初期化
		_dbAccess = new DBAccess(this);

		// エディットテキストを取得
		_editCategoryName = (EditText) findViewById(R.id.id12_edit_category_name);

		// スピナー
		_spinnerTaskCountType = (Spinner) findViewById(R.id.id12_sppiner_task_count_type);

		// カテゴリーのIDから、カテゴリーの情報を取得する
		_category = _dbAccess.getCategory(_extras.getInt("category_id"));

		// スピナーを作成
		createSpinnerTaskCountType();

		// キャンセルボタン
		Button btnCancel = (Button) findViewById(R.id.id12_btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// この画面を閉じる
				setResult(RESULT_CANCELED);
				finish();
			}

		});

		// OKボタン
		Button btnOk = (Button) findViewById(R.id.id12_btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// カテゴリーを保存
				saveCategory();

				// Widgetの更新を行う
				updateWidgetProvider();

				// 元に戻る
				setResult(RESULT_OK);
				finish();
			}

		});

		// タイトル
		TextView textTitle = (TextView) findViewById(R.id.id12_text_title);
		// The title comes from the "category_name" extra, not from the loaded record, so it shows
		// whatever name the caller passed.
		textTitle.setText(_extras.getString("category_name"));

		// カテゴリー名をテキストボックスにセット
		_editCategoryName.setText(_category.getName());

		// TaskCountTypeをスピナーにセット
		switch (_category.getTaskCountType()) {
		case TaskCountType.ALL_TASK:
			_spinnerTaskCountType.setSelection(0);
			break;
		case TaskCountType.NOT_COMPLETE_TASK:
			_spinnerTaskCountType.setSelection(1);
			break;
		case TaskCountType.PRIORITY_1_TASK:
			_spinnerTaskCountType.setSelection(2);
			break;
		case TaskCountType.PRIORITY_2_TASK:
			_spinnerTaskCountType.setSelection(3);
			break;
		case TaskCountType.PRIORITY_3_TASK:
			_spinnerTaskCountType.setSelection(4);
			break;
		case TaskCountType.PRIORITY_4_TASK:
			_spinnerTaskCountType.setSelection(5);
			break;
		case TaskCountType.LIMIT_OVER_TASK:
			_spinnerTaskCountType.setSelection(6);
			break;
		case TaskCountType.NONE:
			_spinnerTaskCountType.setSelection(7);
			break;
		}
	}

	/**
	 * カテゴリーを保存
	 */
	protected void saveCategory() {
		// カテゴリー名
		_category.setName(_editCategoryName.getText().toString());

		// DBの該当カテゴリーを更新
		_dbAccess.updateCategory(_category);
	}

	/**
	 * タスク件数種別スピナー
	 */
	private void createSpinnerTaskCountType() {
		// Spinnerの準備
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		// Eight entries, at positions 0 to 7. Their order must match both the switch in onCreate
		// and the switch in the listener below, or the shown item and the saved type will
		// disagree.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add(getString(R.string.s12_spn_task_count_type_0));
		adapter.add(getString(R.string.s12_spn_task_count_type_1));
		adapter.add(getString(R.string.s12_spn_task_count_type_2));
		adapter.add(getString(R.string.s12_spn_task_count_type_3));
		adapter.add(getString(R.string.s12_spn_task_count_type_4));
		adapter.add(getString(R.string.s12_spn_task_count_type_5));
		adapter.add(getString(R.string.s12_spn_task_count_type_6));
		adapter.add(getString(R.string.s12_spn_task_count_type_7));
		_spinnerTaskCountType.setAdapter(adapter);

		// 選択状態の確認
		_spinnerTaskCountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(final AdapterView<?> parent, final View view,
					final int position, final long id) {
				// Turns the chosen position into a TaskCountType. A position outside 0–7 leaves
				// the current type as it is.
				switch (position) {
				case 0:
					_category.setTaskCountType(TaskCountType.ALL_TASK);
					break;
				case 1:
					_category.setTaskCountType(TaskCountType.NOT_COMPLETE_TASK);
					break;
				case 2:
					_category.setTaskCountType(TaskCountType.PRIORITY_1_TASK);
					break;
				case 3:
					_category.setTaskCountType(TaskCountType.PRIORITY_2_TASK);
					break;
				case 4:
					_category.setTaskCountType(TaskCountType.PRIORITY_3_TASK);
					break;
				case 5:
					_category.setTaskCountType(TaskCountType.PRIORITY_4_TASK);
					break;
				case 6:
					_category.setTaskCountType(TaskCountType.LIMIT_OVER_TASK);
					break;
				case 7:
					_category.setTaskCountType(TaskCountType.NONE);
					break;
				}
			}

			// Nothing to do here; _category keeps the last type it was given.
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});
	}

	/**
	 * ウィジェットの更新
	 */
	private void updateWidgetProvider() {
		// Called from the OK handler only after saveCategory, so the service starts after the
		// update has been requested.
		Intent i = new Intent(this, WidgetUpdateAllService.class);
		startService(i);
	}

	/**
	 * 色設定
	 */
	private void setColor() {
		AppSetting appSetting = new AppSetting(this);
		TextView textView = (TextView) findViewById(R.id.id12_text_title);
		FrameLayout frame = (FrameLayout) findViewById(R.id.id12_title_frame);
		// Uses the same skin-to-title mapping as the creation screen. WHITE keeps the default text
		// color, and an unknown skin changes nothing.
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
