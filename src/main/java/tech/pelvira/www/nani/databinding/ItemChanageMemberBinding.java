/*
 * Holds typed references to the views of the item_chanage_member layout: a RelativeLayout root,
 * sixteen views found by id, and the root again as chanage. The views found by id include custom
 * Head, BasicRippleView, MyTextView, TagList and SVGAImageView widgets. Callers either use one of
 * the inflate overloads, which both end in bind, or pass an already inflated root straight to
 * bind. bind looks up each id under the root in a fixed order. It either builds the binding with
 * every reference filled or throws, naming the first id it could not find, and the final fields
 * never change after construction.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.opensource.svgaplayer.SVGAImageView;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.WaveView.BasicRippleView;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.TagList;

public final class ItemChanageMemberBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and handed out only through getRoot().
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Head addBtn;

  @NonNull
  public final BasicRippleView basicWaterWave;

  @NonNull
  public final ImageView bestOne;

  @NonNull
  public final MyTextView biyou;

  /**
   * Same object as rootView: bind assigns the cast root here instead of searching for it, so the
   * root can be reached through this field or through getRoot().
   */
  @NonNull
  public final RelativeLayout chanage;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final ImageView imageGift;

  @NonNull
  public final ImageView isOut;

  @NonNull
  public final ImageView mai;

  @NonNull
  public final ImageView memo;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final ImageView noword;

  @NonNull
  public final SVGAImageView svgaHeadPlayer1;

  @NonNull
  public final TagList tagList11;

  @NonNull
  public final MyTextView taotai;

  @NonNull
  public final ImageView volume;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup
   * returned a view; each argument is stored as given.
   */
  private ItemChanageMemberBinding(@NonNull RelativeLayout rootView, @NonNull Head addBtn,
      @NonNull BasicRippleView basicWaterWave, @NonNull ImageView bestOne,
      @NonNull MyTextView biyou, @NonNull RelativeLayout chanage, @NonNull ImageView closeBtn,
      @NonNull ConstraintLayout contentView, @NonNull ImageView imageGift, @NonNull ImageView isOut,
      @NonNull ImageView mai, @NonNull ImageView memo, @NonNull MyTextView name,
      @NonNull ImageView noword, @NonNull SVGAImageView svgaHeadPlayer1,
      @NonNull TagList tagList11, @NonNull MyTextView taotai, @NonNull ImageView volume) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.basicWaterWave = basicWaterWave;
    this.bestOne = bestOne;
    this.biyou = biyou;
    this.chanage = chanage;
    this.closeBtn = closeBtn;
    this.contentView = contentView;
    this.imageGift = imageGift;
    this.isOut = isOut;
    this.mai = mai;
    this.memo = memo;
    this.name = name;
    this.noword = noword;
    this.svgaHeadPlayer1 = svgaHeadPlayer1;
    this.tagList11 = tagList11;
    this.taotai = taotai;
    this.volume = volume;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no LayoutParams from this call; the caller places the view
   * itself later.
   */
  @NonNull
  public static ItemChanageMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChanageMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than parent, which is
    // what bind needs to search; parent is still passed so the root's layout attributes become
    // LayoutParams for it.
    View root = inflater.inflate(R.layout.item_chanage_member, parent, false);
    // When attachToParent is true, parent must be non-null, because the root is added to it by
    // hand here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated root, which must be a RelativeLayout for the casts below to
   * succeed.
   */
  @NonNull
  public static ItemChanageMemberBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so that, after a break, the error message can name the view
    // that was missing.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and falling through to the
    // throw. For example, if addBtn is found but basicWaterWave is not, id still holds
    // R.id.basicWaterWave when the block exits.
    missingId: {
      id = R.id.addBtn;
      Head addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.basicWaterWave;
      BasicRippleView basicWaterWave = ViewBindings.findChildViewById(rootView, id);
      if (basicWaterWave == null) {
        break missingId;
      }

      id = R.id.bestOne;
      ImageView bestOne = ViewBindings.findChildViewById(rootView, id);
      if (bestOne == null) {
        break missingId;
      }

      id = R.id.biyou;
      MyTextView biyou = ViewBindings.findChildViewById(rootView, id);
      if (biyou == null) {
        break missingId;
      }

      // No lookup or null check here. This cast throws ClassCastException before the remaining
      // lookups run if the root is not a RelativeLayout.
      RelativeLayout chanage = (RelativeLayout) rootView;

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.imageGift;
      ImageView imageGift = ViewBindings.findChildViewById(rootView, id);
      if (imageGift == null) {
        break missingId;
      }

      id = R.id.isOut;
      ImageView isOut = ViewBindings.findChildViewById(rootView, id);
      if (isOut == null) {
        break missingId;
      }

      id = R.id.mai;
      ImageView mai = ViewBindings.findChildViewById(rootView, id);
      if (mai == null) {
        break missingId;
      }

      id = R.id.memo;
      ImageView memo = ViewBindings.findChildViewById(rootView, id);
      if (memo == null) {
        break missingId;
      }

      id = R.id.name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.noword;
      ImageView noword = ViewBindings.findChildViewById(rootView, id);
      if (noword == null) {
        break missingId;
      }

      id = R.id.svgaHeadPlayer1;
      SVGAImageView svgaHeadPlayer1 = ViewBindings.findChildViewById(rootView, id);
      if (svgaHeadPlayer1 == null) {
        break missingId;
      }

      id = R.id.tagList11;
      TagList tagList11 = ViewBindings.findChildViewById(rootView, id);
      if (tagList11 == null) {
        break missingId;
      }

      id = R.id.taotai;
      MyTextView taotai = ViewBindings.findChildViewById(rootView, id);
      if (taotai == null) {
        break missingId;
      }

      id = R.id.volume;
      ImageView volume = ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded, so no field of the new binding is null.
      return new ItemChanageMemberBinding((RelativeLayout) rootView, addBtn, basicWaterWave,
          bestOne, biyou, chanage, closeBtn, contentView, imageGift, isOut, mai, memo, name, noword,
          svgaHeadPlayer1, tagList11, taotai, volume);
    }
    // Turns the numeric id left in id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends binding with a NullPointerException instead of returning a binding with
    // null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
