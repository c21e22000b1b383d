/*
 * Logs to external storage through SDLogger, into a MonkeySystem directory and a file named trace_
 * plus the app_name string plus .log.
 */
package jp.garlevio.monmonserver.MsToDoFree.AppCommon;

import android.content.Context;

import jp.garlevio.monmonserver.MsToDoFree.Common.SDLogger;
import jp.garlevio.monmonserver.MsToDoFree.R;

/**
 * SDCard logger for MsToDoFree
 **/
public class AppLogger extends SDLogger {
    public AppLogger(Context context) {
        super("MonkeySystem", "trace_" + context.getString(R.string.app_name) +
                ".log");
    }
}
