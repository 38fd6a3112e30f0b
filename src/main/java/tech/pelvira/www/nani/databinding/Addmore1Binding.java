/*
 * Gives typed access to the addmore1 layout: a LinearLayout root with an ImageView add, a
 * LinearLayout addBtn and a MyTextView text beneath it. inflate builds the tree and passes it to
 * bind. bind looks up the three children in that order and throws on the first missing one, so a
 * returned binding always holds all three.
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

public final class Addmore1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final LinearLayout addBtn;

  @NonNull
  public final MyTextView text;

  private Addmore1Binding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull LinearLayout addBtn, @NonNull MyTextView text) {
    this.rootView = rootView;
    this.add = add;
    this.addBtn = addBtn;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Addmore1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Addmore1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so layout params can be generated from the root's attributes; the
    // manual addView attaches instead and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.addmore1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Addmore1Binding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the view just searched for, so the message below names the first
    // absent one. For example, with add present but addBtn missing, the message names addBtn and
    // text is never checked.
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.addBtn;
      LinearLayout addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout and throws ClassCastException otherwise.
      return new Addmore1Binding((LinearLayout) rootView, add, addBtn, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
