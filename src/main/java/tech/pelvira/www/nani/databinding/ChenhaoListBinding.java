/*
 * Holds typed references to the views of the chenhao_list layout, whose root must be a
 * LinearLayout. Both inflate overloads create the view tree and pass its root to bind. bind looks
 * up four required children by ID, two MyTextView and two ImageView. It either returns a binding
 * holding them or throws, naming the first ID it could not find.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ChenhaoListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MyTextView des;

  public final MyTextView des11;

  public final ImageView img1;

  public final ImageView img2;

  /**
   * Private, so instances come only from bind after each lookup has returned a non-null view; no
   * field of a built binding is null.
   */
  private ChenhaoListBinding(LinearLayout rootView, MyTextView des, MyTextView des11,
      ImageView img1, ImageView img2) {
    this.rootView = rootView;
    this.des = des;
    this.des11 = des11;
    this.img1 = img1;
    this.img2 = img2;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChenhaoListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChenhaoListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent, so bind
    // gets the view it expects, while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.chenhao_list, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChenhaoListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.des11;
      MyTextView des11 = ViewBindings.findChildViewById(rootView, id);
      if (des11 == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      return new ChenhaoListBinding((LinearLayout) rootView, des, des11, img1, img2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
