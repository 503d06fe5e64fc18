/*
 * Feeds a ListView of area names from AreaBean, with one highlighted row that starts at index 1.
 * There is no view holder: getView looks up the text view on every bind. A tap on a row goes to
 * the optional OnClickListern with the position and the list. The highlight changes only through
 * changeSelected.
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

public class CourseListViewAdapter3 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AreaBean.DataListBean> list;
     int mSelect = 1; //默认选中的项
    /**
     * This constructor leaves list null, so setList must supply a list before the adapter is asked
     * for its count.
     */
    public CourseListViewAdapter3(Context context) {
        this.context = context;
    }

    public CourseListViewAdapter3(Context context, ArrayList<AreaBean.DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    public ArrayList<AreaBean.DataListBean> getList() {
        return list;
    }

    public interface OnClickListern {
        public void onListern(int position, ArrayList<AreaBean.DataListBean> list);
    }

    private OnClickListern onClickListern;

    public OnClickListern getOnClickListern() {
        return onClickListern;
    }

    public void setOnClickListern(OnClickListern onClickListern) {
        this.onClickListern = onClickListern;
    }

    /**
     * Stores the reference and redraws; mSelect is left as it is.
     */
    public void setList(ArrayList<AreaBean.DataListBean> list) {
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
     * The redraw is skipped when the index is unchanged; for example, changeSelected(1) on a new
     * adapter does nothing.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nearbylistview_item, null);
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
        // Looked up on every bind, since no holder caches the view.
        TextView tv = (TextView) convertView.findViewById(R.id.nearbylist1_item_text);
        tv.setText(""+list.get(position).getAreaName());
        // Both branches set colors, so a recycled view never keeps another row's highlight.
        if (mSelect == position) { //选中的项
            tv.setTextColor(context.getResources().getColor(R.color.nearbeay_text));
            convertView.setBackgroundResource(R.color.course_background);
         }
       else { //未选中的项
            convertView.setBackgroundResource(R.color.white2);
            tv.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }



}
