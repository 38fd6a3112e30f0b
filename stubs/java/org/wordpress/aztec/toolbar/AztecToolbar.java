/*
 * Stand-in for Aztec's AztecToolbar (org.wordpress.aztec.toolbar; the library is not served here):
 * a row with a media button, then either the format buttons (bold, italic, HTML source) or the
 * media plugins' buttons. The HTML button asks the listener, which switches with
 * toggleEditorMode() between the visual editor and the HTML source.
 */
package org.wordpress.aztec.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.AztecTextFormat;
import org.wordpress.aztec.source.SourceViewEditText;

public class AztecToolbar extends LinearLayout {
    private final LinearLayout mFormatButtons;
    private final LinearLayout mMediaButtons;
    private AztecText mVisualEditor;
    private SourceViewEditText mSourceEditor;
    private IAztecToolbarClickListener mListener;

    public AztecToolbar(Context context) {
        this(context, null);
    }

    public AztecToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mFormatButtons = new LinearLayout(context);
        mMediaButtons = new LinearLayout(context);
        mMediaButtons.setVisibility(GONE);
        addView(button("+", v -> {
            if (mListener == null || !mListener.onToolbarMediaButtonClicked()) {
                toggleMediaToolbar();
            }
        }));
        addView(mFormatButtons);
        addView(mMediaButtons);
        mFormatButtons.addView(formatButton("B", AztecTextFormat.FORMAT_BOLD));
        mFormatButtons.addView(formatButton("I", AztecTextFormat.FORMAT_ITALIC));
        mFormatButtons.addView(button("HTML", v -> {
            if (mListener != null) {
                mListener.onToolbarHtmlButtonClicked();
            } else {
                toggleEditorMode();
            }
        }));
    }

    private View button(String label, OnClickListener listener) {
        RippleToggleButton button = new RippleToggleButton(getContext());
        button.setLabel(label);
        button.setOnClickListener(listener);
        return button;
    }

    private View formatButton(String label, AztecTextFormat format) {
        return button(label, v -> {
            if (mVisualEditor != null) {
                mVisualEditor.toggleFormat(format);
            }
            if (mListener != null) {
                mListener.onToolbarFormatButtonClicked(format, false);
            }
        });
    }

    /** Set by Aztec. */
    public void setEditor(AztecText visualEditor, SourceViewEditText sourceEditor) {
        mVisualEditor = visualEditor;
        mSourceEditor = sourceEditor;
        if (sourceEditor != null) {
            sourceEditor.setVisibility(GONE);
        }
    }

    /** Set by Aztec. */
    public void setToolbarListener(IAztecToolbarClickListener listener) {
        mListener = listener;
    }

    /** Adds a media plugin's button. */
    public void addMediaButton(View button) {
        mMediaButtons.addView(button);
    }

    /** Shows the HTML source of the visual editor for editing, or the edited source back in it. */
    public void toggleEditorMode() {
        if (mVisualEditor == null || mSourceEditor == null) {
            return;
        }
        boolean toSource = mVisualEditor.getVisibility() == VISIBLE;
        if (toSource) {
            mSourceEditor.setText(mVisualEditor.toFormattedHtml());
        } else {
            mVisualEditor.fromHtml(mSourceEditor.getText().toString());
        }
        mVisualEditor.setVisibility(toSource ? GONE : VISIBLE);
        mSourceEditor.setVisibility(toSource ? VISIBLE : GONE);
        for (int i = 0; i < mFormatButtons.getChildCount() - 1; i++) {
            mFormatButtons.getChildAt(i).setEnabled(!toSource);
        }
    }

    public void toggleMediaToolbar() {
        enableMediaMode(mMediaButtons.getVisibility() != VISIBLE);
    }

    /** Shows the media buttons instead of the format buttons, or the other way round. */
    public void enableMediaMode(boolean isEnabled) {
        mMediaButtons.setVisibility(isEnabled ? VISIBLE : GONE);
        mFormatButtons.setVisibility(isEnabled ? GONE : VISIBLE);
    }
}
