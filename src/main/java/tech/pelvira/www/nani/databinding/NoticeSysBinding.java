package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

/**
 * A view binding for the <code>notice_sys.xml</code> layout file. This class is used to access
 * the layout views in a type-safe manner.
 *
 * @see ViewBinding
 * @see LayoutInflater
 */
public final class NoticeSysBinding implements ViewBinding {
  /**
   * The root of notice_sys must be a LinearLayout, because bind casts to that type after all six
   * lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a strong reference to the View referenced by the R.id.content resource ID.
   */
  @NonNull
  public final MyTextView content;

  /**
   * Holds a strong reference to the View referenced by the R.id.forward resource ID.
   */
  @NonNull
  public final ImageView forward;

  /**
   * Holds a strong reference to the View referenced by the R.id.head resource ID.
   */
  @NonNull
  public final Head head;

  /**
   * Holds a strong reference to the View referenced by the R.id.nickname resource ID.
   */
  @NonNull
  public final NickName nickname;

  /**
   * Holds a strong reference to the View referenced by the R.id.time resource ID.
   */
  @NonNull
  public final MyTextView time;

  /**
   * Holds a strong reference to the View referenced by the R.id.type resource ID.
   */
  @NonNull
  public final MyTextView type;

  /**
   * Only bind calls this, and only after each of the six children was found, so no field can hold
   * null.
   */
  private NoticeSysBinding(@NonNull LinearLayout rootView, @NonNull MyTextView content,
      @NonNull ImageView forward, @NonNull Head head, @NonNull NickName nickname,
      @NonNull MyTextView time, @NonNull MyTextView type) {
    this.rootView = rootView;
    this.content = content;
    this.forward = forward;
    this.head = head;
    this.nickname = nickname;
    this.time = time;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of this class (bound to the inflated view) without attaching it as a
   * child to its parent {@link ViewGroup}.
   *
   * @param inflater The LayoutInflater that should be used to inflate the ViewBinding.
   * @return A ViewBinding instance bound to the inflated View.
   * @throws NullPointerException if {@code inflater} is null.
   */
  @NonNull
  public static NoticeSysBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout attributes are not applied until it is added to
    // some parent later.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this class (bound to the inflated view) using a
   * LayoutInflater. The {@code attachToParent} parameter determines whether the inflated
   * view should be attached as a child to its parent. If {@code false}, the inflated
   * view will be detached from its parent.
   *
   * @param inflater The LayoutInflater that should be used to inflate the ViewBinding.
   * @param parent The parent ViewGroup to attach the view to, if any.
   * @param attachToParent Whether the View should be attached as a child to the parent ViewGroup.
   * @return A ViewBinding instance bound to the inflated View.
   * @throws NullPointerException if {@code inflater} is null.
   */
  @NonNull
  public static NoticeSysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent still lets the inflater build fitting layout params, while false keeps it
    // from attaching. The attach happens below only on request.
    View root = inflater.inflate(R.layout.notice_sys, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided View to a new instance of this class.
   *
   * @param rootView The top-level view corresponding to this class.
   * @return A ViewBinding instance bound to the provided view.
   * @throws NullPointerException if {@code view} is null.
   */
  @NonNull
  public static NoticeSysBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The six checks go content, forward, head, nickname, time, type. If both content and time are
    // missing, only content is reported.
    missingId: {
      id = R.id.content;
      MyTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.forward;
      ImageView forward = ViewBindings.findChildViewById(rootView, id);
      if (forward == null) {
        break missingId;
      }

      id = R.id.head;
      // Head and NickName come from the app's widget package. A view with this ID but a different
      // class throws a ClassCastException on assignment.
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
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

      return new NoticeSysBinding((LinearLayout) rootView, content, forward, head, nickname, time,
          type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
