/*
 * Binds the privacy_view layout: a LinearLayout root with three MyTextView views, agree, quit and
 * text. Both inflate methods create the tree and pass it to bind. bind looks up the three IDs in
 * that order and throws a NullPointerException naming the first one it cannot find.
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
import tech.pelvira.www.nani.widget.MyTextView;

public final class PrivacyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView agree;

  @NonNull
  public final MyTextView quit;

  @NonNull
  public final MyTextView text;

  private PrivacyViewBinding(@NonNull LinearLayout rootView, @NonNull MyTextView agree,
      @NonNull MyTextView quit, @NonNull MyTextView text) {
    this.rootView = rootView;
    this.agree = agree;
    this.quit = quit;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, only lends layout parameters during inflation; attaching happens
   * afterwards through addView. For that reason parent must be non-null whenever attachToParent is
   * true.
   */
  @NonNull
  public static PrivacyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.privacy_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its ID for the error.
    int id;
    // If agree and text are both absent, only agree is reported, because the lookups stop at the
    // first null.
    missingId: {
      id = R.id.agree;
      MyTextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.quit;
      MyTextView quit = ViewBindings.findChildViewById(rootView, id);
      if (quit == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // This LinearLayout cast is the only check on the root's type. A different root type throws
      // ClassCastException here.
      return new PrivacyViewBinding((LinearLayout) rootView, agree, quit, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
