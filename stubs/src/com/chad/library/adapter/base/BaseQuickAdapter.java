/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter in the 1.9-style API the app calls
 * (one type parameter, openLoadMore / notifyDataChangedAfterLoadMore, OnRecyclerView*Listener).
 * That version is not served by Maven Central. Own code written from the app's callers; only the
 * members they use.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that inflates one layout per item and hands each row to
 * {@link #convert}. While the data is empty it shows the view given to {@link #setEmptyView} as a
 * single full-width row. Load more: once the last row is bound, more loading is open and at least
 * a full page is held, the {@link RequestLoadMoreListener} is asked (posted, not called during
 * layout) until the caller reports the result through notifyDataChangedAfterLoadMore or
 * openLoadMore.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_EMPTY = 0x10000555;

    /** Context of the RecyclerView, set when the first row is created. */
    protected Context mContext;
    /** The rows; the list handed in is kept, not copied, so callers may change it in place. */
    protected List<T> mData;

    private final int mLayoutResId;
    private View mEmptyView;

    private int mPageSize = -1;
    private boolean mLoadMoreEnabled;
    private boolean mLoadingMore;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private OnRecyclerViewItemChildClickListener mOnRecyclerViewItemChildClickListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /** Fills one row. */
    protected abstract void convert(BaseViewHolder helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /** Replaces the rows; a load-more request still in flight is forgotten. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        appendRows(newData);
    }

    public void add(int position, T item) {
        boolean wasEmpty = mData.isEmpty();
        try {
            mData.add(position, item);
        } catch (UnsupportedOperationException readOnly) {
            mData = new ArrayList<T>(mData);
            mData.add(position, item);
        }
        if (wasEmpty && mEmptyView != null) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position);
        }
    }

    public void remove(int position) {
        try {
            mData.remove(position);
        } catch (UnsupportedOperationException readOnly) {
            mData = new ArrayList<T>(mData);
            mData.remove(position);
        }
        if (mData.isEmpty() && mEmptyView != null) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
    }

    private void appendRows(List<T> rows) {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        int start = mData.size();
        try {
            mData.addAll(rows);
        } catch (UnsupportedOperationException readOnly) {
            mData = new ArrayList<T>(mData);
            mData.addAll(rows);
        }
        if (start == 0 && mEmptyView != null) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, rows.size());
        }
    }

    // ---- empty view ----

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    private boolean isShowingEmptyView() {
        return mEmptyView != null && mData.isEmpty();
    }

    // ---- load more ----

    /**
     * Turns load more on or off. pageSize is the length of a full page: while fewer rows than that
     * are held, nothing more is requested.
     */
    public void openLoadMore(int pageSize, boolean enable) {
        mPageSize = pageSize;
        mLoadMoreEnabled = enable;
        mLoadingMore = false;
    }

    /** Turns load more on or off, keeping the page size given before. */
    public void openLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
        mLoadingMore = false;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        mRequestLoadMoreListener = requestLoadMoreListener;
    }

    /** Ends a load-more round that brought no rows; isNextLoad says whether more may follow. */
    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        mLoadMoreEnabled = isNextLoad;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    /** Appends the rows of a load-more round; isNextLoad says whether more may follow. */
    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        mLoadMoreEnabled = isNextLoad;
        mLoadingMore = false;
        appendRows(data);
    }

    private void requestLoadMoreIfDue() {
        if (!mLoadMoreEnabled || mLoadingMore || mRequestLoadMoreListener == null) {
            return;
        }
        if (mData.isEmpty() || mData.size() < mPageSize) {
            return;
        }
        mLoadingMore = true;
        // Posted: the listener usually changes the adapter, which RecyclerView refuses during layout.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRequestLoadMoreListener != null) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    // ---- animation (kept as no-ops) ----

    public void openLoadAnimation() {
    }

    public void isFirstOnly(boolean firstOnly) {
    }

    // ---- clicks ----

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnRecyclerViewItemClickListener = listener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        mOnRecyclerViewItemChildClickListener = listener;
    }

    private static int positionOf(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        return position != RecyclerView.NO_POSITION ? position : holder.getLayoutPosition();
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return mData.size() + (isShowingEmptyView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isShowingEmptyView() && position == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == VIEW_TYPE_EMPTY) {
            // A holder gets a frame of its own; the empty view is moved into it when bound.
            FrameLayout frame = new FrameLayout(mContext);
            ViewGroup.LayoutParams emptyParams = mEmptyView == null ? null : mEmptyView.getLayoutParams();
            int height = emptyParams != null && emptyParams.height == ViewGroup.LayoutParams.MATCH_PARENT
                    ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return new BaseViewHolder(frame);
        }
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        holder.mAdapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_EMPTY) {
            ViewGroup frame = (ViewGroup) holder.itemView;
            if (mEmptyView != null && mEmptyView.getParent() != frame) {
                ViewParent oldParent = mEmptyView.getParent();
                if (oldParent instanceof ViewGroup) {
                    ((ViewGroup) oldParent).removeView(mEmptyView);
                }
                frame.removeAllViews();
                frame.addView(mEmptyView);
            }
            return;
        }
        if (mOnRecyclerViewItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clicked = positionOf(holder);
                    if (mOnRecyclerViewItemClickListener != null && clicked != RecyclerView.NO_POSITION) {
                        mOnRecyclerViewItemClickListener.onItemClick(v, clicked);
                    }
                }
            });
        }
        convert(holder, mData.get(position));
        if (position == mData.size() - 1) {
            requestLoadMoreIfDue();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // In a grid the empty view spans the whole row.
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup rowLookup = grid.getSpanSizeLookup();
            if (!(rowLookup instanceof EmptyRowSpanSizeLookup)) {
                grid.setSpanSizeLookup(new EmptyRowSpanSizeLookup(this, grid, rowLookup));
            }
        }
    }

    private static final class EmptyRowSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final BaseQuickAdapter<?> adapter;
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup rowLookup;

        EmptyRowSpanSizeLookup(BaseQuickAdapter<?> adapter, GridLayoutManager grid,
                               GridLayoutManager.SpanSizeLookup rowLookup) {
            this.adapter = adapter;
            this.grid = grid;
            this.rowLookup = rowLookup;
        }

        @Override
        public int getSpanSize(int position) {
            if (adapter.getItemViewType(position) == VIEW_TYPE_EMPTY) {
                return grid.getSpanCount();
            }
            return rowLookup.getSpanSize(position);
        }
    }

    // ---- listener types ----

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /** The adapter is passed as a raw type, as the app's listeners expect. */
    @SuppressWarnings("rawtypes")
    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Click listener for views inside a row: hand it to
     * {@link BaseViewHolder#setOnClickListener(int, OnItemChildClickListener)} and a click reaches
     * the adapter's {@link OnRecyclerViewItemChildClickListener} with the row's position. A static
     * nested class: the app also creates it as BaseQuickAdapter.OnItemChildClickListener(), which
     * Kotlin allows only for a nested class; the holder supplies the adapter.
     */
    public static class OnItemChildClickListener implements View.OnClickListener {
        BaseViewHolder mViewHolder;

        @Override
        public void onClick(View v) {
            BaseQuickAdapter<?> adapter = mViewHolder == null ? null : mViewHolder.mAdapter;
            if (adapter == null || adapter.mOnRecyclerViewItemChildClickListener == null) {
                return;
            }
            int position = positionOf(mViewHolder);
            if (position != RecyclerView.NO_POSITION) {
                adapter.mOnRecyclerViewItemChildClickListener.onItemChildClick(adapter, v, position);
            }
        }
    }
}
