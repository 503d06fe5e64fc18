/*
 * Shows a vertical list of course categories by class name and highlights one row as selected.
 * mSelect holds that row's index, starts at 0, and changeSelected moves it and redraws only when
 * it actually changes. Tapping a row passes its position and the whole backing list to the
 * OnClickListern callback. The adapter never changes the selection on a tap, so the highlight
 * moves only when changeSelected is called.
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.StadiumAreaJson;

import java.util.ArrayList;

/**
 * 课程分类列表的适配器
 */
public class CourseListViewAdapter extends BaseAdapter{

    private Context context;

    private ArrayList<StadiumAreaJson.DataListBean> list;

    private LayoutInflater inflater;

    private OnClickListern onClickListern;

    /**
     * With the starting value 0, the first row is highlighted before any selection.
     */
    int mSelect=0;   //选中项

    public CourseListViewAdapter(Context context, ArrayList<StadiumAreaJson.DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    public ArrayList<StadiumAreaJson.DataListBean> getList() {
        return list;
    }

    public OnClickListern getOnClickListern() {
        return onClickListern;
    }

    public void setOnClickListern(OnClickListern onClickListern) {
        this.onClickListern = onClickListern;
    }

    /**
     * Replaces the list and redraws. mSelect is kept, so the same index stays highlighted in the
     * new list.
     */
    public void setList(ArrayList<StadiumAreaJson.DataListBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    public void changeSelected(int positon){ //刷新方法
        // Repeating the current position skips the redraw. For example, with 2 selected,
        // changeSelected(2) does nothing, while changeSelected(3) highlights row 3 and clears row
        // 2.
        if(positon != mSelect){
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_items, null);
            viewHolder.course_type =  (LinearLayout) convertView.findViewById(R.id.coursetype_layout);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // The listener is set again on every getView because recycled rows change position. The
        // final position makes it report the row it was bound for.
        viewHolder.course_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListern!=null){
                    onClickListern.onListern(position,list);
                }
            }
        });

        // Concatenating with "" turns getClassName into a String, so a null shows as "null" rather
        // than throwing.
        viewHolder.textView.setText(""+list.get(position).getClassName());
        // Both branches set the text color and the background, so a recycled row never keeps the
        // other state's look.
        if(mSelect == position )
        {
            Log.i("===","=====我选中的"+mSelect+"==="+position);
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.nearbeay_text));
            viewHolder.course_type.setBackgroundResource(R.color.course_background);
        }
        else
        {
            Log.i("===","=====我没选中的"+mSelect+"==="+position);
            viewHolder.course_type.setBackgroundResource(R.color.white2);
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.black));
        }

        return convertView;
    }

    /**
     * 对外提供点击接口
     */
    public interface OnClickListern{
        public void onListern(int pos,ArrayList<StadiumAreaJson.DataListBean> lists);
    }

    public static class MyViewHolder {
        private LinearLayout course_type;
        private TextView textView;
    }
}
