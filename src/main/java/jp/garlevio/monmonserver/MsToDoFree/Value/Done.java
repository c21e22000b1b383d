/*
 * Integer codes for a task's completion column: 0 not done, 1 done.
 */
package jp.garlevio.monmonserver.MsToDoFree.Value;

/**
 * DBタスク完了カラム保存値列挙
 * 
 *
 */
public class Done {
	public static final int MIKANRYO = 0;
	public static final int KANRYO = 1;
}
