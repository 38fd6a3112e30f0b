/*
 * Gives typed access to the activity_web layout: a LinearLayout root holding a FrameLayout with id
 * fragment and a Navigation_item with id navi. Both inflate overloads build the tree and pass it
 * to bind. bind finds each child and throws if one is absent, so every field of a returned binding
 * refers to a real view.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Navigation_item;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final Navigation_item navi;

  private ActivityWebBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragment,
      @NonNull Navigation_item navi) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.navi = navi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from the root's layout attributes
    // without attaching it; attaching is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the first missing view's id,
    // which is then turned into a resource name for the exception message.
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.navi;
      Navigation_item navi = ViewBindings.findChildViewById(rootView, id);
      if (navi == null) {
        break missingId;
      }

      return new ActivityWebBinding((LinearLayout) rootView, fragment, navi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
