/*
 * Wraps the gift_pop_view layout and holds its fenshu row and text, gift image, head image and
 * label in final fields. inflate creates the tree and passes the root to bind. bind resolves each
 * ID in order and throws a NullPointerException naming the first one it cannot find. The
 * LinearLayout root is both getRoot's result and the main field, and it is cast rather than looked
 * up.
 */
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
import tech.pelvira.www.nani.utils.MyImageView;
import tech.pelvira.www.nani.widget.MyTextView;

public final class GiftPopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fenshu;

  @NonNull
  public final MyTextView fenshuText;

  @NonNull
  public final ImageView gift;

  @NonNull
  public final MyImageView head;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final LinearLayout main;

  private GiftPopViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fenshu,
      @NonNull MyTextView fenshuText, @NonNull ImageView gift, @NonNull MyImageView head,
      @NonNull MyTextView label, @NonNull LinearLayout main) {
    this.rootView = rootView;
    this.fenshu = fenshu;
    this.fenshuText = fenshuText;
    this.gift = gift;
    this.head = head;
    this.label = label;
    this.main = main;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftPopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftPopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated root, which bind needs; the
    // parent only lends layout params.
    View root = inflater.inflate(R.layout.gift_pop_view, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftPopViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      // Order of checks: fenshu, fenshuText, gift, head, label; with fenshu and label both
      // missing, only fenshu appears in the error.
      id = R.id.fenshu;
      LinearLayout fenshu = ViewBindings.findChildViewById(rootView, id);
      if (fenshu == null) {
        break missingId;
      }

      id = R.id.fenshuText;
      MyTextView fenshuText = ViewBindings.findChildViewById(rootView, id);
      if (fenshuText == null) {
        break missingId;
      }

      id = R.id.gift;
      ImageView gift = ViewBindings.findChildViewById(rootView, id);
      if (gift == null) {
        break missingId;
      }

      id = R.id.head;
      MyImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException, and only after all
      // five lookups have succeeded.
      LinearLayout main = (LinearLayout) rootView;

      return new GiftPopViewBinding((LinearLayout) rootView, fenshu, fenshuText, gift, head, label,
          main);
    }
    // The exception message carries the full resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
