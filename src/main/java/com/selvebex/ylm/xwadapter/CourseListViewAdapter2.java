/*
 * Feeds a ListView of filter options from TendScreenBean, one row per option showing its name and,
 * depending on flage, an icon. When flage is 0, the first three positions get fixed icons; when it
 * is 1, the icon is hidden. One row is highlighted, starting at index 0, and the highlight moves
 * only through changeSelected. A tap on the whole row goes to the optional OnClickListern with the
 * position and the list.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwbean.TendScreenBean;

import java.util.ArrayList;
import java.util.List;

public class CourseListViewAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Icon mode read on every getView call: 0 picks icons by position, 1 hides the image, and any
     * other value leaves the image untouched. The default is 0.
     */
    private int flage;
    private LayoutInflater inflater;
    /**
     * This empty list is replaced by the constructor argument.
     */
    private List<TendScreenBean.DataListBean> list = new ArrayList<>();
     int mSelect = 0; //默认选中的项

    public CourseListViewAdapter2(Context context, List<TendScreenBean.DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getFlage() {
        return flage;
    }

    public void setFlage(int flage) {
        this.flage = flage;
    }

    public List<TendScreenBean.DataListBean> getList() {
        return list;
    }

    public interface OnClickListern {
        public void onListern(int position, List<TendScreenBean.DataListBean> list);
    }

    private OnClickListern onClickListern;

    public OnClickListern getOnClickListern() {
        return onClickListern;
    }

    public void setOnClickListern(OnClickListern onClickListern) {
        this.onClickListern = onClickListern;
    }

    /**
     * The field is a List, but this setter accepts only an ArrayList. The current selection index
     * is kept.
     */
    public void setList(ArrayList<TendScreenBean.DataListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Redraws only when the index differs; for example, changeSelected(0) on a new adapter does
     * nothing because 0 is already selected.
     */
    public void changeSelected(int positon) { //刷新方法
        if(mSelect != positon){
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class MyViewHolder {
        private TextView name;
        private ImageView image;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.screen_listview_item, null);

            viewHolder.name = (TextView) convertView.findViewById(R.id.screenlist_item_text);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.screenlist_item_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // 为列表设置监听
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListern != null) {
                    onClickListern.onListern(position, list);
                }
            }
        });
        // Mode 0 assigns icons only at positions 0, 1 and 2; a row at position 3 or later keeps
        // whatever image its view already holds.
        if (flage==0){
            if (position==0){
                viewHolder.image.setImageResource(R.mipmap.jl);
            }else if (position==1){
                viewHolder.image.setImageResource(R.mipmap.rq);
            }else if (position==2){
                viewHolder.image.setImageResource(R.mipmap.st);
            }
        }else if (flage==1){
            viewHolder.image.setVisibility(View.GONE);
        }
        viewHolder.name.setText(list.get(position).getName());
        // The highlight colors the whole row background; both branches reset the colors so
        // recycled rows do not keep stale ones.
        if (mSelect == position) { //选中的项
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.nearbeay_text));
            convertView.setBackgroundResource(R.color.course_background);
         }
       else { //未选中的项
            convertView.setBackgroundResource(R.color.white2);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }



}
