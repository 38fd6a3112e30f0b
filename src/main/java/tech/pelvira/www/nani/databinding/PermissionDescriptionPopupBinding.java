package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;

/**
 * A view binding for the <code>permission_description_popup.xml</code> layout file. This class is used to access
 * the layout views in a type-safe manner.
 *
 * @see ViewBinding
 * @see LayoutInflater
 */
public final class PermissionDescriptionPopupBinding implements ViewBinding {
  /**
   * The root of permission_description_popup must be a FrameLayout. bind casts to it after both
   * text views are found.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a strong reference to the View referenced by the R.id.quanxiantitle resource ID.
   */
  @NonNull
  public final TextView quanxiantitle;

  /**
   * Holds a strong reference to the View referenced by the R.id.tv_permission_description_message resource ID.
   */
  @NonNull
  public final TextView tvPermissionDescriptionMessage;

  /**
   * The constructor is private and fed only by bind, which rejects the view before this if either
   * TextView is missing.
   */
  private PermissionDescriptionPopupBinding(@NonNull FrameLayout rootView,
      @NonNull TextView quanxiantitle, @NonNull TextView tvPermissionDescriptionMessage) {
    this.rootView = rootView;
    this.quanxiantitle = quanxiantitle;
    this.tvPermissionDescriptionMessage = tvPermissionDescriptionMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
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
  public static PermissionDescriptionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout attributes unapplied until a caller adds the view to
    // a container.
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
  public static PermissionDescriptionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params here. Passing false keeps the inflater from
    // attaching, and the attach below is under the caller's control.
    View root = inflater.inflate(R.layout.permission_description_popup, parent, false);
    // With attachToParent true, a null parent throws a NullPointerException at addView.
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
  public static PermissionDescriptionPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // quanxiantitle is checked before tv_permission_description_message. When both are missing,
    // only quanxiantitle is named in the exception.
    missingId: {
      id = R.id.quanxiantitle;
      TextView quanxiantitle = ViewBindings.findChildViewById(rootView, id);
      if (quanxiantitle == null) {
        break missingId;
      }

      id = R.id.tv_permission_description_message;
      // The target type comes from this assignment. A view with this ID that is not a TextView
      // throws a ClassCastException here.
      TextView tvPermissionDescriptionMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDescriptionMessage == null) {
        break missingId;
      }

      return new PermissionDescriptionPopupBinding((FrameLayout) rootView, quanxiantitle,
          tvPermissionDescriptionMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
