// Stand-in for SlideAndDragListView: one button of a row's slide menu (width, background, text).
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

public final class MenuItem {
    public final int width;
    public final Drawable background;
    public final String text;
    public final int textColor;
    public final int textSize;

    private MenuItem(Builder b) {
        width = b.width;
        background = b.background;
        text = b.text;
        textColor = b.textColor;
        textSize = b.textSize;
    }

    public static class Builder {
        private int width;
        private Drawable background;
        private String text;
        private int textColor;
        private int textSize;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public MenuItem build() {
            return new MenuItem(this);
        }
    }
}
