/*
 * Stand-in for Aztec's SourceViewEditText (org.wordpress.aztec.source; the library is not served
 * here): the EditText that shows the visual editor's content as HTML source, with its own undo
 * and redo.
 */
package org.wordpress.aztec.source;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import org.wordpress.aztec.History;

public class SourceViewEditText extends AppCompatEditText {
    private History mHistory;

    public SourceViewEditText(Context context) {
        this(context, null);
    }

    public SourceViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Set by Aztec, which makes the history. */
    public void setHistory(History history) {
        mHistory = history;
    }

    public History getHistory() {
        return mHistory;
    }

    /** Calypso mode (WordPress's paragraph handling) is not kept apart: the source is shown as it is. */
    public void setCalypsoMode(boolean isCompatibleWithCalypso) {
    }

    public void undo() {
        if (mHistory != null) {
            mHistory.undo();
        }
    }

    public void redo() {
        if (mHistory != null) {
            mHistory.redo();
        }
    }
}
