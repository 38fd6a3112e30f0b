/*
 * Wraps the edittext_view layout, whose ConstraintLayout root also serves as the mainContent view.
 * bind looks up the four child views by id and takes mainContent straight from the root. If any
 * lookup comes back null, bind throws with the resource name of the first id that failed.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class EdittextViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final View line;

  /**
   * Refers to the same object as rootView, because the root carries this id.
   */
  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final MyTextView num;

  @NonNull
  public final MyTextView titleL;

  /**
   * Receives the root twice, once as rootView and once as mainContent.
   */
  private EdittextViewBinding(@NonNull ConstraintLayout rootView, @NonNull EditText input,
      @NonNull View line, @NonNull ConstraintLayout mainContent, @NonNull MyTextView num,
      @NonNull MyTextView titleL) {
    this.rootView = rootView;
    this.input = input;
    this.line = line;
    this.mainContent = mainContent;
    this.num = num;
    this.titleL = titleL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdittextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdittextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the root, and then added to parent by hand; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.edittext_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdittextViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // Not looked up, because the root itself is this view, so it needs no null check. A root
      // that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.num;
      MyTextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.titleL;
      MyTextView titleL = ViewBindings.findChildViewById(rootView, id);
      if (titleL == null) {
        break missingId;
      }

      return new EdittextViewBinding((ConstraintLayout) rootView, input, line, mainContent, num,
          titleL);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
