/*
 * Keeps the app's user preferences and bookkeeping values in one private SharedPreferences file
 * named AppSetting, each exposed as a getter and setter pair. Getters read one key and fall back
 * to a hard-coded default when it has never been written, so a fresh install behaves as if every
 * default had been saved. Setters put one value into a single editor held for the object's
 * lifetime and commit it at once. Most values are stored as int, three user-timer flags are turned
 * into booleans at the boundary, and dates and the alarm sound are kept as strings.
 */
package jp.garlevio.monmonserver.MsToDoFree.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import jp.garlevio.monmonserver.MsToDoFree.Value.CheckListAction;
import jp.garlevio.monmonserver.MsToDoFree.Value.CreateTaskPosition;
import jp.garlevio.monmonserver.MsToDoFree.Value.KanryojiAction;
import jp.garlevio.monmonserver.MsToDoFree.Value.LastActivity;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;
import jp.garlevio.monmonserver.MsToDoFree.Value.WidgetDispType;

public class AppSetting {
	/**
	 * Opened once in the constructor; every getter reads through it, so reads see whatever any
	 * setter has committed to the same file.
	 */
	private SharedPreferences _pref;
	/**
	 * One editor is created and reused by every setter; since each setter commits right after its
	 * single put, no change waits for a later call and no separate save step exists.
	 */
	private SharedPreferences.Editor _editor;
	
