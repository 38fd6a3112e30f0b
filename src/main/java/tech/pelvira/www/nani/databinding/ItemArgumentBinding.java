/*
 * Gives typed access to the child views of the item_argument layout, so callers reach them without
 * repeated lookups. Both inflate overloads end in bind. bind finds all seventeen children plus the
 * ConstraintLayout root in one pass. The constructor is private and only bind calls it, so every
 * field of a finished instance is set and non-null. If any child is missing, an exception names it
 * and no partly filled object is returned.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.LikeButton;
import tech.pelvira.www.nani.widget.LinkButton;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;
import tech.pelvira.www.nani.widget.VoiceButton;

public final class ItemArgumentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. The cast in bind means the layout's top element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView argusNum;

  /**
   * Declared as plain View, so the lookup accepts any view class that carries the bottomL ID.
   */
  @NonNull
  public final View bottomL;

  @NonNull
  public final MyTextView chanagesNum;

  @NonNull
  public final MyTextView comment;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final Head head;

  @NonNull
  public final RecyclerView imgList;

  @NonNull
  public final LikeButton likeBtn;

  @NonNull
  public final LinkButton linkBtn;

  @NonNull
  public final RelativeLayout ll;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final MyTextView sub;

  @NonNull
  public final MyTextView taolun;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final LinearLayout topNi;

  @NonNull
  public final VoiceButton voiceBtn;

  @NonNull
  public final LinearLayout zhiding;

  /**
   * Takes the views in field order. Adding a child needs a new field, a parameter here and a
   * lookup in bind.
   */
  private ItemArgumentBinding(@NonNull ConstraintLayout rootView, @NonNull MyTextView argusNum,
      @NonNull View bottomL, @NonNull MyTextView chanagesNum, @NonNull MyTextView comment,
      @NonNull MyTextView des, @NonNull Head head, @NonNull RecyclerView imgList,
      @NonNull LikeButton likeBtn, @NonNull LinkButton linkBtn, @NonNull RelativeLayout ll,
      @NonNull NickName nickname, @NonNull MyTextView sub, @NonNull MyTextView taolun,
      @NonNull MyTextView time, @NonNull LinearLayout topNi, @NonNull VoiceButton voiceBtn,
      @NonNull LinearLayout zhiding) {
    this.rootView = rootView;
    this.argusNum = argusNum;
    this.bottomL = bottomL;
    this.chanagesNum = chanagesNum;
    this.comment = comment;
    this.des = des;
    this.head = head;
    this.imgList = imgList;
    this.likeBtn = likeBtn;
    this.linkBtn = linkBtn;
    this.ll = ll;
    this.nickname = nickname;
    this.sub = sub;
    this.taolun = taolun;
    this.time = time;
    this.topNi = topNi;
    this.voiceBtn = voiceBtn;
    this.zhiding = zhiding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArgumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes get no parent-built LayoutParams and
    // the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArgumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout's own root rather than the
    // parent, which is the view bind needs. A non-null parent still supplies matching
    // LayoutParams.
    View root = inflater.inflate(R.layout.item_argument, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArgumentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; its ID is reported below.
    int id;
    // Each lookup sets id before searching, so on leaving the block id holds exactly the ID that
    // was not found. If several children are missing, only the first in this order is reported:
    // with des and time both absent, the message names des.
    missingId: {
      id = R.id.argusNum;
      // findChildViewById has a generic return type. A view with this ID but of another class
      // therefore fails here with a ClassCastException, not a null.
      MyTextView argusNum = ViewBindings.findChildViewById(rootView, id);
      if (argusNum == null) {
        break missingId;
      }

      id = R.id.bottomL;
      View bottomL = ViewBindings.findChildViewById(rootView, id);
      if (bottomL == null) {
        break missingId;
      }

      id = R.id.chanagesNum;
      MyTextView chanagesNum = ViewBindings.findChildViewById(rootView, id);
      if (chanagesNum == null) {
        break missingId;
      }

      id = R.id.comment;
      MyTextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.imgList;
      RecyclerView imgList = ViewBindings.findChildViewById(rootView, id);
      if (imgList == null) {
        break missingId;
      }

      id = R.id.likeBtn;
      LikeButton likeBtn = ViewBindings.findChildViewById(rootView, id);
      if (likeBtn == null) {
        break missingId;
      }

      id = R.id.linkBtn;
      LinkButton linkBtn = ViewBindings.findChildViewById(rootView, id);
      if (linkBtn == null) {
        break missingId;
      }

      id = R.id.ll;
      RelativeLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.sub;
      MyTextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.taolun;
      MyTextView taolun = ViewBindings.findChildViewById(rootView, id);
      if (taolun == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The resource ID is top_ni while the field is topNi, so error messages show the underscore
      // form.
      id = R.id.top_ni;
      LinearLayout topNi = ViewBindings.findChildViewById(rootView, id);
      if (topNi == null) {
        break missingId;
      }

      id = R.id.voiceBtn;
      VoiceButton voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      id = R.id.zhiding;
      LinearLayout zhiding = ViewBindings.findChildViewById(rootView, id);
      if (zhiding == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The root cast comes last, so a wrong
      // root type is reported only after every child was found.
      return new ItemArgumentBinding((ConstraintLayout) rootView, argusNum, bottomL, chanagesNum,
          comment, des, head, imgList, likeBtn, linkBtn, ll, nickname, sub, taolun, time, topNi,
          voiceBtn, zhiding);
    }
    // getResourceName gives the package:type/entry form, so the message ends in, for example,
    // id/zhiding when that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
