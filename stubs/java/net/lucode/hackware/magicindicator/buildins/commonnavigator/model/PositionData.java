/*
 * Stand-in for MagicIndicator's PositionData (net.lucode.hackware.magicindicator, not served here):
 * where one title lies in its navigator, and where its text lies.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }

    /** The one that a list of titles holds at index, the last one past its end. */
    public static PositionData at(java.util.List<PositionData> list, int index) {
        return list.get(Math.max(0, Math.min(index, list.size() - 1)));
    }
}
