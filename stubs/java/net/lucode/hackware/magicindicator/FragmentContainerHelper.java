/*
 * Stand-in for MagicIndicator's FragmentContainerHelper (net.lucode.hackware.magicindicator, not
 * served here): moves a MagicIndicator to a tab where no pager drives it.
 */
package net.lucode.hackware.magicindicator;

public class FragmentContainerHelper {
    private final MagicIndicator mMagicIndicator;
    private int mLastIndex;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        mMagicIndicator = magicIndicator;
    }

    public void handlePageSelected(int index) {
        if (index == mLastIndex) {
            return;
        }
        mLastIndex = index;
        mMagicIndicator.onPageSelected(index);
        mMagicIndicator.onPageScrolled(index, 0f, 0);
    }
}