	// 設定名
	private static final String AUTO_DELETE_KEY = "AUTO_DELETE";
	/**
	 * These strings are the identifiers stored in the preferences file; renaming one makes
	 * existing installs fall back to the default for that setting. A few settings use a KEY
	 * constant from a Value class instead, so those must stay distinct from the strings here.
	 */
	private static final String ALERT_LIMIT_TASK_KEY = "ALERT_LIMIT_TASK";
	private static final String SHOW_LIMIT_KEY = "SHOW_LIMIT";
	private static final String SHOW_NOTE_KEY = "SHOW_NOTE";
	private static final String SHOW_REPEAT_KEY = "SHOW_REPEAT";
	private static final String SHOW_TIMER_KEY = "SHOW_TIMER";
	private static final String NOTE_COUNT_KEY = "NOTE_COUNT";
	private static final String SHOW_TASK_BAR_KEY = "SHOW_TASK_BAR";
	private static final String DEFAULT_PRIORITY_KEY = "DEFAULT_PRIORITY";
	private static final String MEMO_TEXT_SIZE_KEY = "MEMO_TEXT_SIZE";
	private static final String CHECK_LIST_ACTION_KEY = "CHECK_LIST_ACTION";
	private static final String CREATE_TASK_POSITION_KEY = "CREATE_TASK_POSITION";
	private static final String USER_TIMER_NOTIFY_ENABLE_KEY = "USER_TIMER_NOTIFY_ENABLE";
	private static final String USER_TIMER_VIBRATE_ENABLE_KEY = "USER_TIMER_VIBRATE_ENABLE";
	private static final String USER_TIMER_ALERT_ENABLE_KEY = "USER_TIMER_ALERT_ENABLE";
	private static final String USER_TIMER_NOTIFY_TIME_KEY = "USER_TIMER_NOTIFY_TIME";
	/**
	 * Widget keys come in groups sharing a number and BOARD1; the 21 and 22 groups also have a
	 * count key, the others only a type key and a category key.
	 */
	private static final String WIDGET_DISP_TYPE_21_BOARD1_KEY = "WIDGET_DISP_TYPE_21_BOARD1";
	private static final String WIDGET_DISP_COUNT_21_BOARD1_KEY = "WIDGET_DISP_COUNT_21_BOARD1";
	private static final String WIDGET_DISP_CATEGORY_21_BOARD1_KEY = "WIDGET_DISP_CATEGORY_21_BOARD1";
	private static final String WIDGET_DISP_TYPE_22_BOARD1_KEY = "WIDGET_DISP_TYPE_22_BOARD1";
	private static final String WIDGET_DISP_COUNT_22_BOARD1_KEY = "WIDGET_DISP_COUNT_22_BOARD1";
	private static final String WIDGET_DISP_CATEGORY_22_BOARD1_KEY = "WIDGET_DISP_CATEGORY_22_BOARD1";
	private static final String WIDGET_DISP_TYPE_24_BOARD1_KEY = "WIDGET_DISP_TYPE_24_BOARD1";
	private static final String WIDGET_DISP_CATEGORY_24_BOARD1_KEY = "WIDGET_DISP_CATEGORY_24_BOARD1";
	private static final String WIDGET_DISP_TYPE_23_BOARD1_KEY = "WIDGET_DISP_TYPE_23_BOARD1";
	private static final String WIDGET_DISP_CATEGORY_23_BOARD1_KEY = "WIDGET_DISP_CATEGORY_23_BOARD1";
	private static final String WIDGET_DISP_TYPE_33_BOARD1_KEY = "WIDGET_DISP_TYPE_33_BOARD1";
	private static final String WIDGET_DISP_CATEGORY_33_BOARD1_KEY = "WIDGET_DISP_CATEGORY_33_BOARD1";
	private static final String WIDGET_DISP_TYPE_42_BOARD1_KEY = "WIDGET_DISP_TYPE_42_BOARD1";
	private static final String WIDGET_DISP_CATEGORY_42_BOARD1_KEY = "WIDGET_DISP_CATEGORY_42_BOARD1";
	/**
	 * Bookkeeping values rather than user options: date strings, last-opened screen ids, startup
	 * counters and update flags.
	 */
	private static final String DATE_PROC_EXECUTE_DATE_KEY = "DATE_PROC_EXECUTE_DATE";
	private static final String LAST_ACTIVITY_CATEGORY_ID_KEY = "LAST_ACTIVITY_CATEGORY_ID";
	private static final String LAST_ACTIVITY_TASK_ID_KEY = "LAST_ACTIVITY_TASK_ID";
	private static final String INIT_STARTUP_KEY = "INIT_STARTUP";
	private static final String STARTUP_COUNT_KEY = "STARTUP_COUNT";
	private static final String ADV_CLICK_DATE_KEY = "ADV_CLICK_DATE";
	private static final String INIT_START_DATE_KEY = "INIT_START_DATE";
	private static final String WIDGET_UPDATE_FLAG_KEY = "WIDGET_UPDATE_FLAG";
	private static final String TASK_SEQ_UPDATE_FLAG_KEY = "TASK_SEQ_UPDATE_FLAG";
	private static final String ALARM_URI_KEY = "ALARM_URI";
	private static final String ENABLE_CATEGORY_DOUBLE_CLICK_KEY = "ENABLE_CATEGORY_DOUBLE_CLICK";
	private static final String ENABLE_CHECK_LIST_DOUBLE_CLICK_KEY = "ENABLE_CHECK_LIST_DOUBLE_CLICK";
	private static final String ENABLE_HINT_KEY = "ENABLE_HINT";

	public AppSetting(Context context) {
		// MODE_PRIVATE keeps the file to this app; any Context of the app reaches the same file by
		// this name, so several AppSetting instances share one set of data.
		this._pref = context.getSharedPreferences("AppSetting", Context.MODE_PRIVATE);
		this._editor = _pref.edit();
	}

	// 完了時のアクション
	public int getKanryojiAction() {
		// Unset reads as KanryojiAction.KANRYO; the setter stores any int it is given, so callers
		// must pass one of that class's constants.
		int action = _pref.getInt(KanryojiAction.KEY, KanryojiAction.KANRYO);
		return action;
	}

	public void setKanryojiAction(int kanryojiAction) {
		_editor.putInt(KanryojiAction.KEY, kanryojiAction);
		// commit writes to storage synchronously before returning, so the value survives even if
		// the process ends right after, at the cost of blocking the calling thread for the write.
		_editor.commit();
	}

	// 完了タスク自動削除
	public int getAutoDelete() {
		// An int rather than a boolean, so the setter stores whatever value the caller passes;
		// unset reads as 0.
		int autoDelete = _pref.getInt(AUTO_DELETE_KEY, 0);
		return autoDelete;
	}
	
