/*
 * Option codes for what the complete button does: 0 keeps the task done, 1 moves it to the set
 * position, 2 deletes it.
 */
package jp.garlevio.monmonserver.MsToDoFree.Value;

/**
 * オプション設定で完了ボタンが押された場合の動作方法を表す項目
 * 
 *
 */
public class KanryojiAction {
	// 完了⇒完了設定のまま
	public static final int KANRYO = 0;
	// 完了⇒完了を指定位置へ移動
	public static final int KANRYO_BOTTOM = 1;
	// 完了⇒完了動作⇒完了はデータを削除する
	public static final int DELETE = 2;
	public static final String KEY = "KANRYOJI_ACTION";
}
