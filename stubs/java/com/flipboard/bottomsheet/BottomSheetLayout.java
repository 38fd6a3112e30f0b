/*
 * Stand-in for Flipboard's BottomSheetLayout (com.flipboard.bottomsheet; the library is not served
 * here): a FrameLayout around the screen's content that shows one sheet view at its bottom over a
 * dimmed, touch-blocking layer. A tap on that layer or the back key dismisses the sheet, and every
 * dismissed listener is told.
 */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArraySet;

public class BottomSheetLayout extends FrameLayout {
    private final CopyOnWriteArraySet<OnSheetDismissedListener> mDismissedListeners = new CopyOnWriteArraySet<>();
    private boolean mShouldDimContentView = true;
    private View mSheetView;
    private View mDimView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows sheetView at the bottom, after dismissing a sheet that is showing. */
    public void showWithSheetView(View sheetView) {
        dismissSheet();
        if (sheetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) sheetView.getParent()).removeView(sheetView);
        }
        mDimView = new View(getContext());
        mDimView.setBackgroundColor(mShouldDimContentView ? 0x80000000 : Color.TRANSPARENT);
        mDimView.setOnClickListener(v -> dismissSheet());
        addView(mDimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams given = sheetView.getLayoutParams();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        if (given != null) {
            params.width = given.width;
            params.height = given.height;
        }
        mSheetView = sheetView;
        // The sheet takes its place at once, with no slide-in animation, unlike the library, which
        // animates it up from the bottom; dismissSheet likewise removes it without animating.
        addView(sheetView, params);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public void dismissSheet() {
        if (mSheetView == null) {
            return;
        }
        removeView(mSheetView);
        removeView(mDimView);
        mSheetView = null;
        mDimView = null;
        for (OnSheetDismissedListener listener : mDismissedListeners) {
            listener.onDismissed(this);
        }
    }

    public boolean isSheetShowing() {
        return mSheetView != null;
    }

    public boolean getShouldDimContentView() {
        return mShouldDimContentView;
    }

    public void setShouldDimContentView(boolean shouldDimContentView) {
        mShouldDimContentView = shouldDimContentView;
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        mDismissedListeners.add(listener);
    }

    public void removeOnSheetDismissedListener(OnSheetDismissedListener listener) {
        mDismissedListeners.remove(listener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isSheetShowing()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismissSheet();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
