package jp.garlevio.monmonserver.MsToDoFree.Value;

/**
 * オプション設定で表示対象をチェックリスト、ToDoにする項目
 * 
 *
 */
public class DisplayMode {
	// 画面遷移⇒チェックリスト
	public static final int CHECKLIST = 0;
	// 画面遷移⇒ToDo
	public static final int TODO = 1;
}
