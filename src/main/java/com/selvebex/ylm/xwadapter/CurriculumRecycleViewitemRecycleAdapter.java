package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwactivity.CourseIntroduceDetailsActivity;
import com.selvebex.ylm.xwbean.CourseIntroduceMerchantBean;
import com.selvebex.ylm.xwutils.Utils;

import java.util.List;

/**
 * Renders the products of one menu inside a nested list, showing each product's name, feat and
 * image with R.mipmap.zw as the placeholder. Tapping a row starts CourseIntroduceDetailsActivity
 * and passes the product key under the extra "curriculmkey". setData must be called before the
 * list is laid out, because getItemCount reads data.size().
 */
public class CurriculumRecycleViewitemRecycleAdapter extends RecyclerView.Adapter<CurriculumRecycleViewitemRecycleAdapter.MyViewHolder> {
    private List<CourseIntroduceMerchantBean.DataListBean.BsProductsBean> data;

    /**
     * Stores the reference and redraws. CurriculumRecycleViewAdapter calls this right after
     * construction.
     */
    public void setData(List<CourseIntroduceMerchantBean.DataListBean.BsProductsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private Context context;

    public CurriculumRecycleViewitemRecycleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.curriculum_listview_item_listview_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's product.
        final CourseIntroduceMerchantBean.DataListBean.BsProductsBean bean = data.get(position);
        holder.name.setText(""+bean.getName());
        holder.feat.setText(""+bean.getFeat());
        Utils.setPicassoImage(context, bean.getImgUrl(), holder.image, R.mipmap.zw);
        //跳转课程详情
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the context given to the constructor.
                Intent intent = new Intent(context, CourseIntroduceDetailsActivity.class);
                //传key
                intent.putExtra("curriculmkey", bean.getKey());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // data must already be set, since this dereferences it with no null check.
        return data.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView name;
        private TextView feat;
        private ImageView image;
        public MyViewHolder(View itemView) {
            super(itemView);
            // Views are looked up only when a view was actually supplied.
            if (itemView != null) {
                layout = (LinearLayout) itemView.findViewById(R.id.layout);//布局
                feat = (TextView) itemView.findViewById(R.id.curriculum_listview_item_listview_item_feat);//详情
                name = (TextView) itemView.findViewById(R.id.curriculum_listview_item_listview_item_text1);//名称
                image = (ImageView) itemView.findViewById(R.id.curriculum_listview_item_listview_item_image);//图片
            }
        }
    }
}
