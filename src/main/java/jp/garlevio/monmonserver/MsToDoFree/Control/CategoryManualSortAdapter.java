/*
 * Supplies Category rows to the manual-sort screen's ListView, showing each name. The row at the
 * activity's active position gets the skin's focus drawable and all others a white background. The
 * Context must be a CategoryManualSortActivity: tapping a row's label refreshes the list, records
 * that position as active and highlights the row immediately.
 */
package jp.garlevio.monmonserver.MsToDoFree.Control;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsToDoFree.Activity.CategoryManualSortActivity;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

public class CategoryManualSortAdapter extends BaseAdapter {
    // Adapterのインスタンス変数として用意する
    private final LayoutInflater mInflater;
    private ArrayList<Category> _categoryList;
    private Context _context; // Contextを保持
    private int _BackgroundResource;

    // コンストラクタ
    public CategoryManualSortAdapter(Context context, ArrayList<Category> categoryList) {
        super();
        mInflater = LayoutInflater.from(context);

        _categoryList = categoryList;
        _context = context;
        // _context is assigned on the line above because getBackgroundResource builds its
        // AppSetting from it; swapping the two lines would pass a null context.
        _BackgroundResource = getBackgroundResource();
    }

    // getCountとgetItem、getItemIdは必須で実装する
    // ひとつのListViewにいくつのデータがあるかを返す
    @Override
    public int getCount() {
        return _categoryList.size();
    }

    // Viewに実際に表示する項目を返す
    @Override
    public Category getItem(int position) {
        return _categoryList.get(position);
    }

    // 項目のIDを返す
    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not follow a category when the sort order
        // changes.
        return position;
    }

    // Viewの作成、getViewは必須メソッド
    // 一度読み込んだViewは再利用される
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are inflated once and tagged with their holder; a recycled view reuses the holder
        // instead of looking up its children again.
        if (convertView == null) {
            // category_manual_sort_adapter.xmlからViewを作成
            convertView = mInflater.inflate(R.layout.category_manual_sort_adapter, null);

            // 子Viewの保持
            holder = new ViewHolder();
            holder.adapter = (LinearLayout) convertView.findViewById(R.id.id54_adapter);
            holder.label = (TextView) convertView.findViewById(R.id.id54_text_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // カテゴリー情報（1レコード）取得
        Category category = _categoryList.get(position);

        final ViewHolder holder1 = holder;
        // The listener sits on the label rather than the whole row, so only taps on the name
        // select a row. It is re-attached on every getView so it captures the current position,
        // not the one the recycled view was built for.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // カテゴリリスト全アイテムの状態を更新
                ((CategoryManualSortActivity) _context).updateListView();
                ((CategoryManualSortActivity) _context).setActivePosition(position);
                // 選択されたアイテムを更新
                holder1.adapter.setBackgroundResource(_BackgroundResource);
            }
        });

        // Both branches set a background because a recycled view may still carry the highlight
        // from another position.
        if (position == ((CategoryManualSortActivity) _context).getActivePosition()) {
            holder.adapter.setBackgroundResource(_BackgroundResource);
        } else {
            // 背景色を白色
            holder.adapter.setBackgroundColor(Color.WHITE);
        }

        holder.label.setText(category.getName());
        return convertView;
    }

    // 子Viewのホルダ
    class ViewHolder {

        // 2つの子Viewを保持する
        LinearLayout adapter;
        TextView label;
    }

    /**
     * Same skin-to-drawable mapping as the category list; a skin outside the six cases yields 0.
     */
    public int getBackgroundResource() {
        // パラメータの値からBackgroundのリソース番号を取得
        int result = 0;
        AppSetting appSetting = new AppSetting(_context);

        switch (appSetting.getSkin()) {
        case Skin.BLACK: // 黒
            result = R.drawable.list_selector_background_focus_black;
            break;
        case Skin.WHITE: // 白
            result = R.drawable.list_selector_background_focus_white;
            break;
        case Skin.PINK: // 桃
            result = R.drawable.list_selector_background_focus_pink;
            break;
        case Skin.ORANGE: // 橙
            result = R.drawable.list_selector_background_focus_orange;
            break;
        case Skin.GREEN: // 緑
            result = R.drawable.list_selector_background_focus_green;
            break;
        case Skin.BLUE: // 青
            result = R.drawable.list_selector_background_focus_blue;
            break;
        }
        return result;
    }

}