	public void setAutoDelete(int autoDelete) {
		_editor.putInt(AUTO_DELETE_KEY, autoDelete);
		_editor.commit();
	}
	
	// 期限超過通知
	public int getAlertLimitTask() {
		// Unset reads as 1, like the icon display flags below.
		int alertLimitTask = _pref.getInt(ALERT_LIMIT_TASK_KEY, 1);
		return alertLimitTask;
	}
	
	public void setAlertLimitTask(int alertLimitTask) {
		_editor.putInt(ALERT_LIMIT_TASK_KEY, alertLimitTask);
		_editor.commit();
	}
	
	// スキン
	public int getSkin() {
		// The green skin is the default when none has been chosen.
		int skin = _pref.getInt(Skin.KEY, Skin.GREEN);
		return skin;
	}

	public void setSkin(int skin) {
		_editor.putInt(Skin.KEY, skin);
		_editor.commit();
	}

	// 期限アイコン表示
	public int getShowLimit() {
		// Icon display flags default to 1 and are passed through as ints, not converted to
		// booleans as the user-timer flags are.
		int showLimit = _pref.getInt(SHOW_LIMIT_KEY, 1);
		return showLimit;
	}

	public void setShowLimit(int showLimit) {
		_editor.putInt(SHOW_LIMIT_KEY, showLimit);
		_editor.commit();
	}

	// メモアイコン表示
	public int getShowNote() {
		int showNote = _pref.getInt(SHOW_NOTE_KEY, 1);
		return showNote;
	}

	public void setShowNote(int showNote) {
		_editor.putInt(SHOW_NOTE_KEY, showNote);
		_editor.commit();
	}
	
	// 繰り返しアイコン表示
	public int getShowRepeat() {
		int showRepeat = _pref.getInt(SHOW_REPEAT_KEY, 1);
		return showRepeat;
	}

	public void setShowRepeat(int showRepeat) {
		_editor.putInt(SHOW_REPEAT_KEY, showRepeat);
		_editor.commit();
	}
	
	// タイマーアイコン表示
	public int getShowTimer() {
		int showTimerSetting = _pref.getInt(SHOW_TIMER_KEY, 1);
		return showTimerSetting;
	}

	public void setShowTimer(int showTimerSetting) {
		_editor.putInt(SHOW_TIMER_KEY, showTimerSetting);
		_editor.commit();
	}
	
	// メモ最大文字数
	public int getNoteCount() {
		// Unset reads as 200; the stored value is returned as is, so any bound on note length
		// comes from callers.
		int noteCount = _pref.getInt(NOTE_COUNT_KEY, 200);
		return noteCount;
	}

	public void setNoteCount(int noteCount) {
		_editor.putInt(NOTE_COUNT_KEY, noteCount);
		_editor.commit();
	}
	
	// タスク追加バー表示
	public int getTaskAddBar() {
		// Unlike the icon flags, this one defaults to 0.
		int showTaskBar = _pref.getInt(SHOW_TASK_BAR_KEY, 0);
		return showTaskBar;
	}

	public void setTaskAddBar(int showTaskBar) {
		_editor.putInt(SHOW_TASK_BAR_KEY, showTaskBar);
		_editor.commit();
	}
	
	// タスク追加時のデフォルト優先度
	public int getDefaultPriority() {
		// Unset reads as 2; the number is returned unchanged for callers to map to a priority.
		int defaultPriority = _pref.getInt(DEFAULT_PRIORITY_KEY, 2);
		return defaultPriority;
	}

	public void setDefaultPriority(int defaultPriority) {
		_editor.putInt(DEFAULT_PRIORITY_KEY, defaultPriority);
		_editor.commit();
	}
	
	// メモ文字サイズ
	public int getMemoTextSize() {
		// Unset reads as 18; the unit is decided by whoever applies the size.
		int memoTextSize = _pref.getInt(MEMO_TEXT_SIZE_KEY, 18);
		return memoTextSize;
	}

