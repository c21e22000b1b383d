/*
 * Adds two counts to a category, its task total and its over-limit task count, both supplied at
 * construction and kept beside the base fields, with no column constants of their own.
 */
package jp.garlevio.monmonserver.MsToDoFree.Model;

public class CategoryEx extends Category {
	private int _taskCount;
	private int _limitOverTask;

	
	public CategoryEx(int id, String name, int sequenceNo, int displayMode, int taskCountType, int taskCount, int limitOverTask) {
		super(id, name, sequenceNo, displayMode, taskCountType);
		this._taskCount = taskCount;
		this._limitOverTask = limitOverTask;
	}

	public int getTaskCount() {
		return _taskCount;
	}
	
	public void setTaskCount(int taskCount) {
		this._taskCount = taskCount;
	}
	
	public int getLimitOverTask() {
		return _limitOverTask;
	}
	
	public void setLimitOverTask(int limitOverTask) {
		this._limitOverTask = limitOverTask;
	}
}
