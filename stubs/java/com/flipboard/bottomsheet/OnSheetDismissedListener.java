/*
 * Stand-in for Flipboard's OnSheetDismissedListener (com.flipboard.bottomsheet, not served here).
 */
package com.flipboard.bottomsheet;

public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
