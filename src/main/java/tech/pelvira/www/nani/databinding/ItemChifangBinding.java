/*
 * Wraps the item_chifang layout, a ConstraintLayout root holding a MyTextView deleteBtn and an
 * edittextView textS. Both inflate overloads inflate the layout and then call bind. bind finds the
 * two children by id and either returns a binding or throws a NullPointerException naming the
 * missing id.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.edittextView;

public final class ItemChifangBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView deleteBtn;

  @NonNull
  public final edittextView textS;

  private ItemChifangBinding(@NonNull ConstraintLayout rootView, @NonNull MyTextView deleteBtn,
      @NonNull edittextView textS) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.textS = textS;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChifangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChifangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false returns the layout root itself, with LayoutParams
    // suited to parent. Any attaching happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chifang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChifangBinding bind(@NonNull View rootView) {
    int id;
    // deleteBtn is checked before textS, so when both are absent the message names deleteBtn.
    missingId: {
      id = R.id.deleteBtn;
      MyTextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.textS;
      edittextView textS = ViewBindings.findChildViewById(rootView, id);
      if (textS == null) {
        break missingId;
      }

      return new ItemChifangBinding((ConstraintLayout) rootView, deleteBtn, textS);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
