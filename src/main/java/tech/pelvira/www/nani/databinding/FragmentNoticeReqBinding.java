/*
 * Binds the eight required children of the notice_req layout to typed fields under a
 * ConstraintLayout root. The inflate overloads inflate the layout and may attach it, then both end
 * in bind. bind looks each child up by id in a fixed order and builds the object through the
 * private constructor. The first child that cannot be found ends the search and produces a
 * NullPointerException that carries that view's resource name, so no partly filled binding is ever
 * returned.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

/**
 * Every public field is final and is set once by the constructor, so a binding always points at
 * views from one inflated tree.
 */
public final class FragmentNoticeReqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView agree;

  @NonNull
  public final MyTextView disagree;

  @NonNull
  public final Head head;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final ConstraintLayout rightcontent;

  @NonNull
  public final MyTextView text;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final RelativeLayout topNi;

  /**
   * This stays private so that instances come only from bind, which checks each argument for null
   * first.
   */
  private FragmentNoticeReqBinding(@NonNull ConstraintLayout rootView, @NonNull MyTextView agree,
      @NonNull MyTextView disagree, @NonNull Head head, @NonNull NickName nickname,
      @NonNull ConstraintLayout rightcontent, @NonNull MyTextView text, @NonNull MyTextView time,
      @NonNull RelativeLayout topNi) {
    this.rootView = rootView;
    this.agree = agree;
    this.disagree = disagree;
    this.head = head;
    this.nickname = nickname;
    this.rightcontent = rightcontent;
    this.text = text;
    this.time = time;
    this.topNi = topNi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticeReqBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as the three-argument form with a null parent, so the returned root is
    // detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticeReqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; addView below does that when requested. A true flag needs a
    // non-null parent, since it is used without a check.
    View root = inflater.inflate(R.layout.fragment_notice_req, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticeReqBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order, and id is overwritten before each one. When a break leaves
    // the block, id therefore names exactly the first missing child; for example, a layout lacking
    // both head and time reports head.
    missingId: {
      id = R.id.agree;
      MyTextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.disagree;
      MyTextView disagree = ViewBindings.findChildViewById(rootView, id);
      if (disagree == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.rightcontent;
      ConstraintLayout rightcontent = ViewBindings.findChildViewById(rootView, id);
      if (rightcontent == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.top_ni;
      RelativeLayout topNi = ViewBindings.findChildViewById(rootView, id);
      if (topNi == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind must be given the layout's top-level
      // ConstraintLayout and not one of its children.
      return new FragmentNoticeReqBinding((ConstraintLayout) rootView, agree, disagree, head,
          nickname, rightcontent, text, time, topNi);
    }
    // The message is built from the resource name instead of the raw integer, so the failure reads
    // as a view name such as the one for top_ni.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
