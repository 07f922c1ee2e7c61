/*
 * Shows brand logos in a RecyclerView, one rounded image per BrandResp. Each row is an ImageView
 * built in code rather than inflated, sized to roughly half the screen width. setDatas swaps the
 * backing list and redraws every row. A click on a row passes its current position and BrandResp
 * to the listener, if one is set.
 */
package com.lannofen.www.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannofen.util.GlideUtil;
import com.lannofen.util.ScreenUtil;
import com.lannofen.www.entity.resp.BrandResp;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.VH> {


    private final Context mContext;
    private List<BrandResp> mDatas = new ArrayList<>();
    private OnItemClickListener mListener;

    public BrandAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * item监听接口
     */
    public interface OnItemClickListener {
        /**
         * item 点击事件回调
         *
         * @param view     点击view
         * @param position 点击位置
         * @param data     点击数据
         */
        void onItemClick(View view, int position, BrandResp data);
    }

    @NonNull
    @Override
    public BrandAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        // Width is the screen width minus 55dp, split in two. For example, if 55dp converts to
        // 165px on a 1080px-wide screen, each image is (1080 - 165) / 2 = 457px wide and 100dp
        // tall.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 55.0F)) / 2,
                ScreenUtil.dip2px(mContext, 100.0F));
        imageParams.leftMargin = ScreenUtil.dip2px(mContext, 12.0F);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return new VH(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandAdapter.VH holder, int position) {
        BrandResp data = mDatas.get(position);
        GlideUtil.loadRoundConnerImg(mContext, data.getLogo(), holder.ivAD);
    }


    @Override
    public int getItemCount() {
        // The null check matters because setDatas can store a null list.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setDatas(List<BrandResp> datas) {
        // Empties the old list object itself, so a caller still holding that list sees it cleared.
        if (mDatas != null && mDatas != datas && mDatas.size() != 0) {
            this.mDatas.clear();
        }
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener ls) {
        this.mListener = ls;
    }

    class VH extends RecyclerView.ViewHolder {

        ImageView ivAD;

        VH(View itemView) {
            super(itemView);
            // The cast holds only because onCreateViewHolder passes a bare ImageView as the item
            // view.
            ivAD = (ImageView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. Clicks while it is NO_POSITION are
                    // ignored.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(v, getAdapterPosition(), mDatas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }


}
