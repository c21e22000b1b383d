package jp.garlevio.monmonserver.MsToDoFree.Value;

/**
 * オプション設定で追加動作のボタンの選択肢項目
 * 
 *
 */
public class TsuikajiAction {
	// 追加⇒追加データをTOP
	public static final int ADD_TOP = 0;
	// 追加⇒追加データをBOTTOM
	public static final int ADD_BOTTOM = 1;
}
