/*
 * Shows the task table as a scrolling grid for maintenance. dispTaskTable loads every task through
 * DBAccess into a list, then builds in code a TableLayout inside a ScrollView, with a header row
 * of eight labels and one row per task holding the same eight columns. setTLParams sets each row's
 * layout, and convDateToString turns a task's limit date into text down to the second.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;

/**
 * Task テーブル テーブル情報表示
 *
 */
public class MainteDispTaskActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		dispTaskTable();
	}

	
	/**
	 * Must run during onCreate, since it requests a window feature before setContentView; calling
	 * those two in the reverse order makes Android throw.
	 */
	private void dispTaskTable()
	{
		ArrayList<Task> gridTable1 = new ArrayList<Task>(); // タスク一覧を格納

		DBAccess dbAccess = new DBAccess( this );

		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		// getTasks fills gridTable1 in place, and the grid shows only the header when no tasks
		// come back.
		dbAccess.getTasks(gridTable1);
	
		ScrollView scrollView = new ScrollView( this );
		setContentView(scrollView);

		TableLayout tlayout = new TableLayout( this );			//TableLayoutを作成
        tlayout.setBackgroundColor(Color.WHITE);     
        scrollView.addView(tlayout);
        
        // Labels that contain \n render on several lines, and their order must match the cells
        // added for each task below.
        TableRow tableRow = new TableRow( this );
        setTLParams( tableRow ) ;
        TextView table_x = new TextView( this );
        table_x.setText("ID ");
        tableRow.addView( table_x );
        table_x = new TextView( this );
        table_x.setText("Category\nID");
        tableRow.addView( table_x );
        table_x = new TextView( this );
        table_x.setText("Name");
        tableRow.addView( table_x );
        table_x = new TextView( this );
        table_x.setText("Seq\nNo");
        tableRow.addView( table_x );
        table_x = new TextView( this );
        table_x.setText("Priority");
        tableRow.addView( table_x );
        table_x = new TextView( this );
        table_x.setText("Limit\nDate");
        tableRow.addView( table_x );
        table_x = new TextView( this );
        table_x.setText("Done");
        tableRow.addView( table_x );
        table_x = new TextView( this );
        table_x.setText("TaskType");
        tableRow.addView( table_x );

        tlayout.addView(tableRow);
        
		for ( int ix = 0; ix < gridTable1.size(); ix++ )
		{
			Task wRow = gridTable1.get( ix ) ;
	        tableRow = new TableRow( this );
	        setTLParams( tableRow ) ;
	        table_x = new TextView( this );
	        table_x.setText( Integer.toString(wRow.getId() ) );
	        tableRow.addView( table_x );
	        table_x = new TextView( this );
	        table_x.setText( Integer.toString( wRow.getCategoryId() ) );
	        tableRow.addView( table_x );
	        table_x = new TextView( this );
	        table_x.setText( wRow.getName() );
	        tableRow.addView( table_x );
	        table_x = new TextView( this );
	        table_x.setText( Integer.toString(wRow.getSequenceNo()) );
	        tableRow.addView( table_x );
	        table_x = new TextView( this );
	        table_x.setText( Integer.toString(wRow.getPriority()) );
	        tableRow.addView( table_x );
	        // A task with no limit date shows the text "null"; a date that is set goes through
	        // convDateToString, so from here that method only receives non-null dates.
	        String wStrDate = "null";
	        Date wDate2 = wRow.getLimitDate() ;
	        if(wDate2 != null)
		        wStrDate = convDateToString( wDate2 ) ;
	        table_x = new TextView( this );
	        table_x.setText( wStrDate );
	        tableRow.addView( table_x );
	        table_x = new TextView( this );
	        table_x.setText( Integer.toString( wRow.getDone() ) );
	        tableRow.addView( table_x );
	        table_x = new TextView( this );
	        table_x.setText( Integer.toString( wRow.getTaskType() ) );
	        tableRow.addView( table_x );

	        tlayout.addView(tableRow);
		}
	}
	

	/**
	 * Makes each row match the parent width and wrap its content height.
	 */
	static private void setTLParams( View v )
	{
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams( rowParams );	
	}

	// 日付文字列の作成（時間情報あり）
	private String convDateToString( Date pDate )
	{
		// Returns an empty string for null, unlike the "null" text that dispTaskTable shows for
		// the same case.
		if( pDate == null )
		{
			return "";
		}
		else
		{
			// Formats year/month/day followed by 24-hour time to the second, using the device's
			// default locale and time zone; a new format object is built on every call.
			String wFormat = "yyyy/MM/dd HH:mm:ss" ;
			SimpleDateFormat wSdFormat = new SimpleDateFormat( wFormat ) ;
			return wSdFormat.format( pDate ) ;
		}
	}

}
