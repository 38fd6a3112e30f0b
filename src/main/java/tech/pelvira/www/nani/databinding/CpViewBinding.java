/*
 * Collects the ten required child views of the cp_view layout under a LinearLayout root. They
 * include two Head views, a ProgressBar, an onlineList and several MyTextView fields. Instances
 * come from bind, called either directly or through one of the inflate overloads. bind checks the
 * IDs one at a time and returns a binding only when every one resolves. A missing ID raises a
 * NullPointerException carrying that ID's resource name, and a root that is not a LinearLayout
 * raises ClassCastException.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.onlineList;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;

public final class CpViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Head head;

  public final Head head5;

  public final MyTextView nickname;

  public final MyTextView nickname5;

  public final MyTextView price1;

  public final ProgressBar progressBarC;

  /**
   * recy is typed as onlineList, so the view found under R.id.recy must be that class or a
   * subclass.
   */
  public final onlineList recy;

  public final MyTextView status;

  public final MyTextView submitBtn;

  public final MyTextView submitBtn1;

  /**
   * Stores the references unchanged; all arguments are non-null because bind calls this only after
   * its last check.
   */
  private CpViewBinding(LinearLayout rootView, Head head, Head head5, MyTextView nickname,
      MyTextView nickname5, MyTextView price1, ProgressBar progressBarC, onlineList recy,
      MyTextView status, MyTextView submitBtn, MyTextView submitBtn1) {
    this.rootView = rootView;
    this.head = head;
    this.head5 = head5;
    this.nickname = nickname;
    this.nickname5 = nickname5;
    this.price1 = price1;
    this.progressBarC = progressBarC;
    this.recy = recy;
    this.status = status;
    this.submitBtn = submitBtn;
    this.submitBtn1 = submitBtn1;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CpViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CpViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false for attach makes inflate return the cp_view root itself, which bind needs to
    // cast to LinearLayout.
    View root = inflater.inflate(R.layout.cp_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks follow field order, and id is reassigned before each lookup, so after a break it
   * identifies the view that was null. For example, if head, head5 and nickname resolve but
   * nickname5 does not, id holds R.id.nickname5.
   */
  public static CpViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.head5;
      Head head5 = ViewBindings.findChildViewById(rootView, id);
      if (head5 == null) {
        break missingId;
      }

      id = R.id.nickname;
      MyTextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nickname5;
      MyTextView nickname5 = ViewBindings.findChildViewById(rootView, id);
      if (nickname5 == null) {
        break missingId;
      }

      id = R.id.price1;
      MyTextView price1 = ViewBindings.findChildViewById(rootView, id);
      if (price1 == null) {
        break missingId;
      }

      id = R.id.progressBarC;
      ProgressBar progressBarC = ViewBindings.findChildViewById(rootView, id);
      if (progressBarC == null) {
        break missingId;
      }

      id = R.id.recy;
      onlineList recy = ViewBindings.findChildViewById(rootView, id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.status;
      MyTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      MyTextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.submitBtn1;
      MyTextView submitBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn1 == null) {
        break missingId;
      }

      return new CpViewBinding((LinearLayout) rootView, head, head5, nickname, nickname5, price1,
          progressBarC, recy, status, submitBtn, submitBtn1);
    }
    // Only the first missing ID is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
