/*
 * Lays out a list of text tags in wrapping rows and tracks which tags are selected. showTag builds
 * one TextView per word, in word order, so child i always matches words[i]. Each tag's click
 * handler updates the shared selection lists and repaints the tag before notifying the listener.
 * onMeasure and onLayout walk the children with the same row-breaking rule, so the positions found
 * at measure time are the ones used at layout time. Delete mode is read when tags are built and
 * when they are tapped.
 */
package tech.pelvira.www.nani.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows that wrap. A tap selects or unselects a tag (mAllSelectedWords keeps the
 * selected ones, allItemSelectedIndex their positions); in delete mode a tap removes the tag. The
 * listener hears the tag tapped and every selected tag.
 */
public class TagList extends ViewGroup {

    public interface ItemClickListener {
        void onClick(String currentSelectedkeywords, List<String> allSelectedKeywords);
    }

    public ArrayList<String> mAllSelectedWords = new ArrayList<>();
    /**
     * These are child indices recorded at the moment of the tap, kept in tap order. Delete-mode
     * removals do not touch this list.
     */
    public ArrayList<Integer> allItemSelectedIndex = new ArrayList<>();
    public boolean deleteMode;
    private final ArrayList<String> words = new ArrayList<>();
    private ItemClickListener listener;
    /**
     * The gap is 6dp in pixels, truncated to an int; at density 2.0 this is 12 px. It sets the
     * spacing between tags and rows, the tag padding and the corner radius.
     */
    private final int gap;

    public TagList(Context context) {
        this(context, null);
    }

    public TagList(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    public ArrayList<String> getMAllSelectedWords() {
        return mAllSelectedWords;
    }

    /** The selected tags, as the room's status sheet reads them. */
    public ArrayList<String> getSelectKeyword() {
        // Returns the live list itself, so later taps change what the caller holds.
        return mAllSelectedWords;
    }

    /** Selects the shown tags that are among words (after showTag). */
    public void setSelectKeyword(ArrayList<String> words) {
        // Child index i is used as the index into words, which relies on showTag's
        // one-child-per-word order. The contains check stops a word from being added twice.
        for (int i = 0; i < getChildCount(); i++) {
            String word = this.words.get(i);
            if (words.contains(word) && !mAllSelectedWords.contains(word)) {
                mAllSelectedWords.add(word);
                allItemSelectedIndex.add(i);
                paint((TextView) getChildAt(i), true);
            }
        }
    }

    /** In delete mode every shown tag counts as chosen, those shown before it was set too. */
    public void setDeleteMode(boolean deleteMode) {
        // Switching the mode off leaves the chosen list as it is. The " ×" suffix is added only
        // when a tag is built, so set the mode before showTag.
        this.deleteMode = deleteMode;
        if (deleteMode) {
            mAllSelectedWords.clear();
            mAllSelectedWords.addAll(words);
        }
    }

    public void setOnClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows words as the tags, none selected (in delete mode all of them count as chosen). */
    public void showTag(List<String> list) {
        words.clear();
        words.addAll(list);
        mAllSelectedWords.clear();
        allItemSelectedIndex.clear();
        if (deleteMode) mAllSelectedWords.addAll(words);
        removeAllViews();
        for (int i = 0; i < words.size(); i++) {
            addView(tag(i));
        }
    }

    private TextView tag(int index) {
        TextView view = new TextView(getContext());
        String word = words.get(index);
        // The label is fixed here, so a later delete-mode change does not relabel tags that
        // already exist.
        view.setText(deleteMode ? word + " ×" : word);
        view.setPadding(gap * 2, gap, gap * 2, gap);
        paint(view, false);
        view.setOnClickListener(v -> {
            if (deleteMode) {
                // The lambda captures the word, not the index, so it still targets the right tag
                // after earlier removals. If a word appears twice, remove drops its first equal
                // entry.
                words.remove(word);
                mAllSelectedWords.remove(word);
                removeView(v);
            } else if (mAllSelectedWords.remove(word)) {
                // Integer.valueOf forces remove(Object), so the entry with this value is removed
                // rather than the entry at this position.
                allItemSelectedIndex.remove(Integer.valueOf(indexOfChild(v)));
                paint(view, false);
            } else {
                mAllSelectedWords.add(word);
                allItemSelectedIndex.add(indexOfChild(v));
                paint(view, true);
            }
            // The listener gets the live selection list, not a copy.
            if (listener != null) listener.onClick(word, mAllSelectedWords);
        });
        return view;
    }

    private void paint(TextView view, boolean selected) {
        // Each call builds a fresh drawable. Selected tags are painted blue with white text,
        // others grey with dark text.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(gap * 2);
        background.setColor(selected ? 0xff3f7fe0 : 0xffeeeeee);
        view.setBackground(background);
        view.setTextColor(selected ? 0xffffffff : 0xff333333);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children may be up to the full width and any height. An over-wide tag is clamped to
            // the view's width.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // A child wraps to a new row when it would cross the right padding edge, unless it is
            // the first in its row. For example, with width 200, no padding, gap 12 and tags 90,
            // 90 and 50: the second tag ends at 192 and stays, while the third starts at 204 and
            // wraps.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The content height is the last row's top plus its height plus bottom padding.
        // resolveSize then fits this to the parent's spec.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // This must match onMeasure's wrap test exactly. Otherwise the rows laid out here
            // would not add up to the measured height.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
