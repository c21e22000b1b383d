/*
 * Holds one category row in memory, namely an id, a name, a display order and two int modes, with
 * public constants naming the Category table and its columns so queries elsewhere use the same
 * strings.
 */
package jp.garlevio.monmonserver.MsToDoFree.Model;

public class Category {
	private int _id;
	private String _name;
	private int _sequenceNo;		// 画面表示順
	private int _displayMode;
	private int _taskCountType;
	
	/**
	 * These are schema identifiers; changing one stops reads of databases created with the old
	 * name.
	 */
	public static final String TABLE_NAME = "Category";
	public static final String CLM_ID = "ID";
	public static final String CLM_NAME = "Name";
	public static final String CLM_SEQUENCE_NO = "SequenceNo";
	public static final String CLM_DISPLAY_MODE = "DisplayMode";
	public static final String CLM_TASK_COUNT_TYPE = "TaskCountType";
	
	

	public Category(int id, String name, int sequenceNo, int displayMode, int taskCountType) {
		this._id = id;
		this._name = name;
		this._sequenceNo = sequenceNo;
		this._displayMode = displayMode;
		this._taskCountType = taskCountType;
	}

	/**
	 * Returns the name; with a capital T this does not replace Java's toString, so only code
	 * calling ToString by name gets this text.
	 */
	public String ToString() {
		return this.getName();
	}

	public int getId() {
		return _id;
	}

	public void setId(int id) {
		this._id = id;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public int getSequenceNo() {
		return _sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this._sequenceNo = sequenceNo;
	}
	
	public int getDisplayMode() {
		return _displayMode;
	}

	public void setDisplayMode(int displayMode) {
		this._displayMode = displayMode;
	}

	public int getTaskCountType() {
		return _taskCountType;
	}

	public void setTaskCountType(int taskCountType) {
		this._taskCountType = taskCountType;
	}
}
