/*
 * Feeds a list of tasks to a list view, drawing each row with the task name, a coloured priority
 * label and grey text for finished tasks. The constructor stores the caller's list itself, so
 * reordering that list and refreshing the view shows the new order. The hosting context must be a
 * TaskManualSortActivity. Rows ask it which position is active, and a tap on a name tells it the
 * new active position and shows its up and down buttons. The active row gets the skin's highlight
 * drawable, which is chosen once at construction.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsToDoFree.Activity.TaskManualSortActivity;
import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.R;
import jp.garlevio.monmonserver.MsToDoFree.Value.Done;
import jp.garlevio.monmonserver.MsToDoFree.Value.Skin;

public class TaskManualSortAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private  ArrayList<Task> _taskList;
    private Context _context;
    /**
     * Drawable id of the highlight for the current skin, or 0 for an unknown skin; it stays fixed
     * for the adapter's lifetime.
     */
    private int _BackgroundResource;
    

    class ViewHolder {
        RelativeLayout adapter;
        TextView label;
        ImageView imagePriority;
    }

    public TaskManualSortAdapter(final Context context, final ArrayList<Task> taskList) {
        this.mInflater = LayoutInflater.from(context);
        this._taskList = taskList;
        this._context = context;
        // This must come after _context is set, because getBackgroundResource reads the settings
        // through it.
        this._BackgroundResource = getBackgroundResource();
    }

    @Override
    public int getCount() {
        return this._taskList.size();
    }

    @Override
    public Task getItem(int position) {
        return this._taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so a row's id changes when rows are reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Each row view is inflated once and then reused. The ViewHolder stored as its tag saves
        // repeated findViewById calls.
        if (convertView == null) {
            // 初回時
            convertView = this.mInflater.inflate(R.layout.task_manual_sort_adapter, null);

            // Viewの保持
            holder = new ViewHolder();
            holder.adapter = (RelativeLayout) convertView.findViewById(R.id.id53_adapter);
            holder.label = (TextView) convertView.findViewById(R.id.id53_text_name);
            holder.imagePriority = (ImageView) convertView.findViewById(R.id.id53_image_priority);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // リスト内容の設定
        final Task task = this._taskList.get(position);

        // リスナ登録
        holder.label.setOnClickListener(new View.OnClickListener()
        {
            // A new listener is attached on every call because a reused row must act for its
            // current position, which is captured here through the final parameter.
            @Override
            public void onClick(View v)
            {
                // フォーカスのポジションを変更する
                ((TaskManualSortActivity)_context).updateListView();
                ((TaskManualSortActivity)_context).setActivePosition(position);
                // The tapped row is highlighted directly, after the activity has been told to
                // refresh and has recorded the new active position.
                holder.adapter.setBackgroundResource(_BackgroundResource);
                Button btn = (Button)((Activity)_context).findViewById(R.id.id10_btn_up);
                btn.setVisibility(View.VISIBLE);
                btn = (Button)((Activity)_context).findViewById(R.id.id10_btn_down);
                btn.setVisibility(View.VISIBLE);
            }
        });

        // タスクの名前を設定
        holder.label.setText(task.getName());
        // プライオリティのアイコンを設定
        switch (task.getPriority())
        {
        // Priorities 0 to 4 map to red, orange, yellow, green and blue labels; any other value
        // sets no label.
        case 0:
            holder.imagePriority.setBackgroundResource(R.drawable.priority_label_red);
            break;
        case 1:
            holder.imagePriority.setBackgroundResource(R.drawable.priority_label_orange);
            break;
        case 2:
            holder.imagePriority.setBackgroundResource(R.drawable.priority_label_yellow);
            break;
        case 3:
            holder.imagePriority.setBackgroundResource(R.drawable.priority_label_green);
            break;
        case 4:
            holder.imagePriority.setBackgroundResource(R.drawable.priority_label_blue);
            break;
        default:
            break;
        }

        if (task.getDone() == Done.KANRYO) {
            holder.label.setTextColor(Color.GRAY);
        } else {
            holder.label.setTextColor(Color.BLACK);
        }
        
        // ポジションが選択位置ならば色を変える
        if (position == ((TaskManualSortActivity)_context).getActivePosition())
        {
            // Both branches set a background because a reused view may still carry the highlight
            // of another row.
            holder.adapter.setBackgroundResource(this._BackgroundResource);
        }
        else
        {
            holder.adapter.setBackgroundColor(Color.WHITE);
        }

        // タスクの名前を設定
        holder.label
                .setText(task.getName());
        
        return convertView;
    }

    /**
     * Maps the saved skin to its highlight drawable. An unrecognised skin returns 0, and 0 as a
     * background resource removes the background.
     */
    public int getBackgroundResource()
    {
        int ret = 0;
        AppSetting sp = new AppSetting(_context);
        int iSkin = sp.getSkin();
        switch(iSkin)
        {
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
        default:
            break;
        }
        return ret;
    }
}
