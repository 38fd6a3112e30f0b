/*
 * Gives typed access to the nine required children of the item_youxi layout, whose root is a
 * LinearLayout, including a MagicIndicator from the magicindicator library. The inflate overloads
 * inflate the layout and pass the root to bind, which resolves each child by id in a fixed order
 * and throws on the first one missing, so a returned binding never holds a null field.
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

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ItemYouxiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final LinearLayout btn1;

  @NonNull
  public final LinearLayout btn2;

  @NonNull
  public final LinearLayout btn3;

  @NonNull
  public final LinearLayout btn4;

  @NonNull
  public final LinearLayout btn5;

  @NonNull
  public final MyTextView categoryL;

  @NonNull
  public final LinearLayout kaiju;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Private; the argument order must match the call in bind, since btn1 through btn5 and kaiju are
   * all LinearLayout and a swap would compile unnoticed.
   */
  private ItemYouxiBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull LinearLayout btn1, @NonNull LinearLayout btn2, @NonNull LinearLayout btn3,
      @NonNull LinearLayout btn4, @NonNull LinearLayout btn5, @NonNull MyTextView categoryL,
      @NonNull LinearLayout kaiju, @NonNull MagicIndicator magicIndicator) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.categoryL = categoryL;
    this.kaiju = kaiju;
    this.magicIndicator = magicIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYouxiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYouxiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind casts; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.item_youxi, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Sets id before each lookup so a null result, via break, leaves id on the view that is absent;
   * for instance, if btn3 is missing, arrow, btn1 and btn2 pass and the exception names btn3.
   */
  @NonNull
  public static ItemYouxiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.btn1;
      LinearLayout btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      LinearLayout btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      LinearLayout btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      LinearLayout btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn5;
      LinearLayout btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.categoryL;
      MyTextView categoryL = ViewBindings.findChildViewById(rootView, id);
      if (categoryL == null) {
        break missingId;
      }

      id = R.id.kaiju;
      LinearLayout kaiju = ViewBindings.findChildViewById(rootView, id);
      if (kaiju == null) {
        break missingId;
      }

      // The field magicIndicator is looked up under the id magic_indicator.
      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayout.
      return new ItemYouxiBinding((LinearLayout) rootView, arrow, btn1, btn2, btn3, btn4, btn5,
          categoryL, kaiju, magicIndicator);
    }
    // Only reached by a break; getResourceName gives the package:type/entry form of the recorded
    // id, and the NullPointerException below carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
