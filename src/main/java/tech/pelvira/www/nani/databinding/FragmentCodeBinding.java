/*
 * Gives typed, non-null access to the views of the fragment_code layout, whose root is a
 * RelativeLayout. inflate builds the tree and calls bind, which looks up eight child views by ID
 * and binds the root itself as mainContent. Only when every lookup succeeds does it build the
 * binding; otherwise it throws, naming the first missing ID.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.utils.MyImageView;
import tech.pelvira.www.nani.widget.MyTextView;

public final class FragmentCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView code;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final MyImageView head;

  /**
   * Holds the same object as rootView: bind takes it from the root rather than searching, so
   * getRoot() and mainContent always refer to one view.
   */
  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final ConstraintLayout navii;

  @NonNull
  public final LinearLayout share;

  private FragmentCodeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView code, @NonNull LinearLayout content, @NonNull MyTextView des,
      @NonNull MyImageView head, @NonNull RelativeLayout mainContent, @NonNull MyTextView name,
      @NonNull ConstraintLayout navii, @NonNull LinearLayout share) {
    this.rootView = rootView;
    this.back = back;
    this.code = code;
    this.content = content;
    this.des = des;
    this.head = head;
    this.mainContent = mainContent;
    this.name = name;
    this.navii = navii;
    this.share = share;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind receives the layout root, not the parent; the
    // parent, if any, only provides layout parameters here.
    View root = inflater.inflate(R.layout.fragment_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.code;
      ImageView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.head;
      MyImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      // The root is bound by casting rather than by lookup, so mainContent needs no null check and
      // can never cause a missing-ID error; a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout mainContent = (RelativeLayout) rootView;

      id = R.id.name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.navii;
      ConstraintLayout navii = ViewBindings.findChildViewById(rootView, id);
      if (navii == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // All eight looked-up views passed their null checks by this point. The argument order must
      // match the constructor, since back and code share ImageView and des and name share
      // MyTextView.
      return new FragmentCodeBinding((RelativeLayout) rootView, back, code, content, des, head,
          mainContent, name, navii, share);
    }
    // id still holds the ID whose lookup failed; the lookups after it never ran, so a layout
    // missing several views reports only the first in this order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
