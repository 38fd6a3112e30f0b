/*
 * Stand-in for Aztec's IHistoryListener (org.wordpress.aztec, not served here).
 */
package org.wordpress.aztec;

public interface IHistoryListener {
    void onUndoEnabled();

    void onRedoEnabled();

    void onUndo();

    void onRedo();
}
