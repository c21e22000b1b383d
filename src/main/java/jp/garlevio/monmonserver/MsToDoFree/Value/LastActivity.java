/*
 * Codes for the screen reopened from the app title: 0 category list, 1 task list, 2 memo; KEY
 * names the setting.
 */
package jp.garlevio.monmonserver.MsToDoFree.Value;

/**
 * アプリタイトル→最後に見ていた画面開き機能の一覧
 * 
 *
 */
public class LastActivity {
	// 画面遷移⇒カテゴリ一覧
	public static final int CATEGORY_LIST = 0;
	// 画面遷移⇒タスク一覧
	public static final int TASK_LIST = 1;
	// 画面遷移⇒メモ
	public static final int TASK_MEMO = 2;
	public static final String KEY = "LAST_ACTIVITY";
}
