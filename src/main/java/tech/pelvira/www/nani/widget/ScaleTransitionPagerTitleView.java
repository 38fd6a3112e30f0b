/*
 * Scales a tab title between mMinScale and full size as the pager moves, on top of the base
 * class's color transition: entering grows the title and leaving shrinks it, both linearly in the
 * given percent.
 */
package tech.pelvira.www.nani.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * TabView增加放大/缩小动画
 */

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale = 0.8f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        getPaint().setFakeBoldText(true); // 字体加粗
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);   // 实现颜色渐变
        // Linear from mMinScale up to 1, e.g. with 0.8 an enterPercent of 0.5 gives 0.9.
        setScaleX(mMinScale + (1f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);   // 实现颜色渐变
        // Mirror of onEnter: leavePercent 0 keeps scale 1, and 1 reaches mMinScale.
        setScaleX((mMinScale - 1f) * leavePercent + 1f);
        setScaleY((mMinScale - 1f) * leavePercent + 1f);
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * Takes effect on the next onEnter or onLeave call.
     */
    public void setMinScale(float minScale) {
        this.mMinScale = minScale;
    }
}
