package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvebex.ylm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评估页的列表: 每行一段文字
 */
public class EvaluatefragmentListViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> data = new ArrayList<String>();

    public EvaluatefragmentListViewAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.curriculum_menu_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.curriculum_menu_item_name);
        text.setText("" + data.get(position));
        return convertView;
    }
}
