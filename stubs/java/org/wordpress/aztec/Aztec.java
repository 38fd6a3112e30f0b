/*
 * Stand-in for Aztec's Aztec (org.wordpress.aztec; the library is not served here): joins the
 * visual editor, the HTML source editor and the toolbar, and hands the listeners and plugins to
 * them.
 */
package org.wordpress.aztec;

import android.text.Html;
import android.view.View;

import org.wordpress.aztec.plugins.IAztecPlugin;
import org.wordpress.aztec.plugins.IMediaToolbarButton;
import org.wordpress.aztec.source.SourceViewEditText;
import org.wordpress.aztec.toolbar.AztecToolbar;
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener;

public class Aztec {
    private final AztecText mVisualEditor;
    private final SourceViewEditText mSourceEditor;
    private final AztecToolbar mToolbar;

    private Aztec(AztecText visualEditor, SourceViewEditText sourceEditor, AztecToolbar toolbar,
            IAztecToolbarClickListener toolbarClickListener) {
        mVisualEditor = visualEditor;
        mSourceEditor = sourceEditor;
        mToolbar = toolbar;
        sourceEditor.setHistory(new History(sourceEditor));
        toolbar.setEditor(visualEditor, sourceEditor);
        toolbar.setToolbarListener(toolbarClickListener);
    }

    public static Aztec with(AztecText visualEditor, SourceViewEditText sourceEditor, AztecToolbar toolbar,
            IAztecToolbarClickListener toolbarClickListener) {
        return new Aztec(visualEditor, sourceEditor, toolbar, toolbarClickListener);
    }

    public AztecText getVisualEditor() {
        return mVisualEditor;
    }

    public SourceViewEditText getSourceEditor() {
        return mSourceEditor;
    }

    public AztecToolbar getToolbar() {
        return mToolbar;
    }

    /** How the visual editor gets the images of the HTML it shows. */
    public Aztec setImageGetter(Html.ImageGetter imageGetter) {
        mVisualEditor.setImageGetter(imageGetter);
        return this;
    }

    public Aztec setOnImeBackListener(AztecText.OnImeBackListener listener) {
        mVisualEditor.setOnImeBackListener(listener);
        return this;
    }

    public Aztec setOnTouchListener(View.OnTouchListener listener) {
        mVisualEditor.setOnTouchListener(listener);
        mSourceEditor.setOnTouchListener(listener);
        return this;
    }

    public Aztec setHistoryListener(IHistoryListener listener) {
        mVisualEditor.getHistory().setListener(listener);
        mSourceEditor.getHistory().setListener(listener);
        return this;
    }

    public Aztec setOnImageTappedListener(AztecText.OnImageTappedListener listener) {
        mVisualEditor.setOnImageTappedListener(listener);
        return this;
    }

    public Aztec addOnMediaDeletedListener(AztecText.OnMediaDeletedListener listener) {
        mVisualEditor.addOnMediaDeletedListener(listener);
        return this;
    }

    /** Media toolbar buttons go onto the toolbar; the stand-in's other plugins change nothing. */
    public Aztec addPlugin(IAztecPlugin plugin) {
        if (plugin instanceof IMediaToolbarButton) {
            mToolbar.addMediaButton(((IMediaToolbarButton) plugin).getButton());
        }
        return this;
    }

    /** Starts the source editor's undo and redo from its present text. */
    public void initSourceEditorHistory() {
        mSourceEditor.getHistory().clear();
    }
}
