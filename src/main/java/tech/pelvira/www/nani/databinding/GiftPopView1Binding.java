/*
 * Wraps the gift_pop_view1 layout and resolves its content row, fenshu row and text, gift image,
 * head view and label into final fields for direct use. inflate builds the tree and passes its
 * root to bind. bind checks each required ID in order and throws a NullPointerException naming the
 * first one missing. The ConstraintLayout root is exposed twice, through getRoot and as the main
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

public final class GiftPopView1Binding implements ViewBinding {
  /**
   * Same object as main; kept private and reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout fenshu;

  @NonNull
  public final MyTextView fenshuText;

  @NonNull
  public final ImageView gift;

  @NonNull
  public final Head head;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final ConstraintLayout main;

  private GiftPopView1Binding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout content,
      @NonNull LinearLayout fenshu, @NonNull MyTextView fenshuText, @NonNull ImageView gift,
      @NonNull Head head, @NonNull MyTextView label, @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.content = content;
    this.fenshu = fenshu;
    this.fenshuText = fenshuText;
    this.gift = gift;
    this.head = head;
    this.label = label;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftPopView1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftPopView1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root instead of the parent, so bind receives the right
    // view; the parent, if given, only supplies layout params here.
    View root = inflater.inflate(R.layout.gift_pop_view1, parent, false);
    // A true flag with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftPopView1Binding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      // Lookups run content, fenshu, fenshuText, gift, head, label; the first null among them is
      // the one reported.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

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
      // The declared type decides the cast, so a view under head that is not a Head raises a
      // ClassCastException here.
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // main is cast only after every lookup succeeds, so a missing child is reported before a
      // root of the wrong type is noticed.
      ConstraintLayout main = (ConstraintLayout) rootView;

      return new GiftPopView1Binding((ConstraintLayout) rootView, content, fenshu, fenshuText, gift,
          head, label, main);
    }
    // getResourceName turns the int ID into its package:type/name form, so the message names the
    // layout ID rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
