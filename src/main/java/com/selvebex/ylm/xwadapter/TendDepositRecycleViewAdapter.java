/*
 * Displays one row per area, each holding the area name and a nested RecyclerView of that area's
 * merchants. setData supplies the area list and refreshes. Each bind builds a fresh
 * LinearLayoutManager and TendDepositRecycleViewitem_RecyViewAdapter for the nested list and hands
 * it the area's merchant list.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwbean.TendDepositBean;

import java.util.List;

public class TendDepositRecycleViewAdapter extends RecyclerView.Adapter<TendDepositRecycleViewAdapter.MyViewHolder> {

    /**
     * Starts unassigned, so setData has to run before the RecyclerView queries getItemCount or
     * binds a row.
     */
    private List<TendDepositBean.DataListBean> data;

    private Context context;
    public TendDepositRecycleViewAdapter(Context context)
    {
        this.context=context;
    }

    public void setData(List<TendDepositBean.DataListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<TendDepositBean.DataListBean> getData() {
        return data;
    }

    public interface OnItemClickListern
    {
        void OnClickListern(int postion);
    }
    public OnItemClickListern onItemClickListern;
    public void setOnItemClickListern (OnItemClickListern onItemClickListern)
    {
        this.onItemClickListern=onItemClickListern;
    }



    /**
     * Holds the area title and the nested list found in tenddeposit_recycle_item.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public RecyclerView recyclerView;
        public MyViewHolder(View itemView) {
            super(itemView);

            textView=(TextView) itemView.findViewById(R.id.curriculum_listview_item_text);
            recyclerView=(RecyclerView) itemView.findViewById(R.id.curriculum_listview_item_listview);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.tenddeposit_recycle_item,parent,false);
       return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        TendDepositBean.DataListBean listBean = data.get(position);
        // Appending "" turns a null area name into the text "null".
        holder.textView.setText(listBean.getAreaName()+"");
        // A new layout manager and inner adapter are created on every bind, so a recycled holder
        // drops the previous area's inner adapter rather than updating it.
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        holder.recyclerView.setLayoutManager(layoutManager);
        // Turns off nested scrolling for the inner list, so it takes no part in the outer list's
        // nested scroll handling.
        holder.recyclerView.setNestedScrollingEnabled(false);
        TendDepositRecycleViewitem_RecyViewAdapter adapter=new TendDepositRecycleViewitem_RecyViewAdapter(context);
        final List<TendDepositBean.DataListBean.MerchantBean> merchant = listBean.getMerchant();
        adapter.setData(merchant);

        holder.recyclerView.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Callback type handed the Button it concerns.
     */
    public interface ButtonOnclick
    {
        void OnListern(Button button);
    }
}
