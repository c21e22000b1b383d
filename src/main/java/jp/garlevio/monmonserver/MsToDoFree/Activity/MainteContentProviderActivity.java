/*
 * Reads every row of the category table through its content provider URI and shows them as plain
 * text in one TextView built in code, with one line per row and the five requested columns joined
 * by "|".
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import jp.garlevio.monmonserver.MsToDoFree.Model.ToDoDatabase;

/**
 * Categoryテーブル ContentProvider経由の内容表示
 *
 */
public class MainteContentProviderActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Uri nTableUri = ToDoDatabase.Categories.CONTENT_ALL_URI;
		String nProjection[] = new String[] {
										"ID" ,
										"Name" ,
										"SequenceNo" ,
										"DisplayMode" ,
										"TaskCountType"
										};
		String nSelection = null;
		String nSelectionArgs[] = null;
		String nSort = null;
		// With no selection, arguments or sort order, the query returns all rows in the provider's
		// default order, and managedQuery hands the cursor's lifecycle to the activity.
		Cursor nCursor = managedQuery( nTableUri, 
										nProjection,
										nSelection,
										nSelectionArgs,
										nSort );
	
		String wOutStr = "";
		while( nCursor.moveToNext() )
		{
			// Column indexes 0 to 4 follow the order of nProjection, so the two must change
			// together.
			wOutStr += nCursor.getString( 0 );		// ID
			wOutStr += "|";
			wOutStr += nCursor.getString( 1 );		// 名称
			wOutStr += "|";
			wOutStr += nCursor.getString( 2 );		// 表示順
			wOutStr += "|";
			wOutStr += nCursor.getString( 3 );		// 表示区分
			wOutStr += "|";
			wOutStr += nCursor.getString( 4 );		// タスクカウント区分
			wOutStr += System.getProperty("line.separator") ;
		}
		
		// 画面設定
		TextView text1 = new TextView(this);
		text1.setText( wOutStr );
		setContentView(text1);
	}

}
