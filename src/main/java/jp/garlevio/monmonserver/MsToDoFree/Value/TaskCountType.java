package jp.garlevio.monmonserver.MsToDoFree.Value;

/**
 * カテゴリー一覧のタスク数ボタンを押下時の動作種別を表す列挙<br>
 * <br>
 *
 */
public class TaskCountType {
	// 全タスク数表示モード
	public static final int ALL_TASK = 0;
	// 未完了タスク数表示モード
	public static final int NOT_COMPLETE_TASK = 1;
	// 未完了かつ優先度１の数表示モード
	public static final int PRIORITY_1_TASK = 2;
	// 未完了かつ優先度２の数表示モード
	public static final int PRIORITY_2_TASK = 3;
	// 未完了かつ優先度３の数表示モード
	public static final int PRIORITY_3_TASK = 4;
	// 未完了かつ優先度４の数表示モード
	public static final int PRIORITY_4_TASK = 5;
	// 日数が残りわずかなタスク数表示モード
	public static final int LIMIT_OVER_TASK = 6;
	//　モード無
	public static final int NONE = 7;
}
