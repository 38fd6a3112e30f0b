/*
 * Gives typed access to the two MyTextView children, audit1 and label1, of the tiaozhan_shijian
 * layout. inflate builds the layout and hands its root to bind, which looks both up by id and
 * throws a NullPointerException naming the first one that is absent.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class TiaozhanShijianBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView audit1;

  @NonNull
  public final MyTextView label1;

  private TiaozhanShijianBinding(@NonNull LinearLayout rootView, @NonNull MyTextView audit1,
      @NonNull MyTextView label1) {
    this.rootView = rootView;
    this.audit1 = audit1;
    this.label1 = label1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TiaozhanShijianBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TiaozhanShijianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the root is added below only when attachToParent is true, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.tiaozhan_shijian, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TiaozhanShijianBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.audit1;
      MyTextView audit1 = ViewBindings.findChildViewById(rootView, id);
      if (audit1 == null) {
        break missingId;
      }

      id = R.id.label1;
      MyTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new TiaozhanShijianBinding((LinearLayout) rootView, audit1, label1);
    }
    // e.g. if audit1 is found but label1 is not, id is R.id.label1 and the message ends in
    // id/label1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
