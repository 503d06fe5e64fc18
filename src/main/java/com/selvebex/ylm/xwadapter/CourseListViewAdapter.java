/*
 * Feeds a ListView of course types, one row per item showing its class name, with a single
 * highlighted row. The highlight is the index mSelect, which starts at 1 (the second row).
 * changeSelected moves it and redraws, and getView compares each position against it to choose
 * colors. A tap on a row's course_type layout goes to the optional OnClickListern with the
 * position and the whole list. Tapping does not move the highlight, so the caller must call
 * changeSelected itself.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwbean.CourseTypeBean;

import java.util.ArrayList;

public class CourseListViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CourseTypeBean.DataListBean> list;
     /**
      * With the default of 1, a list holding only one item shows no highlighted row.
      */
     int mSelect = 1; //默认选中的项

    public CourseListViewAdapter(Context context, ArrayList<CourseTypeBean.DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    public ArrayList<CourseTypeBean.DataListBean> getList() {
        return list;
    }

    /**
     * Receives the tapped index together with the adapter's current list, so the receiver can read
     * the tapped item directly.
     */
    public interface OnClickListern {
        public void onListern(int position, ArrayList<CourseTypeBean.DataListBean> list);
    }

    private OnClickListern onClickListern;

    public OnClickListern getOnClickListern() {
        return onClickListern;
    }

    public void setOnClickListern(OnClickListern onClickListern) {
        this.onClickListern = onClickListern;
    }

    /**
     * Only the list reference is replaced; mSelect keeps its value, so the same index stays
     * highlighted in the new data.
     */
    public void setList(ArrayList<CourseTypeBean.DataListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null here, because the constructor stores whatever it is given.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * A redraw happens only when the index changes: with mSelect 1, changeSelected(1) does
     * nothing, while changeSelected(3) redraws with row 3 highlighted.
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
        private TextView textView;
        private LinearLayout course_type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        // Views are inflated and looked up only for new rows; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_items, null);
            viewHolder.course_type = (LinearLayout) convertView.findViewById(R.id.coursetype_layout);

            viewHolder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // 为列表设置监听
        viewHolder.course_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListern != null) {
                    onClickListern.onListern(position, list);
                }

            }
        });
        // Concatenating with "" turns the value into text, so a null class name is shown as
        // "null".
        viewHolder.textView.setText(""+list.get(position).getClassName());
        // Both branches set the background and the text color, because a recycled view may still
        // carry another row's selected colors.
        if (mSelect == position) { //选中的项
           Log.i("===","=====我选中的"+mSelect+"==="+position);
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.nearbeay_text));
            viewHolder.course_type.setBackgroundResource(R.color.course_background);
         }
       else { //未选中的项
           Log.i("===","=====我没选中的"+mSelect+"==="+position);
            viewHolder.course_type.setBackgroundResource(R.color.white2);
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }



}
