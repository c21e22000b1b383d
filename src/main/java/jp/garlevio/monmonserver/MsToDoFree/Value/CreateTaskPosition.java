package jp.garlevio.monmonserver.MsToDoFree.Value;

/**
 * オプション設定でカテゴリタスクの登録位置の設定項目
 * 
 *
 */
public class CreateTaskPosition {
	// 新しいデータをTOP
	public static final int TOP = 0;
	// 新しいデータをBOTTOM
	public static final int BOTTOM = 1;
}
