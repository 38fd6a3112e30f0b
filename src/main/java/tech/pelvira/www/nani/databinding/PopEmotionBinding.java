package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

/**
 * A view binding for the <code>pop_emotion.xml</code> layout file. This class is used to access
 * the layout views in a type-safe manner.
 *
 * @see ViewBinding
 * @see LayoutInflater
 */
public final class PopEmotionBinding implements ViewBinding {
  /**
   * The root of pop_emotion must be a ConstraintLayout. bind casts to it after all four children
   * are found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a strong reference to the View referenced by the R.id.cancelBtn resource ID.
   */
  @NonNull
  public final ImageView cancelBtn;

  /**
   * Holds a strong reference to the View referenced by the R.id.magic_indicator resource ID.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Holds a strong reference to the View referenced by the R.id.sendBtn resource ID.
   */
  @NonNull
  public final MyTextView sendBtn;

  /**
   * Holds a strong reference to the View referenced by the R.id.vp resource ID.
   */
  @NonNull
  public final ViewPager2 vp;

  /**
   * The constructor is private and called only by bind, which has already checked that each of the
   * four views is non-null.
   */
  private PopEmotionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cancelBtn,
      @NonNull MagicIndicator magicIndicator, @NonNull MyTextView sendBtn,
      @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.magicIndicator = magicIndicator;
    this.sendBtn = sendBtn;
    this.vp = vp;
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
  public static PopEmotionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's own layout attributes unused until the view is added to a
    // parent.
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
  public static PopEmotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params. The attach is done by hand below so it
    // follows attachToParent.
    View root = inflater.inflate(R.layout.pop_emotion, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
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
  public static PopEmotionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The order is cancelBtn, magic_indicator, sendBtn, vp. With both sendBtn and vp missing,
    // sendBtn is the one reported.
    missingId: {
      id = R.id.cancelBtn;
      ImageView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      // MagicIndicator and ViewPager2 come from their libraries. A view of another class with
      // these IDs throws a ClassCastException on assignment, not the missing-view message.
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      MyTextView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      return new PopEmotionBinding((ConstraintLayout) rootView, cancelBtn, magicIndicator,
          sendBtn, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
