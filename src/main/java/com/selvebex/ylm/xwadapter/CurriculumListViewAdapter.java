package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwbean.CourseIntroduceMerchantBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构课程的分类列表: 每行一个分类名
 */
public class CurriculumListViewAdapter extends BaseAdapter {
    private Context context;
    private List<CourseIntroduceMerchantBean.DataListBean> data = new ArrayList<>();

    public CurriculumListViewAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CourseIntroduceMerchantBean.DataListBean> data) {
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
        TextView name = (TextView) convertView.findViewById(R.id.curriculum_menu_item_name);
        name.setText("" + data.get(position).getMenuName());
        return convertView;
    }
}
