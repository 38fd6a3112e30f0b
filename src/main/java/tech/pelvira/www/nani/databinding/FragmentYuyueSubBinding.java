/*
 * Binds the fragment_yuyue_sub layout. Its LinearLayout root, also exposed as content, contains
 * two edittextView fields (des and titles), a LinearLayout planTime, a MyTextView timeStr and a
 * LoadingButton submitBtn. inflate creates the layout and passes it to bind. bind resolves the
 * five children by id in the order des, planTime, submitBtn, timeStr, titles, and throws with the
 * first absent id.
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
import tech.pelvira.www.nani.widget.LoadingButton;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.edittextView;

public final class FragmentYuyueSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind fills it with a cast of the root, not a lookup.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final edittextView des;

  @NonNull
  public final LinearLayout planTime;

  @NonNull
  public final LoadingButton submitBtn;

  @NonNull
  public final MyTextView timeStr;

  @NonNull
  public final edittextView titles;

  /**
   * Reached only from bind after every child lookup has returned a view.
   */
  private FragmentYuyueSubBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull edittextView des, @NonNull LinearLayout planTime,
      @NonNull LoadingButton submitBtn, @NonNull MyTextView timeStr,
      @NonNull edittextView titles) {
    this.rootView = rootView;
    this.content = content;
    this.des = des;
    this.planTime = planTime;
    this.submitBtn = submitBtn;
    this.timeStr = timeStr;
    this.titles = titles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYuyueSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYuyueSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the view it returns is always the layout root.
    View root = inflater.inflate(R.layout.fragment_yuyue_sub, parent, false);
    // Only with this flag set is parent used for addView, so parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYuyueSubBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      // content needs no id, so it can never appear in the missing-id message; a root of the wrong
      // type throws ClassCastException here instead.
      LinearLayout content = (LinearLayout) rootView;

      // From here id changes before each lookup, so a break leaves it naming the child that was
      // not found.
      id = R.id.des;
      edittextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.planTime;
      LinearLayout planTime = ViewBindings.findChildViewById(rootView, id);
      if (planTime == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      LoadingButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.timeStr;
      MyTextView timeStr = ViewBindings.findChildViewById(rootView, id);
      if (timeStr == null) {
        break missingId;
      }

      id = R.id.titles;
      edittextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // All five children were found; the root is cast again for the rootView parameter.
      return new FragmentYuyueSubBinding((LinearLayout) rootView, content, des, planTime, submitBtn,
          timeStr, titles);
    }
    // For example, if des and planTime exist but submitBtn does not, id is R.id.submitBtn and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
