package jp.garlevio.monmonserver.MsToDoFree.Value;

/**
 * オプション設定で表示対象をチェックリストにした場合操作時の画面遷移（タスク表示の場合の動作）
 * 
 *
 */
public class CheckListAction {
	// 画面遷移⇒タスクメモ
	public static final int TASK_MEMO = 0;
	// 画面遷移⇒タスク設定
	public static final int TASK_SETTING = 1;
}
