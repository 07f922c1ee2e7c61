package com.lannofen.www.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannofen.cardrecyclerView.CardAdapterHelper;
import com.lannofen.util.GlideUtil;
import com.lannofen.www.R;
import com.lannofen.www.ui.banners.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for image cards from a Banner list; each card's sizing and spacing is delegated to
 * CardAdapterHelper in both create and bind.
 */
public class AdAdapter extends RecyclerView.Adapter<AdAdapter.VH> {


    private final Context mContext;
    private List<Banner> mDatas = new ArrayList<>();
    private OnItemClickListener mListener;
    private CardAdapterHelper mCardAdapterHelper = new CardAdapterHelper();

    public AdAdapter(Context context) {
        this.mContext = context;
        // Card geometry is fixed once here, before any holder is created, so every card uses the
        // same padding and side peek width.
        mCardAdapterHelper.setPagePadding(0);
        mCardAdapterHelper.setShowLeftCardWidth(30);
    }

    /**
     * item监听接口
     */
    public interface OnItemClickListener {
        /**
         * item 点击事件回调
         *
         * @param view 点击view
         * @param position 点击位置
         * @param data 点击数据
         */
        void onItemClick(View view, int position, Banner data);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_goods_item, parent, false);
        mCardAdapterHelper.onCreateViewHolder(parent, view);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Passes getItemCount() so the helper can treat the first and last positions differently
        // from the middle ones.
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        Banner data = mDatas.get(position);
        // A Banner whose getImage() returns null throws here; the list must hold only banners with
        // an image.
        GlideUtil.loadRoundConnerImg(mContext, data.getImage().getRelativePath(), holder.ivAD);
    }

    @Override
    public int getItemCount() {
        // The null check matters because setDatas can store a null list.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setDatas(List<Banner> datas) {
        // Clears the previously held list object itself, unless it is the list passed in; if the
        // caller still holds that old list, their copy is emptied too.
        if (mDatas != null && mDatas != datas && mDatas.size() != 0) {
            this.mDatas.clear();
        }
        // Keeps the caller's list by reference, so later changes to it show up here only after
        // another notify call.
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener ls) {
        this.mListener = ls;
    }

    class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_ad)
        ImageView ivAD;

        VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Reads the position at click time; it is NO_POSITION (-1) while the
                        // holder is detached or data is changing, and such a click is ignored.
                        mListener.onItemClick(v, getAdapterPosition(), mDatas.get(getAdapterPosition()));
                    }
                }
            });
        }


    }


}