	public void setMemoTextSize(int size) {
		_editor.putInt(MEMO_TEXT_SIZE_KEY, size);
		_editor.commit();
	}
	
	// チェックリスト項目タップ時のアクション
	public int getCheckListAction() {
		// The key is a local constant here even though the default value comes from
		// CheckListAction.
		int checkListAction = _pref.getInt(CHECK_LIST_ACTION_KEY, CheckListAction.TASK_MEMO);
		return checkListAction;
	}

	public void setCheckListAction(int checkListAction) {
		_editor.putInt(CHECK_LIST_ACTION_KEY, checkListAction);
		_editor.commit();
	}
	
	// タスクの作成位置
	public int getCreateTaskPosition() {
		// Unset reads as CreateTaskPosition.BOTTOM.
		int taskPosition = _pref.getInt(CREATE_TASK_POSITION_KEY, CreateTaskPosition.BOTTOM);
		return taskPosition;
	}

	public void setCreateTaskPosition(int taskPosition) {
		_editor.putInt(CREATE_TASK_POSITION_KEY, taskPosition);
		_editor.commit();
	}
	
	// ユーザータイマー通知表示設定
	public boolean getUserTimerNotifyEnable() {
		// Stored as an int so the file keeps the same format as the other flags; unset reads as 1,
		// giving true.
		int userTimerNotifyEnable = _pref.getInt(USER_TIMER_NOTIFY_ENABLE_KEY, 1);
		
		// Any nonzero value counts as enabled: a stored 1 or 2 both yield true, and only 0 yields
		// false.
		if (userTimerNotifyEnable != 0) {
			return true;
		} else {
			return false;
		}
	}

	public void setUserTimerNotifyEnable(boolean userTimerNotifyEnable) {
		// Writes only 0 or 1, so a value set through this method reads back exactly.
		int enable = userTimerNotifyEnable ? 1 : 0;
		
		_editor.putInt(USER_TIMER_NOTIFY_ENABLE_KEY, enable);
		_editor.commit();
	}
	
	// ユーザータイマーバイブ有効設定
	public boolean getUserTimerVibrateEnable() {
		// Same int-to-boolean mapping as the notify flag; unset gives true.
		int userTimerVibrateEnable = _pref.getInt(USER_TIMER_VIBRATE_ENABLE_KEY, 1);
		
		if (userTimerVibrateEnable != 0) {
			return true;
		} else {
			return false;
		}
	}

	public void setUserTimerVibrateEnable(boolean userTimerVibrateEnable) {
		int enable = userTimerVibrateEnable ? 1 : 0;
		
		_editor.putInt(USER_TIMER_VIBRATE_ENABLE_KEY, enable);
		_editor.commit();
	}
	
	public boolean getUserTimerAlertEnable() {
		// Unlike the other two user-timer flags, unset reads as 0, so this one starts false.
		int userTimerAlertEnable = _pref.getInt(USER_TIMER_ALERT_ENABLE_KEY, 0);
		
		if (userTimerAlertEnable != 0) {
			return true;
		} else {
			return false;
		}
	}

	public void setUserTimerAlertEnable(boolean userTimerAlertEnable) {
		int enable = userTimerAlertEnable ? 1 : 0;
		
		_editor.putInt(USER_TIMER_ALERT_ENABLE_KEY, enable);
		_editor.commit();
	}
	
	// ユーザータイマー通知表示時間設定
	public int getUserTimerNotifyTime() {
		// Unset reads as 4; the value is returned unchanged.
		int time = _pref.getInt(USER_TIMER_NOTIFY_TIME_KEY, 4);
		return time;
	}

	public void setUserTimerNotifyTime(int second) {
		_editor.putInt(USER_TIMER_NOTIFY_TIME_KEY, second);
		_editor.commit();
	}

	// ウィジェット表示類型
	public int getWidgetDispType21Board1() {
		// Every widget type getter defaults to WidgetDispType.CATEGORY, and every widget category
		// id getter to 0.
		int widgetDispType = _pref.getInt(WIDGET_DISP_TYPE_21_BOARD1_KEY, WidgetDispType.CATEGORY);
		return widgetDispType;
	}

