/*
 * Stand-in for EasyPopup (com.zyyoona7.popup; the library is not served here): a PopupWindow built
 * in a chain and shown beside an anchor view, optionally dimming the anchor's window behind it.
 * showAtAnchorView's yGravity is 0 centred, 1 above, 2 below, 3 top edges aligned, 4 bottom edges
 * aligned; its xGravity is 0 centred, 1 left of, 2 right of, 3 left edges aligned, 4 right edges
 * aligned; x and y are added after.
 */
package com.zyyoona7.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    private final PopupWindow mPopupWindow = new PopupWindow();
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private ColorDrawable mDimDrawable;
    private ViewGroup mDimmedView;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(View contentView) {
        mPopupWindow.setContentView(contentView);
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        mPopupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    /** Focusable, and a touch outside the popup dismisses it. */
    public EasyPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        mPopupWindow.setFocusable(focusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(focusAndOutsideEnable);
        return this;
    }

    public EasyPopup setFocusable(boolean focusable) {
        mPopupWindow.setFocusable(focusable);
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean backgroundDimEnable) {
        mBackgroundDimEnable = backgroundDimEnable;
        return this;
    }

    /** How dark the dimming is, from 0 (none) to 1 (black). */
    public EasyPopup setDimValue(float dimValue) {
        mDimValue = dimValue;
        return this;
    }

    /** Ends the chain: sizes the popup to its content, on a transparent background. */
    public EasyPopup apply() {
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(this::clearDim);
        return this;
    }

    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        View content = mPopupWindow.getContentView();
        if (content == null) {
            return;
        }
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        switch (xGravity) {
            case 1: x -= width; break;
            case 2: x += anchorWidth; break;
            case 3: break;
            case 4: x += anchorWidth - width; break;
            default: x += (anchorWidth - width) / 2; break;
        }
        switch (yGravity) {
            case 1: y -= anchorHeight + height; break;
            case 2: break;
            case 3: y -= anchorHeight; break;
            case 4: y -= height; break;
            default: y -= (anchorHeight + height) / 2; break;
        }
        dim(anchor);
        mPopupWindow.showAsDropDown(anchor, x, y, Gravity.NO_GRAVITY);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    private void dim(View anchor) {
        clearDim();
        if (!mBackgroundDimEnable || !(anchor.getRootView() instanceof ViewGroup)) {
            return;
        }
        mDimmedView = (ViewGroup) anchor.getRootView();
        mDimDrawable = new ColorDrawable(Color.BLACK);
        mDimDrawable.setBounds(0, 0, mDimmedView.getWidth(), mDimmedView.getHeight());
        mDimDrawable.setAlpha((int) (255 * mDimValue));
        mDimmedView.getOverlay().add(mDimDrawable);
    }

    private void clearDim() {
        if (mDimmedView != null) {
            mDimmedView.getOverlay().remove(mDimDrawable);
            mDimmedView = null;
            mDimDrawable = null;
        }
    }
}
