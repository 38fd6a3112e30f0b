/*
 * Stand-in for Aztec's AztecText (org.wordpress.aztec; the library is not served here): an
 * EditText that edits HTML as styled text (android.text.Html). Images are spans carrying their
 * element's attributes and overlays, found by an AttributePredicate; taps on them, their deletion
 * and the IME back key are told to the listeners; edits go into an undo/redo History.
 */
package org.wordpress.aztec;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

public class AztecText extends AppCompatEditText {
    public interface AttributePredicate {
        boolean matches(Attributes attrs);
    }

    public interface OnImeBackListener {
        void onImeBack();
    }

    public interface OnImageTappedListener {
        void onImageTapped(AztecAttributes attrs, int naturalWidth, int naturalHeight);
    }

    public interface OnMediaDeletedListener {
        void onMediaDeleted(AztecAttributes attrs);

        default void beforeMediaDeleted(AztecAttributes attrs) {
        }
    }

    private final History mHistory;
    private final List<OnMediaDeletedListener> mMediaDeletedListeners = new ArrayList<>();
    private final List<AztecMediaSpan> mDeleting = new ArrayList<>();
    private Html.ImageGetter mImageGetter;
    private OnImeBackListener mOnImeBackListener;
    private OnImageTappedListener mOnImageTappedListener;
    private AztecExceptionHandler mExceptionHandler;

    public AztecText(Context context) {
        this(context, null);
    }