	public void setWidgetDispType21Board1(int type) {
		_editor.putInt(WIDGET_DISP_TYPE_21_BOARD1_KEY, type);
		_editor.commit();
	}
	
	// ウィジェット表示カテゴリID
	public int getWidgetDispCategoryID21Board1() {
		int categoryId = _pref.getInt(WIDGET_DISP_CATEGORY_21_BOARD1_KEY, 0);
		return categoryId;
	}

	public void setWidgetDispCategoryID21Board1(int categoryID) {
		_editor.putInt(WIDGET_DISP_CATEGORY_21_BOARD1_KEY, categoryID);
		_editor.commit();
	}
	// ウィジェット表示件数
	public int getWidgetDispCount21Board1() {
		// Unset reads as 4 for this group, while the 22 group below defaults to 11.
		int count = _pref.getInt(WIDGET_DISP_COUNT_21_BOARD1_KEY, 4);
		return count;
	}

	public void setWidgetDispCount21Board1(int count) {
		_editor.putInt(WIDGET_DISP_COUNT_21_BOARD1_KEY, count);
		_editor.commit();
	}
	
	// ウィジェット表示類型
	public int getWidgetDispType22Board1() {
		int widgetDispType = _pref.getInt(WIDGET_DISP_TYPE_22_BOARD1_KEY, WidgetDispType.CATEGORY);
		return widgetDispType;
	}

	public void setWidgetDispType22Board1(int type) {
		_editor.putInt(WIDGET_DISP_TYPE_22_BOARD1_KEY, type);
		_editor.commit();
	}
	// ウィジェット表示件数
	public int getWidgetDispCount22Board1() {
		// Unset reads as 11.
		int count = _pref.getInt(WIDGET_DISP_COUNT_22_BOARD1_KEY, 11);
		return count;
	}

	public void setWidgetDispCount22Board1(int count) {
		_editor.putInt(WIDGET_DISP_COUNT_22_BOARD1_KEY, count);
		_editor.commit();
	}
	
	// ウィジェット表示カテゴリID
	public int getWidgetDispCategoryID22Board1() {
		int categoryId = _pref.getInt(WIDGET_DISP_CATEGORY_22_BOARD1_KEY, 0);
		return categoryId;
	}

	public void setWidgetDispCategoryID22Board1(int categoryID) {
		_editor.putInt(WIDGET_DISP_CATEGORY_22_BOARD1_KEY, categoryID);
		_editor.commit();
	}
	
	// ウィジェット表示類型
	public int getWidgetDispType24Board1() {
		int widgetDispType = _pref.getInt(WIDGET_DISP_TYPE_24_BOARD1_KEY, WidgetDispType.CATEGORY);
		return widgetDispType;
	}

	public void setWidgetDispType24Board1(int type) {
		_editor.putInt(WIDGET_DISP_TYPE_24_BOARD1_KEY, type);
		_editor.commit();
	}

	// ウィジェット表示カテゴリID
	public int getWidgetDispCategoryID24Board1() {
		int categoryId = _pref.getInt(WIDGET_DISP_CATEGORY_24_BOARD1_KEY, 0);
		return categoryId;
	}

	public void setWidgetDispCategoryID24Board1(int categoryID) {
		_editor.putInt(WIDGET_DISP_CATEGORY_24_BOARD1_KEY, categoryID);
		_editor.commit();
	}
	
	// ウィジェット表示類型
	public int getWidgetDispType23Board1() {
		int widgetDispType = _pref.getInt(WIDGET_DISP_TYPE_23_BOARD1_KEY, WidgetDispType.CATEGORY);
		return widgetDispType;
	}

	public void setWidgetDispType23Board1(int type) {
		_editor.putInt(WIDGET_DISP_TYPE_23_BOARD1_KEY, type);
		_editor.commit();
	}

