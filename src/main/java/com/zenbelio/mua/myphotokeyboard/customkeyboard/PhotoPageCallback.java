/*
 * Takes one JSON page of photos for the offset it was made with and merges it into the keyboard's
 * photoItems, then updates loading, lastPage and the adapter. The category is captured at
 * construction so that a reply arriving after the user switched category can be recognised.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import app.keyboard.data.model.items.PhotoItem;

/**
 * Adds a page of photos from the photo server to the panel; a page from offset 0 replaces the
 * list. The last page is reached once the list holds the server's total.
 */
class PhotoPageCallback implements FutureCallback<JsonObject> {
    final SoftKeyboard keyboard;
    final int offset;
    final String category;

    PhotoPageCallback(SoftKeyboard keyboard, int offset) {
        this.keyboard = keyboard;
        this.offset = offset;
        // Captured now, not read on completion, so onCompleted compares against the category this
        // request was for.
        this.category = keyboard.selectedCategory;
    }

    @Override
    public void onCompleted(Exception e, JsonObject page) {
        // A page of a category no longer selected is dropped; the new category's load is under way.
        if (!category.equals(keyboard.selectedCategory)) {
            return;
        }
        // Cleared before the failure checks, so a failed page still ends the load.
        keyboard.loading = false;
        // A failed page (the server gone) leaves the list as it was.
        if (page == null || !page.has("photos") || !page.has("total")) {
            return;
        }
        if (offset == 0) {
            keyboard.photoItems.clear();
        }
        for (JsonElement photo : page.getAsJsonArray("photos")) {
            keyboard.photoItems.add(new PhotoItem(photo.getAsJsonObject().get("url").getAsString()));
        }
        // E.g. with a total of 45, lastPage stays false at 40 photos and turns true once the list
        // holds 45.
        keyboard.lastPage = keyboard.photoItems.size() >= page.get("total").getAsInt();
        keyboard.photoAdapter.notifyDataSetChanged();
    }
}
