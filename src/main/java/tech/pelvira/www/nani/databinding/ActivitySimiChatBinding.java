/*
 * Gives typed access to the views of the activity_simi_chat layout, whose root is a FrameLayout.
 * Both inflate overloads end in bind. bind resolves eight required ids below the root in a fixed
 * order and constructs the binding from them, or throws a NullPointerException naming the first id
 * it cannot find. The root is kept privately and exposed through getRoot, and no field aliases it.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout;
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ActivitySimiChatBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so a layout with another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FragmentContainerView fragment;

  @NonNull
  public final ChatKeyboardLayout keyboardLayout;

  @NonNull
  public final LoadingView loading11;

  @NonNull
  public final MyTextView more;

  @NonNull
  public final MyTextView mtitle;

  @NonNull
  public final ConstraintLayout topNavi;

  /**
   * Private; bind is the only caller, and it passes only views it has already checked for null.
   */
  private ActivitySimiChatBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout content, @NonNull FragmentContainerView fragment,
      @NonNull ChatKeyboardLayout keyboardLayout, @NonNull LoadingView loading11,
      @NonNull MyTextView more, @NonNull MyTextView mtitle, @NonNull ConstraintLayout topNavi) {
    this.rootView = rootView;
    this.back = back;
    this.content = content;
    this.fragment = fragment;
    this.keyboardLayout = keyboardLayout;
    this.loading11 = loading11;
    this.more = more;
    this.mtitle = mtitle;
    this.topNavi = topNavi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attachment.
   */
  @NonNull
  public static ActivitySimiChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since parent.addView is then called.
   */
  @NonNull
  public static ActivitySimiChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than the parent, which is what
    // bind expects; attachment follows separately.
    View root = inflater.inflate(R.layout.activity_simi_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimiChatBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // back is checked first, so a tree missing every required view reports R.id.back.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      id = R.id.loading11;
      LoadingView loading11 = ViewBindings.findChildViewById(rootView, id);
      if (loading11 == null) {
        break missingId;
      }

      id = R.id.more;
      MyTextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.mtitle;
      MyTextView mtitle = ViewBindings.findChildViewById(rootView, id);
      if (mtitle == null) {
        break missingId;
      }

      id = R.id.top_navi;
      ConstraintLayout topNavi = ViewBindings.findChildViewById(rootView, id);
      if (topNavi == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views.
      return new ActivitySimiChatBinding((FrameLayout) rootView, back, content, fragment,
          keyboardLayout, loading11, more, mtitle, topNavi);
    }
    // The id is turned into its resource name for the message; an id these resources do not know
    // would throw Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