	// ウィジェット表示カテゴリID
	public int getWidgetDispCategoryID23Board1() {
		int categoryId = _pref.getInt(WIDGET_DISP_CATEGORY_23_BOARD1_KEY, 0);
		return categoryId;
	}

	public void setWidgetDispCategoryID23Board1(int categoryID) {
		_editor.putInt(WIDGET_DISP_CATEGORY_23_BOARD1_KEY, categoryID);
		_editor.commit();
	}
	
	// ウィジェット表示類型
	public int getWidgetDispType33Board1() {
		int widgetDispType = _pref.getInt(WIDGET_DISP_TYPE_33_BOARD1_KEY, WidgetDispType.CATEGORY);
		return widgetDispType;
	}

	public void setWidgetDispType33Board1(int type) {
		_editor.putInt(WIDGET_DISP_TYPE_33_BOARD1_KEY, type);
		_editor.commit();
	}

	// ウィジェット表示カテゴリID
	public int getWidgetDispCategoryID33Board1() {
		int categoryId = _pref.getInt(WIDGET_DISP_CATEGORY_33_BOARD1_KEY, 0);
		return categoryId;
	}

	public void setWidgetDispCategoryID33Board1(int categoryID) {
		_editor.putInt(WIDGET_DISP_CATEGORY_33_BOARD1_KEY, categoryID);
		_editor.commit();
	}
	
	// ウィジェット表示類型
	public int getWidgetDispType42Board1() {
		int widgetDispType = _pref.getInt(WIDGET_DISP_TYPE_42_BOARD1_KEY, WidgetDispType.CATEGORY);
		return widgetDispType;
	}

	public void setWidgetDispType42Board1(int type) {
		_editor.putInt(WIDGET_DISP_TYPE_42_BOARD1_KEY, type);
		_editor.commit();
	}

	// ウィジェット表示カテゴリID
	public int getWidgetDispCategoryID42Board1() {
		int categoryId = _pref.getInt(WIDGET_DISP_CATEGORY_42_BOARD1_KEY, 0);
		return categoryId;
	}

	public void setWidgetDispCategoryID42Board1(int categoryID) {
		_editor.putInt(WIDGET_DISP_CATEGORY_42_BOARD1_KEY, categoryID);
		_editor.commit();
	}
	
	// 日付処理実行日付
	public String getLastDateProcDate() {
		// Unset reads as an empty string; no date format is enforced here, so callers store and
		// compare their own text.
		String str = _pref.getString(DATE_PROC_EXECUTE_DATE_KEY, "");
		return str;
	}

	public void setLastDateProcDate(String str) {
		_editor.putString(DATE_PROC_EXECUTE_DATE_KEY, str);
		_editor.commit();
	}
	
	// 最後に開いたActivity
	public int getLastActivity() {
		// Unset reads as LastActivity.CATEGORY_LIST; the category and task ids below are written
		// by separate setters that each commit on their own, so the three values are not updated
		// as one unit.
		int lastActivity = _pref.getInt(LastActivity.KEY, LastActivity.CATEGORY_LIST);
		return lastActivity;
	}

	public void setLastActivity(int lastActivity) {
		_editor.putInt(LastActivity.KEY, lastActivity);
		_editor.commit();
	}
	// LastActivityのカテゴリID
	public int getLastActivity_CategoryID() {
		int categoryID = _pref.getInt(LAST_ACTIVITY_CATEGORY_ID_KEY, 0);
		return categoryID;
	}

	public void setLastActivity_CategoryID(int categoryID) {
		_editor.putInt(LAST_ACTIVITY_CATEGORY_ID_KEY, categoryID);
		_editor.commit();
	}
	// LastActivityのタスクID
		public int getLastActivity_TaskID() {
			int taskID = _pref.getInt(LAST_ACTIVITY_TASK_ID_KEY, 0);
			return taskID;
		}

		public void setLastActivity_TaskID(int taskID) {
			_editor.putInt(LAST_ACTIVITY_TASK_ID_KEY, taskID);
			_editor.commit();
		}
		
