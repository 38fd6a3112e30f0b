/*
 * Holds typed references to the views of the preview_chat_chanage layout, so callers use fields
 * instead of repeated ID lookups. Both inflate methods build the view tree and end in bind; a root
 * that was inflated elsewhere can also go straight to bind. bind looks up nineteen child IDs in a
 * fixed order and creates the object only once every one of them has been found. The first ID that
 * finds nothing is named in a NullPointerException. The root itself must be a LinearLayout,
 * because bind casts it to one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.applyButton;
import tech.pelvira.www.nani.widget.yuYueButton;

public final class PreviewChatChanageBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. It is the same View object that was passed to bind,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final applyButton applyBtn;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final MyTextView chatBtn1;

  @NonNull
  public final LinearLayout chatDiv;

  @NonNull
  public final ImageView code;

  @NonNull
  public final MyTextView goBtn;

  @NonNull
  public final LinearLayout groupB;

  @NonNull
  public final ImageView groupHead;

  @NonNull
  public final MyTextView groupName;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final ImageView more;

  @NonNull
  public final LinearLayout noteB;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MyTextView roomId;

  @NonNull
  public final ImageView share;

  @NonNull
  public final LinearLayout suiyiBtn;

  /**
   * This field is filled from R.id.top_navi, so a search by field name will not find the ID
   * spelling in the layout.
   */
  @NonNull
  public final ConstraintLayout topNavi;

  @NonNull
  public final yuYueButton yuyueBtn;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. The
   * constructor itself only stores the arguments.
   */
  private PreviewChatChanageBinding(@NonNull LinearLayout rootView, @NonNull applyButton applyBtn,
      @NonNull ImageView back, @NonNull LinearLayout bottom, @NonNull MyTextView chatBtn1,
      @NonNull LinearLayout chatDiv, @NonNull ImageView code, @NonNull MyTextView goBtn,
      @NonNull LinearLayout groupB, @NonNull ImageView groupHead, @NonNull MyTextView groupName,
      @NonNull LoadingView loading, @NonNull ImageView more, @NonNull LinearLayout noteB,
      @NonNull RecyclerView recyclerView, @NonNull MyTextView roomId, @NonNull ImageView share,
      @NonNull LinearLayout suiyiBtn, @NonNull ConstraintLayout topNavi,
      @NonNull yuYueButton yuyueBtn) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.back = back;
    this.bottom = bottom;
    this.chatBtn1 = chatBtn1;
    this.chatDiv = chatDiv;
    this.code = code;
    this.goBtn = goBtn;
    this.groupB = groupB;
    this.groupHead = groupHead;
    this.groupName = groupName;
    this.loading = loading;
    this.more = more;
    this.noteB = noteB;
    this.recyclerView = recyclerView;
    this.roomId = roomId;
    this.share = share;
    this.suiyiBtn = suiyiBtn;
    this.topNavi = topNavi;
    this.yuyueBtn = yuyueBtn;
  }

  /**
   * The binding is not itself a View, so callers show the layout by placing this root where it is
   * needed.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout parameters and is attached
   * nowhere. The caller must add getRoot() to a container itself.
   */
  @NonNull
  public static PreviewChatChanageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attachToParent is true, so parent only supplies
   * layout parameters during inflation; the root is then added through addView. When
   * attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static PreviewChatChanageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_chat_chanage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that contains these IDs. The order of the lookups decides which ID is
   * reported: if both back and share are missing, the exception names back, because the block is
   * left at the first failed lookup.
   */
  @NonNull
  public static PreviewChatChanageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its ID for the error.
    int id;
    missingId: {
      id = R.id.applyBtn;
      // findChildViewById is generic, so assigning its result to an applyButton casts it. A view
      // with this ID but another type throws ClassCastException here instead of being reported as
      // missing.
      applyButton applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.chatBtn1;
      MyTextView chatBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (chatBtn1 == null) {
        break missingId;
      }

      id = R.id.chatDiv;
      LinearLayout chatDiv = ViewBindings.findChildViewById(rootView, id);
      if (chatDiv == null) {
        break missingId;
      }

      id = R.id.code;
      ImageView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.goBtn;
      MyTextView goBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBtn == null) {
        break missingId;
      }

      id = R.id.groupB;
      LinearLayout groupB = ViewBindings.findChildViewById(rootView, id);
      if (groupB == null) {
        break missingId;
      }

      id = R.id.groupHead;
      ImageView groupHead = ViewBindings.findChildViewById(rootView, id);
      if (groupHead == null) {
        break missingId;
      }

      id = R.id.groupName;
      MyTextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.noteB;
      LinearLayout noteB = ViewBindings.findChildViewById(rootView, id);
      if (noteB == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.roomId;
      MyTextView roomId = ViewBindings.findChildViewById(rootView, id);
      if (roomId == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.suiyiBtn;
      LinearLayout suiyiBtn = ViewBindings.findChildViewById(rootView, id);
      if (suiyiBtn == null) {
        break missingId;
      }

      id = R.id.top_navi;
      ConstraintLayout topNavi = ViewBindings.findChildViewById(rootView, id);
      if (topNavi == null) {
        break missingId;
      }

      id = R.id.yuyueBtn;
      yuYueButton yuyueBtn = ViewBindings.findChildViewById(rootView, id);
      if (yuyueBtn == null) {
        break missingId;
      }

      // The root cast is the only check on the root's type, and it runs after all nineteen lookups
      // have passed. A root that is not a LinearLayout throws ClassCastException here.
      return new PreviewChatChanageBinding((LinearLayout) rootView, applyBtn, back, bottom,
          chatBtn1, chatDiv, code, goBtn, groupB, groupHead, groupName, loading, more, noteB,
          recyclerView, roomId, share, suiyiBtn, topNavi, yuyueBtn);
    }
    // Reached only through a break, so id holds the ID of the first view that was not found.
    // getResourceName turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
