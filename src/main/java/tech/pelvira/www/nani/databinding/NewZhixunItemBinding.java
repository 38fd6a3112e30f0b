/*
 * Binds the new_zhixun_item layout, a LinearLayout root with fifteen required views below it, to
 * typed public fields. Several of those views are the app's own widget types, such as Head,
 * LikeButton, LinkButton, NickName and VoiceButton. inflate creates the root, and bind looks up
 * every child id beneath it before the private constructor stores them, so no field of a returned
 * binding is null. The first id not found aborts binding with a NullPointerException carrying its
 * resource name. The root is not a public field and is reached through getRoot.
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

public final class NewZhixunItemBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the root to that class; getRoot returns it with this
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView arguLabel;

  /**
   * Declared as plain View, so a view of any class with the bottomL id satisfies the lookup; only
   * its presence is checked.
   */
  @NonNull
  public final View bottomL;

  @NonNull
  public final ConstraintLayout content;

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
  public final NickName nickname;

  @NonNull
  public final MyTextView quickTime;

  @NonNull
  public final MyTextView text;

  @NonNull
  public final LinearLayout titleDiv;

  @NonNull
  public final MyTextView titles;

  @NonNull
  public final VoiceButton voiceBtn;

  /**
   * A RelativeLayout bound separately from voiceBtn; both ids must be present for bind to succeed.
   */
  @NonNull
  public final RelativeLayout voiceBtn1;

  /**
   * Private, so an instance exists only after bind has found all fifteen views.
   */
  private NewZhixunItemBinding(@NonNull LinearLayout rootView, @NonNull MyTextView arguLabel,
      @NonNull View bottomL, @NonNull ConstraintLayout content, @NonNull MyTextView des,
      @NonNull Head head, @NonNull RecyclerView imgList, @NonNull LikeButton likeBtn,
      @NonNull LinkButton linkBtn, @NonNull NickName nickname, @NonNull MyTextView quickTime,
      @NonNull MyTextView text, @NonNull LinearLayout titleDiv, @NonNull MyTextView titles,
      @NonNull VoiceButton voiceBtn, @NonNull RelativeLayout voiceBtn1) {
    this.rootView = rootView;
    this.arguLabel = arguLabel;
    this.bottomL = bottomL;
    this.content = content;
    this.des = des;
    this.head = head;
    this.imgList = imgList;
    this.likeBtn = likeBtn;
    this.linkBtn = linkBtn;
    this.nickname = nickname;
    this.quickTime = quickTime;
    this.text = text;
    this.titleDiv = titleDiv;
    this.titles = titles;
    this.voiceBtn = voiceBtn;
    this.voiceBtn1 = voiceBtn1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewZhixunItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes give it no layout params until a container
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewZhixunItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root and not the parent, which is
    // what bind must receive.
    View root = inflater.inflate(R.layout.new_zhixun_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout; the cast happens only after all fifteen lookups succeed, so a
   * wrong root type with every child present throws ClassCastException.
   */
  @NonNull
  public static NewZhixunItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the exception below.
    int id;
    // id is set before each lookup, so if arguLabel is present but content and titles are not, the
    // break happens at content and the message names content.
    missingId: {
      id = R.id.arguLabel;
      MyTextView arguLabel = ViewBindings.findChildViewById(rootView, id);
      if (arguLabel == null) {
        break missingId;
      }

      id = R.id.bottomL;
      View bottomL = ViewBindings.findChildViewById(rootView, id);
      if (bottomL == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      // Looked up by like_btn, the one id here with an underscore, while the field is named
      // likeBtn.
      id = R.id.like_btn;
      LikeButton likeBtn = ViewBindings.findChildViewById(rootView, id);
      if (likeBtn == null) {
        break missingId;
      }

      id = R.id.linkBtn;
      LinkButton linkBtn = ViewBindings.findChildViewById(rootView, id);
      if (linkBtn == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.quickTime;
      MyTextView quickTime = ViewBindings.findChildViewById(rootView, id);
      if (quickTime == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.titleDiv;
      LinearLayout titleDiv = ViewBindings.findChildViewById(rootView, id);
      if (titleDiv == null) {
        break missingId;
      }

      id = R.id.titles;
      MyTextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.voiceBtn;
      // A view with the voiceBtn id that is not a VoiceButton throws ClassCastException on this
      // assignment rather than returning null.
      VoiceButton voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      id = R.id.voiceBtn1;
      RelativeLayout voiceBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn1 == null) {
        break missingId;
      }

      // Reached only when every lookup has returned a view, which makes all constructor arguments
      // non-null.
      return new NewZhixunItemBinding((LinearLayout) rootView, arguLabel, bottomL, content, des,
          head, imgList, likeBtn, linkBtn, nickname, quickTime, text, titleDiv, titles, voiceBtn,
          voiceBtn1);
    }
    // getResourceName gives the package:type/entry form, so a missing quickTime produces a message
    // ending in id/quickTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
