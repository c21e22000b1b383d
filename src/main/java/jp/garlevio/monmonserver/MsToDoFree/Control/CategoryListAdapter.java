/*
 * Backs the category list screen by handing each CategoryEx row to a ListView. Each row shows the
 * name, a task-count label chosen by the category's count type, and the count itself. The adapter
 * assumes its Context is a CategoryListActivity and reads and writes that activity's active
 * position. The row at that position gets the skin's highlight drawable and the rest get a white
 * background. Tapping a row selects it and shows the delete and category-setting buttons; in
 * double-click mode a second tap on the selected row opens the checklist, as do a long press and
 * the next button.
 */
package jp.garlevio.monmonserver.MsToDoFree.Control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsToDoFree.Activity.CategoryListActivity;
import jp.garlevio.monmonserver.MsToDoFree.Activity.CheckListActivity;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.CategoryEx;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;
import jp.garlevio.monmonserver.MsToDoFree.Value.TaskCountType;

public class CategoryListAdapter extends BaseAdapter {
    // Adapterのインスタンス変数として用意する
    private final LayoutInflater mInflater;
    /**
     * Holds the caller's list reference; updateCategoryList and every getView work on that same
     * list.
     */
    private ArrayList<CategoryEx> _categoryList;
    private Context _context; // Contextを保持
    /**
     * Highlight drawable for the active row, resolved from the skin once here, so a later skin
     * change needs a new adapter.
     */
    private int _BackgroundResource;
    /**
     * A value of 1 enables double-click mode, where a tap on the already active row opens the
     * checklist.
     */
    private int _EnableDoubleClick;

    // コンストラクタ
    public CategoryListAdapter(Context context, ArrayList<CategoryEx> categoryList) {
        super();
        mInflater = LayoutInflater.from(context);
        AppSetting appSetting = new AppSetting(context);

        _context = context;
        _categoryList = categoryList;
        // _context is assigned just above because getBackgroundResource builds its AppSetting from
        // it.
        _BackgroundResource = getBackgroundResource();
        _EnableDoubleClick = appSetting.getEnableCategoryDoubleClick();
    }

    // getCountとgetItem、getItemIdは必須で実装する
    // ひとつのListViewにいくつのデータがあるかを返す
    @Override
    public int getCount() {
        return _categoryList.size();
    }

    // Viewに実際に表示する項目を返す
    @Override
    public CategoryEx getItem(int position) {
        return _categoryList.get(position);
    }

