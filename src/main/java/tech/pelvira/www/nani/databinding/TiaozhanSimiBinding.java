/*
 * Gives typed access to the four required children of the tiaozhan_simi layout: an EditText
 * audit1, the MyTextViews des and label1, and a plain View line1. inflate builds the layout and
 * passes the root to bind. bind looks the children up in that order and either builds the instance
 * or throws a NullPointerException naming the first absent id.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class TiaozhanSimiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares its id name with the MyTextView in TiaozhanShijianBinding but is a different widget
   * type, since each binding reads its own layout.
   */
  @NonNull
  public final EditText audit1;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final MyTextView label1;

  @NonNull
  public final View line1;

  private TiaozhanSimiBinding(@NonNull LinearLayout rootView, @NonNull EditText audit1,
      @NonNull MyTextView des, @NonNull MyTextView label1, @NonNull View line1) {
    this.rootView = rootView;
    this.audit1 = audit1;
    this.des = des;
    this.label1 = label1;
    this.line1 = line1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TiaozhanSimiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TiaozhanSimiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is true the root is added below, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.tiaozhan_simi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TiaozhanSimiBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.audit1;
      // The typed assignment throws ClassCastException if the view with this id is not an
      // EditText.
      EditText audit1 = ViewBindings.findChildViewById(rootView, id);
      if (audit1 == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.label1;
      MyTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      return new TiaozhanSimiBinding((LinearLayout) rootView, audit1, des, label1, line1);
    }
    // e.g. with line1 absent, the three earlier lookups succeed and the message ends in id/line1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
