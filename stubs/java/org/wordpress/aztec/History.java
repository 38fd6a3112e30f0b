/*
 * Stand-in for Aztec's History (org.wordpress.aztec, not served here): an editor's undo and redo
 * steps, each the text before a change (at most 50 kept), told to the history listener.
 */
package org.wordpress.aztec;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayDeque;
import java.util.Deque;

public class History implements TextWatcher {
    private static final int MAX_STEPS = 50;
    private final EditText mEditor;
    private final Deque<CharSequence> mUndo = new ArrayDeque<>();
    private final Deque<CharSequence> mRedo = new ArrayDeque<>();
    private IHistoryListener mListener;
    private CharSequence mBefore;
    private boolean mRestoring;

    public History(EditText editor) {
        mEditor = editor;
        editor.addTextChangedListener(this);
    }

    public void setListener(IHistoryListener listener) {
        mListener = listener;
    }

    public void clear() {
        mUndo.clear();
        mRedo.clear();
    }

    public boolean undoValid() {
        return !mUndo.isEmpty();
    }

    public boolean redoValid() {
        return !mRedo.isEmpty();
    }

    public void undo() {
        if (undoValid()) {
            mRedo.push(new SpannableStringBuilder(mEditor.getText()));
            restore(mUndo.pop());
            if (mListener != null) {
                mListener.onUndo();
                mListener.onRedoEnabled();
            }
        }
    }

    public void redo() {
        if (redoValid()) {
            mUndo.push(new SpannableStringBuilder(mEditor.getText()));
            restore(mRedo.pop());
            if (mListener != null) {
                mListener.onRedo();
                mListener.onUndoEnabled();
            }
        }
    }

    /** Runs a change that is no step to undo, such as loading the editor's HTML. */
    void ignoring(Runnable change) {
        mRestoring = true;
        try {
            change.run();
        } finally {
            mRestoring = false;
        }
    }

    private void restore(CharSequence text) {
        mRestoring = true;
        mEditor.setText(text);
        mEditor.setSelection(text.length());
        mRestoring = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!mRestoring) {
            mBefore = new SpannableStringBuilder(s);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mRestoring || mBefore == null) {
            return;
        }
        // Every change becomes its own undo step here. Aztec's History instead waits for a pause
        // in typing, so a burst of keystrokes is undone as one step.
        mUndo.push(mBefore);
        mBefore = null;
        while (mUndo.size() > MAX_STEPS) {
            mUndo.removeLast();
        }
        mRedo.clear();
        if (mListener != null) {
            mListener.onUndoEnabled();
        }
    }
}
