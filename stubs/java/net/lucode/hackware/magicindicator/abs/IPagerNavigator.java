/*
 * Stand-in for MagicIndicator's IPagerNavigator (net.lucode.hackware.magicindicator, not served
 * here): what a MagicIndicator hands its pager's page events to.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
