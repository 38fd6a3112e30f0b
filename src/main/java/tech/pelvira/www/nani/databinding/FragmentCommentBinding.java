/*
 * Binds the fragment_comment layout to typed fields: a ConstraintLayout root, four MyTextView
 * children, one EditText and one LinearLayout. Either inflate builds the view tree and passes it
 * to bind, or bind is called on a tree inflated elsewhere. bind looks each child up by id and
 * either returns a fully populated instance or throws. The fields are final and set once, so a
 * binding never changes after construction.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class FragmentCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final MyTextView saizhi1;

  @NonNull
  public final MyTextView saizhi2;

  @NonNull
  public final MyTextView saizhi3;

  @NonNull
  public final EditText text;

  @NonNull
  public final LinearLayout top;

  private FragmentCommentBinding(@NonNull ConstraintLayout rootView, @NonNull MyTextView label,
      @NonNull MyTextView saizhi1, @NonNull MyTextView saizhi2, @NonNull MyTextView saizhi3,
      @NonNull EditText text, @NonNull LinearLayout top) {
    this.rootView = rootView;
    this.label = label;
    this.saizhi1 = saizhi1;
    this.saizhi2 = saizhi2;
    this.saizhi3 = saizhi3;
    this.text = text;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is attached
    // nowhere, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches (false), so parent only supplies layout parameters; attaching
    // happens in addView below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id just tried, so a null lookup breaks out with it still set. The
    // exception therefore names the first missing view in lookup order, e.g. saizhi2 even if text
    // is also absent.
    missingId: {
      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.saizhi1;
      MyTextView saizhi1 = ViewBindings.findChildViewById(rootView, id);
      if (saizhi1 == null) {
        break missingId;
      }

      id = R.id.saizhi2;
      MyTextView saizhi2 = ViewBindings.findChildViewById(rootView, id);
      if (saizhi2 == null) {
        break missingId;
      }

      id = R.id.saizhi3;
      MyTextView saizhi3 = ViewBindings.findChildViewById(rootView, id);
      if (saizhi3 == null) {
        break missingId;
      }

      id = R.id.text;
      EditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; any other root type fails here with
      // ClassCastException.
      return new FragmentCommentBinding((ConstraintLayout) rootView, label, saizhi1, saizhi2,
          saizhi3, text, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
