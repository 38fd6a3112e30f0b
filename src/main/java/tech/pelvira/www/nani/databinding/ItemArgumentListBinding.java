/*
 * Binds the item_argument_list layout, whose root is a LinearLayout, to twenty-one typed child
 * fields. Every creation path runs through bind. inflate produces the hierarchy and forwards its
 * root; bind looks up each child by ID in declaration order and builds the instance only when all
 * are present. A missing child ends binding with an exception naming its resource ID.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;
import tech.pelvira.www.nani.widget.VoiceButton;

public final class ItemArgumentListBinding implements ViewBinding {
  /**
   * Must be a LinearLayout. bind casts the root to that class after resolving the children, and
   * getRoot returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView argus;

  @NonNull
  public final View bottomL;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final RelativeLayout gold;

  @NonNull
  public final MyTextView goldText;

  @NonNull
  public final MyTextView hasLike;

  @NonNull
  public final Head head;

  @NonNull
  public final RecyclerView imgList;

  @NonNull
  public final ConstraintLayout jielun;

  @NonNull
  public final LinearLayout moreH;

  @NonNull
  public final ImageView moreI;

  @NonNull
  public final MyTextView moreT;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final MyTextView quickTime;

  @NonNull
  public final MyTextView sub;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final LinearLayout titleDiv;

  @NonNull
  public final MyTextView titles;

  /**
   * voiceBtn and voiceBtn1 are separate IDs with different classes, VoiceButton and
   * RelativeLayout, and each is looked up and checked on its own.
   */
  @NonNull
  public final VoiceButton voiceBtn;

  @NonNull
  public final RelativeLayout voiceBtn1;

  /**
   * Receives views already verified non-null by bind. Parameter order must match the call at the
   * end of bind, since several parameters share a type and a swap would still compile.
   */
  private ItemArgumentListBinding(@NonNull LinearLayout rootView, @NonNull MyTextView argus,
      @NonNull View bottomL, @NonNull ConstraintLayout content, @NonNull MyTextView des,
      @NonNull RelativeLayout gold, @NonNull MyTextView goldText, @NonNull MyTextView hasLike,
      @NonNull Head head, @NonNull RecyclerView imgList, @NonNull ConstraintLayout jielun,
      @NonNull LinearLayout moreH, @NonNull ImageView moreI, @NonNull MyTextView moreT,
      @NonNull NickName nickname, @NonNull MyTextView quickTime, @NonNull MyTextView sub,
      @NonNull MyTextView time, @NonNull LinearLayout titleDiv, @NonNull MyTextView titles,
      @NonNull VoiceButton voiceBtn, @NonNull RelativeLayout voiceBtn1) {
    this.rootView = rootView;
    this.argus = argus;
    this.bottomL = bottomL;
    this.content = content;
    this.des = des;
    this.gold = gold;
    this.goldText = goldText;
    this.hasLike = hasLike;
    this.head = head;
    this.imgList = imgList;
    this.jielun = jielun;
    this.moreH = moreH;
    this.moreI = moreI;
    this.moreT = moreT;
    this.nickname = nickname;
    this.quickTime = quickTime;
    this.sub = sub;
    this.time = time;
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
  public static ItemArgumentListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no LayoutParams are derived for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArgumentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself. The parent, if given, only
    // shapes LayoutParams, and attaching happens next if requested.
    View root = inflater.inflate(R.layout.item_argument_list, parent, false);
    // A true attachToParent with a null parent throws when addView is called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArgumentListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; its ID is reported below.
    int id;
    // id is updated before each lookup, so after a break it names the child that was not found.
    // The order below decides which ID is reported when several are missing: if titles and
    // voiceBtn1 are both absent, titles is named.
    missingId: {
      id = R.id.argus;
      MyTextView argus = ViewBindings.findChildViewById(rootView, id);
      if (argus == null) {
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

      id = R.id.gold;
      RelativeLayout gold = ViewBindings.findChildViewById(rootView, id);
      if (gold == null) {
        break missingId;
      }

      id = R.id.goldText;
      MyTextView goldText = ViewBindings.findChildViewById(rootView, id);
      if (goldText == null) {
        break missingId;
      }

      id = R.id.hasLike;
      MyTextView hasLike = ViewBindings.findChildViewById(rootView, id);
      if (hasLike == null) {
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

      id = R.id.jielun;
      ConstraintLayout jielun = ViewBindings.findChildViewById(rootView, id);
      if (jielun == null) {
        break missingId;
      }

      // The more_h, more_i and more_t resource IDs map to the camel-case fields moreH, moreI and
      // moreT. Messages show the underscore names.
      id = R.id.more_h;
      LinearLayout moreH = ViewBindings.findChildViewById(rootView, id);
      if (moreH == null) {
        break missingId;
      }

      id = R.id.more_i;
      // The generic return is cast to ImageView on assignment. A view of another class under this
      // ID throws ClassCastException.
      ImageView moreI = ViewBindings.findChildViewById(rootView, id);
      if (moreI == null) {
        break missingId;
      }

      id = R.id.more_t;
      MyTextView moreT = ViewBindings.findChildViewById(rootView, id);
      if (moreT == null) {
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

      id = R.id.sub;
      MyTextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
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
      VoiceButton voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      id = R.id.voiceBtn1;
      RelativeLayout voiceBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn1 == null) {
        break missingId;
      }

      // Runs only after all twenty-one lookups return non-null. The LinearLayout cast is applied
      // last.
      return new ItemArgumentListBinding((LinearLayout) rootView, argus, bottomL, content, des,
          gold, goldText, hasLike, head, imgList, jielun, moreH, moreI, moreT, nickname, quickTime,
          sub, time, titleDiv, titles, voiceBtn, voiceBtn1);
    }
    // Builds the message from the full resource name, for example one ending in id/voiceBtn1 when
    // that is the first child missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
