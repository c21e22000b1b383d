/*
 * Lets the user edit one task's memo with multi-step undo and redo, then either write it back to
 * the database or discard it. onCreate loads the task named by the "task_id" extra, records this
 * screen as the last one shown, and puts the stored memo into the snapshot list at position 0. A
 * snapshot is taken when Enter is released, or when undo is pressed while there are unrecorded
 * edits. _undoPosition indexes the snapshot on screen, and _lastActionIsUndo tells the text
 * watcher that the next change came from undo or redo. Only OK saves; Cancel finishes without
 * touching the database.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.LastActivity;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

/**
 * メモ入力画面
 */
public class TaskMemoActivity extends Activity {

	DBAccess _dbAccess;
	EditText _editText;
	Task _task;

	// メモの動き記録用
	ArrayList<String> _memoList;
	/**
	 * Index into _memoList of the snapshot last recorded or restored, kept between 0 and size - 1.
	 */
	int _undoPosition;
	/**
	 * Set just before undo or redo calls setText, and cleared by afterTextChanged when it handles
	 * that change.
	 */
	boolean _lastActionIsUndo;

	// 前回の記録以降にテキストが編集されたかどうかのフラグ。
	boolean _editFlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_memo_activity);
		setColor();

		_dbAccess = new DBAccess(this);
		_memoList = new ArrayList<String>();
		_undoPosition = 0;

		// 各ウィジットの変数割り当て
		_editText = (EditText) findViewById(R.id.id06_edit);
		TextView textTitle = (TextView) findViewById(R.id.id06_text_title);
		_lastActionIsUndo = false;
		_editFlg = false;
		AppSetting appSetting = new AppSetting(this);

		// UNDOとREDOボタンはデフォルトではdisable
		Button btnUndo = (Button) findViewById(R.id.id06_btn_undo);
		Button btnRedo = (Button) findViewById(R.id.id06_btn_redo);
		btnUndo.setEnabled(false);
		btnRedo.setEnabled(false);

		// 受け取ったID
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras; a missing "task_id" key reads as 0.
		_task = _dbAccess.getTask(extras.getInt("task_id"));
		appSetting.setLastActivity(LastActivity.TASK_MEMO);
		appSetting.setLastActivity_TaskID(_task.getId());

		// タイトル表示
		textTitle.setText(_task.getName());
		// The watcher is only attached further down, so loading the stored memo here does not mark
		// an edit or enable undo.
		_editText.setText(_task.getTaskMemo());

		// 設定したTextSizeを反映。
		_editText.setTextSize(appSetting.getMemoTextSize());

		// 最初のメモを状態一覧に保存。
		_memoList.add(_undoPosition, _task.getTaskMemo());

		// テキストの変更を検出
		_editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text set by the undo and redo buttons also fires this callback; clearing the flag here
				// keeps the restored memo from being recorded again as a new edit.
				if (_lastActionIsUndo) {
					// Undoによるテキスト変更は編集として扱わない。
					_lastActionIsUndo = false;
					_editFlg = false;
				} else {
					// テキストが編集されたことを記録。
					_editFlg = true;
					btnUndo.setEnabled(true);
				}

			}
		});

		// 改行キーを検出
		_editText.setOnKeyListener(new View.OnKeyListener() {
			// Returning false lets the EditText still handle the key, so Enter keeps inserting its
			// line break after the snapshot is taken.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					saveUndo();
				}
				return false;
			}
		});

		// キャンセルボタン
		Button btnCancel = (Button) findViewById(R.id.id06_btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED); // 返して欲しいデータを置く必要無し。
				finish();
			}// onClick
		});

		// 以前に戻るボタン
		btnUndo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: the list is ["", "a"] at position 1 and the user has typed "ab".
				// saveUndo makes it ["", "a", "ab"] at position 2, and the undo then steps back to
				// 1 and shows "a".
				if (_editFlg) {
					// 記録されていない編集があれば先に記録する。
					saveUndo();
				}
				// At position 0 there is no older snapshot, so the click does nothing even though
				// the button stays enabled.
				if (_undoPosition != 0) {
					_lastActionIsUndo = true;
					_undoPosition = _undoPosition - 1;
					String memo = _memoList.get(_undoPosition);
					_editText.setText(memo);
					btnRedo.setEnabled(true);
				}
			}// onClick
		});

		// 次に進むボタン
		btnRedo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Redo stops at the last snapshot in the list. Like undo's, the restored text is
				// not counted as an edit.
				if (_undoPosition != (_memoList.size() - 1)) {
					_lastActionIsUndo = true;
					_undoPosition = _undoPosition + 1;
					String memo = _memoList.get(_undoPosition);
					_editText.setText(memo);
				}
			}// onClick
		});

		// OKボタン
		Button btnSave = (Button) findViewById(R.id.id06_btn_ok);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes whatever text is on screen, which may be newer than the last snapshot.
				saveMemo();
				setResult(RESULT_OK);
				finish();
			}// onClick
		});

	}// onCreate

	/**
	 * メモをDBへ保存。
	 */
	private void saveMemo() {
		_task.setTaskMemo(_editText.getText().toString());
		_dbAccess.updateTask(_task);
	}// saveMemo

	/**
	 * 現在のメモの内容をundo用に保存。
	 */
	private void saveUndo() {
		// The new snapshot goes one past the current position. From the end of the list it is
		// appended; after undos it overwrites the next slot and drops the later snapshots.
		_undoPosition = _undoPosition + 1;

		// Example: the list is [m0, m1, m2] and two undos left the position at 0. The new position
		// is 1, which differs from size 3, so slot 1 is overwritten and index 2 onward is cleared,
		// leaving [m0, new].
		if (_memoList.size() == _undoPosition) {
			_memoList.add(_undoPosition, _editText.getText().toString());
		} else {
			// Undoでさかのぼった位置から記録する場合、途中を上書き。
			_memoList.set(_undoPosition, _editText.getText().toString());
			_memoList.subList(_undoPosition + 1, _memoList.size()).clear();
		}
		// 記録したので未記録の編集はない
		_editFlg = false;
	}

	/**
	 * 画面カラー用の設定
	 */
	private void setColor() {
		AppSetting appSetting = new AppSetting(this);
		TextView textView = (TextView) findViewById(R.id.id06_text_title);
		FrameLayout frame = (FrameLayout) findViewById(R.id.id06_title_frame);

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
