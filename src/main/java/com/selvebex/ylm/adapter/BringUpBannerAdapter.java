/*
 * Feeds an endlessly scrolling image banner. The RecyclerView is told it has Integer.MAX_VALUE
 * items, and each position maps back onto the list of drawable ids by modulo.
 */
package com.selvebex.ylm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvebex.ylm.R;

import java.util.List;

public class BringUpBannerAdapter extends RecyclerView.Adapter<BringUpBannerAdapter.Holder>{

    private List<Integer> datas;

    public BringUpBannerAdapter(List photos) {
        this.datas = photos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bringbanner_adapter, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // With 3 photos, position 7 gives 7 % 3 = 1, which is the second photo. An empty list
        // would divide by zero here.
        int newPos = position % datas.size();
        holder.banner.setImageResource(datas.get(newPos));
    }

    @Override
    public int getItemCount() {
        // The count is effectively unbounded, so scrolling never reaches an end.
        return Integer.MAX_VALUE;
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView banner;
        public Holder(View itemView) {
            super(itemView);
            banner = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
