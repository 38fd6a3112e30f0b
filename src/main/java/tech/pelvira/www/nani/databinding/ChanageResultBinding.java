/*
 * Gives typed access to the chanage_result layout, a LinearLayout root with six children: five
 * MyTextView views and one edittextView named pingyu. The inflate overloads inflate the layout
 * detached, add it to a parent on request and pass the root to bind, which looks up each child by
 * id in field order. A binding is built only after all six lookups succeed, so callers can use
 * every field without a null check.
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
import tech.pelvira.www.nani.widget.edittextView;

public final class ChanageResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView bestBian;

  @NonNull
  public final MyTextView label1;

  @NonNull
  public final MyTextView label3;

  @NonNull
  public final edittextView pingyu;

  @NonNull
  public final MyTextView resultSet;

  @NonNull
  public final MyTextView submitBtn;

  private ChanageResultBinding(@NonNull LinearLayout rootView, @NonNull MyTextView bestBian,
      @NonNull MyTextView label1, @NonNull MyTextView label3, @NonNull edittextView pingyu,
      @NonNull MyTextView resultSet, @NonNull MyTextView submitBtn) {
    this.rootView = rootView;
    this.bestBian = bestBian;
    this.label1 = label1;
    this.label3 = label3;
    this.pingyu = pingyu;
    this.resultSet = resultSet;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChanageResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChanageResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root; attaching, when asked for,
    // is done separately below.
    View root = inflater.inflate(R.layout.chanage_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChanageResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The layout id best_bian becomes the field bestBian; the other ids here match their field
      // names unchanged.
      id = R.id.best_bian;
      MyTextView bestBian = ViewBindings.findChildViewById(rootView, id);
      if (bestBian == null) {
        break missingId;
      }

      id = R.id.label1;
      MyTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label3;
      MyTextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.pingyu;
      // pingyu must be an edittextView or a subclass; a view of another class under that id throws
      // ClassCastException here, before the null check is reached.
      edittextView pingyu = ViewBindings.findChildViewById(rootView, id);
      if (pingyu == null) {
        break missingId;
      }

      id = R.id.resultSet;
      MyTextView resultSet = ViewBindings.findChildViewById(rootView, id);
      if (resultSet == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      MyTextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      return new ChanageResultBinding((LinearLayout) rootView, bestBian, label1, label3, pingyu,
          resultSet, submitBtn);
    }
    // getResourceName gives the package:type/entry form of the id, so if only the submitBtn lookup
    // failed, the message names the view with id submitBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
