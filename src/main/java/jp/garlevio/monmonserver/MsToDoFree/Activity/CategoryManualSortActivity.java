/*
 * Screen for reordering categories by hand. createListView loads the categories from DBAccess into
 * _categoryList and shows them, and selecting a row records its index in _position and highlights
 * it. The up and down buttons ask ListOperator to move the entry at _position and, when it reports
 * a move, shift _position with it and rebuild the list view. Only the OK button writes the order
 * back through save and sets RESULT_OK; Cancel finishes without saving.
 */
package jp.garlevio.monmonserver.MsToDoFree.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsToDoFree.Control.CategoryManualSortAdapter;
import jp.garlevio.monmonserver.MsToDoFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsToDoFree.Control.ListOperator;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

/**
 * Reorders the categories in memory with up/down buttons. Changes reach the DB only when OK is
 * pressed; Cancel discards them.
 */
public class CategoryManualSortActivity extends Activity {


	/**
	 * In-memory order being edited; it is written to the database only by save.
	 */
	ArrayList<Category>	_categoryList;
	/**
	 * Index of the chosen row. Nothing sets it before a row is selected, so it starts at Java's
	 * default 0 and the arrow buttons then act on the first category.
	 */
	int				_position;
	DBAccess 		_dbAccess;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.category_manual_sort_activity);
		setColor();
		_dbAccess = new DBAccess( this );

		createListView();
		
		// ボタン（Ｃａｎｃｅｌ）イベント定義
		Button button_cancel = (Button)findViewById(R.id.id11_btn_cancel);
		button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No setResult call, so the caller gets the default RESULT_CANCELED and the
				// database keeps its old order.
				finish();
			}
		});
		// ボタン（ＯＫ）イベント定義
		Button button_ok = (Button)findViewById(R.id.id11_btn_ok);
		button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order is saved before finishing, so the caller's rebuild reads the new
				// order.
				save();
				setResult(RESULT_OK);
				finish();
			}
		});
		// ボタン（↑）イベント定義
		Button button_up = (Button)findViewById(R.id.id11_btn_up);
		button_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is moved only when category_up reports that a move happened, which keeps
				// _position on the moved category.
				if( ListOperator.category_up(_categoryList, _position) )
				{
					_position--;
					refreshListView();
				}
			}
		});
		// ボタン（↓）イベント定義
		Button button_down = (Button)findViewById(R.id.id11_btn_down);
		button_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( ListOperator.category_down(_categoryList, _position) )
				{
					// Mirror of the up case: with _position 2 and a successful move, _position
					// becomes 3.
					_position++;
					refreshListView();
				}
			}
		});
	}

	// 選択された行の保存
	public void setActivePosition( int pos ){ _position = pos; }
	// 選択された行の取得
	public int getActivePosition(){ return _position; }
	
	// ＢＡＳＥリストの作成
	private void createListView()
	{
		// A new list object each time; the up and down handlers and the adapters all work on this
		// one.
		_categoryList = new ArrayList<Category>();

		// カテゴリー一覧を取得
		_dbAccess.getCategories(_categoryList);
		
		final CategoryManualSortAdapter adapter = new CategoryManualSortAdapter( this, _categoryList ); 
        final ListView listView = (ListView)findViewById( R.id.id11_ListView01 ) ;
		listView.setAdapter( adapter );

		// 行選択のイベントを追加
		listView.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// All visible rows are reset to white first, and only then is the chosen row
					// given the adapter's highlight; the other order would erase the highlight.
					updateListView() ;
					setActivePosition(position);
			        view.setBackgroundResource(adapter.getBackgroundResource());

			        Button upBtn = (Button)findViewById( R.id.id11_btn_up ) ;
			        upBtn.setVisibility( View.VISIBLE );
			        Button downBtn = (Button)findViewById( R.id.id11_btn_down ) ;
			        downBtn.setVisibility( View.VISIBLE );
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
					// 処理なし
				}});
	}
	
	// ＢＡＳＥリストの背景色を更新
	public void updateListView()
	{
		// ＢＡＳＥリストを取得
		ListView listView  = (ListView)findViewById( R.id.id11_ListView01 ) ;
		// Loops over every item, but getChildAt returns null for indexes beyond the row views on
		// screen, so the null check skips those.
		for( int ix = 0; ix < listView.getCount() ; ix++ )
		{
			View cv = listView.getChildAt( ix );
			if( cv != null )
			{
				// 一行の色を更新
				cv.setBackgroundColor( Color.WHITE );
			}
		}
	}

	private void refreshListView()
	{
		// A new adapter over the same reordered list redraws every row.
		final CategoryManualSortAdapter adapter = new CategoryManualSortAdapter( this, _categoryList ); 
        final ListView listView = (ListView)findViewById( R.id.id11_ListView01 ) ;
		listView.setAdapter( adapter );
		
		// 選択行付近までスクロール
		if( 2 < _position )
		{
			listView.setSelection( _position - 2 );
		}
	}

	private void save()
	{
		// メモリー上のカテゴリー一覧の並び順を保存（＠ＤＢ）
		_dbAccess.updateCategories( _categoryList );
	}

	private void setColor()
	{
		AppSetting appSetting = new AppSetting(this);
		ListView listView = (ListView)findViewById( R.id.id11_ListView01 );
		TextView textView = (TextView)findViewById(R.id.id11_text_title);
		// Same skin mapping as the home screen, applied to the title text view; WHITE and unknown
		// values keep the text color from the layout.
		switch(appSetting.getSkin()){
		case Skin.BLACK :
			listView.setSelector(R.xml.list_selector_black);
			textView.setBackgroundResource(R.drawable.title_back_black);
			textView.setTextColor(Color.WHITE);
			break;
		case Skin.WHITE :
			listView.setSelector(R.xml.list_selector_white);
			textView.setBackgroundResource(R.drawable.title_back_white);		
			break;
		case Skin.PINK :
			listView.setSelector(R.xml.list_selector_pink);
			textView.setBackgroundResource(R.drawable.title_back_pink);
			textView.setTextColor(Color.WHITE);
			break;
		case Skin.ORANGE :
			listView.setSelector(R.xml.list_selector_orange);
			textView.setBackgroundResource(R.drawable.title_back_orange);
			textView.setTextColor(Color.WHITE);
			break;
		case Skin.GREEN :
			listView.setSelector(R.xml.list_selector_green);
			textView.setBackgroundResource(R.drawable.title_back_green);
			textView.setTextColor(Color.WHITE);
			break;
		case Skin.BLUE :
			listView.setSelector(R.xml.list_selector_blue);
			textView.setBackgroundResource(R.drawable.title_back_blue);
			textView.setTextColor(Color.WHITE);
			break;
		default:
			break;	
		}
	}
}
