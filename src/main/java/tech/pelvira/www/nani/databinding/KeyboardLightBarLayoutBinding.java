/*
 * Wraps one inflated keyboard_light_bar_layout, a LinearLayout root with twenty-two required
 * descendant views, as typed public fields. Callers either inflate the layout through one of the
 * two inflate overloads or pass an existing view to bind. Both routes end in bind, which looks up
 * every ID in a fixed order and calls the private constructor only once all lookups succeed. An
 * instance therefore never holds a null view field, and a layout lacking any ID fails when it is
 * bound rather than at first use.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.keyboard.view.HadEditText;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.ZhiboButton;

public final class KeyboardLightBarLayoutBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomStatus;

  @NonNull
  public final ImageView card;

  @NonNull
  public final ImageView closeS;

  @NonNull
  public final RelativeLayout cont11;

  @NonNull
  public final HadEditText etChat;

  @NonNull
  public final ImageView gifts;

  @NonNull
  public final MyTextView inputI;

  @NonNull
  public final ImageView jianpan;

  @NonNull
  public final ImageView jingyin;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final LinearLayout replyView;

  @NonNull
  public final RelativeLayout rlMultiAndSend;

  @NonNull
  public final ImageView toolB;

  @NonNull
  public final RelativeLayout topStatus;

  @NonNull
  public final LinearLayout viewKeyboardBottom;

  @NonNull
  public final ImageView viewKeyboardFaceIcon;

  @NonNull
  public final LinearLayout viewKeyboardInputLayout;

  @NonNull
  public final ImageView viewKeyboardLeftIcon;

  @NonNull
  public final MyTextView viewKeyboardRecordingBar;

  @NonNull
  public final ImageView viewKeyboardRightIcon;

  @NonNull
  public final MyTextView viewKeyboardSendButton;

  @NonNull
  public final ZhiboButton voiceBtn;

  /**
   * Private, so bind is the only way to create an instance. The parameter list, the field list and
   * the lookup order in bind run in the same order, so adding or removing a view means changing
   * all three together.
   */
  private KeyboardLightBarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomStatus, @NonNull ImageView card, @NonNull ImageView closeS,
      @NonNull RelativeLayout cont11, @NonNull HadEditText etChat, @NonNull ImageView gifts,
      @NonNull MyTextView inputI, @NonNull ImageView jianpan, @NonNull ImageView jingyin,
      @NonNull TextView replyText, @NonNull LinearLayout replyView,
      @NonNull RelativeLayout rlMultiAndSend, @NonNull ImageView toolB,
      @NonNull RelativeLayout topStatus, @NonNull LinearLayout viewKeyboardBottom,
      @NonNull ImageView viewKeyboardFaceIcon, @NonNull LinearLayout viewKeyboardInputLayout,
      @NonNull ImageView viewKeyboardLeftIcon, @NonNull MyTextView viewKeyboardRecordingBar,
      @NonNull ImageView viewKeyboardRightIcon, @NonNull MyTextView viewKeyboardSendButton,
      @NonNull ZhiboButton voiceBtn) {
    this.rootView = rootView;
    this.bottomStatus = bottomStatus;
    this.card = card;
    this.closeS = closeS;
    this.cont11 = cont11;
    this.etChat = etChat;
    this.gifts = gifts;
    this.inputI = inputI;
    this.jianpan = jianpan;
    this.jingyin = jingyin;
    this.replyText = replyText;
    this.replyView = replyView;
    this.rlMultiAndSend = rlMultiAndSend;
    this.toolB = toolB;
    this.topStatus = topStatus;
    this.viewKeyboardBottom = viewKeyboardBottom;
    this.viewKeyboardFaceIcon = viewKeyboardFaceIcon;
    this.viewKeyboardInputLayout = viewKeyboardInputLayout;
    this.viewKeyboardLeftIcon = viewKeyboardLeftIcon;
    this.viewKeyboardRecordingBar = viewKeyboardRecordingBar;
    this.viewKeyboardRightIcon = viewKeyboardRightIcon;
    this.viewKeyboardSendButton = viewKeyboardSendButton;
    this.voiceBtn = voiceBtn;
  }

  /**
   * Returns the exact LinearLayout object that was passed to bind, not a copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached, with no parent; the caller must add it to a container itself.
   */
  @NonNull
  public static KeyboardLightBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called on it. With attachToParent false, parent may be null, and this behaves like the
   * one-argument overload.
   */
  @NonNull
  public static KeyboardLightBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is kept false here even when the caller asks to attach. With true,
    // LayoutInflater would return parent instead of the inflated root, and bind would then search
    // and cast the wrong view.
    View root = inflater.inflate(R.layout.keyboard_light_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if bind throws, the new root stays attached to parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast in the return statement throws
   * ClassCastException. It must also contain every ID below as a view of the declared class.
   */
  @NonNull
  public static KeyboardLightBarLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // id is declared outside the labelled block so that after any break it still holds the ID
    // whose lookup failed. The block's only normal exit is the return, so the code after the block
    // runs only when a view was missing.
    missingId: {
      id = R.id.bottomStatus;
      // The lookup searches rootView's descendants. Its result type is inferred from the variable,
      // so a view found under this ID but of another class throws ClassCastException here instead
      // of reaching the null check.
      LinearLayout bottomStatus = ViewBindings.findChildViewById(rootView, id);
      if (bottomStatus == null) {
        break missingId;
      }

      id = R.id.card;
      ImageView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.closeS;
      ImageView closeS = ViewBindings.findChildViewById(rootView, id);
      if (closeS == null) {
        break missingId;
      }

      id = R.id.cont11;
      RelativeLayout cont11 = ViewBindings.findChildViewById(rootView, id);
      if (cont11 == null) {
        break missingId;
      }

      id = R.id.et_chat;
      HadEditText etChat = ViewBindings.findChildViewById(rootView, id);
      if (etChat == null) {
        break missingId;
      }

      id = R.id.gifts;
      ImageView gifts = ViewBindings.findChildViewById(rootView, id);
      if (gifts == null) {
        break missingId;
      }

      id = R.id.inputI;
      MyTextView inputI = ViewBindings.findChildViewById(rootView, id);
      if (inputI == null) {
        break missingId;
      }

      id = R.id.jianpan;
      ImageView jianpan = ViewBindings.findChildViewById(rootView, id);
      if (jianpan == null) {
        break missingId;
      }

      id = R.id.jingyin;
      ImageView jingyin = ViewBindings.findChildViewById(rootView, id);
      if (jingyin == null) {
        break missingId;
      }

      id = R.id.replyText;
      TextView replyText = ViewBindings.findChildViewById(rootView, id);
      if (replyText == null) {
        break missingId;
      }

      id = R.id.replyView;
      LinearLayout replyView = ViewBindings.findChildViewById(rootView, id);
      if (replyView == null) {
        break missingId;
      }

      id = R.id.rl_multi_and_send;
      RelativeLayout rlMultiAndSend = ViewBindings.findChildViewById(rootView, id);
      if (rlMultiAndSend == null) {
        break missingId;
      }

      id = R.id.toolB;
      ImageView toolB = ViewBindings.findChildViewById(rootView, id);
      if (toolB == null) {
        break missingId;
      }

      id = R.id.topStatus;
      RelativeLayout topStatus = ViewBindings.findChildViewById(rootView, id);
      if (topStatus == null) {
        break missingId;
      }

      id = R.id.view_keyboard_bottom;
      LinearLayout viewKeyboardBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboardBottom == null) {
        break missingId;
      }

      id = R.id.view_keyboard_face_icon;
      ImageView viewKeyboardFaceIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboardFaceIcon == null) {
        break missingId;
      }

      id = R.id.view_keyboard_input_layout;
      LinearLayout viewKeyboardInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboardInputLayout == null) {
        break missingId;
      }

      id = R.id.view_keyboard_left_icon;
      ImageView viewKeyboardLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboardLeftIcon == null) {
        break missingId;
      }

      id = R.id.view_keyboard_recording_bar;
      MyTextView viewKeyboardRecordingBar = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboardRecordingBar == null) {
        break missingId;
      }

      id = R.id.view_keyboard_right_icon;
      ImageView viewKeyboardRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboardRightIcon == null) {
        break missingId;
      }

      id = R.id.view_keyboard_send_button;
      MyTextView viewKeyboardSendButton = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboardSendButton == null) {
        break missingId;
      }

      id = R.id.voiceBtn;
      ZhiboButton voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      // The root is cast only after all twenty-two lookups pass. A layout that both lacks a view
      // and has a non-LinearLayout root therefore reports the missing ID, not a cast failure.
      return new KeyboardLightBarLayoutBinding((LinearLayout) rootView, bottomStatus, card, closeS,
          cont11, etChat, gifts, inputI, jianpan, jingyin, replyText, replyView, rlMultiAndSend,
          toolB, topStatus, viewKeyboardBottom, viewKeyboardFaceIcon, viewKeyboardInputLayout,
          viewKeyboardLeftIcon, viewKeyboardRecordingBar, viewKeyboardRightIcon,
          viewKeyboardSendButton, voiceBtn);
    }
    // getResourceName gives the full package:type/entry form, so a missing card view produces a
    // message ending in id/card rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
