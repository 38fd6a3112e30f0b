/*
 * Binds the change_saizhi layout to fourteen typed references. inflate builds the tree, then bind
 * looks up thirteen child views by id and takes content from the root itself before calling the
 * private constructor. Lookups run in a fixed order, and the first one that finds nothing ends the
 * block, so the thrown NullPointerException names only that id. Fields are public and final, so
 * callers read and configure the views directly but cannot swap them.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ChangeSaizhiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The button fields follow their ids exactly: btn11, btn2, btn3, btn5, btn6, btn8 and btn9, with
   * no btn1, btn4 or btn7 bound, so callers must use these names as they stand.
   */
  @NonNull
  public final LinearLayout btn11;

  @NonNull
  public final LinearLayout btn2;

  @NonNull
  public final LinearLayout btn3;

  @NonNull
  public final LinearLayout btn5;

  @NonNull
  public final LinearLayout btn6;

  @NonNull
  public final LinearLayout btn8;

  @NonNull
  public final LinearLayout btn9;

  /**
   * content is the same object as rootView, not a separate child.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final MyTextView planTime;

  @NonNull
  public final MyTextView status;

  @NonNull
  public final LinearLayout yuyueBtn;

  /**
   * yuyueDes is the only ConstraintLayout bound here; the lookup casts to that class, so a
   * different view type under this id throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout yuyueDes;

  private ChangeSaizhiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btn11,
      @NonNull LinearLayout btn2, @NonNull LinearLayout btn3, @NonNull LinearLayout btn5,
      @NonNull LinearLayout btn6, @NonNull LinearLayout btn8, @NonNull LinearLayout btn9,
      @NonNull LinearLayout content, @NonNull ImageView deleteBtn, @NonNull MyTextView des,
      @NonNull MyTextView planTime, @NonNull MyTextView status, @NonNull LinearLayout yuyueBtn,
      @NonNull ConstraintLayout yuyueDes) {
    this.rootView = rootView;
    this.btn11 = btn11;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.content = content;
    this.deleteBtn = deleteBtn;
    this.des = des;
    this.planTime = planTime;
    this.status = status;
    this.yuyueBtn = yuyueBtn;
    this.yuyueDes = yuyueDes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeSaizhiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root's layout_ attributes are not applied as layout
    // params, because there is no parent to build them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeSaizhiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned View is the layout root; with true, inflate would
    // return parent instead.
    View root = inflater.inflate(R.layout.change_saizhi, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeSaizhiBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.btn11;
      LinearLayout btn11 = ViewBindings.findChildViewById(rootView, id);
      if (btn11 == null) {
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

      id = R.id.btn5;
      LinearLayout btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn6;
      LinearLayout btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn8;
      LinearLayout btn8 = ViewBindings.findChildViewById(rootView, id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn9;
      LinearLayout btn9 = ViewBindings.findChildViewById(rootView, id);
      if (btn9 == null) {
        break missingId;
      }

      // content sits between btn9 and deleteBtn in the sequence but needs no id, so it leaves id
      // unchanged and cannot cause a break; the next step sets id to R.id.deleteBtn before
      // searching.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.deleteBtn;
      // Example: if the layout lacks both deleteBtn and status, the break happens here with id
      // equal to R.id.deleteBtn, and status is never searched.
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.planTime;
      MyTextView planTime = ViewBindings.findChildViewById(rootView, id);
      if (planTime == null) {
        break missingId;
      }

      id = R.id.status;
      MyTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.yuyueBtn;
      LinearLayout yuyueBtn = ViewBindings.findChildViewById(rootView, id);
      if (yuyueBtn == null) {
        break missingId;
      }

      id = R.id.yuyueDes;
      ConstraintLayout yuyueDes = ViewBindings.findChildViewById(rootView, id);
      if (yuyueDes == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; several adjacent parameters share
      // the LinearLayout or MyTextView type, so a swap would compile but bind the wrong views.
      return new ChangeSaizhiBinding((LinearLayout) rootView, btn11, btn2, btn3, btn5, btn6, btn8,
          btn9, content, deleteBtn, des, planTime, status, yuyueBtn, yuyueDes);
    }
    // The resource name, not the number, goes into the message, for example one ending in
    // id/deleteBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
