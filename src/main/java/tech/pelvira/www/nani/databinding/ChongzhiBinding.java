/*
 * Gives typed access to the thirteen required child views of the chongzhi layout, a mix of
 * LinearLayout, ConstraintLayout and MyTextView children such as btn1 to btn6, buyBtn, guize,
 * isFirstBtn, memberS and yuBtn. Callers get an instance through inflate, which builds the tree
 * and delegates to bind, or by calling bind directly on an existing root. bind resolves every ID
 * in a fixed order and builds the binding only when all thirteen are found. Otherwise it throws
 * with the resource name of the first absent one.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ChongzhiBinding implements ViewBinding {
  /**
   * Root of the inflated tree; exposed only through getRoot, whose return type narrows
   * ViewBinding's View to LinearLayout.
   */
  private final LinearLayout rootView;

  public final LinearLayout btn1;

  public final LinearLayout btn2;

  public final LinearLayout btn3;

  public final LinearLayout btn4;

  /**
   * btn5 and btn6 are ConstraintLayout, unlike btn1 to btn4; the lookup assigns into that type, so
   * a view of another type under those IDs fails with ClassCastException.
   */
  public final ConstraintLayout btn5;

  public final ConstraintLayout btn6;

  public final MyTextView buyBtn;

  public final LinearLayout g;

  public final LinearLayout g1;

  public final MyTextView guize;

  public final LinearLayout isFirstBtn;

  public final MyTextView memberS;

  public final MyTextView yuBtn;

  /**
   * Called only from bind with the thirteen views it found, so every public field is non-null once
   * construction ends.
   */
  private ChongzhiBinding(LinearLayout rootView, LinearLayout btn1, LinearLayout btn2,
      LinearLayout btn3, LinearLayout btn4, ConstraintLayout btn5, ConstraintLayout btn6,
      MyTextView buyBtn, LinearLayout g, LinearLayout g1, MyTextView guize, LinearLayout isFirstBtn,
      MyTextView memberS, MyTextView yuBtn) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.buyBtn = buyBtn;
    this.g = g;
    this.g1 = g1;
    this.guize = guize;
    this.isFirstBtn = isFirstBtn;
    this.memberS = memberS;
    this.yuBtn = yuBtn;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChongzhiBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the root is added to parent after inflation; bind runs on the root
   * either way, so attaching does not change which views are found.
   */
  public static ChongzhiBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.chongzhi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these IDs, such as a root inflated elsewhere; rootView
   * itself must be a LinearLayout for the final cast.
   */
  public static ChongzhiBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn1;
      LinearLayout btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      LinearLayout btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      LinearLayout btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      LinearLayout btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn5;
      ConstraintLayout btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn6;
      ConstraintLayout btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      MyTextView buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.g;
      LinearLayout g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.g1;
      LinearLayout g1 = ViewBindings.findChildViewById(rootView, id);
      if (g1 == null) {
        break missingId;
      }

      id = R.id.guize;
      MyTextView guize = ViewBindings.findChildViewById(rootView, id);
      if (guize == null) {
        break missingId;
      }

      id = R.id.isFirstBtn;
      LinearLayout isFirstBtn = ViewBindings.findChildViewById(rootView, id);
      if (isFirstBtn == null) {
        break missingId;
      }

      id = R.id.memberS;
      MyTextView memberS = ViewBindings.findChildViewById(rootView, id);
      if (memberS == null) {
        break missingId;
      }

      id = R.id.yuBtn;
      MyTextView yuBtn = ViewBindings.findChildViewById(rootView, id);
      if (yuBtn == null) {
        break missingId;
      }

      return new ChongzhiBinding((LinearLayout) rootView, btn1, btn2, btn3, btn4, btn5, btn6, buyBtn,
          g, g1, guize, isFirstBtn, memberS, yuBtn);
    }
    // Reached only through a break; getResourceName converts the numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
