/*
 * Gives typed access to the children of the basicinfo_zhandui layout, a LinearLayout root with
 * five named views. Both inflate methods build the view tree and end in bind, which can also be
 * called on a root inflated elsewhere. bind looks up each child by id and calls the private
 * constructor only when all five are found, so a returned binding never holds a null field.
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

public final class BasicinfoZhanduiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout groupB;

  @NonNull
  public final ImageView groupHead;

  @NonNull
  public final MyTextView groupName;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final MyTextView noData;

  private BasicinfoZhanduiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout groupB,
      @NonNull ImageView groupHead, @NonNull MyTextView groupName, @NonNull MyTextView label,
      @NonNull MyTextView noData) {
    this.rootView = rootView;
    this.groupB = groupB;
    this.groupHead = groupHead;
    this.groupName = groupName;
    this.label = label;
    this.noData = noData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicinfoZhanduiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicinfoZhanduiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // the parent, which is what bind needs; a non-null parent still supplies layout params for
    // that root.
    View root = inflater.inflate(R.layout.basicinfo_zhandui, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a caller that sets it must also pass a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicinfoZhanduiBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.groupB;
      LinearLayout groupB = ViewBindings.findChildViewById(rootView, id);
      // When several children are absent, the first failed lookup decides the message: with groupB
      // and noData both missing, id still holds R.id.groupB at this break.
      if (groupB == null) {
        break missingId;
      }

      id = R.id.groupHead;
      ImageView groupHead = ViewBindings.findChildViewById(rootView, id);
      if (groupHead == null) {
        break missingId;
      }

      id = R.id.groupName;
      MyTextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.noData;
      MyTextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      // The cast means bind throws ClassCastException if the root it was given is not a
      // LinearLayout.
      return new BasicinfoZhanduiBinding((LinearLayout) rootView, groupB, groupHead, groupName,
          label, noData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
