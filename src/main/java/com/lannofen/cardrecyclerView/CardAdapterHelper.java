package com.lannofen.cardrecyclerView;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the cards of a horizontal card list so that the neighbouring cards peek in at the sides:
 * each card is the list's width less the peek width and the page padding on both sides; every
 * card has the page padding as its side margins, and the first and last cards also get the peek
 * width, so they can be scrolled to the middle. Both settings are in dp.
 */
public class CardAdapterHelper {

    private int mPagePadding = 15;
    private int mShowLeftCardWidth = 15;

    /**
     * Makes the card as wide as the list less the padding and peeking widths on both sides.
     */
    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        int parentWidth = parent.getWidth() > 0 ? parent.getWidth() : parent.getMeasuredWidth();
        if (parentWidth <= 0) {
            // Not laid out yet: the list is taken to fill the screen's width.
            parentWidth = parent.getResources().getDisplayMetrics().widthPixels;
        }
        lp.width = parentWidth - dp(itemView, 2 * (mPagePadding + mShowLeftCardWidth));
        itemView.setLayoutParams(lp);
    }

    /**
     * Sets the side margins for the card's place in the list.
     */
    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = dp(itemView, mPagePadding);
        int edge = dp(itemView, mPagePadding + mShowLeftCardWidth);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        int left = position == 0 ? edge : padding;
        int right = position == itemCount - 1 ? edge : padding;
        if (lp.leftMargin != left || lp.rightMargin != right) {
            lp.setMargins(left, lp.topMargin, right, lp.bottomMargin);
            itemView.setLayoutParams(lp);
        }
    }

    public void setPagePadding(int pagePadding) {
        mPagePadding = pagePadding;
    }

    public void setShowLeftCardWidth(int showLeftCardWidth) {
        mShowLeftCardWidth = showLeftCardWidth;
    }

    private static int dp(View view, int dp) {
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}
