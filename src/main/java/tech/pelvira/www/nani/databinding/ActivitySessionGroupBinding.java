/*
 * Gives typed access to the three required views of the activity_session_group layout under a
 * FrameLayout root. inflate builds the tree and passes it to bind. bind finds fragment,
 * keyboardLayout and navi in that order, then either returns a binding holding them or throws a
 * NullPointerException naming the first id not found.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout;
import tech.pelvira.www.nani.widget.Navigation_item;

public final class ActivitySessionGroupBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view both inflate overloads produced, or the view
   * given to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView fragment;

  @NonNull
  public final ChatKeyboardLayout keyboardLayout;

  @NonNull
  public final Navigation_item navi;

  private ActivitySessionGroupBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView fragment, @NonNull ChatKeyboardLayout keyboardLayout,
      @NonNull Navigation_item navi) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.keyboardLayout = keyboardLayout;
    this.navi = navi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, leaving the caller to place the root.
   */
  @NonNull
  public static ActivitySessionGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent; attachment happens after inflation so that
   * bind receives the layout root.
   */
  @NonNull
  public static ActivitySessionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_session_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySessionGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If fragment and navi were both absent, id would still be R.id.fragment at the break, so only
    // that one would be reported.
    missingId: {
      id = R.id.fragment;
      FragmentContainerView fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.keyboardLayout;
      ChatKeyboardLayout keyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLayout == null) {
        break missingId;
      }

      id = R.id.navi;
      Navigation_item navi = ViewBindings.findChildViewById(rootView, id);
      if (navi == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if the layout's root is of another type.
      return new ActivitySessionGroupBinding((FrameLayout) rootView, fragment, keyboardLayout, navi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
