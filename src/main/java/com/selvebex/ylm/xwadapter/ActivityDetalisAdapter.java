/*
 * Backs a ListView of price options. The list supplies each row's price, shown with a "¥" prefix,
 * and its discount text. mDatas, a parallel list of Bean objects, supplies whether each row's
 * check box is ticked. A row tap hands the row layout, position and check box to the
 * OnItemClickListern. The adapter itself never changes the checked state, so a change shows only
 * after mDatas is updated and the list is redrawn.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwbean.ActivityDetailsBean;
import com.selvebex.ylm.xwbean.Bean;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetalisAdapter extends BaseAdapter {
    public OnItemClickListern onItemClickListern;

    public ActivityDetalisAdapter(Context context) {
        this.context = context;
    }

    private Context context;
    /**
     * Has no initial value, so setList must run before the adapter is used, because getCount and
     * getView read it.
     */
    private List<ActivityDetailsBean.DataListBean.PriceBean> list;
    /**
     * Read by index alongside list, so it must have at least as many entries as list.
     */
    private List<Bean> mDatas = new ArrayList<Bean>();

    public List<ActivityDetailsBean.DataListBean.PriceBean> getList() {
        return list;
    }

    public void setList(List<ActivityDetailsBean.DataListBean.PriceBean> list) {
        this.list = list;
        // Keeps the given list itself and redraws all rows.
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

    public OnItemClickListern getOnItemClickListern() {
        return onItemClickListern;
    }

    public void setOnItemClickListern(OnItemClickListern onItemClickListern) {
        this.onItemClickListern = onItemClickListern;
    }

    public List<Bean> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<Bean> mDatas) {
        this.mDatas = mDatas;
        // Replacing the check-state list redraws the rows so the boxes match it.
        notifyDataSetChanged();

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final MyViewHolder viewHolder;
        // A new row inflates the layout and caches its views in the tag. A recycled row reuses the
        // cached holder.
        if(view==null){
            viewHolder = new MyViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activitydetails_listview_item,viewGroup,false);
            viewHolder.money = (TextView) view.findViewById(R.id.activitydetails_textmoney);
            viewHolder.layout = (LinearLayout) view.findViewById(R.id.activitydetails_layout);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.activitydetails_cb);
            viewHolder.productZk = (TextView) view.findViewById(R.id.activitydetails_productZk);
            view.setTag(viewHolder);
        }else {
            viewHolder = (MyViewHolder) view.getTag();
        }
        //赋值
        if (mDatas.get(i).isChecked()){
            viewHolder.checkBox.setChecked(true);
        }else {
            viewHolder.checkBox.setChecked(false);
        }
        Log.i("=======活动data",""+list.size());
        viewHolder.money.setText("¥"+list.get(i).getProductPrice());
        viewHolder.productZk.setText(""+list.get(i).getProductZk());
        // i is the position from this getView call, and the holder's own layout and check box are
        // passed so the listener can act on this row's views.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListern!=null){
                    onItemClickListern.onItemclicklistern(viewHolder.layout,i,viewHolder.checkBox);
                }
            }
        });
        return view;
    }

    public static class MyViewHolder{
        public LinearLayout layout;
        public TextView money,productZk;
        public CheckBox checkBox;
    }

    /**
     * Receives the row layout, its position and its check box.
     */
    public interface OnItemClickListern{
        void onItemclicklistern(View layout, int position, CheckBox checkBox);
    }
}
