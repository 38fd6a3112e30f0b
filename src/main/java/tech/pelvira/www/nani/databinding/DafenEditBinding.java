/*
 * Maps the dafen_edit layout onto nineteen public fields: four MyTextView buttons, four EditText
 * fields, four MyTextView labels, two plain View lines, four LinearLayout operate containers and a
 * LoadingButton. inflate builds the tree and passes its root to bind. bind fetches each ID in
 * declaration order and constructs the binding only after all nineteen lookups succeed. The first
 * missing ID ends the search and is reported by resource name in a NullPointerException, and the
 * root must be a LinearLayout.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.LoadingButton;
import tech.pelvira.www.nani.widget.MyTextView;

public final class DafenEditBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MyTextView btn;

  public final MyTextView btn1;

  public final MyTextView btn2;

  public final MyTextView btn3;

  /**
   * Unlike the des fields of the other bindings, des to des3 here are EditText. IDs are resolved
   * within this binding's own root, so the same R.id.des can map to different view types per
   * layout.
   */
  public final EditText des;

  public final EditText des1;

  public final EditText des2;

  public final EditText des3;

  public final MyTextView label1;

  public final MyTextView label2;

  public final MyTextView label3;

  public final MyTextView label4;

  /**
   * line1 and line4 are typed as plain View, so any view class satisfies their lookups; only
   * absence fails.
   */
  public final View line1;

  public final View line4;

  public final LinearLayout operate;

  public final LinearLayout operate1;

  public final LinearLayout operate2;

  public final LinearLayout operate3;

  /**
   * submitBtn is a LoadingButton here, whereas CpViewBinding declares a field of the same name as
   * MyTextView.
   */
  public final LoadingButton submitBtn;

  /**
   * Invoked only by bind, once all nineteen references are known to be non-null.
   */
  private DafenEditBinding(LinearLayout rootView, MyTextView btn, MyTextView btn1, MyTextView btn2,
      MyTextView btn3, EditText des, EditText des1, EditText des2, EditText des3,
      MyTextView label1, MyTextView label2, MyTextView label3, MyTextView label4, View line1,
      View line4, LinearLayout operate, LinearLayout operate1, LinearLayout operate2,
      LinearLayout operate3, LoadingButton submitBtn) {
    this.rootView = rootView;
    this.btn = btn;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.des = des;
    this.des1 = des1;
    this.des2 = des2;
    this.des3 = des3;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.line1 = line1;
    this.line4 = line4;
    this.operate = operate;
    this.operate1 = operate1;
    this.operate2 = operate2;
    this.operate3 = operate3;
    this.submitBtn = submitBtn;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root is inflated without parent layout params and stays detached.
   */
  public static DafenEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DafenEditBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached keeps the returned view equal to the layout root. When attachToParent is
    // true the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.dafen_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The chain of lookups exits early at the first null. If label3 is absent, the ten views found
   * before it are discarded and id holds R.id.label3 when the message is built.
   */
  public static DafenEditBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn;
      MyTextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.btn1;
      MyTextView btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      MyTextView btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      MyTextView btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.des;
      EditText des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.des1;
      EditText des1 = ViewBindings.findChildViewById(rootView, id);
      if (des1 == null) {
        break missingId;
      }

      id = R.id.des2;
      EditText des2 = ViewBindings.findChildViewById(rootView, id);
      if (des2 == null) {
        break missingId;
      }

      id = R.id.des3;
      EditText des3 = ViewBindings.findChildViewById(rootView, id);
      if (des3 == null) {
        break missingId;
      }

      id = R.id.label1;
      MyTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      MyTextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      MyTextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label4;
      MyTextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.operate;
      LinearLayout operate = ViewBindings.findChildViewById(rootView, id);
      if (operate == null) {
        break missingId;
      }

      id = R.id.operate1;
      LinearLayout operate1 = ViewBindings.findChildViewById(rootView, id);
      if (operate1 == null) {
        break missingId;
      }

      id = R.id.operate2;
      LinearLayout operate2 = ViewBindings.findChildViewById(rootView, id);
      if (operate2 == null) {
        break missingId;
      }

      id = R.id.operate3;
      LinearLayout operate3 = ViewBindings.findChildViewById(rootView, id);
      if (operate3 == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      LoadingButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout, matching getRoot's return type.
      return new DafenEditBinding((LinearLayout) rootView, btn, btn1, btn2, btn3, des, des1, des2,
          des3, label1, label2, label3, label4, line1, line4, operate, operate1, operate2, operate3,
          submitBtn);
    }
    // getResourceName turns the failing numeric ID into a readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
