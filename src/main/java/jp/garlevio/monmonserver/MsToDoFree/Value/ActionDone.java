package jp.garlevio.monmonserver.MsToDoFree.Value;

/**
 * オプション設定でカテゴリやタスクリスト画面で完了ボタンが押された場合の動作方法を表す項目
 * 
 *
 */
public class ActionDone {
	// 完了動作⇒未完了
	public static final int MIKANRYO = 0;
	// 完了動作⇒完了
	public static final int KANRYO = 1;
}
