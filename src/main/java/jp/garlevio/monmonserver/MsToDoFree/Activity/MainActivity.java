/*
 * Entry screen without its own layout that reopens the screen AppSetting records as last shown:
 * the category list, the task list of a stored category, or the memo of a stored task. For the
 * task list it passes the category id and name as extras; for the memo it passes the task id. It
 * never calls finish, so it stays on the back stack under the screen it starts.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.Value.LastActivity;

public class MainActivity extends Activity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		DBAccess dbAccess = null;
		AppSetting appsetting = new AppSetting(this);
		
		// Any value other than the three screens starts nothing and leaves this empty activity
		// showing.
		switch (appsetting.getLastActivity()) {
		//////////////////////////////////////////////////////////////////////////
		// カテゴリ
		//////////////////////////////////////////////////////////////////////////
		case LastActivity.CATEGORY_LIST:
			Intent intent = new Intent(MainActivity.this,
					 CategoryListActivity.class);
			startActivity(intent);
		    break;

		//////////////////////////////////////////////////////////////////////////
		// カテゴリ下のタスク
		//////////////////////////////////////////////////////////////////////////
		case LastActivity.TASK_LIST:
			dbAccess = new DBAccess(this);
			
			Intent intent_task = new Intent(MainActivity.this,
					CheckListActivity.class);
			// The category is looked up by the stored id, and the id sent on is read from the
			// loaded row.
			Category category = dbAccess.getCategory(appsetting.getLastActivity_CategoryID());

			// 文字列型の値を追加
			intent_task.putExtra("category_id"  , category.getId());
			intent_task.putExtra("category_name", category.getName());
			
			startActivity(intent_task);
		    break;

		//////////////////////////////////////////////////////////////////////////
		// カテゴリ下のタスクのメモ
		//////////////////////////////////////////////////////////////////////////
		case LastActivity.TASK_MEMO:
			dbAccess = new DBAccess(this);
			
			Intent intent_memo = new Intent(MainActivity.this,
					TaskMemoActivity.class);
			
			// Likewise, the memo screen gets the id of the task loaded by the stored task id.
			Task task = dbAccess.getTask(appsetting.getLastActivity_TaskID());

			// 値を追加
			intent_memo.putExtra("task_id", task.getId());

			startActivity(intent_memo);
		    break;
		}
	}

}
