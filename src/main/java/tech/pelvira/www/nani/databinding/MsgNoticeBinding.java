/*
 * Binds the msg_notice layout: a LinearLayout root with ten MyTextViews grouped in pairs (argus,
 * invite, req, sys, xinde, each with a matching Num view) and an inner LinearLayout named top.
 * inflate inflates the layout and hands the root to bind. bind searches the root's children for
 * all eleven IDs in declaration order and builds the binding only if all are present. The first
 * missing ID stops the search and is reported by resource name in a NullPointerException.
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

public final class MsgNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView argus;

  @NonNull
  public final MyTextView argusNum;

  @NonNull
  public final MyTextView invite;

  @NonNull
  public final MyTextView inviteNum;

  @NonNull
  public final MyTextView req;

  @NonNull
  public final MyTextView reqNum;

  @NonNull
  public final MyTextView sys;

  @NonNull
  public final MyTextView sysNum;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final MyTextView xinde;

  @NonNull
  public final MyTextView xindeNum;

  private MsgNoticeBinding(@NonNull LinearLayout rootView, @NonNull MyTextView argus,
      @NonNull MyTextView argusNum, @NonNull MyTextView invite, @NonNull MyTextView inviteNum,
      @NonNull MyTextView req, @NonNull MyTextView reqNum, @NonNull MyTextView sys,
      @NonNull MyTextView sysNum, @NonNull LinearLayout top, @NonNull MyTextView xinde,
      @NonNull MyTextView xindeNum) {
    this.rootView = rootView;
    this.argus = argus;
    this.argusNum = argusNum;
    this.invite = invite;
    this.inviteNum = inviteNum;
    this.req = req;
    this.reqNum = reqNum;
    this.sys = sys;
    this.sysNum = sysNum;
    this.top = top;
    this.xinde = xinde;
    this.xindeNum = xindeNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to produce LayoutParams from. The
    // three-argument overload is needed when the target container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the view detached, with parent used for layout parameters only. The attach
    // step below calls addView on parent, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.msg_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgNoticeBinding bind(@NonNull View rootView) {
    // Every lookup assigns id first, so a break leaves id naming the missing view. For example, if
    // argus through sysNum are all found but top is absent, id ends as R.id.top.
    int id;
    missingId: {
      id = R.id.argus;
      MyTextView argus = ViewBindings.findChildViewById(rootView, id);
      if (argus == null) {
        break missingId;
      }

      id = R.id.argusNum;
      MyTextView argusNum = ViewBindings.findChildViewById(rootView, id);
      if (argusNum == null) {
        break missingId;
      }

      id = R.id.invite;
      MyTextView invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.inviteNum;
      MyTextView inviteNum = ViewBindings.findChildViewById(rootView, id);
      if (inviteNum == null) {
        break missingId;
      }

      id = R.id.req;
      MyTextView req = ViewBindings.findChildViewById(rootView, id);
      if (req == null) {
        break missingId;
      }

      id = R.id.reqNum;
      MyTextView reqNum = ViewBindings.findChildViewById(rootView, id);
      if (reqNum == null) {
        break missingId;
      }

      id = R.id.sys;
      MyTextView sys = ViewBindings.findChildViewById(rootView, id);
      if (sys == null) {
        break missingId;
      }

      id = R.id.sysNum;
      MyTextView sysNum = ViewBindings.findChildViewById(rootView, id);
      if (sysNum == null) {
        break missingId;
      }

      // Unlike the root, top is an ordinary child and is searched for like the text views. Its
      // absence stops the binding just as a missing text view would.
      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.xinde;
      MyTextView xinde = ViewBindings.findChildViewById(rootView, id);
      if (xinde == null) {
        break missingId;
      }

      id = R.id.xindeNum;
      MyTextView xindeNum = ViewBindings.findChildViewById(rootView, id);
      if (xindeNum == null) {
        break missingId;
      }

      // Only reached after all eleven lookups succeeded. The positional arguments must stay in the
      // same order as the constructor parameters.
      return new MsgNoticeBinding((LinearLayout) rootView, argus, argusNum, invite, inviteNum, req,
          reqNum, sys, sysNum, top, xinde, xindeNum);
    }
    // Runs only after a break. It converts the stored numeric ID into a package:id/name string for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
