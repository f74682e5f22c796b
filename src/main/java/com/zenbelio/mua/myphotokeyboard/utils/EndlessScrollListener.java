package com.zenbelio.mua.myphotokeyboard.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager mLayoutManager) {
        layoutManager = mLayoutManager;
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    @Override
    public void onScrolled(RecyclerView uRecyclerView, int xAxis, int yAxis) {
        super.onScrolled(uRecyclerView, xAxis, yAxis);

        //get Item Count from Layout Manager.
        int itemCountNumber = layoutManager.getChildCount();
        int totalItemCountNumber = layoutManager.getItemCount();
        int firstCountVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()) {
            // Loads more once itemCountNumber + firstCountVisiblePosition reaches the total, e.g.
            // 10 + 40 >= 50. A negative first position is excluded. This runs on every scroll
            // callback, so isLoading must turn true at once to avoid repeated loads.
            if ((itemCountNumber + firstCountVisiblePosition) >= totalItemCountNumber && firstCountVisiblePosition >= 0) {
                loadMoreItems();
            }
        }
    }

}
