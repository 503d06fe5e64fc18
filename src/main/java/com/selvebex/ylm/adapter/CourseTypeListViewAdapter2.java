/*
 * ListView adapter for a list of type options that highlights one selected row. flage picks the
 * icon mode: 0 sets an icon for each of the first three positions, and 1 hides the icon. Tapping a
 * row hands the position and the whole list to OnClickListern. The highlight moves only when the
 * caller calls changeSelected, which redraws only when the index actually changes.
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.TendTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 课程或者场馆---类型的适配器
 */
public class CourseTypeListViewAdapter2 extends BaseAdapter {
    private List<TendTypeBean.DataListBean> list = new ArrayList<TendTypeBean.DataListBean>();
    private LayoutInflater inflater;
    private Context context;
    private OnClickListern onClickListern;
    /**
     * Icon mode read in getView: 0 sets icons by position, 1 hides them, and any other value
     * leaves the image as it is.
     */
    private int flage;
    /**
     * Index of the highlighted row, so the first row is highlighted until changeSelected picks
     * another.
     */
    int mSelect = 0;   //选中项

    public CourseTypeListViewAdapter2(Context context, List<TendTypeBean.DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getFlage() {
        return flage;
    }

    public void setFlage(int flage) {
        this.flage = flage;
    }

    public List<TendTypeBean.DataListBean> getList() {
        return list;
    }

    public OnClickListern getOnClickListern() {
        return onClickListern;
    }

    public void setOnClickListern(OnClickListern onClickListern) {
        this.onClickListern = onClickListern;
    }

    public void setList(List<TendTypeBean.DataListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * A click does not move the highlight by itself. The caller must call this, and calling it
     * with the current index (for example 0 at start) does nothing.
     */
    public void changeSelected(int positon) { //刷新方法
        if (mSelect != positon) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        MyViewHolder viewHolder = null;
        // Holder pattern: a holder is made and stored as the tag only when a view is inflated, and
        // a recycled view gets its holder back through getTag.
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.screen_listview_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.screenlist_item_text);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.screenlist_item_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // The listener is reattached on each call so that it captures this call's position.
        convertView.setOnClickListener(new View.OnClickListener() { //listview中item的点击方法
            @Override
            public void onClick(View view) {
                if (onClickListern != null) {
                    onClickListern.onListern(position, list);
                }
            }
        });
        // With flage 0, positions from 3 on get no setImageResource call, so they show the
        // layout's image or whatever a recycled view last held.
        if (flage == 0) {//按位置设置前面的图标

            if (position == 0) {
                viewHolder.image.setImageResource(R.mipmap.jl);
            } else if (position == 1) {
                viewHolder.image.setImageResource(R.mipmap.rq);
            } else if (position == 2) {
                viewHolder.image.setImageResource(R.mipmap.st);
            }
        } else if (flage == 1) {//隐藏前面的图标
            // No branch sets the image visible again, so a view hidden here stays hidden.
            viewHolder.image.setVisibility(View.GONE);
        }
        viewHolder.name.setText(list.get(position).getParamName());//Item的显示字段
        // Both branches set the text color and background, so a recycled view does not carry over
        // the old row's highlight.
        if (mSelect == position) {  //选中项背景
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.nearbeay_text));
            convertView.setBackgroundResource(R.color.course_background);
        } else {
            convertView.setBackgroundResource(R.color.white2);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    public static class MyViewHolder {
        private ImageView image;
        private TextView name;
    }

    public interface OnClickListern {
        void onListern(int position, List<TendTypeBean.DataListBean> list);
    }
}
