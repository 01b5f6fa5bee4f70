package com.brivitor.nongfu.eldanix.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitor.nongfu.eldanix.util.QDUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情（mode 0，末格为删除）和功能（mode 2，图标加文字）的网格
 */
public class QDGridLayout {

    public interface GridItemClickListener {
        void onGridItemClickListener(int mode, int index, boolean isDeleteItem);
    }

    private final GridView gridView;
    private GridItemClickListener listener;

    public QDGridLayout(final Context context, final int mode, List<?> items, final List<String> infos) {
        final List<?> list = items == null ? new ArrayList<>() : items;
        final int count = mode == 0 ? list.size() + 1 : list.size();
        gridView = new GridView(context);
        gridView.setNumColumns(mode == 0 ? 8 : 4);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(-1, QDUtils.dp2px(context, mode == 0 ? 200 : 100)));
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object getItem(int position) {
                return position < list.size() ? list.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 12, 0, 12);
                Object item = getItem(position);
                if (item instanceof Integer) {
                    ImageView icon = new ImageView(context);
                    icon.setImageResource((Integer) item);
                    cell.addView(icon, QDUtils.dp2px(context, 40), QDUtils.dp2px(context, 40));
                }
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                if (mode == 0) {
                    text.setTextSize(22);
                    text.setText(item == null ? "⌫" : item.toString());
                } else if (infos != null && position < infos.size()) {
                    text.setText(infos.get(position));
                }
                cell.addView(text);
                return cell;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onGridItemClickListener(mode, position, mode == 0 && position == list.size());
            }
        });
    }

    public GridView getGridView() {
        return gridView;
    }

    public void setOnGridItemClickListener(GridItemClickListener listener) {
        this.listener = listener;
    }
}
