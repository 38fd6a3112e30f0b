package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;

/**
 * A view binding for the <code>pk_view.xml</code> layout file. This class is used to access
 * the layout views in a type-safe manner.
 *
 * @see ViewBinding
 * @see LayoutInflater
 */
public final class PkViewBinding implements ViewBinding {
  /**
   * The root of pk_view must be a LinearLayout, since bind casts to that type once all sixteen
   * children are found.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a strong reference to the View referenced by the R.id.head resource ID.
   */
  @NonNull
  public final Head head;

  /**
   * Holds a strong reference to the View referenced by the R.id.head1 resource ID.
   */
  @NonNull
  public final Head head1;

  /**
   * Holds a strong reference to the View referenced by the R.id.head2 resource ID.
   */
  @NonNull
  public final Head head2;

  /**
   * Holds a strong reference to the View referenced by the R.id.head3 resource ID.
   */
  @NonNull
  public final Head head3;

  /**
   * Holds a strong reference to the View referenced by the R.id.head4 resource ID.
   */
  @NonNull
  public final Head head4;

  /**
   * Holds a strong reference to the View referenced by the R.id.head5 resource ID.
   */
  @NonNull
  public final Head head5;

  /**
   * Holds a strong reference to the View referenced by the R.id.head6 resource ID.
   */
  @NonNull
  public final Head head6;

  /**
   * Holds a strong reference to the View referenced by the R.id.head7 resource ID.
   */
  @NonNull
  public final Head head7;

  /**
   * Holds a strong reference to the View referenced by the R.id.nickname resource ID.
   */
  @NonNull
  public final MyTextView nickname;

  /**
   * Holds a strong reference to the View referenced by the R.id.nickname5 resource ID.
   */
  @NonNull
  public final MyTextView nickname5;

  /**
   * Holds a strong reference to the View referenced by the R.id.price1 resource ID.
   */
  @NonNull
  public final MyTextView price1;

  /**
   * Holds a strong reference to the View referenced by the R.id.price2 resource ID.
   */
  @NonNull
  public final MyTextView price2;

  /**
   * Holds a strong reference to the View referenced by the R.id.progressBarC resource ID.
   */
  @NonNull
  public final ProgressBar progressBarC;

  /**
   * Holds a strong reference to the View referenced by the R.id.status resource ID.
   */
  @NonNull
  public final MyTextView status;

  /**
   * Holds a strong reference to the View referenced by the R.id.submitBtn resource ID.
   */
  @NonNull
  public final MyTextView submitBtn;

  /**
   * Holds a strong reference to the View referenced by the R.id.submitBtn1 resource ID.
   */
  @NonNull
  public final MyTextView submitBtn1;

  /**
   * This is only reached from bind after every lookup succeeded, so all fields are non-null.
   * Parameter order must match the fields, because many share a type.
   */
  private PkViewBinding(@NonNull LinearLayout rootView, @NonNull Head head, @NonNull Head head1,
      @NonNull Head head2, @NonNull Head head3, @NonNull Head head4, @NonNull Head head5,
      @NonNull Head head6, @NonNull Head head7, @NonNull MyTextView nickname,
      @NonNull MyTextView nickname5, @NonNull MyTextView price1, @NonNull MyTextView price2,
      @NonNull ProgressBar progressBarC, @NonNull MyTextView status, @NonNull MyTextView submitBtn,
      @NonNull MyTextView submitBtn1) {
    this.rootView = rootView;
    this.head = head;
    this.head1 = head1;
    this.head2 = head2;
    this.head3 = head3;
    this.head4 = head4;
    this.head5 = head5;
    this.head6 = head6;
    this.head7 = head7;
    this.nickname = nickname;
    this.nickname5 = nickname5;
    this.price1 = price1;
    this.price2 = price2;
    this.progressBarC = progressBarC;
    this.status = status;
    this.submitBtn = submitBtn;
    this.submitBtn1 = submitBtn1;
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
  public static PkViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built for the root, so its XML layout attributes do
    // not apply until it is added somewhere.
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
  public static PkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params. Attach stays false so the explicit addView below is
    // the only way the root gets attached.
    View root = inflater.inflate(R.layout.pk_view, parent, false);
    // A true flag needs a non-null parent, otherwise addView throws a NullPointerException.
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
  public static PkViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Sixteen lookups run in field order, head through head7 first and submitBtn1 last. If head4
    // and status are both missing, only head4 is reported.
    missingId: {
      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.head1;
      Head head1 = ViewBindings.findChildViewById(rootView, id);
      if (head1 == null) {
        break missingId;
      }

      id = R.id.head2;
      Head head2 = ViewBindings.findChildViewById(rootView, id);
      if (head2 == null) {
        break missingId;
      }

      id = R.id.head3;
      Head head3 = ViewBindings.findChildViewById(rootView, id);
      if (head3 == null) {
        break missingId;
      }

      id = R.id.head4;
      Head head4 = ViewBindings.findChildViewById(rootView, id);
      if (head4 == null) {
        break missingId;
      }

      id = R.id.head5;
      Head head5 = ViewBindings.findChildViewById(rootView, id);
      if (head5 == null) {
        break missingId;
      }

      id = R.id.head6;
      Head head6 = ViewBindings.findChildViewById(rootView, id);
      if (head6 == null) {
        break missingId;
      }

      id = R.id.head7;
      Head head7 = ViewBindings.findChildViewById(rootView, id);
      if (head7 == null) {
        break missingId;
      }

      id = R.id.nickname;
      MyTextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nickname5;
      MyTextView nickname5 = ViewBindings.findChildViewById(rootView, id);
      if (nickname5 == null) {
        break missingId;
      }

      id = R.id.price1;
      MyTextView price1 = ViewBindings.findChildViewById(rootView, id);
      if (price1 == null) {
        break missingId;
      }

      id = R.id.price2;
      MyTextView price2 = ViewBindings.findChildViewById(rootView, id);
      if (price2 == null) {
        break missingId;
      }

      id = R.id.progressBarC;
      // progressBarC is the only ProgressBar here. Another class under this ID throws a
      // ClassCastException on assignment instead of the missing-view message.
      ProgressBar progressBarC = ViewBindings.findChildViewById(rootView, id);
      if (progressBarC == null) {
        break missingId;
      }

      id = R.id.status;
      MyTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      MyTextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.submitBtn1;
      MyTextView submitBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn1 == null) {
        break missingId;
      }

      // The argument order must follow the constructor exactly. Swapping two Head or MyTextView
      // values would compile and bind the wrong view.
      return new PkViewBinding((LinearLayout) rootView, head, head1, head2, head3, head4, head5,
          head6, head7, nickname, nickname5, price1, price2, progressBarC, status, submitBtn,
          submitBtn1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
