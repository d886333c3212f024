package com.mitenia.accontrol.hisense.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;

/**
 * Rows of the home screen's drawer. HomeActivity acts on the positions: 0 is the header and does
 * nothing, 1 device control, 2 timers, 3 notifications, 4 settings, 5 support, 6 sign out, so
 * the order here must stay in step with it.
 */
public class LeftListAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * String resource ids of the labels. Each one's index is its drawer position.
     */
    private final int[] rowNames = {
            R.string.app_name,
            R.string.drawer_device_control,
            R.string.Timer,
            R.string.title_activity_notifications,
            R.string.settings,
            R.string.support_title,
            R.string.drawer_sign_out
    };

    public LeftListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return rowNames.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id boxed as an Integer, not the label text.
        return rowNames[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the rows are fixed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent to get its layout params but not attached, because the
            // list attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.left_list_item, parent, false);
        }
        TextView txtName = (TextView) convertView.findViewById(R.id.txt_left_item);
        txtName.setText(rowNames[position]);
        return convertView;
    }
}
