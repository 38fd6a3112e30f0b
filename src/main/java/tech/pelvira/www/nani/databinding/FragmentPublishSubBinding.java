/*
 * Binds the publish_sub layout to typed fields. These are a list, a text input, labels and several
 * ConstraintLayout sections under a ConstraintLayout root. inflate creates the root and passes it
 * to bind, which resolves seven children by id. It takes mainView from the root itself rather than
 * from a lookup. The first absent child ends binding with a NullPointerException that carries its
 * resource name. A returned binding therefore has every field set, and mainView and getRoot refer
 * to the same object.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class FragmentPublishSubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * backView is held as a plain View, so it gives only generic View operations unless a caller
   * casts it.
   */
  @NonNull
  public final View backView;

  @NonNull
  public final ConstraintLayout bottomUrl;

  @NonNull
  public final MyTextView label4;

  /**
   * mainView is the root view under a second name and not a separate child, so changes made
   * through it affect getRoot.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final RecyclerView recyclerview1;

  @NonNull
  public final EditText replyInput;

  @NonNull
  public final MyTextView submitUrl;

  @NonNull
  public final ConstraintLayout top4;

  /**
   * Only bind constructs instances, passing the root twice, once as rootView and once as mainView.
   */
  private FragmentPublishSubBinding(@NonNull ConstraintLayout rootView, @NonNull View backView,
      @NonNull ConstraintLayout bottomUrl, @NonNull MyTextView label4,
      @NonNull ConstraintLayout mainView, @NonNull RecyclerView recyclerview1,
      @NonNull EditText replyInput, @NonNull MyTextView submitUrl, @NonNull ConstraintLayout top4) {
    this.rootView = rootView;
    this.backView = backView;
    this.bottomUrl = bottomUrl;
    this.label4 = label4;
    this.mainView = mainView;
    this.recyclerview1 = recyclerview1;
    this.replyInput = replyInput;
    this.submitUrl = submitUrl;
    this.top4 = top4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublishSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the caller receives a standalone root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublishSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves attaching to the optional addView call, which requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_publish_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublishSubBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves the block with id naming the child that was not found; a missing reply_input,
    // for example, reports reply_input.
    missingId: {
      id = R.id.back_view;
      View backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.bottom_url;
      ConstraintLayout bottomUrl = ViewBindings.findChildViewById(rootView, id);
      if (bottomUrl == null) {
        break missingId;
      }

      id = R.id.label4;
      MyTextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      // No lookup is needed here because the root is this view, so id is left unchanged and this
      // step cannot break.
      ConstraintLayout mainView = (ConstraintLayout) rootView;

      id = R.id.recyclerview1;
      RecyclerView recyclerview1 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview1 == null) {
        break missingId;
      }

      id = R.id.reply_input;
      EditText replyInput = ViewBindings.findChildViewById(rootView, id);
      if (replyInput == null) {
        break missingId;
      }

      id = R.id.submit_url;
      MyTextView submitUrl = ViewBindings.findChildViewById(rootView, id);
      if (submitUrl == null) {
        break missingId;
      }

      id = R.id.top4;
      ConstraintLayout top4 = ViewBindings.findChildViewById(rootView, id);
      if (top4 == null) {
        break missingId;
      }

      // Both this cast and the one for mainView fail with ClassCastException if bind is given a
      // root that is not a ConstraintLayout.
      return new FragmentPublishSubBinding((ConstraintLayout) rootView, backView, bottomUrl, label4,
          mainView, recyclerview1, replyInput, submitUrl, top4);
    }
    // This is reached only through a break; getResourceName gives the readable id name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
