/*
 * Holds shared state for popup menus: the item list, the popup window, click handling and a dirty
 * flag that subclasses use to decide when to rebuild. The constructor calls initItems and marks
 * the menu dirty. Each item view carries its list position as an Integer tag. The shared click
 * listener uses that tag to find the item, notify the listener, and close the popup. addItems
 * merges new entries and skips any whose name or tag already exists.
 */
package com.telritix.quabevo.room.room.member.menu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public abstract class BaseNavMenu {
    // click listener
    OnItemClickListener clickListener;
    /**
     * Set by the constructor and by addItems to show that the items changed, so the popup content
     * has to be built again.
     */
    public boolean dirty;
    boolean sticky = false;
    public List<MenuItem> items;
    public PopupWindow popupWindow;
    /**
     * Stored opacity, from 0 to 255, with a default of 255 (opaque).
     */
    int alpha = 255;
    public View.OnClickListener itemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object tag = v.getTag();
            // Views without an Integer tag, such as a menu's container, are ignored.
            if (!(tag instanceof Integer)) {
                return;
            }
            int pos = (int) tag;
            final MenuItem item = items.get(pos);
            if (null != clickListener) {
                clickListener.onItemClick(item);
            }
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    };

    public BaseNavMenu() {
        // This runs from the base constructor, before any subclass field initializers, so
        // initItems must not depend on subclass fields.
        initItems();
        dirty = true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public abstract void initItems();

    /**
     * show menu
     *
     * @param relativeView 相对view
     */
    public abstract void show(View relativeView);

    public interface OnItemClickListener {
        /**
         * @param item 菜单项
         */
        void onItemClick(MenuItem item);
    }

    public static class MenuItem {
        public String name;
        public String tag;
        public int weight;
        public Drawable icon;
        public boolean checked;

        public MenuItem(String name, String tag, Drawable icon, boolean checked) {
            this.name = name;
            this.tag = tag;
            this.icon = icon;
            this.checked = checked;
        }

        public MenuItem(String name, String tag, boolean checked) {
            this.name = name;
            this.tag = tag;
            this.checked = checked;
        }
    }

    public void addItems(List<MenuItem> items, boolean checked) {
        // An empty or null list resets the items through initItems instead of adding anything.
        if (items == null || items.size() == 0) {
            initItems();
            return;
        }
        for (MenuItem item : items) {
            if (containsItem(item.name, item.tag)) {
                continue;
            }
            // Each added item is copied with the given checked value, so the caller's objects are
            // not stored.
            MenuItem tItem = new MenuItem(item.name, item.tag, item.icon, checked);
            this.items.add(tItem);
            dirty = true;
        }
    }

    private boolean containsItem(String name, String tag) {
        for (MenuItem item : items) {
            // Either a matching name or a matching tag counts as a duplicate.
            if (item.name.equals(name) || item.tag.equals(tag)) {
                return true;
            }
        }
        return false;
    }
}
