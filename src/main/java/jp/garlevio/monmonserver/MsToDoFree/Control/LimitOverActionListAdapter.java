/*
 * Backs a list of limit-over actions. Each row's label shows the action date as yyyy/MM/dd HH:mm,
 * followed by a text chosen by the action type. Rows are built once and kept in a cache indexed by
 * position, which the click handler walks to move the highlight. Clicking a label paints that row
 * with a skin-dependent drawable and clears every other cached row. It also reports the position
 * to the hosting LimitActionSettingActivity and reveals that activity's delete button, so the
 * context passed in must be that activity.
 */
package jp.garlevio.monmonserver.MsToDoFree.Control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jp.garlevio.monmonserver.MsToDoFree.Activity.LimitActionSettingActivity;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.LimitOverAction;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

public class LimitOverActionListAdapter extends BaseAdapter {

	// BaseAdapter に格納
	private final LayoutInflater mInflater;
	
	private Context _context;
	/**
	 * Resolved once in the constructor, so a skin changed afterwards only shows up in a newly
	 * built adapter.
	 */
	private int _BackgroundResource;	// リスト枠
	
	// 期限超過アクションデータ
	private ArrayList<LimitOverAction> _limitOverActionList;
	// 選択時の背景色検出用
	private ArrayList<View> _viewList;

	public LimitOverActionListAdapter( Context context, ArrayList<LimitOverAction> limitActionList ){
		// 初期化
		mInflater = LayoutInflater.from(context);
		_context = context;
		// Must come after the assignment of _context, because getBackgroundResource reads the
		// settings through it.
		_BackgroundResource = getBackgroundResource();
		_limitOverActionList = limitActionList;
		_viewList = new ArrayList<View>();
	}

	@Override
	public int getCount() {
		return _limitOverActionList.size();
	}

	@Override
	public LimitOverAction getItem(int position) {
		return _limitOverActionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are cached in _viewList by position and never recycled. A row that already exists
		// is returned from the cache whatever convertView holds, which keeps the selection
		// highlight on that row. For a row past the cache, the rows before it are cached first.
		if(convertView == null){
			// A fresh view is inflated here even when the position is already cached, and
			// createView stores it only when the position equals the cache size.
			convertView = createView(position);
		}
		else if(_viewList.size() <= position){
			// Fills any gap first: with three cached rows and position 5, rows 3 and 4 are created
			// and cached, then row 5, leaving six cached views.
			while(_viewList.size() < position){
				createView(_viewList.size());
			}
			convertView = createView(position);
		}
		else{
			convertView = _viewList.get(position);
		}
		return convertView;
	}
	
	/***************************************
	// 課題情報設定処理
	***************************************/
	private View createView(int position){
		// レイアウト設定
		View convertView = mInflater.inflate(R.layout.limit_over_action_list_adapter, null);
		
		// Layoutからコンポーネントを取得し項目を設定する
		ViewHolder holder = new ViewHolder();
		holder.label = (TextView)convertView.findViewById(R.id.id52_text_name);
		
		// リスナーの登録 （テキスト表示）
		holder.label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i;
				// 表示エリアに収まっていない項目を含め背景色をクリア
				int count = _viewList.size();
				// Walks only cached rows, so rows scrolled out of view also lose their highlight,
				// while rows never built have none to clear.
				for(i=0;i< count; i++){
					View wView = _viewList.get(i);
					if( i == position ){
						// フォーカスを適用
						wView.setBackgroundResource(_BackgroundResource);
						// フォーカスＩＤの設定
						((LimitActionSettingActivity)_context).setActivePosition( position );
					}
					else{
						// フォーカスを解除
						wView.setBackgroundColor(Color.parseColor("#00000000"));
					}
				}
				// 削除ボタンを有効にする
				Button btnDelete = (Button)((Activity)_context).findViewById(R.id.id08_btn_delete);
				// The host activity must contain id08_btn_delete, otherwise findViewById returns
				// null and this call throws.
				btnDelete.setVisibility( View.VISIBLE );
			}
		});
		
		// 表示データを設定し変換する
		String dateText = getLimitActionText(_limitOverActionList.get(position));
		holder.label.setText(dateText);
		convertView.setTag(holder);
		
		// 選択枠復元のため背景色を保持
		if(_viewList.size() == position){
			// Appending only at the end keeps each cached view at the index of its own position.
			_viewList.add(position,convertView);
		}
		return convertView;		
	}
	
	/*****************************
	 * アクションの説明文を名前付けする 
	 *****************************/
	private String getLimitActionText(LimitOverAction limitAction){
		String limitActionText = new String();
		
		String pattern = "yyyy/MM/dd HH:mm";
	    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// getActionDate must not be null here, since SimpleDateFormat.format throws on null.
		String dateStr = sdf.format(limitAction.getActionDate());
		
		// Action type 4, and any type not listed, leaves the text empty without even the date.
		switch( limitAction.getActionType() ){
		case 0:
			limitActionText = dateStr + _context.getString(R.string.s09_adpt_action_pri_1);
			break;
		case 1:
			limitActionText = dateStr + _context.getString(R.string.s09_adpt_action_pri_2);
			break;
		case 2:
			limitActionText = dateStr + _context.getString(R.string.s09_adpt_action_pri_3);
			break;
		case 3:
			limitActionText = dateStr + _context.getString(R.string.s09_adpt_action_pri_4);
			break;
		case 5:
			limitActionText = dateStr + _context.getString(R.string.s09_adpt_action_pri_5);
			break;
		case 6:
			limitActionText = dateStr + _context.getString(R.string.s09_adpt_user_setting);
			break;
		}
		
		return limitActionText;
	}
	
	/************************************************************
	// コンポーネント定義
	************************************************************/
	class ViewHolder{
		TextView label;			// リスト1
	}
	
	/************************************************************
	// リスト枠取得処理
	************************************************************/
	private int getBackgroundResource(){
		// 背景色の読込み
		AppSetting appSetting = new AppSetting(_context);
		// スキンに応じた選択枠を決定する
		int ret = 0;
		// An unknown skin leaves ret at 0, which means no drawable.
		switch (appSetting.getSkin()){
		// Each skin maps to its own focus drawable, used as the selected row's background.
		case Skin.BLACK:
			ret = R.drawable.list_selector_background_focus_black;
			break;
		case Skin.WHITE:
			ret = R.drawable.list_selector_background_focus_white;
			break;
		case Skin.PINK:
			ret = R.drawable.list_selector_background_focus_pink;
			break;
		case Skin.ORANGE:
			ret = R.drawable.list_selector_background_focus_orange;
			break;
		case Skin.GREEN:
			ret = R.drawable.list_selector_background_focus_green;
			break;
		case Skin.BLUE:
			ret = R.drawable.list_selector_background_focus_blue;
			break;
		}
		return ret;
	}
	
}
