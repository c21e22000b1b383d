/*
 * Maintenance screen of test buttons. Four buttons only open other screens: the category, task and
 * action table displays and a content provider test. The rest act directly: one updates repeat
 * tasks and then deletes completed ones, one opens the incoming-message screen for task 1, one
 * adds tutorial data, and one sets the init-startup setting to 1. Handlers share no state; any
 * DBAccess or AppSetting is created inside the handler that uses it.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Tutorial;

public class MainteActivity extends Activity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// メイン画面を設定
		setContentView(R.layout.mainte_activity);

		//----------------------------------------------------------------
		// カテゴリテーブル内容表示
		//----------------------------------------------------------------
		Button btnDisplay_CategoryTable = (Button)findViewById(R.id.id90_btn_display_category_table);

		// カテゴリテーブル内容表示ボタンのクリック処理
		btnDisplay_CategoryTable.setOnClickListener(new View.OnClickListener() {
			// This button and the next three only start their screens and pass no extras.
			public void onClick(View v) {
				Intent intent = new Intent(MainteActivity.this
						, MainteDispCategoryActivity.class);

				startActivity(intent);
			}
		});

		//----------------------------------------------------------------
		// タスクテーブル内容表示
		//----------------------------------------------------------------
		Button btnDisplay_TaskTable = (Button)findViewById(R.id.id90_btn_display_task_table);

		// タスクテーブル内容表示ボタンのクリック処理
		btnDisplay_TaskTable.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainteActivity.this
						, MainteDispTaskActivity.class);

				startActivity(intent);
			}
		});

		//----------------------------------------------------------------
		// アクションテーブル内容表示
		//----------------------------------------------------------------
		Button btnDisplay_LimitOverActionTable = (Button)findViewById(R.id.id90_btn_display_loa_table);

		// アクションテーブル内容表示ボタンのクリック処理
		btnDisplay_LimitOverActionTable.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainteActivity.this
						, MainteDispLimitOverActionActivity.class);

				startActivity(intent);
			}
		});

		//----------------------------------------------------------------
		// コンテントプロバイダのテスト
		//----------------------------------------------------------------
		Button btnContent_Provider = (Button)findViewById(R.id.id90_btn_Content_Provider);

		// コンテントプロバイダのテスト
		btnContent_Provider.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainteActivity.this
						, MainteContentProviderActivity.class);

				startActivity(intent);
			}
		});
		
		//----------------------------------------------------------------
		// 完了したタスクの削除
		//----------------------------------------------------------------
		Button btnDelete_CompleteTask = (Button)findViewById(R.id.id90_btn_delete_complate_task);

		// Each click runs the repeat-task update first and the completed-task cleanup second; the
		// cleanup deletes only when the auto-delete setting is 1.
		btnDelete_CompleteTask.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 繰り返しタスクがあれば更新
				updateRepeatTask();
				
			    // 終了タスクの処理
				deleteCompleteTask();
			}
		});

		//----------------------------------------------------------------
		// 受信メール登録（テスト用）
		//----------------------------------------------------------------
		Button btnIncomingMessage = (Button)findViewById(R.id.id90_btn_incoming_message);

		btnIncomingMessage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Opens the incoming-message screen for the task with fixed id 1, passing that
				// task's id and the id of the category it belongs to.
				DBAccess _dbAccess = new DBAccess(MainteActivity.this);
				
				Task task = _dbAccess.getTask(1);
				Category category = _dbAccess.getCategory(task.getCategoryId());

				Intent intent = new Intent(MainteActivity.this
						, IncomingMessageActivity.class);

				intent.putExtra("task_id"    , task.getId());
				intent.putExtra("category_id", category.getId());

				startActivity(intent);
			}
		});

		//----------------------------------------------------------------
		// チュートリアル追加
		//----------------------------------------------------------------
		Button btnAddTutorial = (Button)findViewById(R.id.id90_btn_add_tutorial);

		btnAddTutorial.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Adds the tutorial data, then confirms with a long toast.
				Tutorial.AddTutorial(MainteActivity.this);
				Toast.makeText(MainteActivity.this, "チュートリアルを追加", Toast.LENGTH_LONG).show();
			}
		});

		//----------------------------------------------------------------
		// 初期化設定を登録完了とする
		//----------------------------------------------------------------
		Button btnAddSetInit = (Button)findViewById(R.id.id90_btn_add_setinit);

		btnAddSetInit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppSetting _appSetting = new AppSetting(MainteActivity.this);

				// Stores 1 in the init-startup setting and confirms with a toast; nothing else
				// changes.
				_appSetting.setInitStartup(1);

				Toast.makeText(MainteActivity.this, "初期状態に設定完了", Toast.LENGTH_LONG).show();

			}
		});
	}

    //----------------------------------------------------------
	// 繰り返しタスクがあれば更新
    //----------------------------------------------------------
	private void updateRepeatTask() {
		// Each call opens its own DBAccess; the update itself happens entirely inside
		// DBAccess.updateRepeatTask.
		DBAccess _dbAccess = new DBAccess(this);
		_dbAccess.updateRepeatTask();
	}

    //----------------------------------------------------------
	// 終了タスクの処理
    //----------------------------------------------------------
	private void deleteCompleteTask() {
		AppSetting _appSetting = new AppSetting(this);
		DBAccess dbAccess = new DBAccess(this);

		// Only an auto-delete setting of 1 deletes; any other value leaves completed tasks in
		// place.
		switch (_appSetting.getAutoDelete()) {
		case 1:
			// タスク自動削除:する

			// 完了タスクの削除
			dbAccess.deleteCompleteTask();
			break;
		}
		
	}
}
