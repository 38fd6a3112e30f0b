package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.wordpress.aztec.toolbar.RippleToggleButton;

import tech.pelvira.www.nani.R;

/**
 * A view binding for the <code>page_button.xml</code> layout file. This class is used to access
 * the layout views in a type-safe manner.
 *
 * @see ViewBinding
 * @see LayoutInflater
 */
public final class PageButtonBinding implements ViewBinding {
  /**
   * The layout's root is the button itself, so rootView and formatBarButtonPage always refer to
   * the same object.
   */
  @NonNull
  private final RippleToggleButton rootView;

  /**
   * Holds a strong reference to the root view of the layout, which is the button itself.
   */
  @NonNull
  public final RippleToggleButton formatBarButtonPage;

  /**
   * There are two parameters, but bind passes the same view for both.
   */
  private PageButtonBinding(@NonNull RippleToggleButton rootView,
      @NonNull RippleToggleButton formatBarButtonPage) {
    this.rootView = rootView;
    this.formatBarButtonPage = formatBarButtonPage;
  }

  @Override
  @NonNull
  public RippleToggleButton getRoot() {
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
  public static PageButtonBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static PageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by hand below, and only when
    // attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.page_button, parent, false);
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
  public static PageButtonBinding bind(@NonNull View rootView) {
    // There is no child lookup in this binding. A null view is rejected here with the message
    // "rootView" before the cast can run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID is checked, so any RippleToggleButton is accepted. Any other view class throws a
    // ClassCastException here.
    RippleToggleButton formatBarButtonPage = (RippleToggleButton) rootView;

    return new PageButtonBinding((RippleToggleButton) rootView, formatBarButtonPage);
  }
}
