package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

/**
 * A view binding for the <code>notice_list.xml</code> layout file. This class is used to access
 * the layout views in a type-safe manner.
 *
 * @see ViewBinding
 * @see LayoutInflater
 */
public final class NoticeListBinding implements ViewBinding {
  /**
   * The root type must match the root element of notice_list. bind casts the passed view to
   * ConstraintLayout, so any other root class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a strong reference to the View referenced by the R.id.sperate_line2 resource ID.
   */
  @NonNull
  public final View sperateLine2;

  /**
   * Holds a strong reference to the View referenced by the R.id.switchB resource ID.
   */
  @NonNull
  public final SwitchButton switchB;

  /**
   * Holds a strong reference to the View referenced by the R.id.text resource ID.
   */
  @NonNull
  public final MyTextView text;

  /**
   * The constructor is private, so instances come only from bind. bind has already found all three
   * views, so every field here is non-null from the start.
   */
  private NoticeListBinding(@NonNull ConstraintLayout rootView, @NonNull View sperateLine2,
      @NonNull SwitchButton switchB, @NonNull MyTextView text) {
    this.rootView = rootView;
    this.sperateLine2 = sperateLine2;
    this.switchB = switchB;
    this.text = text;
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
  public static NoticeListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's own
    // layout attributes are dropped until a caller adds it somewhere.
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
  public static NoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params built by it. Attaching is always false
    // here and is done by hand below instead.
    View root = inflater.inflate(R.layout.notice_list, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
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
  public static NoticeListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The lookups run in field order: sperate_line2, then switchB, then text. If several are
    // missing, the message names only the first of them.
    missingId: {
      id = R.id.sperate_line2;
      View sperateLine2 = ViewBindings.findChildViewById(rootView, id);
      if (sperateLine2 == null) {
        break missingId;
      }

      id = R.id.switchB;
      // findChildViewById is generic and takes its type from this assignment. A view of another
      // class under this ID fails here with a ClassCastException, not with the missing-view
      // message.
      SwitchButton switchB = ViewBindings.findChildViewById(rootView, id);
      if (switchB == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new NoticeListBinding((ConstraintLayout) rootView, sperateLine2, switchB, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
