/*
 * Gives typed access to the five required views of the activity_session layout, whose root is a
 * FrameLayout. inflate creates the tree and delegates to bind. bind finds content123, fragment,
 * keyboardLayout, navi and tips below the root in that order, then either builds the binding from
 * all five or throws a NullPointerException naming the first one absent.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.Navigation_item;

public final class ActivitySessionBinding implements ViewBinding {
  /**
   * Exposed through getRoot; because bind casts it, a root other than a FrameLayout fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout content123;

  @NonNull
  public final FragmentContainerView fragment;

  @NonNull
  public final ChatKeyboardLayout keyboardLayout;

  @NonNull
  public final Navigation_item navi;

  @NonNull
  public final MyTextView tips;

  private ActivitySessionBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout content123, @NonNull FragmentContainerView fragment,
      @NonNull ChatKeyboardLayout keyboardLayout, @NonNull Navigation_item navi,
      @NonNull MyTextView tips) {
    this.rootView = rootView;
    this.content123 = content123;
    this.fragment = fragment;
    this.keyboardLayout = keyboardLayout;
    this.navi = navi;
    this.tips = tips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The view is inflated unattached and added
   * afterwards, so bind always gets the layout root and not the parent.
   */
  @NonNull
  public static ActivitySessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySessionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned just before each lookup, so the throw below reports the view that actually
    // failed; with only navi missing, id holds R.id.navi at the break.
    missingId: {
      id = R.id.content123;
      ConstraintLayout content123 = ViewBindings.findChildViewById(rootView, id);
      if (content123 == null) {
        break missingId;
      }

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

      id = R.id.tips;
      MyTextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null.
      return new ActivitySessionBinding((FrameLayout) rootView, content123, fragment, keyboardLayout,
          navi, tips);
    }
    // Resolving the id to a resource name makes the message readable; an id these resources do not
    // know would itself throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
