/*
 * Gives typed access to the card_list layout, a LinearLayout root with eight children: one
 * LinearLayout, one ConstraintLayout, one ImageView and five MyTextView instances. The inflate
 * overloads create the view tree and end in bind, which can also be called alone on a root
 * inflated elsewhere. bind checks the children one by one in field order and constructs the
 * binding only after the last check passes, so no public field of a returned binding is null.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class CardListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btn;

  @NonNull
  public final MyTextView btnDes;

  @NonNull
  public final MyTextView card;

  @NonNull
  public final MyTextView cardDes;

  @NonNull
  public final MyTextView cardUse;

  @NonNull
  public final ConstraintLayout div3;

  @NonNull
  public final ImageView img;

  @NonNull
  public final MyTextView useBtn;

  private CardListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btn,
      @NonNull MyTextView btnDes, @NonNull MyTextView card, @NonNull MyTextView cardDes,
      @NonNull MyTextView cardUse, @NonNull ConstraintLayout div3, @NonNull ImageView img,
      @NonNull MyTextView useBtn) {
    this.rootView = rootView;
    this.btn = btn;
    this.btnDes = btnDes;
    this.card = card;
    this.cardDes = cardDes;
    this.cardUse = cardUse;
    this.div3 = div3;
    this.img = img;
    this.useBtn = useBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the card_list root itself; passing true here would return the
    // parent instead, which bind does not expect.
    View root = inflater.inflate(R.layout.card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btn;
      LinearLayout btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      // Ids written with underscores in the layout appear here in camel case: R.id.btn_des feeds
      // the field btnDes, and card_des and card_use are mapped the same way.
      id = R.id.btn_des;
      MyTextView btnDes = ViewBindings.findChildViewById(rootView, id);
      if (btnDes == null) {
        break missingId;
      }

      id = R.id.card;
      MyTextView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.card_des;
      MyTextView cardDes = ViewBindings.findChildViewById(rootView, id);
      if (cardDes == null) {
        break missingId;
      }

      id = R.id.card_use;
      MyTextView cardUse = ViewBindings.findChildViewById(rootView, id);
      if (cardUse == null) {
        break missingId;
      }

      id = R.id.div3;
      ConstraintLayout div3 = ViewBindings.findChildViewById(rootView, id);
      if (div3 == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // Ids are checked in field order, so if useBtn and img were both missing, the message would
      // name img, the earlier check.
      id = R.id.useBtn;
      MyTextView useBtn = ViewBindings.findChildViewById(rootView, id);
      if (useBtn == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order; five of them share the
      // MyTextView type, so swapping two of those would still compile.
      return new CardListBinding((LinearLayout) rootView, btn, btnDes, card, cardDes, cardUse, div3,
          img, useBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
