/*
 * Binds a list of course or venue entries to RecyclerView rows, each showing name, feature text,
 * address, distance and a rounded image. The list is swapped in whole through setData, which
 * redraws every row, and getData returns that same list object. Tapping a row's layout opens
 * StadiumDetailsActivity and passes the entry's key under the extra "key".
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwactivity.StadiumDetailsActivity;
import com.selvebex.ylm.xwbean.CourseIntroduceBean;
import com.selvebex.ylm.xwcustom.ImageViewRoundOval;
import com.selvebex.ylm.xwutils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 课程;场地--RecycleView的Adpater
 */
public class CourseRecycleviewAdapter extends RecyclerView.Adapter<CourseRecycleviewAdapter.MyViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before setData is called. setData stores the caller's
     * list by reference, and getItemCount calls size on it, so the list must not be null.
     */
    private List<CourseIntroduceBean.DataListBean> data = new ArrayList<CourseIntroduceBean.DataListBean>();
    public OnItemClickListern onItemClickListern;//设置监听
    private Context context;

    public CourseRecycleviewAdapter(Context context) {
        this.context = context;
    }

    public List<CourseIntroduceBean.DataListBean> getData() {
        return data;
    }

    public void setOnItemClickListern(OnItemClickListern onItemClickListern) {
        this.onItemClickListern = onItemClickListern;
    }

    public void setData(List<CourseIntroduceBean.DataListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    //创建RecycleView的ViewHolder,并获得item里面的View对象
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached to it (false), so the RecyclerView can add the
        // row itself while the layout params still come from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.courserecyclearea_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    //对view中的数据进行设置
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click listener created below captures this row's entry.
        final CourseIntroduceBean.DataListBean bean = data.get(position);
        // String concatenation turns a null name into the text "null" rather than throwing.
        holder.title.setText("" + bean.getName());
        // getFeat must not be null because equals is called on it. Both branches set the text so
        // that a recycled holder never keeps the previous row's feature.
        if (!bean.getFeat().equals("")){
            holder.feat.setText("" + bean.getFeat());
        }else {
            holder.feat.setText("");
        }
        holder.address.setText("" + bean.getAddress());
        // The distance is shown with a unit suffix, so 2.5 becomes "2.5 km".
        holder.txt_distance.setText(bean.getDistance()+" km");
        // The compressed image URL is preferred, and the full URL is used only when it is empty.
        // zw is the placeholder image; getImgUrlZip must not be null.
        if (!bean.getImgUrlZip().equals("")) {
            Utils.setPicassoImage(context, bean.getImgUrlZip(), holder.imageView, R.mipmap.zw);
        } else {
            Utils.setPicassoImage(context, bean.getImgUrl(), holder.imageView, R.mipmap.zw);
        }
        // The listener is replaced on every bind, so a recycled row opens the entry it currently
        // shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StadiumDetailsActivity.class);
                intent.putExtra("key", bean.getKey());
                context.startActivity(intent);
            }
        });
    }

    //获得item总个数
    @Override
    public int getItemCount() {
        return data.size();
    }

    //获得holder中的View对象
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title, address, feat,txt_distance;
        private ImageViewRoundOval imageView;
        private LinearLayout layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                imageView = (ImageViewRoundOval) itemView.findViewById(R.id.stadium_recycle_image);
                // Rounded-corner mode with radius 8 is set once per holder, not on every bind.
                imageView.setType(ImageViewRoundOval.TYPE_ROUND);
                imageView.setRoundRadius(8);
                txt_distance=(TextView)itemView.findViewById(R.id.txt_distance);
                title = (TextView) itemView.findViewById(R.id.course_recycle_title);
                address = (TextView) itemView.findViewById(R.id.course_recycle_address);
                feat = (TextView) itemView.findViewById(R.id.course_recycle_feat);
                layout = (LinearLayout) itemView.findViewById(R.id.course_stadium_layout);
            }
        }
    }

    //点击的接口
    public interface OnItemClickListern {
        /**
         * Callback that receives the tapped row position.
         */
        void OnClickListern(int position);
    }
}
