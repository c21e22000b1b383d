/*
 * Appends timestamped log lines to a text file on external storage. A constructor creates the
 * target directory and fixes the file path. Then trace, error and syserror prefix each message
 * with the time and a fixed-width level tag and pass it to logout, which opens the file in append
 * mode, writes one line and closes it. setEnable can switch logging off, which makes those three
 * methods do nothing.
 */
package jp.garlevio.monmonserver.MsToDoFree.Common;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SDLogger {
    private static final String OUTPUT_DIR = "/SDCardLogger";
    private static final String LOGFILE_NAME = "/log.txt";
    private String _logfilePath = "";
    /**
     * Starts true; while false, trace, error and syserror write nothing.
     */
    private boolean _enable = true;

    public SDLogger() {
        createOutputDirectory(OUTPUT_DIR);
        _logfilePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + OUTPUT_DIR + LOGFILE_NAME;
    }
    
    public SDLogger(String dirName, String fileName) {
        // The result of creating the directory is ignored, so a missing or unwritable card shows
        // up only as failed writes in logout.
        createOutputDirectory("/" + dirName);
        _logfilePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + dirName + "/" + fileName;
    }

    public void trace(String message) {
        if (_enable) {
            // Each line is the timestamp, a seven-character tag between bars, and the message.
            logout(convDateToString(new Date()) + " |       | " + message);
        }
    }

    public void error(String message) {
        if (_enable) {
            logout(convDateToString(new Date()) + " | error | " + message);
        }
    }
    
    public void syserror(String message) {
        if (_enable) {
            logout(convDateToString(new Date()) + " |sys-err| " + message);
        }
    }

    public boolean getEnable() {
        return _enable;
    }

    public void setEnable(boolean newEnable) {
        _enable = newEnable;
    }

    private boolean createOutputDirectory(String dirname) {
        boolean result = false;
        File sdDir = null;
        boolean success = false;

        // SDカードのディレクトリ取得
        sdDir = Environment.getExternalStorageDirectory();
        if (success = sdDir.exists()) {
            if (success = sdDir.canWrite()) {
                File newdir = new File(sdDir.getAbsolutePath() + dirname);
                // mkdir returns false when the directory already exists, so result is true only
                // when this call created it.
                result = newdir.mkdir();
            }
        }
        return result;
    }

    private String convDateToString(Date date) {
        String result = "";

        if (date == null) {
            result = "";
        } else {
            String format = "yyyy/MM/dd HH:mm:ss";

            SimpleDateFormat sdf = new SimpleDateFormat(format);
            result = sdf.format(date);
        }

        return result;
    }

    private void logout(String message) {
        BufferedWriter osw = null;
        try {
            // The file is opened per call in append mode, so each message reaches the file before
            // the method returns and nothing stays open between calls; write failures are printed,
            // not thrown.
            osw = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(_logfilePath, true), "UTF-8"));
            osw.write(message + "\n");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 書込みに失敗しても閉じる
            try {
                if (osw != null) {
                    osw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
