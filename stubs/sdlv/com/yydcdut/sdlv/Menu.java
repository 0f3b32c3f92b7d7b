// Stand-in for SlideAndDragListView: the slide menu of a row type (background, items).
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public final class Menu {
    private final Drawable itemBackground;
    private final boolean wannaOver;
    private final List<MenuItem> items = new ArrayList<MenuItem>();

    public Menu(Drawable itemBackground, boolean wannaOver) {
        this.itemBackground = itemBackground;
        this.wannaOver = wannaOver;
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }

    public List<MenuItem> getItems() {
        return items;
    }
}
