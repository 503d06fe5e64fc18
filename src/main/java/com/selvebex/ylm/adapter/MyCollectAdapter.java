/*
 * Shows the user's saved items as rows with an image, a title and a delete button. Delete reports
 * the row's current position to an onSwipeListener and leaves removal to it. Tapping the row opens
 * a detail screen chosen by the item's collect type string. The product id goes under an extra key
 * that depends on that type.
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.ListenStoryActivity;
import com.selvebex.ylm.activity.PsychologyClassDetailsActivity;
import com.selvebex.ylm.activity.PsychologyCounselorActivity;
import com.selvebex.ylm.activity.PsychologyPassageDetailsActivity;
import com.selvebex.ylm.bean.MyCollectinfo;
import com.selvebex.ylm.xwactivity.ActivityDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAdapter extends RecyclerView.Adapter<MyCollectAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, and setData keeps the caller's list by reference, so it must not be null.
     */
    private List<MyCollectinfo> data = new ArrayList<>();
    private onSwipeListener mOnSwipeListener;

    public MyCollectAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MyCollectinfo> dataList) {
        this.data = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_collect, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final so that both click listeners capture this row's entry.
        final MyCollectinfo myCollectinfo = data.get(position);
        // A null or empty URL sets the placeholder directly. Setting it also clears an image left
        // in a recycled row.
        if (myCollectinfo.getImgUrl() != null && !myCollectinfo.getImgUrl().isEmpty()) {
            Picasso.with(mContext).load(myCollectinfo.getImgUrl()).placeholder(R.mipmap.zw).into(holder.mImage);
        } else {
            holder.mImage.setImageResource(R.mipmap.zw);
        }

        holder.mTxtTitle.setText(myCollectinfo.getTitle());
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSwipeListener != null) {
                    // The index comes from getAdapterPosition at tap time, so it stays current
                    // after other rows move, or is -1 if the holder has no position.
                    mOnSwipeListener.onDel(holder.getAdapterPosition());
                }
            }
        });
        // The type checks are separate ifs on distinct literals, so one tap starts at most one
        // activity. Any other type does nothing, and getCollectType must not be null.
        holder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 按收藏类型跳转到对应的详情页
                if (myCollectinfo.getCollectType().equals("200")) {
                    // Type "200" opens ActivityDetailsActivity with the product id under
                    // "activityKey".
                    Intent intent = new Intent(mContext, ActivityDetailsActivity.class);
                    intent.putExtra("activityKey", myCollectinfo.getProductId());
                    mContext.startActivity(intent);
                }
                if (myCollectinfo.getCollectType().equals("300002")) {
                    // Type "300002" opens ListenStoryActivity with the product id under "mkey".
                    Intent intent = new Intent(mContext,
                            ListenStoryActivity.class);
                    intent.putExtra("mkey", myCollectinfo.getProductId());
                    mContext.startActivity(intent);
                }
                if (myCollectinfo.getCollectType().equals("500")) {
                    // Type "500" opens PsychologyCounselorActivity with the product id under
                    // "teacherkey".
                    Intent intent = new Intent(mContext, PsychologyCounselorActivity.class);
                    intent.putExtra("teacherkey", myCollectinfo.getProductId());
                    mContext.startActivity(intent);
                }
                if (myCollectinfo.getCollectType().equals("500001")) {
                    // Types "500001" and "500002" both use the extra key "pclassKey" but open
                    // different activities.
                    Intent intent = new Intent(mContext, PsychologyClassDetailsActivity.class);
                    intent.putExtra("pclassKey", myCollectinfo.getProductId());
                    mContext.startActivity(intent);
                }
                if (myCollectinfo.getCollectType().equals("500002")) {
                    Intent intent = new Intent(mContext, PsychologyPassageDetailsActivity.class);
                    intent.putExtra("pclassKey", myCollectinfo.getProductId());
                    mContext.startActivity(intent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    /**
     * Callback that receives the adapter position of the row whose delete button was tapped.
     */
    public interface onSwipeListener {
        void onDel(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mTxtTitle;
        Button btnDelete;
        LinearLayout ll_collect;

        public ViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.img_mycollect);
            mTxtTitle = (TextView) itemView.findViewById(R.id.ttx_title_collect);
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete_collect);
            ll_collect = (LinearLayout) itemView.findViewById(R.id.ll_mycollect);
        }
    }
}