    // 項目のIDを返す
    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not follow a category if the list is reordered.
        return position;
    }

    // リストを直接変更する場合に呼び出すメソッド
    public void updateCategoryList(int position, CategoryEx category) {
        // No notifyDataSetChanged call is made here, so the caller must refresh the ListView for
        // the change to appear.
        _categoryList.set(position, category);
    }

    // Viewの作成、getViewは必須メソッド
    // 一度読み込んだViewは再利用される
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are inflated once and tagged with their holder; a recycled view reuses the holder
        // instead of looking up its children again.
        if (convertView == null) {
            // category_list_adapter.xmlからViewを作成
            convertView = mInflater.inflate(R.layout.category_list_adapter,
                    null);

            // 子Viewの保持
            holder = new ViewHolder();
            holder.adapter = (RelativeLayout) convertView
                    .findViewById(R.id.id50_adapter);
            holder.frame = (LinearLayout) convertView
                    .findViewById(R.id.id50_frame_text);
            holder.label = (TextView) convertView
                    .findViewById(R.id.id50_text_name);
            holder.taskCount = (TextView) convertView
                    .findViewById(R.id.id50_text_task_count);
            holder.taskType = (TextView) convertView
                    .findViewById(R.id.id50_text_task_type);
            holder.nextButton = (ImageView) convertView
                    .findViewById(R.id.id50_btn_next);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // カテゴリー情報（1レコード）取得
        final CategoryEx category = _categoryList.get(position);

        // カテゴリー名
        holder.label.setText(category.getName());

        // タスク数
        switch (category.getTaskCountType()) {
        // Every case except NONE makes the count visible; NONE uses INVISIBLE, so the count keeps
        // its space in the row.
        case TaskCountType.ALL_TASK: // 全タスク
            holder.taskCount.setVisibility(View.VISIBLE);
            holder.taskType.setText(_context.getString(R.string.s50_task_type_all));
            break;

        case TaskCountType.NOT_COMPLETE_TASK: // 期限のあるタスク
            holder.taskCount.setVisibility(View.VISIBLE);
            holder.taskType.setText(_context.getString(R.string.s50_task_type_task));
            break;

        case TaskCountType.PRIORITY_1_TASK: // 優先度1
            holder.taskCount.setVisibility(View.VISIBLE);
            holder.taskType.setText(_context.getString(R.string.s50_task_type_pr1));
            break;

        case TaskCountType.PRIORITY_2_TASK: // 優先度2
            holder.taskCount.setVisibility(View.VISIBLE);
            holder.taskType.setText(_context.getString(R.string.s50_task_type_pr2));
            break;

        case TaskCountType.PRIORITY_3_TASK: // 優先度3
            holder.taskCount.setVisibility(View.VISIBLE);
            holder.taskType.setText(_context.getString(R.string.s50_task_type_pr3));
            break;

        case TaskCountType.PRIORITY_4_TASK: // 優先度4
            holder.taskCount.setVisibility(View.VISIBLE);
            holder.taskType.setText(_context.getString(R.string.s50_task_type_pr4));
            break;

        case TaskCountType.LIMIT_OVER_TASK: // 期限超
            holder.taskCount.setVisibility(View.VISIBLE);
            holder.taskType.setText(_context.getString(R.string.s50_task_type_over));
            break;

        case TaskCountType.NONE: // 件数非表示
            holder.taskCount.setVisibility(View.INVISIBLE);
            holder.taskType.setText(_context.getString(R.string.s50_task_type_none));
            break;
        }

        int taskCount = category.getTaskCount();
        // The count text is set even when hidden; a count of 5 shows as "(5) ".
        holder.taskCount.setText("(" + Integer.toString(taskCount) + ") ");

        // Both branches set a background because a recycled view may still carry the highlight
        // from another position.
        if (position == ((CategoryListActivity) _context).getActivePosition()) {
            holder.adapter.setBackgroundResource(_BackgroundResource);
        } else {
            // 背景色を白色
            holder.adapter.setBackgroundColor(Color.WHITE);
        }

        // Any overdue task turns the count red; the else branch restores black on recycled views.
        if (category.getLimitOverTask() != 0) {
            holder.taskCount.setTextColor(Color.RED);
        } else {
            holder.taskCount.setTextColor(Color.BLACK);
        }

        // アダプタビューをクリックしたときのイベントリスナ設定
        final ViewHolder holder1 = holder;
        // Listeners are replaced on each getView so they capture this call's position rather than
        // the one the view was first built for.
        holder.adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The active position is checked before setActivePosition below, so in
                // double-click mode the first tap only selects the row and a second tap opens the
                // checklist. The list is then refreshed and this row's background is set directly,
                // so the highlight appears without waiting for a redraw.
                if (_EnableDoubleClick == 1) {
                    // ダブルクリック動作の場合
                    if (((CategoryListActivity) _context).getActivePosition() == position) {
                        // 現在選択されている場合、チェックリスト画面を表示
                        dispCheckListActivity(position);
                    }
                }

                // カテゴリー一覧リスト全アイテムの状態を更新
                ((CategoryListActivity) _context).updateListView();
                ((CategoryListActivity) _context).setActivePosition(position);
                // 選択されたアイテムを更新
                holder1.adapter.setBackgroundResource(_BackgroundResource);
                
                // ボタン状態更新
                {
                    // 削除ボタン
                    Button btn_delete = (Button) ((Activity) _context).findViewById(R.id.id01_btn_delete);
                    // The delete and category-setting buttons become visible once any row is
                    // selected.
                    btn_delete.setVisibility(View.VISIBLE);
                    
                    // カテゴリー設定ボタン
                    Button btn_cat_setting = (Button) ((Activity) _context).findViewById(R.id.id01_btn_category_setting);
                    btn_cat_setting.setVisibility(View.VISIBLE);
                }
            }
        });
        // A long press opens the checklist in either mode.
        holder.adapter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dispCheckListActivity(position);
                // The long press is consumed when the click that follows would open the checklist
                // again (double-click mode, row already active); otherwise that click still selects
                // the row.
                return (_EnableDoubleClick == 1) && (((CategoryListActivity) _context).getActivePosition() == position);
            }
        });

        // 次へボタンにイベント追加
        holder.nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The next button opens the checklist without changing the active position or the
                // button states.
                dispCheckListActivity(position);
            }
        });
        return convertView;
    }

    /**
     * チェックリスト画面の表示
     */
    private void dispCheckListActivity(int position) {
        ((CategoryListActivity) _context).setSelectCategoryPosition(position);

        // チェックリスト画面に値を渡して呼び出す（リクエストコード: 3）
        Intent intent = new Intent(_context, CheckListActivity.class);
        // The category's id and name go to the checklist as extras; the result returns to the
        // activity's onActivityResult under REQUEST_CHECK_LIST.
        CategoryEx category = _categoryList.get(position);
        intent.putExtra("category_id", category.getId());
        intent.putExtra("category_name", category.getName());
        ((Activity) _context).startActivityForResult(intent, CategoryListActivity.REQUEST_CHECK_LIST);
    }

    // 子Viewのホルダ
    public class ViewHolder {

        // 6つの子Viewを保持する
        RelativeLayout adapter;
        LinearLayout frame;
        TextView label;
        TextView taskType;
        TextView taskCount;
        ImageView nextButton;
    }

    /**
     * Maps the skin setting to its focus drawable; a skin outside the six cases returns 0.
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
