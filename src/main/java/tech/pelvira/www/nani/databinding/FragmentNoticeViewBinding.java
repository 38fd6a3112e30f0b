/*
 * Binds the notice_view layout, whose root is a ConstraintLayout, to eight required children, two
 * of which are themselves ConstraintLayouts. The inflate overloads produce the root and pass it to
 * bind. bind checks each child by id in turn, stops at the first one that is absent, and reports
 * it by resource name in a NullPointerException. Only a fully resolved set of views reaches the
 * private constructor, so every field of a returned binding is non-null.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
 * In this layout topNi is a LinearLayout, so code that handles other notice bindings, where the
 * field of that name is a RelativeLayout, cannot treat the fields as one type.
 */
public final class FragmentNoticeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final Head head;

  @NonNull
  public final MyTextView label2;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final ConstraintLayout rightcontent;

  @NonNull
  public final MyTextView text;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final LinearLayout topNi;

  /**
   * This is reached only from bind after all eight lookups succeed, and it stores the references
   * unchanged.
   */
  private FragmentNoticeViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull Head head, @NonNull MyTextView label2,
      @NonNull NickName nickname, @NonNull ConstraintLayout rightcontent, @NonNull MyTextView text,
      @NonNull MyTextView time, @NonNull LinearLayout topNi) {
    this.rootView = rootView;
    this.content = content;
    this.head = head;
    this.label2 = label2;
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
  public static FragmentNoticeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and without parent layout params; adding it to a view tree is
    // left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params. The
    // optional addView then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notice_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticeViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each step stores its id before searching, so a break carries out the id of the first child
    // not found. Later lookups are skipped; for example, a missing label2 is reported even if
    // nickname is also absent.
    missingId: {
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.label2;
      MyTextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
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
      // The lookup's result type follows the variable here. If top_ni were a view of another
      // class, assigning it to a LinearLayout would throw ClassCastException at this line rather
      // than returning null.
      LinearLayout topNi = ViewBindings.findChildViewById(rootView, id);
      if (topNi == null) {
        break missingId;
      }

      // The root itself is cast and not searched for, so bind needs the layout's top
      // ConstraintLayout.
      return new FragmentNoticeViewBinding((ConstraintLayout) rootView, content, head, label2,
          nickname, rightcontent, text, time, topNi);
    }
    // getResourceName converts the failing id into a name for the message before the exception is
    // thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
