/*
 * Holds the app-type constants and builds folder paths under the external storage root. The MsToDo
 * backup folder path can also be created with createMsToDoDirectory, and there is a separate
 * astrid folder path.
 */
package jp.garlevio.monmonserver.MsToDoFree;

import android.os.Environment;

import java.io.File;

public class AppInformation {
	
	//アプリ区分
	final public static int APP_TYPE = AppInformation.MS_TODO_FREE;
	final public static int MS_TODO_FREE = 0;
	final public static int MS_TODO = 1;
	
	//バックアップフォルダ名
	public static String getMsToDoDirectory(){
		String path;
		File dir = Environment.getExternalStorageDirectory();
		String absoluteDir = dir.getAbsolutePath();
		
		path = absoluteDir + "/MsToDo";
		
		return path;
	}
	
	//バックアップフォルダ作成
	public static boolean createMsToDoDirectory(){
		
		boolean result = false;

		File sdDir = Environment.getExternalStorageDirectory();
		// mkdir is tried only when the storage root exists and is writable; otherwise false is
		// returned. mkdir also returns false when the folder already exists, so false does not
		// mean the folder is missing.
		if (sdDir.exists() && sdDir.canWrite()) {
			String path = sdDir.getAbsolutePath() + "/MsToDo"; 
			File newDir = new File(path);
			result = newDir.mkdir();	
		}
		
		return result;
		
	}
	
	//アストリッドバックアップフォルダ名
	public static String getAstridDirectory(){
		String path;
		
		File dir = Environment.getExternalStorageDirectory();
		String absoluteDir = dir.getAbsolutePath();
		
		path = absoluteDir + "/astrid";
		
		return path;
	}
	

}
