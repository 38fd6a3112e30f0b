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

/**
 * A view binding for the <code>pop_duizhan_top.xml</code> layout file. This class is used to access
 * the layout views in a type-safe manner.
 *
 * @see ViewBinding
 * @see LayoutInflater
 */
public final class PopDuizhanTopBinding implements ViewBinding {
  /**
   * The root of pop_duizhan_top must be a LinearLayout. bind casts to it after both children are
   * found.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a strong reference to the View referenced by the R.id.des resource ID.
   */
  @NonNull
  public final MyTextView des;

  /**
   * Holds a strong reference to the View referenced by the R.id.roleName resource ID.
   */
  @NonNull
  public final MyTextView roleName;

  /**
   * Only bind creates instances, and only once des and roleName were both found.
   */
  private PopDuizhanTopBinding(@NonNull LinearLayout rootView, @NonNull MyTextView des,
      @NonNull MyTextView roleName) {
    this.rootView = rootView;
    this.des = des;
    this.roleName = roleName;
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
  public static PopDuizhanTopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are dropped until it is added to a container.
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
  public static PopDuizhanTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater only derives layout params from parent. Attaching happens
    // below when requested.
    View root = inflater.inflate(R.layout.pop_duizhan_top, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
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
  public static PopDuizhanTopBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // des is looked up before roleName. If both are missing, the exception names des only.
    missingId: {
      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.roleName;
      // The generic lookup casts on assignment, so a non-MyTextView view with this ID throws a
      // ClassCastException here.
      MyTextView roleName = ViewBindings.findChildViewById(rootView, id);
      if (roleName == null) {
        break missingId;
      }

      return new PopDuizhanTopBinding((LinearLayout) rootView, des, roleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
