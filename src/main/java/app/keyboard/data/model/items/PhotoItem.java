/*
 * Holds one photo's URL, fixed at construction; PhotoAdapter loads the picture from it.
 */
package app.keyboard.data.model.items;

/**
 * A photo of the photo server, shown in the keyboard's photo panel.
 */
public class PhotoItem {
    private final String url;

    public PhotoItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
