/*
 * Binds the fragment_deal layout: a LinearLayout root plus nineteen required child views. Most are
 * MyTextView labels and buttons, alongside two Head views, two NickName views, a LinearLayout, a
 * ConstraintLayout, a ProgressBar and a plain View. inflate creates the tree from the layout and
 * passes it to bind, which checks the children one by one in field order and builds the binding
 * only when all are present. Removing or retyping any of these ids in the layout makes bind fail
 * at runtime, so the layout and this class must change together.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

public final class FragmentDealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView cancelBtn;

  @NonNull
  public final MyTextView commentBtn;

  @NonNull
  public final LinearLayout con;

  @NonNull
  public final MyTextView confirmCancelBtn;

  @NonNull
  public final MyTextView content;

  @NonNull
  public final MyTextView fee;

  @NonNull
  public final MyTextView finishBtn;

  @NonNull
  public final Head head;

  @NonNull
  public final Head head1;

  /**
   * Typed only as View, so any view class in the layout under this id satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ProgressBar loading;

  /**
   * A ConstraintLayout inside the LinearLayout root, not the root itself; getRoot() and main are
   * different views.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final NickName nickname1;

  @NonNull
  public final MyTextView remark;

  @NonNull
  public final MyTextView shensuBtn;

  @NonNull
  public final MyTextView status;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final MyTextView type;

  /**
   * Private: instances come only from bind, which has already checked every argument for null.
   */
  private FragmentDealBinding(@NonNull LinearLayout rootView, @NonNull MyTextView cancelBtn,
      @NonNull MyTextView commentBtn, @NonNull LinearLayout con,
      @NonNull MyTextView confirmCancelBtn, @NonNull MyTextView content, @NonNull MyTextView fee,
      @NonNull MyTextView finishBtn, @NonNull Head head, @NonNull Head head1, @NonNull View line,
      @NonNull ProgressBar loading, @NonNull ConstraintLayout main, @NonNull NickName nickname,
      @NonNull NickName nickname1, @NonNull MyTextView remark, @NonNull MyTextView shensuBtn,
      @NonNull MyTextView status, @NonNull MyTextView time, @NonNull MyTextView type) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.commentBtn = commentBtn;
    this.con = con;
    this.confirmCancelBtn = confirmCancelBtn;
    this.content = content;
    this.fee = fee;
    this.finishBtn = finishBtn;
    this.head = head;
    this.head1 = head1;
    this.line = line;
    this.loading = loading;
    this.main = main;
    this.nickname = nickname;
    this.nickname1 = nickname1;
    this.remark = remark;
    this.shensuBtn = shensuBtn;
    this.status = status;
    this.time = time;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the caller decides later where getRoot() is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout parameters to the root, but the inflater never attaches it. When
    // attachToParent is true the root is added explicitly, which fails on a null parent.
    View root = inflater.inflate(R.layout.fragment_deal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDealBinding bind(@NonNull View rootView) {
    int id;
    // All nineteen lookups share one exit. On the first null the labeled break skips the
    // constructor, and id still holds the id that failed. With both head and nickname missing, the
    // message names head, because head is checked earlier.
    missingId: {
      id = R.id.cancelBtn;
      MyTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.commentBtn;
      MyTextView commentBtn = ViewBindings.findChildViewById(rootView, id);
      if (commentBtn == null) {
        break missingId;
      }

      id = R.id.con;
      LinearLayout con = ViewBindings.findChildViewById(rootView, id);
      if (con == null) {
        break missingId;
      }

      id = R.id.confirmCancelBtn;
      MyTextView confirmCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmCancelBtn == null) {
        break missingId;
      }

      id = R.id.content;
      MyTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fee;
      MyTextView fee = ViewBindings.findChildViewById(rootView, id);
      if (fee == null) {
        break missingId;
      }

      id = R.id.finishBtn;
      MyTextView finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.head;
      // The generic lookup casts its result to Head on assignment, so an element with this id but
      // a different class throws ClassCastException rather than reaching the missing-view path.
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.head1;
      Head head1 = ViewBindings.findChildViewById(rootView, id);
      if (head1 == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.main;
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nickname1;
      NickName nickname1 = ViewBindings.findChildViewById(rootView, id);
      if (nickname1 == null) {
        break missingId;
      }

      id = R.id.remark;
      MyTextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.shensuBtn;
      MyTextView shensuBtn = ViewBindings.findChildViewById(rootView, id);
      if (shensuBtn == null) {
        break missingId;
      }

      id = R.id.status;
      MyTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.type;
      MyTextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping two views of the same type
      // here, such as head and head1, would still compile but bind each to the other's field.
      return new FragmentDealBinding((LinearLayout) rootView, cancelBtn, commentBtn, con,
          confirmCancelBtn, content, fee, finishBtn, head, head1, line, loading, main, nickname,
          nickname1, remark, shensuBtn, status, time, type);
    }
    // Reached only through a break, so id is always an R.id value, and getResourceName turns it
    // into a readable package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
