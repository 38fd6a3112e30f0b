/*
 * Gives typed access to the children of the item_tiaozhan_dark layout, so callers need no repeated
 * id lookups. An instance comes only from bind, called directly on an inflated view or through the
 * inflate overloads, which inflate the layout and then delegate to it. bind resolves every
 * required child by id and throws at the first one absent, so a returned binding has no null
 * fields. The root must be a ConstraintLayout, and that same object also fills the mainContent
 * field.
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
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.PulseBarView;

public final class ItemTiaozhanDarkBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the exact view that was passed to bind,
   * already cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView baoming;

  @NonNull
  public final ConstraintLayout canyuT;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LinearLayout div;

  @NonNull
  public final Head headImg;

  @NonNull
  public final ConstraintLayout hotBtn;

  @NonNull
  public final MyTextView hotText;

  @NonNull
  public final PulseBarView loading;

  @NonNull
  public final ImageView lock;

  /**
   * Unlike the other fields this is not a child: bind assigns the root view itself, so mainContent
   * and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final ImageView personl;

  @NonNull
  public final MyTextView planTime;

  @NonNull
  public final ImageView saishiImg;

  @NonNull
  public final MyTextView saizhi;

  @NonNull
  public final LinearLayout saizhi1;

  @NonNull
  public final MyTextView status;

  @NonNull
  public final LinearLayout statusD;

  @NonNull
  public final MyTextView sub;

  @NonNull
  public final ImageView time;

  @NonNull
  public final LinearLayout topNi;

  @NonNull
  public final MyTextView type;

  @NonNull
  public final LinearLayout typeDiv;

  @NonNull
  public final ImageView vip;

  @NonNull
  public final LinearLayout yuyueDiv;

  @NonNull
  public final MyTextView yuyues;

  /**
   * Private, so bind is the only path to an instance and every argument has already passed its
   * null check; the argument order must match the call at the end of bind.
   */
  private ItemTiaozhanDarkBinding(@NonNull ConstraintLayout rootView, @NonNull MyTextView baoming,
      @NonNull ConstraintLayout canyuT, @NonNull ConstraintLayout content,
      @NonNull LinearLayout div, @NonNull Head headImg, @NonNull ConstraintLayout hotBtn,
      @NonNull MyTextView hotText, @NonNull PulseBarView loading, @NonNull ImageView lock,
      @NonNull ConstraintLayout mainContent, @NonNull ImageView personl,
      @NonNull MyTextView planTime, @NonNull ImageView saishiImg, @NonNull MyTextView saizhi,
      @NonNull LinearLayout saizhi1, @NonNull MyTextView status, @NonNull LinearLayout statusD,
      @NonNull MyTextView sub, @NonNull ImageView time, @NonNull LinearLayout topNi,
      @NonNull MyTextView type, @NonNull LinearLayout typeDiv, @NonNull ImageView vip,
      @NonNull LinearLayout yuyueDiv, @NonNull MyTextView yuyues) {
    this.rootView = rootView;
    this.baoming = baoming;
    this.canyuT = canyuT;
    this.content = content;
    this.div = div;
    this.headImg = headImg;
    this.hotBtn = hotBtn;
    this.hotText = hotText;
    this.loading = loading;
    this.lock = lock;
    this.mainContent = mainContent;
    this.personl = personl;
    this.planTime = planTime;
    this.saishiImg = saishiImg;
    this.saizhi = saizhi;
    this.saizhi1 = saizhi1;
    this.status = status;
    this.statusD = statusD;
    this.sub = sub;
    this.time = time;
    this.topNi = topNi;
    this.type = type;
    this.typeDiv = typeDiv;
    this.vip = vip;
    this.yuyueDiv = yuyueDiv;
    this.yuyues = yuyues;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout_ attributes on the layout's root are not turned into layout params, and
   * the returned root is left detached for the caller to add.
   */
  @NonNull
  public static ItemTiaozhanDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTiaozhanDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflating with true would return the
    // parent instead of the layout root, and bind would then look up ids under, and cast, the
    // wrong view; the parent is still used here to build the root's layout params.
    View root = inflater.inflate(R.layout.item_tiaozhan_dark, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first records its id in id, and a null result breaks out of the labelled block, so
   * the code after it sees the id of the first missing view. For example, if baoming and canyuT
   * are found but content is not, the break leaves id equal to R.id.content and the message names
   * that resource. Assigning the generic lookup result to a typed local casts it, so a view with
   * the right id but another class throws ClassCastException.
   */
  @NonNull
  public static ItemTiaozhanDarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.baoming;
      MyTextView baoming = ViewBindings.findChildViewById(rootView, id);
      if (baoming == null) {
        break missingId;
      }

      id = R.id.canyuT;
      ConstraintLayout canyuT = ViewBindings.findChildViewById(rootView, id);
      if (canyuT == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.div;
      LinearLayout div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.headImg;
      Head headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.hotBtn;
      ConstraintLayout hotBtn = ViewBindings.findChildViewById(rootView, id);
      if (hotBtn == null) {
        break missingId;
      }

      id = R.id.hotText;
      MyTextView hotText = ViewBindings.findChildViewById(rootView, id);
      if (hotText == null) {
        break missingId;
      }

      id = R.id.loading;
      PulseBarView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      // Taken from the root by cast instead of by id lookup, so there is no null check; a root of
      // another class throws ClassCastException here, before the remaining lookups run.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.personl;
      ImageView personl = ViewBindings.findChildViewById(rootView, id);
      if (personl == null) {
        break missingId;
      }

      id = R.id.planTime;
      MyTextView planTime = ViewBindings.findChildViewById(rootView, id);
      if (planTime == null) {
        break missingId;
      }

      id = R.id.saishiImg;
      ImageView saishiImg = ViewBindings.findChildViewById(rootView, id);
      if (saishiImg == null) {
        break missingId;
      }

      id = R.id.saizhi;
      MyTextView saizhi = ViewBindings.findChildViewById(rootView, id);
      if (saizhi == null) {
        break missingId;
      }

      id = R.id.saizhi1;
      LinearLayout saizhi1 = ViewBindings.findChildViewById(rootView, id);
      if (saizhi1 == null) {
        break missingId;
      }

      id = R.id.status;
      MyTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusD;
      LinearLayout statusD = ViewBindings.findChildViewById(rootView, id);
      if (statusD == null) {
        break missingId;
      }

      id = R.id.sub;
      MyTextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.time;
      ImageView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The resource id is top_ni while the field is topNi, so search the layout file for top_ni.
      id = R.id.top_ni;
      LinearLayout topNi = ViewBindings.findChildViewById(rootView, id);
      if (topNi == null) {
        break missingId;
      }

      id = R.id.type;
      MyTextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.typeDiv;
      LinearLayout typeDiv = ViewBindings.findChildViewById(rootView, id);
      if (typeDiv == null) {
        break missingId;
      }

      id = R.id.vip;
      ImageView vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      id = R.id.yuyueDiv;
      LinearLayout yuyueDiv = ViewBindings.findChildViewById(rootView, id);
      if (yuyueDiv == null) {
        break missingId;
      }

      id = R.id.yuyues;
      MyTextView yuyues = ViewBindings.findChildViewById(rootView, id);
      if (yuyues == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the constructor, and
      // mainContent passes the same reference.
      return new ItemTiaozhanDarkBinding((ConstraintLayout) rootView, baoming, canyuT, content, div,
          headImg, hotBtn, hotText, loading, lock, mainContent, personl, planTime, saishiImg,
          saizhi, saizhi1, status, statusD, sub, time, topNi, type, typeDiv, vip, yuyueDiv, yuyues);
    }
    // Reached only through a break, with id still holding the failing view's id; getResourceName
    // turns it into the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout without a required id break at bind time rather than later, when
    // a null field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
