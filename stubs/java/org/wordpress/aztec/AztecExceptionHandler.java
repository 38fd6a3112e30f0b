/*
 * Stand-in for Aztec's AztecExceptionHandler (org.wordpress.aztec, not served here): while
 * installed, an uncaught exception that the helper wants logged is logged with the editor's HTML,
 * then handed to the handler that was there before.
 */
package org.wordpress.aztec;

import android.util.Log;

public class AztecExceptionHandler implements Thread.UncaughtExceptionHandler {
    public interface ExceptionHandlerHelper {
        boolean shouldLog(Throwable ex);
    }

    private final ExceptionHandlerHelper mHelper;
    private final AztecText mVisualEditor;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    AztecExceptionHandler(ExceptionHandlerHelper helper, AztecText visualEditor) {
        mHelper = helper;
        mVisualEditor = visualEditor;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    void restoreDefaultHandler() {
        Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (mHelper != null && mHelper.shouldLog(ex)) {
            Log.e("AztecExceptionHandler", "editor content: " + mVisualEditor.toFormattedHtml(), ex);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
