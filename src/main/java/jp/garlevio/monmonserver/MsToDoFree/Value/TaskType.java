/*
 * Integer codes stored for a task's type: 0 normal task, 1 repeating task.
 */
package jp.garlevio.monmonserver.MsToDoFree.Value;

/**
 * タスク種別を表す列挙（DBタスク保存値）
 * 
 *
 */
public class TaskType {
	public static final int STANDARD = 0;	//通常タスク
	public static final int REPEAT = 1; //繰り返しタスク
}
