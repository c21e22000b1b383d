/*
 * Static helpers shared by the app: splitting a string on a separator, showing an OK dialog, and
 * reading or writing bytes or strings in the app's private file storage. Others truncate, format,
 * parse and shift java.util.Date values. The string and file helpers layer on each other: file2str
 * decodes what file2data reads, and str2file encodes before calling data2file, both with the
 * platform default charset. The date helpers build a new SimpleDateFormat or Calendar on each
 * call, in the default time zone. Several return null or an empty string on null or unparseable
 * input instead of throwing.
 */
package jp.garlevio.monmonserver.MsToDoFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Util {
	
	/**
	 * 文字列をsepの文字列で分離して配列に格納する。
	 * @param src 対象文字列
	 * @param sep セパレータ文字列
	 * @return sepで分離された文字列を格納した配列
	 */
	public static String[] parseStr(String src,String sep){
		// The empty test comes first because substring(length-1) would throw on an empty string. A
		// separator is appended unless the string already ends with one, so "a,b" and "a,b," both
		// yield {"a","b"}, and "" yields {""}.
		if(src.equals("")
				|| !src.substring(src.length()-1).equals(sep)){
			// 最後にセパレータを付加
			src += sep;
		}

		// 文字列分離数を検出
		int count = 0;
		// A first pass counts separators to size the array exactly. Empty pieces count too:
		// "a,,b," finds separators at 1, 2 and 4, giving three slots filled with "a", "" and "b".
		int index = src.indexOf(sep);
		while(index >= 0){
			count++;
			index = src.indexOf(sep,index+1);
		}

		String[] ret = new String[count];

		// 文字列を分離して返す
		count = 0;
		int startIndex = 0;
		index = src.indexOf(sep);
		while(index >= 0){
			ret[count++] = src.substring(startIndex,index);
			startIndex = index + 1;
			index = src.indexOf(sep,startIndex);
		}

		return ret;
	}


	/**
	 * ダイアログを表示する
	 *
	 * @param context 画面コンテキスト
	 * @param title タイトル
	 * @param message 表示対象文字列
	 */
	public static void showDialog(final Activity context, String title, String message){
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(title);
		ad.setMessage(message);
		// Pressing OK only sets RESULT_OK on the activity; it does not finish it.
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.setResult(Activity.RESULT_OK);
			}
		});
		// The dialog built by create() is discarded; show() builds and shows its own.
		ad.create();
		ad.show();
	}

	
	/**
	 * ファイルから文字列を読み込んで返す。
	 * @param fileName 対象ファイル名
	 * @return ファイルから読み込んだ文字列
	 */
	public static String file2str(Context context, String fileName) throws Exception{
		byte[] buf = file2data(context, fileName);
		return new String(buf);		
	}
	
	/**
	 * ファイルからByte配列データを読み込んで返す。
	 * @param fileName 対象ファイル名
	 * @return ファイルから読み込んだByte配列データ
	 */
	public static byte[] file2data(Context context, String fileName) throws Exception{
		
		InputStream instr = null;	
		ByteArrayOutputStream bout = null;
		
		// The file is read in 128-byte chunks into an in-memory buffer, so the whole file ends up
		// in memory.
		byte[] outString = new byte[128];
		int readSize;
		
		
		try{
			// openFileInput reads from the app's private files directory, so fileName must be a
			// plain name, not a path.
			instr = context.openFileInput(fileName);
				
			bout = new ByteArrayOutputStream();
			
			// read returns -1 at end of stream, which ends the loop.
			while((readSize = instr.read(outString)) > 0){
				bout.write(outString,0,readSize);
			}
				
			instr.close();
			bout.close();
			
		}catch(Exception e){
			throw e;
		}finally{
			// Closes again after the normal close; errors here are swallowed so they cannot
			// replace an exception being rethrown.
			try{
				if(instr != null)
					instr.close();
				if(bout != null)
					bout.close();
			}
			catch(Exception e){};
		}
		
		// toByteArray still works after close, since closing a ByteArrayOutputStream has no
		// effect.
		return bout.toByteArray();
	}		
	
	/**
	 * 文字列をファイル保存。
	 * @param src 対象文字列
	 * @param fileName 書き込み対象ファイル名
	 */
	public static void str2file(Context context, String src, String fileName) throws Exception{
		
		byte[] str = src.getBytes();
		data2file(context, str, fileName);
		
	}	
	
	/**
	 * Byte配列データファイル保存。
	 * @param data 対象 Byte配列データ
	 * @param fileName 書き込み対象ファイル名
	 */
	public static void data2file(Context context, byte[] data,String fileName) throws Exception{
		
		OutputStream outstr = null;
		
		try{
			// MODE_PRIVATE replaces any existing file of that name rather than appending to it.
			outstr = context.openFileOutput(fileName,Context.MODE_PRIVATE);
			outstr.write(data,0,data.length);
			
			outstr.close();
			
		}catch(Exception e){
			throw e;
		}finally{
			try{
				if(outstr != null)
					outstr.close();
			}
			catch(Exception e){};
		}		

	}


	/**
	 * 期限日までの日数を取得する
	 * @param limitDate 期限日
	 * @return 今日から期限日までの日数
	 */
	public static long getLimitDate(Date limitDate){
		// Both today and the limit are cut to midnight before subtracting, so the time of day has
		// no effect. For example, today at 10:00 with a limit of tomorrow at 08:00 gives 1, and a
		// past limit gives a negative count. A null limit is taken as today, giving 0.
		Calendar calToday = new GregorianCalendar();
		calToday.setTime(convYYYYMMDD(new Date()));

		Calendar calLimit = new GregorianCalendar();
		calLimit.setTime(convYYYYMMDD(limitDate));

		long todayTime = calToday.getTimeInMillis();
		long limitTime = calLimit.getTimeInMillis();

		//日数に変換して返却（夏時間で23・25時間の日があるため四捨五入）
		return Math.round((limitTime - todayTime) / 86400000.0);
	}

	/**
	 * Dateオブジェクトから、「年月日」以外の情報を削除する。
	 * @param date 対象日付(nullなら現在日時)
	 * @return 時分秒を0にした日付
	 */
	public static Date convYYYYMMDD(Date date){
		if(date == null){
			date = new Date();
		}
		//yyyy/mm/dd形式に変換する
		String dateformat = "yyyy/MM/dd";
		// Truncation works by formatting the date to a day string, then parsing it back with a
		// 00:00:00 time.
		String displayDate = new SimpleDateFormat(dateformat).format(date);

		//時分秒の文字列付加
		displayDate += " " + "00:00:00";

		DateFormat sourceFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try {
			date = sourceFormat.parse(displayDate);
		} catch (ParseException e) {

			e.printStackTrace();
			date = null;
		}
		return date;

	}


	/**
	 * 「2012/11/18 00:00:00」形式文字列を「2012/11/18 00:00:00」形式Date Objectに。
	 * @param date 対象文字列
	 * @return 変換後Date Object
	 */
	public static Date convStringToDate(String date){

		if(isEmpty(date)){
			return null;
		}

		Date result;

		// SimpleDateFormat is lenient by default, so out-of-range fields roll over: 2012/13/01
		// 00:00:00 parses as 2013/01/01. Only text not matching the pattern gives null.
		DateFormat sourceFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		try {
			result = sourceFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			result = null;
		}

		return result;

	}

	/**
	 * 「2012-11-18T00:00:00JST」形式文字列を「2012/11/18 00:00:00」形式Date Objectに。
	 * @param date 対象文字列
	 * @return 変換後Date Object
	 */
	public static Date convStringToDate_Form2(String date){

		if(isEmpty(date)){
			return null;
		}

		Date result;

		// JST is matched as literal text and sets no zone, so the time is read in the device's
		// default zone.
		DateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'JST'");

		try {
			result = sourceFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			result = null;
		}

		return result;

	}

	/**
	 * 「2012/11/18 00:00:00」形式Date Objectを「2012/11/18 00:00:00」形式文字列に。
	 * @param date 対象日付
	 * @return 変換後文字列
	 */
	public static String convDateToString(Date date){
		if(date == null){
			return "";
		}

		// This pattern matches convStringToDate's, so the two convert back and forth to the
		// second.
		String dateformat = "yyyy/MM/dd HH:mm:ss";

		String displayDate = new SimpleDateFormat(dateformat).format(date);

		return displayDate;
	}

	/**
	 * 「2012/11/18」形式Date Objectを「2012/11/18」形式文字列に。
	 * @param date 対象日付
	 * @return 変換後文字列
	 */
	public static String convDateToString_YYYYMMDD(Date date){
		if(date == null){
			return "";
		}

		String dateformat = "yyyy/MM/dd";

		String displayDate = new SimpleDateFormat(dateformat).format(date);

		return displayDate;
	}

	/**
	 * 「20:00」形式Date Objectを「20:00」形式文字列に。
	 * @param date 対象日付
	 * @return 変換後文字列
	 */
	public static String convDateToString_HHMM(Date date){
		if(date == null){
			return "";
		}

		// HH gives 24-hour time, so 8 pm prints as 20:00.
		String dateformat = "HH:mm";

		String displayDate = new SimpleDateFormat(dateformat).format(date);

		return displayDate;
	}


	/**
	 * 「2012/11/18 00:00:00」形式Date Objectを「20121118」形式文字列に。
	 * @param date 対象日付
	 * @return 変換後文字列
	 */
	public static String convDateToString_YYYYMMDD_RemoveSlash(Date date){
		if(date == null){
			return "";
		}

		String dateformat = "yyyyMMdd";

		String displayDate = new SimpleDateFormat(dateformat).format(date);

		return displayDate;
	}

	/**
	 * 日付時間に、指定分を足したものを返す。
	 * @param date 対象日付
	 * @param amountMinite 分単位の足し算値
	 * @return 計算後日付(対象日付がnullならnull)
	 */
	public static Date addDate_minite(Date date,final int amountMinite) {
		Date dateResult = null;

		try{
			if(date != null){
				// 対象日時を設定
				Calendar cal = Calendar.getInstance();
				// Calendar.add carries overflow into higher fields: 23:50 plus 20 minutes gives
				// 00:10 the next day. Negative amounts subtract.
				cal.setTime(date);

				//引数の分を加える。
				cal.add(Calendar.MINUTE, amountMinite);

				//結果を取得
				dateResult = cal.getTime();
			}

		}catch(Exception e){
			dateResult = null;
		}

		return dateResult;
	}

	/**
	 * 日付時間に、指定時間を足したものを返す。
	 * @param date 対象日付
	 * @param amountHour 時間単位の足し算値
	 * @return 計算後日付(対象日付がnullならnull)
	 */
	public static Date addDate_hour(Date date,final int amountHour) {
		Date dateResult = null;

		try{
			if(date != null){
				// 対象日時を設定
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);

				//引数の時間を加える。
				cal.add(Calendar.HOUR, amountHour);

				//結果を取得
				dateResult = cal.getTime();
			}

		}catch(Exception e){
			dateResult = null;
		}

		return dateResult;
	}

	/**
	 * 日付時間に、指定日数を足したものを返す。
	 * @param date 対象日付
	 * @param amountDate 日単位の足し算値
	 * @return 計算後日付(対象日付がnullならnull)
	 */
	public static Date addDate_date(Date date,final int amountDate) {
		Date dateResult = null;

		try{
			if(date != null){
				// 対象日時を設定
				Calendar cal = Calendar.getInstance();
				// DATE adds calendar days and keeps the time of day, so Jan 31 plus 1 gives Feb 1
				// at the same hour.
				cal.setTime(date);

				//引数の日数を加える。
				cal.add(Calendar.DATE, amountDate);

				//結果を取得
				dateResult = cal.getTime();
			}

		}catch(Exception e){
			dateResult = null;
		}

		return dateResult;
	}

	/**
	 * 文字列が空か判定
	 * @param str 対象文字列
	 * @return 空ならtrue
	 */
	private static boolean isEmpty(String str) {
		// The null test comes first so length() is never called on null; a string of only spaces
		// counts as not empty.
		return ((str == null) || str.length() == 0) ? true : false;
	}

}
