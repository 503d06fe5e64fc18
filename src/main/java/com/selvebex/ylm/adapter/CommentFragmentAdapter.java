/*
 * Lists comments in a RecyclerView, each with the commenter's avatar, name, text and time. An
 * author reply block is shown only when the reply text is non-empty. setData replaces the list
 * without redrawing, so refresh must be called after it for the screen to update. Avatars load
 * from a URL with Picasso and fall back to a bundled placeholder image.
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.CommentResponeJson;
import com.selvebex.ylm.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CommentFragmentAdapter extends RecyclerView.Adapter<CommentFragmentAdapter.ViewHolder>{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts as an empty list, so getItemCount returns 0 before any data arrives.
     */
    private ArrayList<CommentResponeJson.commentInfo> data = new ArrayList<>();
    public CommentFragmentAdapter(Context context) {
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<CommentResponeJson.commentInfo>data){
        // Keeps the caller's list reference and sends no notification.
        this.data = data;
    }
    public void refresh(){
        if(this.data!=null){
            this.notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.item_fragment_comment,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommentResponeJson.commentInfo commentInfo = data.get(position);
        // An empty URL sets the placeholder explicitly, which also replaces an avatar left on a
        // recycled view. A null URL would throw here.
        if (!commentInfo.getUserImgUrl().equals("")){
            Picasso.with(mContext).load(commentInfo.getUserImgUrl()).into(holder.mHead);
        }else {
            holder.mHead.setImageResource(R.mipmap.zw);
        }

        holder.mCommentPerpeo.setText(commentInfo.getRegiNice());
        holder.mCommentContent.setText(commentInfo.getContent());
        holder.mCommentTime.setText(commentInfo.getTime());
        // The reply text and time are set even when empty, and the block is then hidden below.
        holder.mAuthorContent.setText(commentInfo.getrContent());
        holder.mAuthorcommentTime.setText(commentInfo.getRtime());
        // GONE is used rather than INVISIBLE, so rows without a reply collapse and take no space.
        if (commentInfo.getrContent().equals("")) {
            holder.mRlAuthor.setVisibility(View.GONE);
        }else {
            holder.mRlAuthor.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        CircleImageView mHead;
        TextView mCommentPerpeo,mCommentTime,mCommentContent,mAuthorContent,mAuthorcommentTime;
        RelativeLayout mRlAuthor;
        public ViewHolder(View itemView) {
            super(itemView);
            mRlAuthor = (RelativeLayout) itemView.findViewById(R.id.rl_author_comment);
            mHead= (CircleImageView) itemView.findViewById(R.id.comment_head);
            mCommentPerpeo= (TextView) itemView.findViewById(R.id.comment_peopre);
            mCommentTime= (TextView) itemView.findViewById(R.id.comment_time);
            mCommentContent= (TextView) itemView.findViewById(R.id.comment_content);
            mAuthorContent= (TextView) itemView.findViewById(R.id.author_content);
            mAuthorcommentTime= (TextView) itemView.findViewById(R.id.author_comment_time);
        }
    }
}
