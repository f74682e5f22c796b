/*
 * Holds a category name, fixed at construction, and a selected flag that CategoryAdapter reads to
 * highlight it; selected starts false.
 */
package app.keyboard.data.model.items;

/**
 * A photo category of the keyboard's photo panel.
 */
public class CategoryItem {
    private final String name;
    private boolean selected;

    public CategoryItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
