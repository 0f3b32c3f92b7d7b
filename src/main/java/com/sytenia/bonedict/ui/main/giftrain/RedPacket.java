package com.sytenia.bonedict.ui.main.giftrain;

/**
 * One falling red packet: its position, picture, index in the rain and state. type 0 is falling,
 * 3 was tapped, 5 bursts empty, 7 shows its gift (12 falls faster); only a falling packet can be
 * tapped. typeIndex counts the frames drawn in the current state.
 */
public class RedPacket {

    private int x;
    private int y;
    private int imageRes;
    private int index;
    private int type;
    private int typeIndex;

    public RedPacket(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    /**
     * A new state starts its frame count again.
     */
    public void setType(int type) {
        this.type = type;
        this.typeIndex = 0;
    }

    public boolean isClickable() {
        return type == 0 || type == 12;
    }

    /**
     * Moves right by dx and returns the new x.
     */
    public int nextX(int dx) {
        x += dx;
        return x;
    }

    /**
     * Moves down by dy and returns the new y.
     */
    public int nextY(int dy) {
        y += dy;
        return y;
    }

    public void setXY(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Adds to the frame count of the current state and returns the new count.
     */
    public int addTypeIndex(int add) {
        typeIndex += add;
        return typeIndex;
    }

    /**
     * Whether (clickX, clickY) lies on the packet's picture of width x height.
     */
    public boolean isInArea(int clickX, int clickY, int width, int height) {
        return clickX >= x && clickX <= x + width && clickY >= y && clickY <= y + height;
    }
}
