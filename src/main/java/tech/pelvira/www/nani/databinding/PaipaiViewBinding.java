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

/**
 * A view binding for the <code>paipai_view.xml</code> layout file. This class is used to access
 * the layout views in a type-safe manner.
 *
 * @see ViewBinding
 * @see LayoutInflater
 */
public final class PaipaiViewBinding implements ViewBinding {
  /**
   * bind casts the passed view to ConstraintLayout only after all sixteen children are found. A
   * different root class then fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
   * Holds a strong reference to the View referenced by the R.id.line resource ID.
   */
  @NonNull
  public final View line;

  /**
   * Holds a strong reference to the View referenced by the R.id.nickname resource ID.
   */
  @NonNull
  public final MyTextView nickname;

  /**
   * Holds a strong reference to the View referenced by the R.id.nickname1 resource ID.
   */
  @NonNull
  public final MyTextView nickname1;

  /**
   * Holds a strong reference to the View referenced by the R.id.nickname2 resource ID.
   */
  @NonNull
  public final MyTextView nickname2;

  /**
   * Holds a strong reference to the View referenced by the R.id.nickname3 resource ID.
   */
  @NonNull
  public final MyTextView nickname3;

  /**
   * Holds a strong reference to the View referenced by the R.id.price resource ID.
   */
  @NonNull
  public final MyTextView price;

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
   * Holds a strong reference to the View referenced by the R.id.price3 resource ID.
   */
  @NonNull
  public final MyTextView price3;

  /**
   * Holds a strong reference to the View referenced by the R.id.status resource ID.
   */
  @NonNull
  public final MyTextView status;

  /**
   * Holds a strong reference to the View referenced by the R.id.statusD resource ID.
   */
  @NonNull
  public final LinearLayout statusD;

  /**
   * Holds a strong reference to the View referenced by the R.id.submitBtn resource ID.
   */
  @NonNull
  public final MyTextView submitBtn;

  /**
   * This is reached only from bind, after each of the sixteen lookups returned non-null. Argument
   * order must match the field list, because several parameters share a type.
   */
  private PaipaiViewBinding(@NonNull ConstraintLayout rootView, @NonNull Head head,
      @NonNull Head head1, @NonNull Head head2, @NonNull Head head3, @NonNull View line,
      @NonNull MyTextView nickname, @NonNull MyTextView nickname1, @NonNull MyTextView nickname2,
      @NonNull MyTextView nickname3, @NonNull MyTextView price, @NonNull MyTextView price1,
      @NonNull MyTextView price2, @NonNull MyTextView price3, @NonNull MyTextView status,
      @NonNull LinearLayout statusD, @NonNull MyTextView submitBtn) {
    this.rootView = rootView;
    this.head = head;
    this.head1 = head1;
    this.head2 = head2;
    this.head3 = head3;
    this.line = line;
    this.nickname = nickname;
    this.nickname1 = nickname1;
    this.nickname2 = nickname2;
    this.nickname3 = nickname3;
    this.price = price;
    this.price1 = price1;
    this.price2 = price2;
    this.price3 = price3;
    this.status = status;
    this.statusD = statusD;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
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
  public static PaipaiViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root keeps no layout params from its XML until it is added to a parent.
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
  public static PaipaiViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater only builds layout params from parent. The optional attach
    // is done explicitly below.
    View root = inflater.inflate(R.layout.paipai_view, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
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
  public static PaipaiViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Lookups go head to head3, then line, nickname to nickname3, price to price3, status,
    // statusD, submitBtn. If price2 and submitBtn are both missing, the message names price2.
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

      id = R.id.line;
      // line is typed as a plain View, so any view class with this ID is accepted.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.nickname;
      MyTextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nickname1;
      MyTextView nickname1 = ViewBindings.findChildViewById(rootView, id);
      if (nickname1 == null) {
        break missingId;
      }

      id = R.id.nickname2;
      MyTextView nickname2 = ViewBindings.findChildViewById(rootView, id);
      if (nickname2 == null) {
        break missingId;
      }

      id = R.id.nickname3;
      MyTextView nickname3 = ViewBindings.findChildViewById(rootView, id);
      if (nickname3 == null) {
        break missingId;
      }

      id = R.id.price;
      MyTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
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

      id = R.id.price3;
      MyTextView price3 = ViewBindings.findChildViewById(rootView, id);
      if (price3 == null) {
        break missingId;
      }

      id = R.id.status;
      MyTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusD;
      // statusD is the only LinearLayout child. The generic lookup casts on assignment, so a
      // different class here throws a ClassCastException rather than the missing-view message.
      LinearLayout statusD = ViewBindings.findChildViewById(rootView, id);
      if (statusD == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      MyTextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // The arguments must stay in constructor order. Many share the MyTextView or Head type, so a
      // swap would still compile and bind the wrong view.
      return new PaipaiViewBinding((ConstraintLayout) rootView, head, head1, head2, head3, line,
          nickname, nickname1, nickname2, nickname3, price, price1, price2, price3, status, statusD,
          submitBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
