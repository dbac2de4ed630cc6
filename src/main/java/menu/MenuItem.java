package menu;

import java.io.Serializable;

/** One side-menu entry of MainActivity: its icon, its icon while current or focused, its title and the page tag it opens. */
public class MenuItem implements Serializable {
    public final int icon;
    public final int selectedIcon;
    public final String title;
    public final String tag;

    public MenuItem(int icon, int selectedIcon, String title, String tag) {
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.title = title;
        this.tag = tag;
    }
}
