/*
 * Gives typed access to the item_relation_detail layout: a LinearLayout root, two Head views, four
 * MyTextViews and an ImageView. The root is exposed a second time as chanage. bind fills each
 * field from its id in the order agreeBtn, memberHead, numText, rejectBtn, toHead, type, typeImg
 * and throws a NullPointerException naming the first id it cannot find. The inflate overloads
 * inflate detached, attach if asked, and then call bind.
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
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ItemRelationDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView agreeBtn;

  /**
   * This is the root LinearLayout again, not a child view. It comes from a cast in bind, never
   * from an id lookup.
   */
  @NonNull
  public final LinearLayout chanage;

  @NonNull
  public final Head memberHead;

  @NonNull
  public final MyTextView numText;

  @NonNull
  public final MyTextView rejectBtn;

  /**
   * memberHead and toHead are both Head and differ only by id, so their order in the constructor
   * call must match the parameter order.
   */
  @NonNull
  public final Head toHead;

  @NonNull
  public final MyTextView type;

  @NonNull
  public final ImageView typeImg;

  private ItemRelationDetailBinding(@NonNull LinearLayout rootView, @NonNull MyTextView agreeBtn,
      @NonNull LinearLayout chanage, @NonNull Head memberHead, @NonNull MyTextView numText,
      @NonNull MyTextView rejectBtn, @NonNull Head toHead, @NonNull MyTextView type,
      @NonNull ImageView typeImg) {
    this.rootView = rootView;
    this.agreeBtn = agreeBtn;
    this.chanage = chanage;
    this.memberHead = memberHead;
    this.numText = numText;
    this.rejectBtn = rejectBtn;
    this.toHead = toHead;
    this.type = type;
    this.typeImg = typeImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_relation_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRelationDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.agreeBtn;
      MyTextView agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      // The cast sits between lookups. A missing agreeBtn is reported first, while a root that is
      // not a LinearLayout throws ClassCastException before memberHead and the rest are checked.
      LinearLayout chanage = (LinearLayout) rootView;

      id = R.id.memberHead;
      Head memberHead = ViewBindings.findChildViewById(rootView, id);
      if (memberHead == null) {
        break missingId;
      }

      id = R.id.numText;
      MyTextView numText = ViewBindings.findChildViewById(rootView, id);
      if (numText == null) {
        break missingId;
      }

      id = R.id.rejectBtn;
      MyTextView rejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtn == null) {
        break missingId;
      }

      id = R.id.toHead;
      Head toHead = ViewBindings.findChildViewById(rootView, id);
      if (toHead == null) {
        break missingId;
      }

      id = R.id.type;
      MyTextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.typeImg;
      ImageView typeImg = ViewBindings.findChildViewById(rootView, id);
      if (typeImg == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which puts chanage second. agreeBtn,
      // numText, rejectBtn and type are all MyTextView, so a misordered call would still compile.
      return new ItemRelationDetailBinding((LinearLayout) rootView, agreeBtn, chanage, memberHead,
          numText, rejectBtn, toHead, type, typeImg);
    }
    // Example: with every view present except typeImg, the last check breaks with id set to
    // R.id.typeImg, so the message names typeImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
