/*
 * Binds the draft_list layout, whose root is a ConstraintLayout, to six typed view fields. inflate
 * creates the tree and passes its root on, and bind resolves each child by id. If any child is
 * missing, bind throws instead of returning a partly filled binding, so every field of a returned
 * instance refers to a view in that one tree.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class DraftListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout checkOrigin;

  @NonNull
  public final LinearLayout deleteBtn;

  @NonNull
  public final LinearLayout publishBtn;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final MyTextView title;

  @NonNull
  public final MyTextView type;

  /**
   * Private, so bind is the only way to get a binding, and it supplies only non-null views.
   */
  private DraftListBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout checkOrigin,
      @NonNull LinearLayout deleteBtn, @NonNull LinearLayout publishBtn, @NonNull MyTextView time,
      @NonNull MyTextView title, @NonNull MyTextView type) {
    this.rootView = rootView;
    this.checkOrigin = checkOrigin;
    this.deleteBtn = deleteBtn;
    this.publishBtn = publishBtn;
    this.time = time;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent; the caller attaches the root later if needed.
   */
  @NonNull
  public static DraftListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DraftListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here makes inflate return the layout root itself, and parent only shapes its
    // layout params. If attachToParent is true, addView is called on parent, so parent must not be
    // null then.
    View root = inflater.inflate(R.layout.draft_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraftListBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Checks run from checkOrigin to type, and the first absent view stops the sequence and
    // becomes the one reported.
    missingId: {
      id = R.id.checkOrigin;
      LinearLayout checkOrigin = ViewBindings.findChildViewById(rootView, id);
      if (checkOrigin == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      LinearLayout deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.publishBtn;
      LinearLayout publishBtn = ViewBindings.findChildViewById(rootView, id);
      if (publishBtn == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      MyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      MyTextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The root view has to be a ConstraintLayout for this cast to succeed.
      return new DraftListBinding((ConstraintLayout) rootView, checkOrigin, deleteBtn, publishBtn,
          time, title, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
