/*
 * Gives typed access to the children of the item_userinfo layout, whose ConstraintLayout root is
 * also published as the content field. An instance comes only from bind, reached directly or
 * through the inflate overloads, which inflate the layout without attaching and then hand its root
 * over. bind checks each required child in a fixed order and stops at the first one missing,
 * throwing with that id's resource name, so every field of a returned binding is non-null.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.AddButton;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

public final class ItemUserinfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AddButton add;

  @NonNull
  public final MyTextView brief;

  @NonNull
  public final MyTextView chanageResult;

  @NonNull
  public final CheckBox checkBtn;

  @NonNull
  public final MyTextView chooseBtn;

  /**
   * Not a child view: bind assigns the root itself, so content and getRoot() refer to the same
   * object.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final Head head;

  /**
   * Declared as plain View, so whatever view class carries this id in the layout is accepted
   * without a narrowing cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final ImageView quitBtn;

  @NonNull
  public final ImageView removeBtn;

  @NonNull
  public final ImageView transferBtn;

  @NonNull
  public final MyTextView yaoqingBtn;

  /**
   * Private so bind is the only caller; the argument order must stay aligned with the call at the
   * end of bind, since several parameters share a type and a swap would still compile.
   */
  private ItemUserinfoBinding(@NonNull ConstraintLayout rootView, @NonNull AddButton add,
      @NonNull MyTextView brief, @NonNull MyTextView chanageResult, @NonNull CheckBox checkBtn,
      @NonNull MyTextView chooseBtn, @NonNull ConstraintLayout content, @NonNull Head head,
      @NonNull View line, @NonNull NickName nickname, @NonNull ImageView quitBtn,
      @NonNull ImageView removeBtn, @NonNull ImageView transferBtn,
      @NonNull MyTextView yaoqingBtn) {
    this.rootView = rootView;
    this.add = add;
    this.brief = brief;
    this.chanageResult = chanageResult;
    this.checkBtn = checkBtn;
    this.chooseBtn = chooseBtn;
    this.content = content;
    this.head = head;
    this.line = line;
    this.nickname = nickname;
    this.quitBtn = quitBtn;
    this.removeBtn = removeBtn;
    this.transferBtn = transferBtn;
    this.yaoqingBtn = yaoqingBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the returned view, which bind
    // needs; the parent only contributes layout params here.
    View root = inflater.inflate(R.layout.item_userinfo, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first stores its id, so when a null result breaks out of the labelled block, id
   * names the missing view; for example, if add, brief and chanage_result are present but checkBtn
   * is absent, the exception names the checkBtn resource.
   */
  @NonNull
  public static ItemUserinfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add;
      AddButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.brief;
      MyTextView brief = ViewBindings.findChildViewById(rootView, id);
      if (brief == null) {
        break missingId;
      }

      // The id is chanage_result while the field is chanageResult.
      id = R.id.chanage_result;
      MyTextView chanageResult = ViewBindings.findChildViewById(rootView, id);
      if (chanageResult == null) {
        break missingId;
      }

      id = R.id.checkBtn;
      CheckBox checkBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.chooseBtn;
      MyTextView chooseBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooseBtn == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, so it has no null check; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.quitBtn;
      ImageView quitBtn = ViewBindings.findChildViewById(rootView, id);
      if (quitBtn == null) {
        break missingId;
      }

      id = R.id.removeBtn;
      ImageView removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.transferBtn;
      ImageView transferBtn = ViewBindings.findChildViewById(rootView, id);
      if (transferBtn == null) {
        break missingId;
      }

      id = R.id.yaoqingBtn;
      MyTextView yaoqingBtn = ViewBindings.findChildViewById(rootView, id);
      if (yaoqingBtn == null) {
        break missingId;
      }

      return new ItemUserinfoBinding((ConstraintLayout) rootView, add, brief, chanageResult,
          checkBtn, chooseBtn, content, head, line, nickname, quitBtn, removeBtn, transferBtn,
          yaoqingBtn);
    }
    // Only reachable via a break; getResourceName converts the recorded id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
