/*
 * Shows a list of anchor recordings in a RecyclerView, one inflated row per
 * LeMengAnchorBean.DataListBean, with title, anchor name, comment, like and view counts and a
 * cover image. The caller fills it through setData, which replaces the list and redraws every row,
 * and registers callbacks for row taps and for deletes. The flage value from the constructor is
 * fixed for the adapter's life. At 1, each new holder shows the delete area and hides the like
 * area, and each bind wires the delete callback. Any other value leaves the row as inflated, with
 * no delete callback.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.view.CircleImageView;
import com.selvebex.ylm.xwbean.LeMengAnchorBean;
import com.selvebex.ylm.xwutils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐梦人生小主播适配器
 */
public class LeMengAnchorRecycleviewAdapter extends RecyclerView.Adapter<LeMengAnchorRecycleviewAdapter.MyViewHolder> {
    /**
     * Receives the adapter position of a tapped row, which is the position captured when the row
     * was bound.
     */
    public interface OnItemClickListern {
        void OnClickListern(int position);
    }

    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    private List<LeMengAnchorBean.DataListBean> data = new ArrayList<LeMengAnchorBean.DataListBean>();
    private Context context;
    /**
     * Stays 0 with the one-argument constructor, so that form never shows the delete area.
     */
    private int flage;//为1时显示删除按钮并隐藏点赞布局

    public LeMengAnchorRecycleviewAdapter(Context context) {
        this.context = context;
    }

    public LeMengAnchorRecycleviewAdapter(Context context, int flage) {
        this.context = context;
        this.flage = flage;
    }

    public void setOnDelectRecording(OnDelectRecording onDelectRecording) {
        this.onDelectRecording = onDelectRecording;
    }

    private OnDelectRecording onDelectRecording;

    /**
     * Returns the adapter's own list, not a copy, so edits made through it reach the screen only
     * after a notify call.
     */
    public List<LeMengAnchorBean.DataListBean> getData() {
        return data;
    }

    public void setOnItemClickListern(OnItemClickListern onItemClickListern) {
        this.onItemClickListern = onItemClickListern;
    }

    public OnItemClickListern onItemClickListern;

    /**
     * Stores the caller's list by reference rather than copying it, then rebinds all visible rows.
     */
    public void setData(List<LeMengAnchorBean.DataListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lemenganchorrecycle_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Concatenating with "" turns counts into text, and a null field shows as the word null.
        final LeMengAnchorBean.DataListBean listBean = data.get(position);
        holder.title.setText("" + listBean.getTitle());
        holder.audioName.setText("小主播:  " + listBean.getAudioName());
        holder.evalNum.setText("" + listBean.getEvalNum());
        holder.thumbNum.setText("" + listBean.getThumbNum());
        holder.views.setText("" + listBean.getViews());
        // An empty or null URL skips the load, so the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(listBean.getImgUrl())) {
            Utils.setPicassoImage(context, listBean.getImgUrl(), holder.image, R.mipmap.zw);
        }

        // Only delete mode wires the delete area, which matches the holder constructor showing
        // that area only when flage is 1.
        if (flage == 1) {
            holder.delect_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDelectRecording != null) {
                        // Passes the row's key, its bound position and the list the adapter holds
                        // at click time, so the receiver has what it needs to remove the entry.
                        onDelectRecording.OnDelectListern(listBean.getKey(), position, data);
                    }
                }
            });
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListern != null) {
                    onItemClickListern.OnClickListern(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row views once per inflated view. Delete-mode visibility is set here rather
     * than on bind, which works because this inner class reads the outer flage and that value
     * never changes after construction.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title, audioName, evalNum, views, thumbNum;
        private CircleImageView image;
        private LinearLayout layout, delect_layout, layout2, dianzan_layout, pinglun_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                dianzan_layout = (LinearLayout) itemView.findViewById(R.id.lemenganchorrecycle_dianzan_layout);
                title = (TextView) itemView.findViewById(R.id.lemenganchorrecycle_storyname);
                layout = (LinearLayout) itemView.findViewById(R.id.lemenganchorrecycle_layout);
                delect_layout = (LinearLayout) itemView.findViewById(R.id.lemenganchorrecycle_delect_layout);
                layout2 = (LinearLayout) itemView.findViewById(R.id.lemenganchorrecycle_layout2);
                pinglun_layout = (LinearLayout) itemView.findViewById(R.id.lemenganchorrecycle_dianzan_layout);

                image = (CircleImageView) itemView.findViewById(R.id.lemenganchorrecycle_image);
                audioName = (TextView) itemView.findViewById(R.id.lemenganchorrecycle_audioName);
                views = (TextView) itemView.findViewById(R.id.lemenganchorrecycle_views);
                thumbNum = (TextView) itemView.findViewById(R.id.lemenganchorrecycle_thumbNum);
                evalNum = (TextView) itemView.findViewById(R.id.lemenganchorrecycle_evalNum);
                if (flage != 0) {
                    if (flage == 1) {
                        delect_layout.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.VISIBLE);
                        dianzan_layout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public interface OnDelectRecording {
        void OnDelectListern(String key, int position, List<LeMengAnchorBean.DataListBean> dataList);
    }
}
