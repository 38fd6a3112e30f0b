/*
 * Binds the check_person layout to twenty-two typed child views plus its LinearLayout root.
 * inflate produces the tree and passes the root to bind, which searches for each child by id in
 * declaration order. Once all are found, bind hands them to the private constructor; the first id
 * with no matching view stops the search and is reported in a NullPointerException. A binding
 * keeps no other state, so each bind call returns a new wrapper over the tree it is given, and two
 * bindings of the same tree share the same view objects.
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
import tech.pelvira.www.nani.widget.NickName;

public final class CheckPersonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView brief;

  @NonNull
  public final LinearLayout character;

  @NonNull
  public final LinearLayout chat;

  @NonNull
  public final ImageView gifts;

  /**
   * haogan, leader and pingwei1 are LinearLayouts, each with a matching Btn and Text MyTextView
   * pair bound beside it; rengeBtn and rengeText have no LinearLayout field of that name.
   */
  @NonNull
  public final LinearLayout haogan;

  @NonNull
  public final MyTextView haoganBtn;

  @NonNull
  public final MyTextView haoganText;

  /**
   * head and nickname use the Head and NickName view classes; the lookup casts to those exact
   * classes, so the views with these ids must be of those types.
   */
  @NonNull
  public final Head head;

  @NonNull
  public final MyTextView jinmai;

  @NonNull
  public final LinearLayout leader;

  @NonNull
  public final MyTextView leaderBtn;

  @NonNull
  public final MyTextView leaderText;

  @NonNull
  public final MyTextView letout;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final MyTextView niming;

  @NonNull
  public final LinearLayout pingjia;

  /**
   * pingwei is a MyTextView found by R.id.pingwei, while pingwei1 is a LinearLayout found by
   * R.id.pingwei1; the similar names refer to different views and types.
   */
  @NonNull
  public final MyTextView pingwei;

  @NonNull
  public final LinearLayout pingwei1;

  @NonNull
  public final MyTextView pingweiBtn;

  @NonNull
  public final MyTextView pingweiText;

  @NonNull
  public final MyTextView rengeBtn;

  @NonNull
  public final MyTextView rengeText;

  /**
   * The constructor takes twenty-three views in field order; many adjacent parameters are
   * MyTextView, so reordered arguments would compile but bind the wrong views.
   */
  private CheckPersonBinding(@NonNull LinearLayout rootView, @NonNull MyTextView brief,
      @NonNull LinearLayout character, @NonNull LinearLayout chat, @NonNull ImageView gifts,
      @NonNull LinearLayout haogan, @NonNull MyTextView haoganBtn, @NonNull MyTextView haoganText,
      @NonNull Head head, @NonNull MyTextView jinmai, @NonNull LinearLayout leader,
      @NonNull MyTextView leaderBtn, @NonNull MyTextView leaderText, @NonNull MyTextView letout,
      @NonNull NickName nickname, @NonNull MyTextView niming, @NonNull LinearLayout pingjia,
      @NonNull MyTextView pingwei, @NonNull LinearLayout pingwei1, @NonNull MyTextView pingweiBtn,
      @NonNull MyTextView pingweiText, @NonNull MyTextView rengeBtn, @NonNull MyTextView rengeText) {
    this.rootView = rootView;
    this.brief = brief;
    this.character = character;
    this.chat = chat;
    this.gifts = gifts;
    this.haogan = haogan;
    this.haoganBtn = haoganBtn;
    this.haoganText = haoganText;
    this.head = head;
    this.jinmai = jinmai;
    this.leader = leader;
    this.leaderBtn = leaderBtn;
    this.leaderText = leaderText;
    this.letout = letout;
    this.nickname = nickname;
    this.niming = niming;
    this.pingjia = pingjia;
    this.pingwei = pingwei;
    this.pingwei1 = pingwei1;
    this.pingweiBtn = pingweiBtn;
    this.pingweiText = pingweiText;
    this.rengeBtn = rengeBtn;
    this.rengeText = rengeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent without attaching, so the returned root has no parent and no layout params
   * built from its layout_ attributes.
   */
  @NonNull
  public static CheckPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params; the add happens on the next line, so inflate
    // returns the layout root rather than parent.
    View root = inflater.inflate(R.layout.check_person, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckPersonBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is set before each search so that after a break it names the view that failed; for
    // example, if chat is missing, brief and character are found, id becomes R.id.chat, and the
    // break skips the remaining lookups and the constructor.
    missingId: {
      id = R.id.brief;
      MyTextView brief = ViewBindings.findChildViewById(rootView, id);
      if (brief == null) {
        break missingId;
      }

      id = R.id.character;
      LinearLayout character = ViewBindings.findChildViewById(rootView, id);
      if (character == null) {
        break missingId;
      }

      id = R.id.chat;
      LinearLayout chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.gifts;
      // A view found under this id but of another class fails the cast on assignment with
      // ClassCastException rather than being reported as missing.
      ImageView gifts = ViewBindings.findChildViewById(rootView, id);
      if (gifts == null) {
        break missingId;
      }

      id = R.id.haogan;
      LinearLayout haogan = ViewBindings.findChildViewById(rootView, id);
      if (haogan == null) {
        break missingId;
      }

      id = R.id.haoganBtn;
      MyTextView haoganBtn = ViewBindings.findChildViewById(rootView, id);
      if (haoganBtn == null) {
        break missingId;
      }

      id = R.id.haoganText;
      MyTextView haoganText = ViewBindings.findChildViewById(rootView, id);
      if (haoganText == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.jinmai;
      MyTextView jinmai = ViewBindings.findChildViewById(rootView, id);
      if (jinmai == null) {
        break missingId;
      }

      id = R.id.leader;
      LinearLayout leader = ViewBindings.findChildViewById(rootView, id);
      if (leader == null) {
        break missingId;
      }

      id = R.id.leaderBtn;
      MyTextView leaderBtn = ViewBindings.findChildViewById(rootView, id);
      if (leaderBtn == null) {
        break missingId;
      }

      id = R.id.leaderText;
      MyTextView leaderText = ViewBindings.findChildViewById(rootView, id);
      if (leaderText == null) {
        break missingId;
      }

      id = R.id.letout;
      MyTextView letout = ViewBindings.findChildViewById(rootView, id);
      if (letout == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.niming;
      MyTextView niming = ViewBindings.findChildViewById(rootView, id);
      if (niming == null) {
        break missingId;
      }

      id = R.id.pingjia;
      LinearLayout pingjia = ViewBindings.findChildViewById(rootView, id);
      if (pingjia == null) {
        break missingId;
      }

      id = R.id.pingwei;
      MyTextView pingwei = ViewBindings.findChildViewById(rootView, id);
      if (pingwei == null) {
        break missingId;
      }

      id = R.id.pingwei1;
      LinearLayout pingwei1 = ViewBindings.findChildViewById(rootView, id);
      if (pingwei1 == null) {
        break missingId;
      }

      id = R.id.pingweiBtn;
      MyTextView pingweiBtn = ViewBindings.findChildViewById(rootView, id);
      if (pingweiBtn == null) {
        break missingId;
      }

      id = R.id.pingweiText;
      MyTextView pingweiText = ViewBindings.findChildViewById(rootView, id);
      if (pingweiText == null) {
        break missingId;
      }

      id = R.id.rengeBtn;
      MyTextView rengeBtn = ViewBindings.findChildViewById(rootView, id);
      if (rengeBtn == null) {
        break missingId;
      }

      id = R.id.rengeText;
      MyTextView rengeText = ViewBindings.findChildViewById(rootView, id);
      if (rengeText == null) {
        break missingId;
      }

      // Runs only when all twenty-two lookups succeeded; the cast of rootView to LinearLayout
      // happens here, after them.
      return new CheckPersonBinding((LinearLayout) rootView, brief, character, chat, gifts, haogan,
          haoganBtn, haoganText, head, jinmai, leader, leaderBtn, leaderText, letout, nickname,
          niming, pingjia, pingwei, pingwei1, pingweiBtn, pingweiText, rengeBtn, rengeText);
    }
    // The message carries the resource name rather than the number, such as one ending in id/chat,
    // so the missing view can be matched to its entry in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
