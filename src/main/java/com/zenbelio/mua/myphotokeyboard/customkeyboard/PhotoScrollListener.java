/*
 * Connects endless scrolling to the keyboard. The loading and last-page checks read the keyboard's
 * loading and lastPage flags, and loading more fetches the next batch of photos.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbelio.mua.myphotokeyboard.utils.EndlessScrollListener;

class PhotoScrollListener extends EndlessScrollListener {
    final SoftKeyboard keyboard;

    PhotoScrollListener(SoftKeyboard keyboard, LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
        this.keyboard = keyboard;
    }

    @Override
    public boolean isLoading() {
        return keyboard.loading;
    }

    @Override
    public boolean isLastPage() {
        return keyboard.lastPage;
    }

    @Override
    protected void loadMoreItems() {
        // lastPage is raised before the fetch, so isLastPage reports true while it runs. The
        // offset is the current count, so 20 photos shown gives loadPhotos(20).
        keyboard.lastPage = true;
        keyboard.loadPhotos(keyboard.photoItems.size());
    }
}
