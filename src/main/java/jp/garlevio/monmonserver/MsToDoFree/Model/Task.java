/*
 * Holds one task row in memory. The nine private fields mirror the columns named by the CLM_
 * constants, and the constructor fills them all in one call. The getters and setters read or
 * replace single fields without checks, and clone makes a field-by-field copy.
 */
package jp.garlevio.monmonserver.MsToDoFree.Model;

import java.util.Date;

public class Task implements Cloneable{
	public static final String TABLE_NAME = "Task" ; 
	public static final String CLM_ID = "ID" ;
	public static final String CLM_CATEGORY_ID = "CategoryID" ;
	public static final String CLM_NAME = "Name" ;
	public static final String CLM_SEQUENCE_NO = "SequenceNo" ;
	public static final String CLM_PRIORITY = "Priority" ;
	public static final String CLM_LIMIT_DATE = "LimitDate" ;
	public static final String CLM_DONE = "Done" ;
	public static final String CLM_TASK_MEMO = "TaskMemo" ;
	public static final String CLM_TASK_TYPE = "TaskType" ;
	
	private int 	_id ;
	private int 	_categoryId ;
	private String	_name ;
	private int 	_sequenceNo ;
	private int 	_priority ;
	private Date 	_limitDate ;
	private int 	_done ;
	private String	_taskMemo ;
	private int 	_taskType ;
	
	public Task(int id, int categoryId, String name, int sequenceNo,
					int priority, Date limitDate, int done, String taskMemo, int taskType){
		_id = id ;
		_categoryId = categoryId ;
		_name = name ;
		_sequenceNo = sequenceNo ;
		_priority = priority;
		_limitDate = limitDate ;
		_done = done ;
		_taskMemo = taskMemo ;
		_taskType = taskType ;
	}

	//------------------------
	// Methods
	//------------------------
	public String ToString(){
		// Because the name is capitalised, this does not override Object.toString, and string
		// concatenation of a Task never reaches it. It returns the task name, which may be null.
		return this.getName() ;
	}

	
	//------------------------
	// overload methods
	//------------------------
	/*
	 * クローン作成
	 */
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies each field as is, so the clone and the original share one Date
		// object for the limit date. Changing that Date through either object shows in both, while
		// calling setLimitDate on one leaves the other alone.
		Task t = (Task)super.clone() ;
		return t ;

	}

	//------------------------
	// property methods
	//------------------------
	public int getId() {
		return _id;
	}
	public void setId(int id) {
		this._id = id;
	}

	public int getCategoryId() {
		return _categoryId;
	}

	public void setCategoryId(int categoryId) {
		this._categoryId = categoryId;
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

	public int getPriority() {
		return _priority;
	}

	public void setPriority(int priority) {
		this._priority = priority;
	}

	public Date getLimitDate() {
		return _limitDate;
	}

	public void setLimitDate(Date limitDate) {
		this._limitDate = limitDate;
	}

	public int getDone() {
		return _done;
	}

	public void setDone(int done) {
		this._done = done;
	}
	
	public String getTaskMemo() {
		return _taskMemo;
	}

	public void setTaskMemo(String taskMemo) {
		this._taskMemo = taskMemo;
	}

	public int getTaskType() {
		return _taskType;
	}

	public void setTaskType(int taskType) {
		this._taskType = taskType;
	}


}
