/*
 * Binds the smallcode_share layout, whose LinearLayout root also serves as its content field, and
 * a shareBtn LinearLayout found beneath it. The inflate overloads build the tree and call bind.
 * bind fails with a NullPointerException naming shareBtn's ID when that view is absent.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;

public final class SmallcodeShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, so changes made through content and through getRoot
   * affect one view.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout shareBtn;

  private SmallcodeShareBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull LinearLayout shareBtn) {
    this.rootView = rootView;
    this.content = content;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallcodeShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallcodeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.smallcode_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallcodeShareBinding bind(@NonNull View rootView) {
    // The root view doubles as the content container; only shareBtn is looked up.
    int id;
    missingId: {
      // This cast, not a lookup, supplies content, so a root that is not a LinearLayout throws
      // ClassCastException before shareBtn is checked.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.shareBtn;
      LinearLayout shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      return new SmallcodeShareBinding((LinearLayout) rootView, content, shareBtn);
    }
    // id can only be R.id.shareBtn here, since that is the sole lookup that can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
