/*
 * Backs a ListView of search results, showing each SearchBean item's name in a searchlist_item
 * row. setList swaps in a new list and refreshes, and getCount, getItem and getView all index into
 * that list. Taps on a row's layout are forwarded by position to the listener registered with
 * setOnItemClickListern, if one is set.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwbean.SearchBean;

import java.util.ArrayList;
import java.util.List;

public class SearchListViewAdapter extends BaseAdapter {

    private List<SearchBean.DataListBean> list=new ArrayList<>();
    private Context context;
    public SearchListViewAdapter(Context context){
        this.context=context;
    }

    public interface OnItemClickListern
    {
        void OnItemCilcklistern(int position);
    }
    public OnItemClickListern onItemClickListern;
    public void setOnItemClickListern (OnItemClickListern onItemClickListern)
    {
        this.onItemClickListern=onItemClickListern;
    }

    public List<SearchBean.DataListBean> getList() {
        return list;
    }

    /**
     * Keeps the given list itself and redraws; getCount calls size on it directly.
     */
    public void setList(List<SearchBean.DataListBean> list) {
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

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids are not stable across setList calls.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyViewHolder viewHolder;
        // A null convertView means a fresh row: it is inflated and its views cached in a
        // MyViewHolder stored as the tag, while recycled rows fetch that holder back from the tag.
        if (view==null){
            viewHolder=new MyViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.searchlist_item,viewGroup,false);
            viewHolder.textView=(TextView)view.findViewById(R.id.spinner_textview);
            viewHolder.layout = (LinearLayout) view.findViewById(R.id.textlayout);
            view.setTag(viewHolder);
        }else {
            viewHolder=(MyViewHolder)view.getTag();
        }

        SearchBean.DataListBean bean = list.get(i);
        // Appending "" turns a null name into the text "null".
        viewHolder.textView.setText(bean.getName()+"");

        // Registered again on every call so the tap reports the current position i, not the one
        // the recycled row first showed.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListern!=null){
                    onItemClickListern.OnItemCilcklistern(i);
                }
            }
        });

        return view;
    }
    public static class MyViewHolder {
        public TextView textView;
        public LinearLayout layout;
    }
}
