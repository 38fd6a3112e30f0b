/*
 * Draws page dots as plain child views with oval backgrounds. setIndicatorCount rebuilds the
 * children and selects the first one. setCurrentIndicator repaints every dot, giving the dot at
 * the index one colour and the rest another.
 */
package tech.pelvira.www.nani.keyboard.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, the current page's dot dark.
 */
public class IndicatorView extends LinearLayout {
    private static final int DOT_DP = 6;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorCount(int count) {
        removeAllViews();
        // With density 2, the dots are 12 px with a 6 px margin on each side.
        int size = (int) (DOT_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, params);
        }
        setCurrentIndicator(0);
        // With one page or none, the whole row is hidden.
        setVisibility(count > 1 ? VISIBLE : GONE);
    }

    /**
     * An index outside 0 to count-1 leaves every dot unselected; each call builds fresh
     * backgrounds.
     */
    public void setCurrentIndicator(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? 0xff666666 : 0xffcccccc);
            getChildAt(i).setBackground(dot);
        }
    }
}
