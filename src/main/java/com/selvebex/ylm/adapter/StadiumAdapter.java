/*
 * Fills a RecyclerView of venue rows from TendDepositBean.DataListBean items. Each row shows the
 * image, name, feat, distance and address of the first entry in that item's getMerchant list.
 * setData must be called before the list is laid out, because data has no starting value and
 * getItemCount reads its size. setData replaces the list and redraws, and getData hands back that
 * same list. An item click listener can be registered through setOnItemClickListern and is kept in
 * a public field.
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwadapter.TendDepositRecycleViewitem_RecyViewAdapter;
import com.selvebex.ylm.xwbean.TendDepositBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 更多场馆列表
 */
public class StadiumAdapter extends RecyclerView.Adapter<StadiumAdapter.MyViewHolder> {
    private Context context;
    /**
     * Held by reference as given to setData, and null until then.
     */
    private List<TendDepositBean.DataListBean> data;
    /**
     * Public, so callers may assign it directly as well as through setOnItemClickListern.
     */
    public OnItemClickListern onItemClickListern;
    private TendDepositRecycleViewitem_RecyViewAdapter adapter;

    public void setAdapter(TendDepositRecycleViewitem_RecyViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 数据与适配器绑定
     *
     * @param data
     */
    public void setData(List<TendDepositBean.DataListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, so changes made through it alter what the adapter shows on its
     * next redraw.
     */
    public List<TendDepositBean.DataListBean> getData() {
        return data;
    }

    public StadiumAdapter(Context context) {
        this.context = context;
    }

    /**
     * 按钮点击回调
     */
    public interface ButtonOnclick {
        void OnListern(Button button);
    }

    /**
     * 条目点击事件
     */
    public void setOnItemClickListern(OnItemClickListern onItemClickListern) {
        this.onItemClickListern = onItemClickListern;
    }

    public interface OnItemClickListern {
        void OnClickListern(int position);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so RecyclerView can add the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.stadiumrecycleview_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each row's merchant list must hold at least one entry, otherwise get(0) throws
        // IndexOutOfBoundsException.
        TendDepositBean.DataListBean listBean;
        // Every field below is read from the first merchant of this row's merchant list. The
        // distance is cast to int before display, so 3.8 shows as "3".
        listBean = data.get(position);
        //场馆图片
        Picasso.with(context)
                .load(listBean.getMerchant().get(0).getImgUrl())
                .into(holder.mImg);
        //地址简述
        holder.textView.setText(listBean.getMerchant().get(0).getName());
        //运动种类
        holder.feat.setText(listBean.getMerchant().get(0).getFeat());
        //与用户当前位置的距离
        holder.stadium_recycleitem_distance.setText(String.valueOf((int) listBean.getMerchant().get(0).getDistance()));
        //场馆地址
        holder.stadium_time.setText(listBean.getMerchant().get(0).getAddress());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in onBindViewHolder: textView gets the name, feat gets the feat text and
         * stadium_time gets the address.
         */
        public TextView textView, feat, stadium_time;
        public RecyclerView recyclerView;
        private ImageView mImg;
        public TextView stadium_recycleitem_distance;

        /**
         * Finds every child view once per inflated row; the ids come from stadiumrecycleview_item.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.course_recycle_image);
            textView = itemView.findViewById(R.id.stadium_recycleitem_place);
            recyclerView = itemView.findViewById(R.id.curriculum_listview_item_listview);
            feat = itemView.findViewById(R.id.feat);
            stadium_time = itemView.findViewById(R.id.stadium_time);
            stadium_recycleitem_distance = itemView.findViewById(R.id.stadium_recycleitem_distance);

        }


    }

}
