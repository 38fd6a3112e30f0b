/*
 * Resolves the five required children of the course_list layout, four MyTextView fields and one
 * ImageView, below a LinearLayout root. The three public entry points converge on bind. The
 * one-argument inflate forwards with no parent, and the three-argument inflate inflates and
 * optionally attaches. bind performs the lookups and builds the instance.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class CourseListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MyTextView des;

  public final MyTextView fee;

  public final ImageView head;

  public final MyTextView name;

  public final MyTextView sales;

  private CourseListBinding(LinearLayout rootView, MyTextView des, MyTextView fee, ImageView head,
      MyTextView name, MyTextView sales) {
    this.rootView = rootView;
    this.des = des;
    this.fee = fee;
    this.head = head;
    this.name = name;
    this.sales = sales;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false); the root gets no layout params from a parent.
   */
  public static CourseListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CourseListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.course_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns into the field's declared type, so MyTextView or ImageView is checked at
   * assignment; any null result skips the remaining lookups and the constructor.
   */
  public static CourseListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.fee;
      MyTextView fee = ViewBindings.findChildViewById(rootView, id);
      if (fee == null) {
        break missingId;
      }

      id = R.id.head;
      ImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sales;
      MyTextView sales = ViewBindings.findChildViewById(rootView, id);
      if (sales == null) {
        break missingId;
      }

      return new CourseListBinding((LinearLayout) rootView, des, fee, head, name, sales);
    }
    // id names whichever of des, fee, head, name or sales failed first, in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