	// 初回起動フラグ
	public int getInitStartup() {
		// Unset reads as 1, so a fresh install reports this flag until a caller stores another
		// value.
		int initStartup = _pref.getInt(INIT_STARTUP_KEY, 1);
		return initStartup;
	}

	public void setInitStartup(int initStartup) {
		_editor.putInt(INIT_STARTUP_KEY, initStartup);
		_editor.commit();
	}
	
	public int getStartupCount() {
		// Unset reads as 1; the class only stores the number, so any increment is a read and a
		// write in two separate calls by the caller.
		int startupCount = _pref.getInt(STARTUP_COUNT_KEY, 1);
		return startupCount;
	}

	public void setStartupCount(int startupCount) {
		_editor.putInt(STARTUP_COUNT_KEY, startupCount);
		_editor.commit();
	}

	public String getAdvClickDate() {
		// Unset reads as a fixed timestamp string rather than empty text.
		String str = _pref.getString(ADV_CLICK_DATE_KEY, "2010/01/01 00:00:00");
		return str;
	}
	
	public void setAdvClickDate(String str) {
		_editor.putString(ADV_CLICK_DATE_KEY, str);
		_editor.commit();
	}

	public String getInitStartDate() {
		// Unset reads as an empty string, unlike the click date above.
		String str = _pref.getString(INIT_START_DATE_KEY, "");
		return str;
	}
	
	public void setInitStartDate(String str) {
		_editor.putString(INIT_START_DATE_KEY, str);
		_editor.commit();
	}

	// ウィジェット更新フラグ
	public int getWidgetUpdateFlag() {
		// Flags are plain ints: unset is 0, and raising and clearing one are separate setter calls
		// by callers.
		int ret = _pref.getInt(WIDGET_UPDATE_FLAG_KEY, 0);
		return ret;
	}
	
	public void setWidgetUpdateFlag(int value) {
		_editor.putInt(WIDGET_UPDATE_FLAG_KEY, value);
		_editor.commit();
	}
	
	// タスク順更新フラグ
	public int getTaskSeqUpdateFlag() {
		int ret = _pref.getInt(TASK_SEQ_UPDATE_FLAG_KEY, 0);
		return ret;
	}
	
	public void setTaskSeqUpdateFlag(int value) {
		_editor.putInt(TASK_SEQ_UPDATE_FLAG_KEY, value);
		_editor.commit();
	}
	
	// アラーム音
	public String getAlarmUri() {
		// Unset falls back to the system default notification sound URI from Settings.System,
		// turned into text, so callers must parse the string back into a Uri.
		String str = _pref.getString(ALARM_URI_KEY, Settings.System.DEFAULT_NOTIFICATION_URI.toString());
		return str;
	}
	
	public void setAlarmUri(String alarmUri) {
		_editor.putString(ALARM_URI_KEY, alarmUri);
		_editor.commit();
	}
	
	// カテゴリー画面ダブルクリック機能有効化
	public int getEnableCategoryDoubleClick() {
		// Unset reads as 1, as do the check-list double-click and hint flags below.
		int value = _pref.getInt(ENABLE_CATEGORY_DOUBLE_CLICK_KEY, 1);
		return value;
	}
	
	public void setEnableCategoryDoubleClick(int value) {
		_editor.putInt(ENABLE_CATEGORY_DOUBLE_CLICK_KEY, value);
		_editor.commit();
	}
	
	// チェックリスト画面ダブルクリック機能有効化
	public int getEnableCheckListDoubleClick() {
		int value = _pref.getInt(ENABLE_CHECK_LIST_DOUBLE_CLICK_KEY, 1);
		return value;
	}
	
	public void setEnableCheckListDoubleClick(int value) {
		_editor.putInt(ENABLE_CHECK_LIST_DOUBLE_CLICK_KEY, value);
		_editor.commit();
	}
	
	// ヒント制御
	public int getEnableHint() {
		int value = _pref.getInt(ENABLE_HINT_KEY, 1);
		return value;
	}
	
	public void setEnableHint(int value) {
		_editor.putInt(ENABLE_HINT_KEY, value);
		_editor.commit();
	}
}
