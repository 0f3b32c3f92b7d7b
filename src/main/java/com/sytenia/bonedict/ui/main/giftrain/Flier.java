package com.sytenia.bonedict.ui.main.giftrain;

/**
 * 管理每个飞行物的行为
 */
@Deprecated
public interface Flier {

    /**
     * 当前飞行物是否可点击
     */
    boolean isClickable();

    /**
     * 获取飞行物图片资源
     */
    int getImageRes();

    /**
     * 获取飞行物种类
     */
    int getType();

    /**
     * 飞行物 x 轴的移动模式
     *
     * @param second 当前时刻
     * @return 当前时刻横坐标值
     */
    int nextX(int second);

    /**
     * 飞行物 y 轴的移动模式
     *
     * @param second 当前时刻
     * @return 当前时刻纵坐标值
     */
    int nextY(int second);

    /**
     * 判断当前是否点击在飞行物区域
     *
     * @param x 点击点
     * @param y 点击点
     * @return 返回 true，则表示在点击中，否则没有
     */
    boolean isInArea(int x, int y);

    /**
     * 对当前时刻累加，超过了当前飞行物循环最大值，则重置为0
     *
     * @param currentFlierTypeIndex 当前时刻
     */
    int addTypeIndex(int currentFlierTypeIndex);
}
