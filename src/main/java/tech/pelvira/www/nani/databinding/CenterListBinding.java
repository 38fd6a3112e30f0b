/*
 * Wraps the center_list layout, a RelativeLayout root whose six children are three MyTextView
 * views, an ImageView, a SwitchButton from the com.kyleduo switchbutton library and a plain View.
 * The inflate overloads create the tree and call bind. bind looks up every child by id and throws
 * at the first one that is absent, so a returned binding never carries a null field. The fields
 * are final and are set only by the private constructor.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class CenterListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyTextView countB;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View sperateLine2;

  @NonNull
  public final SwitchButton switchB;

  @NonNull
  public final MyTextView text;

  @NonNull
  public final MyTextView tip;

  private CenterListBinding(@NonNull RelativeLayout rootView, @NonNull MyTextView countB,
      @NonNull ImageView imageView, @NonNull View sperateLine2, @NonNull SwitchButton switchB,
      @NonNull MyTextView text, @NonNull MyTextView tip) {
    this.rootView = rootView;
    this.countB = countB;
    this.imageView = imageView;
    this.sperateLine2 = sperateLine2;
    this.switchB = switchB;
    this.text = text;
    this.tip = tip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CenterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CenterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Without attaching, inflate returns the center_list root itself, which is what bind has to
    // receive.
    View root = inflater.inflate(R.layout.center_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CenterListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.countB;
      MyTextView countB = ViewBindings.findChildViewById(rootView, id);
      if (countB == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The layout id sperate_line2 maps to the field sperateLine2; because the field is typed as
      // View, the lookup accepts a view of any class under that id.
      id = R.id.sperate_line2;
      View sperateLine2 = ViewBindings.findChildViewById(rootView, id);
      if (sperateLine2 == null) {
        break missingId;
      }

      id = R.id.switchB;
      // A view under switchB that is not a SwitchButton fails the implicit cast with
      // ClassCastException here, before the null check is reached.
      SwitchButton switchB = ViewBindings.findChildViewById(rootView, id);
      if (switchB == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tip;
      MyTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException even when all six children exist.
      return new CenterListBinding((RelativeLayout) rootView, countB, imageView, sperateLine2,
          switchB, text, tip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
