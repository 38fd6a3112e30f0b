/*
 * Gives typed access to the add_button layout: an ImageView img and a MyTextView text under a
 * LinearLayout root, which is also exposed as main. inflate builds the tree and passes it to bind.
 * bind checks for both children in turn and throws naming the first one missing.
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

public final class AddButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  /**
   * The root itself, not a child: bind casts rootView into this field, so main and getRoot()
   * return the same view.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final MyTextView text;

  private AddButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull LinearLayout main, @NonNull MyTextView text) {
    this.rootView = rootView;
    this.img = img;
    this.main = main;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, leaving the caller to place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done by hand and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.add_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddButtonBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break leaves it naming the view that was not found,
    // for example text when img exists but text does not.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // No lookup or null check is done here; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new AddButtonBinding((LinearLayout) rootView, img, main, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
