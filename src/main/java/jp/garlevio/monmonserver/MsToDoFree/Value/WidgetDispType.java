package jp.garlevio.monmonserver.MsToDoFree.Value;

/**
 * ウィジェット表示対象を表す
 * 
 *
 */
public class WidgetDispType {
	// カテゴリー
	public static final int CATEGORY = 0;
	// 期限間近なタスク
	public static final int LIMIT_TASK = 1;
}
