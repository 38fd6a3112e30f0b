/*
 * Collects typed references to the sixteen id-bearing views of the keyboard_bar_layout layout,
 * whose root is a LinearLayout. Callers get an instance either from inflate, which inflates the
 * layout, optionally attaches it and then calls bind, or by calling bind on a root they already
 * have. bind walks the ids in a fixed order and stops at the first view it cannot find, throwing
 * with that view's resource name. Only if all sixteen are found does it call the private
 * constructor, so every public field of a built object is non-null.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.keyboard.view.HadEditText;
import tech.pelvira.www.nani.widget.MyTextView;

public final class KeyboardBarLayoutBinding implements ViewBinding {
  /**
   * The root LinearLayout; getRoot returns it, and it is the view every lookup in bind searches
   * under.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeS;

  @NonNull
  public final HadEditText etChat;

  @NonNull
  public final ImageView gifts;

  @NonNull
  public final RelativeLayout keyboard111;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final LinearLayout replyView;

  @NonNull
  public final RelativeLayout rlMultiAndSend;

  /**
   * Typed only as View, so bind accepts any class of view with this id and callers must cast to
   * use anything more specific.
   */
  @NonNull
  public final View view;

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

  /**
   * Private so that only bind creates instances, which it does after every argument has been
   * checked for null; fields are stored as given.
   */
  private KeyboardBarLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeS,
      @NonNull HadEditText etChat, @NonNull ImageView gifts, @NonNull RelativeLayout keyboard111,
      @NonNull ProgressBar loading, @NonNull TextView replyText, @NonNull LinearLayout replyView,
      @NonNull RelativeLayout rlMultiAndSend, @NonNull View view,
      @NonNull LinearLayout viewKeyboardBottom, @NonNull ImageView viewKeyboardFaceIcon,
      @NonNull LinearLayout viewKeyboardInputLayout, @NonNull ImageView viewKeyboardLeftIcon,
      @NonNull MyTextView viewKeyboardRecordingBar, @NonNull ImageView viewKeyboardRightIcon,
      @NonNull MyTextView viewKeyboardSendButton) {
    this.rootView = rootView;
    this.closeS = closeS;
    this.etChat = etChat;
    this.gifts = gifts;
    this.keyboard111 = keyboard111;
    this.loading = loading;
    this.replyText = replyText;
    this.replyView = replyView;
    this.rlMultiAndSend = rlMultiAndSend;
    this.view = view;
    this.viewKeyboardBottom = viewKeyboardBottom;
    this.viewKeyboardFaceIcon = viewKeyboardFaceIcon;
    this.viewKeyboardInputLayout = viewKeyboardInputLayout;
    this.viewKeyboardLeftIcon = viewKeyboardLeftIcon;
    this.viewKeyboardRecordingBar = viewKeyboardRecordingBar;
    this.viewKeyboardRightIcon = viewKeyboardRightIcon;
    this.viewKeyboardSendButton = viewKeyboardSendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout root itself rather than
    // the parent; attaching, when asked, happens on the next line instead.
    View root = inflater.inflate(R.layout.keyboard_bar_layout, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardBarLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.closeS;
      // findChildViewById searches the descendants of rootView for the id and yields null when
      // nothing matches; the result is cast to ImageView on assignment, so a mismatched class
      // throws ClassCastException.
      ImageView closeS = ViewBindings.findChildViewById(rootView, id);
      if (closeS == null) {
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

      id = R.id.keyboard111;
      RelativeLayout keyboard111 = ViewBindings.findChildViewById(rootView, id);
      if (keyboard111 == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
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

      id = R.id.view;
      // The lookup still counts: bind throws if no view carries this id, even though the field
      // type asks nothing more of it.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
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

      // The cast needs the layout root to be a LinearLayout; the argument order must match the
      // constructor's parameters, since several share a type and a swap would still compile.
      return new KeyboardBarLayoutBinding((LinearLayout) rootView, closeS, etChat, gifts,
          keyboard111, loading, replyText, replyView, rlMultiAndSend, view, viewKeyboardBottom,
          viewKeyboardFaceIcon, viewKeyboardInputLayout, viewKeyboardLeftIcon,
          viewKeyboardRecordingBar, viewKeyboardRightIcon, viewKeyboardSendButton);
    }
    // For example, if et_chat is missing but closeS exists, the break leaves id set to
    // R.id.et_chat and the message ends with that name; views after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
