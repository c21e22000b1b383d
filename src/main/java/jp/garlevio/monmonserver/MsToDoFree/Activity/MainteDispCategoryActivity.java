/*
 * Shows the category table as a scrolling grid for maintenance. dispCategoryTable loads every
 * category through DBAccess into a list, then builds in code a TableLayout inside a ScrollView,
 * with one header row and one row per category. setTLParams gives each row full-width layout
 * parameters, and each cell is a TextView holding one column value as text.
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

import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;

/**
 * Categoryテーブル テーブル情報表示
 *
 */
public class MainteDispCategoryActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		
		dispCategoryTable();

	}

	
	/**
	 * Builds the whole screen and must run from onCreate, because it requests a window feature,
	 * which Android only allows before any content is set.
	 */
	private void dispCategoryTable()
	{
		ArrayList<Category> gridTable1 = new ArrayList<Category>(); // カテゴリー一覧を格納

		DBAccess dbAccess = new DBAccess( this );

		// This call comes before setContentView below; requesting a feature after content has been
		// added throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		// getCategories fills the passed list in place, and an empty table leaves only the header
		// row on screen.
		dbAccess.getCategories(gridTable1) ;
	
		ScrollView scrollView = new ScrollView( this );
		setContentView(scrollView);

		TableLayout tlayout = new TableLayout( this );			//TableLayoutを作成
        tlayout.setBackgroundColor(Color.WHITE);     
        scrollView.addView(tlayout);
        
        // The header labels are in the same order as the cells added for each category in the loop
        // below.
        TableRow tableRow = new TableRow( this );
        setTLParams( tableRow ) ;
        TextView table_x = new TextView( this );
        table_x.setText("ID ");
        tableRow.addView( table_x );
        table_x = new TextView( this );
        table_x.setText("Name");
        tableRow.addView( table_x );
        table_x = new TextView( this );
        table_x.setText("Seq\nNo");
        tableRow.addView( table_x );
        table_x = new TextView( this );
        table_x.setText("Disp\nMode");
        tableRow.addView( table_x );
        table_x = new TextView( this );
        table_x.setText("Task\nCount\nType");
        tableRow.addView( table_x );

        tlayout.addView(tableRow);
        
		for ( int ix = 0; ix < gridTable1.size(); ix++ )
		{
			Category wRow = gridTable1.get( ix ) ;
	        tableRow = new TableRow( this );
	        setTLParams( tableRow ) ;
	        table_x = new TextView( this );
	        table_x.setText( Integer.toString(wRow.getId() ) );
	        tableRow.addView( table_x );
	        table_x = new TextView( this );
	        table_x.setText( wRow.getName() );
	        tableRow.addView( table_x );
	        table_x = new TextView( this );
	        table_x.setText( Integer.toString(wRow.getSequenceNo()) );
	        tableRow.addView( table_x );
	        table_x = new TextView( this );
	        table_x.setText( Integer.toString(wRow.getDisplayMode()) );
	        tableRow.addView( table_x );
	        table_x = new TextView( this );
	        table_x.setText( Integer.toString(wRow.getTaskCountType()) );
	        tableRow.addView( table_x );

	        tlayout.addView(tableRow);
		}
	}

	
	/**
	 * Gives a row the width of its parent and the height of its content.
	 */
	static private void setTLParams( View v )
	{
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams( rowParams );	
	}
}
