/*
 * Holds one row of the LimitOverAction table, namely an id, the id of the task it concerns, a date
 * and two int codes, with public constants for the table and column names.
 */
package jp.garlevio.monmonserver.MsToDoFree.Model;

import java.util.Date;

public class LimitOverAction {
	private int _id;
	private int _taskId;
	/**
	 * A java.util.Date is mutable, and the getter and setter hand over the same object, so
	 * changing it outside changes this record too.
	 */
	private Date _actionDate;
	private int _actionType;
	private int _actionDone;
	
	/**
	 * These strings must match the table schema; the constructor takes its values in the same
	 * order as these columns.
	 */
	public static final String TABLE_NAME = "LimitOverAction";
	public static final String CLM_ID = "ID";
	public static final String CLM_TASK_ID = "TaskID";
	public static final String CLM_ACTION_DATE = "ActionDate";
	public static final String CLM_ACTION_TYPE = "ActionType";
	public static final String CLM_ACTION_DONE = "ActionDone";
	
	public LimitOverAction(int id, int taskId, Date actionDate,
			int actionType, int actionDone) {
		this._id = id;
		this._taskId = taskId;
		this._actionDate = actionDate;
		this._actionType = actionType;
		this._actionDone = actionDone;
	}

	public int getId() {
		return _id;
	}
	
	public void setId(int id) {
		this._id = id;
	}
	
	public int getTaskId() {
		return _taskId;
	}
	
	public void setTaskId(int taskId) {
		this._taskId = taskId;
	}
	
	public Date getActionDate() {
		return _actionDate;
	}
	
	public void setActionDate(Date actionDate) {
		this._actionDate = actionDate;
	}
	
	public int getActionType() {
		return _actionType;
	}
	
	public void setActionType(int actionType) {
		this._actionType = actionType;
	}
	
	public int getActionDone() {
		return _actionDone;
	}
	
	public void setActionDone(int actionDone) {
		this._actionDone = actionDone;
	}
}
