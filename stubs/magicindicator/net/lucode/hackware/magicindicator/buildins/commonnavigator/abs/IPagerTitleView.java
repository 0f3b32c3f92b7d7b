// Stand-in for MagicIndicator: a tab title (a View) told when it is selected or being scrolled to/from.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent 0..1 as the pager scrolls away from this title. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent 0..1 as the pager scrolls towards this title. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
