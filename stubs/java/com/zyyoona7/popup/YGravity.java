/*
 * Stand-in for EasyPopup's YGravity (com.zyyoona7.popup; the library is not served here): where
 * EasyPopup.showAtAnchorView puts the popup vertically. The code also passes the bare numbers:
 * 0 centred on the anchor, 1 above, 2 below, 3 top edges aligned, 4 bottom edges aligned.
 */
package com.zyyoona7.popup;

public final class YGravity {
    public static final int BELOW = 2;

    private YGravity() {
    }
}
