/*
 * Lists the sub-areas of one area as text rows and tints the row at mSelect. A tapped row's
 * position is reported, together with the whole current list, to the registered OnClickListern.
 * The caller moves the highlight with changeSelected and swaps content with setList.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwbean.AreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近弹窗右边一列: 所选区域下的商圈, 选中的一行高亮
 */
public class CourseListViewAdapter4 extends BaseAdapter {
    private Context context;
    private List<AreaBean.DataListBean.AreaChildBean> list = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted until changeSelected is called. setList does
     * not reset it, so the same index stays highlighted in a new list.
     */
    int mSelect = 0; //默认选中的项
    private OnClickListern onClickListern;

    public CourseListViewAdapter4(Context context) {
        this.context = context;
    }

    public interface OnClickListern {
        void onListern(int position, List<AreaBean.DataListBean.AreaChildBean> list);
    }

    public void setOnClickListern(OnClickListern onClickListern) {
        this.onClickListern = onClickListern;
    }

    public void setList(List<AreaBean.DataListBean.AreaChildBean> list) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.list = list == null ? new ArrayList<AreaBean.DataListBean.AreaChildBean>() : list;
        notifyDataSetChanged();
    }

    public void changeSelected(int positon) { //刷新方法
        // Redraws only when the index actually changes, so repeated taps on the same row cause no
        // full refresh.
        if (mSelect != positon) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nearbylistview_item2, parent, false);
        }
        // Set on every bind, not only on inflate, because a reused row must report its current
        // position rather than the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListern != null) {
                    onClickListern.onListern(position, list);
                }
            }
        });
        TextView tv = (TextView) convertView.findViewById(R.id.nearbylist2_item_text);
        tv.setText("" + list.get(position).getAreaName());
        // Both branches set a color because reused rows keep the color from their last bind.
        if (mSelect == position) { //选中的项
            tv.setTextColor(context.getResources().getColor(R.color.nearbeay_text));
        } else { //未选中的项
            tv.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }
}
