/*
 * Binds up to three picture thumbnails from a list of ModifyHeadResp image URLs in a RecyclerView,
 * adding an "add picture" cell while fewer than three exist. The adapter holds the caller's list
 * by reference, so delete taps remove entries from that same list. Each delete is followed by
 * onDelete and a full refresh. Taps on a picture or on the add cell go to onPicItemClick.onClick.
 * That call carries the adapter's own group number, so one listener can serve several of these
 * adapters.
 */
package com.lannofen.www.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.socialize.utils.DeviceConfig;
import com.lannofen.util.DeviceUtil;
import com.lannofen.www.R;
import com.lannofen.www.entity.resp.ModifyHeadResp;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EvaluatePicAdapter extends RecyclerView.Adapter<EvaluatePicAdapter.ViewHolder>{


    private List<ModifyHeadResp> data;

    public List<ModifyHeadResp> getData() {
        return data;
    }

    public void setData(List<ModifyHeadResp> data) {
        this.data = data;
    }

    private Context mContext;
    /**
     * This group number is passed back unchanged as the first argument of every onClick.
     */
    private int positions;
    public onPicItemClick onPicItemClicks;

    public EvaluatePicAdapter(int positions, List<ModifyHeadResp> data,onPicItemClick onPicItemClicks) {
        this.positions=positions;
        // This is only a starting value, because onCreateViewHolder swaps in the parent's context
        // before any bind.
        mContext = DeviceConfig.context;
        this.data=data;
        this.onPicItemClicks=onPicItemClicks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext =parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_select_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // four square thumbnails per row
        ViewGroup.LayoutParams photoParams = holder.mIvPic.getLayoutParams();
        // Width minus two side margins and four dp_8 gaps, split four ways. For example, with a
        // 1080 px screen, 48 px margins and 24 px gaps: (1080 - 96 - 96) / 4 = 222 px.
        photoParams.height =
                (new DeviceUtil(mContext).getWidth()
                        -mContext.getResources()
                        .getDimensionPixelOffset(R.dimen.activity_horizontal_margin) * 2
                        -mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8) * 4) / 4;

        // The width uses the same formula as the height, which keeps each cell square.
        photoParams.width =
                (new DeviceUtil(mContext).getWidth()
                        -mContext.getResources()
                        .getDimensionPixelOffset(R.dimen.activity_horizontal_margin) * 2
                        -mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8) * 4) / 4;
        holder.mIvPic.setLayoutParams(photoParams);

        // This is true for 0–2 pictures, where the count is size + 1. With 2 pictures, positions
        // 0–1 show images and position 2 is the add cell.
        if(data.size()<getItemCount()){
            if(position==getItemCount()-1){
                // The add cell has no delete icon, and a tap reports position == data.size().
                Glide.with(mContext)
                        .load(R.drawable.ic_add_pic)
                        .into(holder.mIvPic);
                holder.mIvDelete.setVisibility(View.GONE);
                holder.mIvPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPicItemClicks.onClick(positions,position);
                    }
                });
            }else{
                Glide.with(mContext)
                        .load(data.get(position).getImgurl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.mIvPic);
                holder.mIvDelete.setVisibility(View.VISIBLE);
                holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was captured when the row was bound. notifyDataSetChanged
                        // rebinds every row, so the remaining rows get fresh indexes after a
                        // removal.
                        data.remove(position);
                        onPicItemClicks.onDelete();
                        notifyDataSetChanged();
                    }
                });
                holder.mIvPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPicItemClicks.onClick(positions,position);
                    }
                });
            }
        }else{
            // With three or more pictures there is no add cell, and only indexes 0–2 are shown.
            // For example, five entries still give three cells.
            Glide.with(mContext)
                    .load(data.get(position).getImgurl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mIvPic);
            holder.mIvDelete.setVisibility(View.VISIBLE);

            holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.remove(position);
                    onPicItemClicks.onDelete();
                    notifyDataSetChanged();
                }
            });

            holder.mIvPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPicItemClicks.onClick(positions,position);
                }
            });
        }
    }

    // up to three pictures, plus an "add" cell while there is room
    @Override
    public int getItemCount() {
        if(data.size()==0){
            return 1;
        }
        // For 0 entries the count is 1, only the add cell. For 2 entries it is 3, and for 3 or
        // more it is capped at 3.
        return data.size()>=3?3:data.size()+1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvPic;
        ImageView mIvDelete;


        ViewHolder(View view) {
            super(view);
            mIvPic = view.findViewById(R.id.iv_pic);
            mIvDelete = view.findViewById(R.id.iv_delete);
        }
    }

    /**
     * group is the value passed to the constructor; position is the tapped cell's index.
     */
    public interface onPicItemClick{
        void onClick(int group,int position);
        void onDelete();
    }

    public void addData(@NotNull List<? extends ModifyHeadResp>  data) {
        // No notify call is made here, so the new items show up only after a later refresh.
        this.data.addAll(data);
    }
}
