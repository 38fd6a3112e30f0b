/*
 * Stand-in for ImagePreview's OnBigImageLongClickListener (cc.shinichi.library.view.listener, not
 * served here): told of a long press on a previewed image.
 */
package cc.shinichi.library.view.listener;

import android.app.Activity;
import android.view.View;

public interface OnBigImageLongClickListener {
    boolean onLongClick(Activity activity, View view, int position);
}
