/*
 * Holds the data for one drawer row and can be built only through the three static factories,
 * since the constructor is private; getType decides which layout DrawerMenuAdapter inflates.
 */
package app.drawer;

public class DrawerMenuItem {

    private int iconResId;
    private int id;
    private String title;
    private String subtitle;
    private DrawerMenuAdapter.ItemType type;

    /**
     * Menu-style entry; its id is what setSelectedPosition is compared against.
     */
    public static DrawerMenuItem create(int id, int iconResId, String title, DrawerMenuAdapter.ItemType type) {
        return new DrawerMenuItem(id, iconResId, title, null, type);
    }

    /**
     * For rows that need only a type, such as Title or Version: id and icon are 0 and there is no
     * text.
     */
    public static DrawerMenuItem createOfType(DrawerMenuAdapter.ItemType type) {
        return new DrawerMenuItem(0, 0, null, null, type);
    }

    /**
     * Account rows always get id 0.
     */
    public static DrawerMenuItem createAccount(int iconResId, String title, String subtitle) {
        return new DrawerMenuItem(0, iconResId, title, subtitle, DrawerMenuAdapter.ItemType.Account);
    }

    private DrawerMenuItem(int id, int iconResId, String title, String subtitle, DrawerMenuAdapter.ItemType type) {
        this.id = id;
        this.iconResId = iconResId;
        this.title = title;
        this.subtitle = subtitle;
        this.type = type;
    }

    int getIconResId() {
        return iconResId;
    }

    public int getId() {
        return id;
    }

    String getSubtitle() {
        return subtitle;
    }

    String getTitle() {
        return title;
    }

    DrawerMenuAdapter.ItemType getType() {
        return type;
    }
}
