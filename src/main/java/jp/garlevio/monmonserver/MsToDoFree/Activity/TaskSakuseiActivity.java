/*
 * Collects a name, priority and memo for a new task and inserts it into the category passed as
 * "category_id" when OK is pressed. The priority spinner is filled with five labels and
 * preselected from the app's default priority setting. Its position becomes the stored priority 0
 * to 4. New tasks are created with Done.MIKANRYO and TaskType.STANDARD, and null is passed as the
 * fourth argument. Cancel finishes with RESULT_CANCELED and writes nothing.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Done;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;
import jp.garlevio.monmonserver.MsToDoFree.Value.TaskType;

/**
 * タスク作成画面
 */
public class TaskSakuseiActivity extends Activity {

	DBAccess _dbAccess;

	Spinner _spinnerPriority;
	EditText _editTaskName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_sakusei_activity);
		setColor();

		_dbAccess = new DBAccess(this);

		_spinnerPriority = (Spinner) findViewById(R.id.id05_sppiner_priority);
		_editTaskName = (EditText) findViewById(R.id.id05_edit_task_name);
		AppSetting appSetting = new AppSetting(this);

		// The adapter has to be in place before setSelection, so the default priority index has
		// items to select from.
		createPrioritySpinner();
		// 初期値を設定
		_spinnerPriority.setSelection(appSetting.getDefaultPriority());

		// OKボタン
		Button btnOK = (Button) findViewById(R.id.id05_btn_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// createTask returns before the result is set and the screen closes.
				createTask();
				setResult(RESULT_OK);
				finish();
			}// onClick
		});

		// キャンセルボタン
		Button btnCancel = (Button) findViewById(R.id.id05_btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}// onClick
		});

	}// onCreate

	/**
	 * 優先度設定用のプルダウン設定。
	 */
	private void createPrioritySpinner() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add(getString(R.string.s05_spn_pri_1));
		adapter.add(getString(R.string.s05_spn_pri_2));
		adapter.add(getString(R.string.s05_spn_pri_3));
		adapter.add(getString(R.string.s05_spn_pri_4));
		adapter.add(getString(R.string.s05_spn_pri_5));

		_spinnerPriority.setAdapter(adapter);
	}

	/**
	 * 優先度選択内容を数値で取得。
	 */
	private int getPriority() {
		int priority = 0;
		// Positions 0 to 4 map one-to-one to priorities. A position outside that range, such as
		// AdapterView.INVALID_POSITION (-1) when nothing is selected, leaves the default of 0.
		switch (_spinnerPriority.getSelectedItemPosition()) {
		case 0:
			priority = 0;
			break;
		case 1:
			priority = 1;
			break;
		case 2:
			priority = 2;
			break;
		case 3:
			priority = 3;
			break;
		case 4:
			priority = 4;
			break;
		}
		return priority;
	}

	/**
	 * 画面に入力されたタスク情報を作成・保存。
	 */
	private void createTask() {
		int categoryID;
		int priority;
		String taskName ;
		String taskMemo ;

		Bundle extras = getIntent().getExtras();
		// A missing "category_id" key reads as 0.
		categoryID = extras.getInt("category_id");
		priority = getPriority();
		// The name is taken as typed, with no check here, so an empty string is passed through.
		taskName = _editTaskName.getText().toString();
		taskMemo = ((EditText) findViewById(R.id.id05_edit_memo)).getText()
				.toString();
		// Argument order is category, name, priority, null, completion state, memo, type.
		_dbAccess.createTask(categoryID, taskName, priority, null, Done.MIKANRYO, taskMemo, TaskType.STANDARD);
	}// createTask

	/**
	 * 画面カラー用の設定
	 */
	private void setColor() {
		AppSetting appSetting = new AppSetting(this);
		TextView textView = (TextView) findViewById(R.id.id05_text_title);
		FrameLayout frame = (FrameLayout) findViewById(R.id.id05_title_frame);

		// WHITE keeps the layout's own title text color, and a skin value matching no case leaves
		// the title unchanged.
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
}// class