    public AztecText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHistory = new History(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s instanceof Spanned) {
                    for (AztecMediaSpan span : ((Spanned) s).getSpans(start, start + count, AztecMediaSpan.class)) {
                        if (((Spanned) s).getSpanStart(span) >= start && ((Spanned) s).getSpanEnd(span) <= start + count) {
                            mDeleting.add(span);
                            for (OnMediaDeletedListener listener : mMediaDeletedListeners) {
                                listener.beforeMediaDeleted(span.mAttributes);
                            }
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (AztecMediaSpan span : mDeleting) {
                    if (s.getSpanStart(span) < 0) {
                        for (OnMediaDeletedListener listener : mMediaDeletedListeners) {
                            listener.onMediaDeleted(span.mAttributes);
                        }
                    }
                }
                mDeleting.clear();
            }
        });
    }

    void setImageGetter(Html.ImageGetter imageGetter) {
        mImageGetter = imageGetter;
    }

    void setOnImeBackListener(OnImeBackListener listener) {
        mOnImeBackListener = listener;
    }

    void setOnImageTappedListener(OnImageTappedListener listener) {
        mOnImageTappedListener = listener;
    }

    void addOnMediaDeletedListener(OnMediaDeletedListener listener) {
        mMediaDeletedListeners.add(listener);
    }

    public History getHistory() {
        return mHistory;
    }

    public void fromHtml(String html) {
        Spanned parsed = Html.fromHtml(html != null ? html : "", Html.FROM_HTML_MODE_LEGACY, mImageGetter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(parsed);
        for (ImageSpan image : text.getSpans(0, text.length(), ImageSpan.class)) {
            AztecAttributes attributes = new AztecAttributes();
            // Only the image's src attribute is kept here, whereas Aztec keeps every attribute the
            // HTML element carried. So in this stub, a predicate on any other attribute finds no
            // image that was loaded from HTML.
            attributes.setValue("src", image.getSource());
            Drawable drawable = image.getDrawable();
            fitWidth(drawable);
            drawable.setCallback(this);
            text.setSpan(new AztecMediaSpan(drawable, attributes), text.getSpanStart(image), text.getSpanEnd(image),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.removeSpan(image);
        }
        mHistory.ignoring(() -> setText(text));
    }

    /** An image that finished loading lays its span out again at its new size. */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        Editable text = getText();
        for (AztecMediaSpan span : text.getSpans(0, text.length(), AztecMediaSpan.class)) {
            if (span.getDrawable() == drawable) {
                fitWidth(drawable);
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.invalidateDrawable(drawable);
    }

    /** The text's HTML, its characters as they are, without the paragraph tags android.text.Html puts round it. */
    public String toFormattedHtml() {
        // Aztec builds this HTML with its own serializer and formats it for the source editor.
        // Here the HTML is android.text.Html's output, which covers fewer tags and styles.
        String html = Html.toHtml(getText(), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE).trim()
                .replaceAll("</p>\n<p dir=\"(ltr|rtl)\">", "<br><br>").replaceAll("</?p( dir=\"(ltr|rtl)\")?>", "");
        return Pattern.compile("&#(\\d+);").matcher(html)
                .replaceAll(m -> Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(1))))));
    }

    /** Inserts the image at the cursor, no wider than maxImagesWidth. */
    public void insertImage(Drawable drawable, Attributes attributes) {
        fitWidth(drawable);
        Editable text = getText();
        int at = Math.max(0, getSelectionStart());
        text.insert(at, "\uFFFC");
        text.setSpan(new AztecMediaSpan(drawable, new AztecAttributes(attributes)), at, at + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void fitWidth(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        float scale = Math.min(1f, getMaxImagesWidth() / (float) width);
        drawable.setBounds(0, 0, Math.round(width * scale), Math.round(height * scale));
    }

    public int getMaxImagesWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    private List<AztecMediaSpan> media(AttributePredicate predicate) {
        List<AztecMediaSpan> found = new ArrayList<>();
        for (AztecMediaSpan span : getText().getSpans(0, getText().length(), AztecMediaSpan.class)) {
            if (predicate.matches(span.mAttributes)) {
                found.add(span);
            }
        }
        return found;
    }

    /** The attributes of the first element that matches, empty if none does. */
    public AztecAttributes getAllElementAttributes(AttributePredicate predicate) {
        List<AztecMediaSpan> found = media(predicate);
        return found.isEmpty() ? new AztecAttributes() : new AztecAttributes(found.get(0).mAttributes);
    }

    public void updateElementAttributes(AttributePredicate predicate, AztecAttributes attrs) {
        for (AztecMediaSpan span : media(predicate)) {
            span.mAttributes = new AztecAttributes(attrs);
        }
    }

    /** Puts drawable (null removes it) in overlay slot index of each matching image. */
    public void setOverlay(AttributePredicate predicate, int index, Drawable overlay, int gravity) {
        for (AztecMediaSpan span : media(predicate)) {
            if (overlay == null) {
                span.mOverlays.remove(index);
            } else {
                span.mOverlays.put(index, overlay);
                span.mOverlayGravities.put(index, gravity);
            }
        }
        invalidate();
    }

    public void setOverlayLevel(AttributePredicate predicate, int index, int level) {
        for (AztecMediaSpan span : media(predicate)) {
            Drawable overlay = span.mOverlays.get(index);
            if (overlay != null) {
                overlay.setLevel(level);
            }
        }
        invalidate();
    }

    public void clearOverlays(AttributePredicate predicate) {
        for (AztecMediaSpan span : media(predicate)) {
            span.mOverlays.clear();
        }
        invalidate();
    }

    /** Sets the matching images' spans again, so the text lays them out anew. */
    public void resetAttributedMediaSpan(AttributePredicate predicate) {
        Editable text = getText();
        for (AztecMediaSpan span : media(predicate)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void refreshText() {
        requestLayout();
        invalidate();
    }

    public void undo() {
        mHistory.undo();
    }

    public void redo() {
        mHistory.redo();
    }

    /** Calypso mode (WordPress's paragraph handling) is not kept apart: the HTML is always Android's. */
    public void setCalypsoMode(boolean isCompatibleWithCalypso) {
    }

    public void enableCrashLogging(AztecExceptionHandler.ExceptionHandlerHelper helper) {
        disableCrashLogging();
        mExceptionHandler = new AztecExceptionHandler(helper, this);
    }

    public void disableCrashLogging() {
        if (mExceptionHandler != null) {
            mExceptionHandler.restoreDefaultHandler();
            mExceptionHandler = null;
        }
    }

    /** Makes the selection bold or italic, or plain again if it already is. */
    public void toggleFormat(AztecTextFormat format) {
        Editable text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // With an empty selection nothing changes here, whereas Aztec turns the format on for the
        // text typed next at the cursor.
        if (start < 0 || start == end) {
            return;
        }
        boolean had = false;
        for (StyleSpan span : text.getSpans(start, end, StyleSpan.class)) {
            if (span.getStyle() == format.mStyle) {
                text.removeSpan(span);
                had = true;
            }
        }
        if (!had) {
            text.setSpan(new StyleSpan(format.mStyle), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mOnImeBackListener != null) {
            mOnImeBackListener.onImeBack();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mOnImageTappedListener != null && getLayout() != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            for (AztecMediaSpan span : getText().getSpans(offset, offset, AztecMediaSpan.class)) {
                Drawable drawable = span.getDrawable();
                mOnImageTappedListener.onImageTapped(span.mAttributes, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                break;
            }
        }
        return super.onTouchEvent(event);
    }
}
