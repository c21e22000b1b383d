package jp.garlevio.monmonserver.MsToDoFree.Model;

import android.net.Uri;
import android.provider.BaseColumns;

public class ToDoDatabase {

    /**
     * Every CONTENT_ALL_URI below is built from this value when the class loads, so changing it
     * moves all three URIs.
     */
    public static final String AUTHORITY = "jp.garlevio.monmonserver.MsToDoFree.Model.ToDoDatabase";

    // カテゴリー定義
    public static final class Categories implements BaseColumns{
        public static final Uri CONTENT_ALL_URI = Uri.parse("content://" + AUTHORITY + "/Categories"); 

        public static final String ID = "ID" ;
        public static final String NAME = "Name" ;
        public static final String SEQUENCE_NO = "SequenceNo" ;
        public static final String DISPLAY_MODE = "DisplayMode" ;
        public static final String TASK_COUNT_TYPE = "TaskCountType" ;

        private Categories(){
        }
    }

    // タスク定義
    public static final class Tasks implements BaseColumns{
        public static final Uri CONTENT_ALL_URI = Uri.parse("content://" + AUTHORITY + "/Tasks"); 

        /**
         * ID is a plain string separate from the inherited BaseColumns._ID, so both names are
         * visible on this class.
         */
        public static final String ID = "ID" ;
        public static final String CATEGORY_ID = "CategoryID" ;
        public static final String NAME = "Name" ;
        public static final String SEQUENCE_NO = "SequenceNo" ;
        public static final String PRIORITY = "Priority" ;
        public static final String LIMIT_DATE = "LimitDate" ;
        public static final String DONE = "Done" ;
        public static final String TASK_MEMO = "TaskMemo" ;
        public static final String TASK_TYPE = "TaskType" ;

        private Tasks(){
        }
    }

    // アクティブ動作定義
    public static final class LimitOverActions implements BaseColumns{
        public static final Uri CONTENT_ALL_URI = Uri.parse("content://" + AUTHORITY + "/LimitOverActions"); 

        public static final String ID = "ID" ;
        public static final String TASK_ID = "TaskID" ;
        public static final String ACTION_DATE = "ActionDate" ;
        public static final String ACTION_TYPE = "ActionType" ;
        public static final String ACTION_DONE = "ActionDone" ;

        private LimitOverActions(){
        }
    }
}
