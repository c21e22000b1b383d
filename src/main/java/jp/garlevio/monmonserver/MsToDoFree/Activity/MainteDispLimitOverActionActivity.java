/*
 * Shows the limit-over action table as a scrolling grid for maintenance. dispLimitOverActionTable
 * loads every action through DBAccess into a list, then builds in code a TableLayout inside a
 * ScrollView, with a header row followed by one row per action. setTLParams gives each row
 * full-width layout parameters. Integer columns are shown with Integer.toString and the action
 * date with Date.toString.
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

import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.LimitOverAction;

public class MainteDispLimitOverActionActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		
		dispLimitOverActionTable() ;
	}
	
	/**
	 * Builds the whole screen in one pass from onCreate, and the window feature request inside it
	 * must come before setContentView.
	 */
	private void dispLimitOverActionTable()
	{
		ArrayList<LimitOverAction> gridTable1 = new ArrayList<LimitOverAction>(); // 期限超過アクション一覧を格納

		DBAccess dbAccess = new DBAccess( this );

		requestWindowFeature(Window.FEATURE_NO_TITLE); 

		// getLimitOverActions fills gridTable1 in place, and with no rows the grid shows only the
		// header.
		dbAccess.getLimitOverActions( gridTable1 ) ;
	
		ScrollView scrollView = new ScrollView( this );
		setContentView(scrollView);

		TableLayout tlayout = new TableLayout( this );			//TableLayoutを作成
        tlayout.setBackgroundColor(Color.WHITE);     
        scrollView.addView(tlayout);
        
        TableRow tableRow = new TableRow( this );
        setTLParams( tableRow ) ;
        TextView table_x = new TextView( this );
        table_x.setText("ID ");
        tableRow.addView( table_x );
        table_x = new TextView( this );
        table_x.setText("TaskID");
        tableRow.addView( table_x );
        table_x = new TextView( this );
        table_x.setText("ActionDate");
        tableRow.addView( table_x );
        table_x = new TextView( this );
        table_x.setText("ActionType");
        tableRow.addView( table_x );
        table_x = new TextView( this );
        table_x.setText("ActionDone");
        tableRow.addView( table_x );

        tlayout.addView(tableRow);
        
		// Adds one TableRow per action, with cells in the header's order: ID, task ID, action
		// date, action type and done flag.
		for ( int ix = 0; ix < gridTable1.size(); ix++ )
		{
			LimitOverAction wRow = gridTable1.get( ix ) ;
	        tableRow = new TableRow( this );
	        setTLParams( tableRow ) ;
	        table_x = new TextView( this );
	        table_x.setText( Integer.toString( wRow.getId() ) );
	        tableRow.addView( table_x );
	        table_x = new TextView( this );
	        table_x.setText( Integer.toString( wRow.getTaskId() ) );
	        tableRow.addView( table_x );
	        // A missing action date is shown as the literal text "null" instead of failing;
	        // otherwise Date.toString gives its default long form with time zone, unlike the
	        // formatted limit date on the task grid.
	        Date wDate = wRow.getActionDate() ;
		    String wStrDate = "" ;
		    if( null == wDate )
		    {
		    	wStrDate = "null" ;
		    }
		    else
		    {
		    	wStrDate = wDate.toString();
		    }
	        table_x = new TextView( this );
	        table_x.setText( wStrDate );
	        tableRow.addView( table_x );
	        table_x = new TextView( this );
	        table_x.setText( Integer.toString( wRow.getActionType() ) );
	        tableRow.addView( table_x );
	        table_x = new TextView( this );
	        table_x.setText( Integer.toString( wRow.getActionDone() ) );
	        tableRow.addView( table_x );

	        tlayout.addView(tableRow);
		}
	}


	/**
	 * Sets full parent width and content-wrapping height as TableLayout parameters.
	 */
	static private void setTLParams( View v )
	{
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams( rowParams );	
	}
}
