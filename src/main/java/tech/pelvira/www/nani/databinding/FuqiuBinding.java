/*
 * Binds the fuqiu layout, whose LinearLayout root contains an ImageView closeBtn and a MyTextView
 * status. inflate creates the layout and passes it to bind, which looks up closeBtn and then
 * status, and throws with the name of the first one absent.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class FuqiuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final MyTextView status;

  /**
   * Only bind calls this, once both children are known to exist.
   */
  private FuqiuBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeBtn,
      @NonNull MyTextView status) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FuqiuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FuqiuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // No attachment by the inflater, so root is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fuqiu, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FuqiuBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    // closeBtn is checked first, so if both children are missing, only closeBtn is named in the
    // error.
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.status;
      MyTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed; another root type throws
      // ClassCastException.
      return new FuqiuBinding((LinearLayout) rootView, closeBtn, status);
    }
    // id holds R.id.closeBtn or R.id.status, whichever lookup failed, and getResourceName gives
    // its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
