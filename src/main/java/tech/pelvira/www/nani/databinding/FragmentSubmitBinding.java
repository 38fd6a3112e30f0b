/*
 * Holds typed references to the views of the fragment_submit layout so callers can reach them
 * without repeated lookups. A caller gets an instance from inflate, which builds the layout and
 * hands the new root to bind, or by calling bind directly on a root that is already inflated. bind
 * looks up sixteen children by id in a fixed order and calls the private constructor only when
 * every lookup has returned a view; otherwise it throws. All fields are final, so a binding keeps
 * the same views for its whole life.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import tech.pelvira.www.nani.widget.LinkButton;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.VoiceButton;

public final class FragmentSubmitBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind fills it by casting the incoming view to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backView;

  @NonNull
  public final ConstraintLayout bottomUrl;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ImageView imageC;

  @NonNull
  public final MyTextView label4;

  @NonNull
  public final ImageView link;

  @NonNull
  public final LinkButton linkBtn;

  @NonNull
  public final RelativeLayout linkR;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup, so it can
   * never be the view named in the missing-id error.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final EditText replyInput;

  @NonNull
  public final MyTextView submitUrl;

  @NonNull
  public final EditText text;

  @NonNull
  public final LinearLayout tools;

  @NonNull
  public final ConstraintLayout top4;

  @NonNull
  public final ImageView voice;

  @NonNull
  public final VoiceButton voiceBtn;

  /**
   * Only bind calls this, after every lookup has returned a non-null view, so each field is set
   * once to a view found in the layout.
   */
  private FragmentSubmitBinding(@NonNull ConstraintLayout rootView, @NonNull View backView,
      @NonNull ConstraintLayout bottomUrl, @NonNull ImageView closeBtn, @NonNull ImageView imageC,
      @NonNull MyTextView label4, @NonNull ImageView link, @NonNull LinkButton linkBtn,
      @NonNull RelativeLayout linkR, @NonNull ConstraintLayout mainView,
      @NonNull RecyclerView recyclerview, @NonNull EditText replyInput, @NonNull MyTextView submitUrl,
      @NonNull EditText text, @NonNull LinearLayout tools, @NonNull ConstraintLayout top4,
      @NonNull ImageView voice, @NonNull VoiceButton voiceBtn) {
    this.rootView = rootView;
    this.backView = backView;
    this.bottomUrl = bottomUrl;
    this.closeBtn = closeBtn;
    this.imageC = imageC;
    this.label4 = label4;
    this.link = link;
    this.linkBtn = linkBtn;
    this.linkR = linkR;
    this.mainView = mainView;
    this.recyclerview = recyclerview;
    this.replyInput = replyInput;
    this.submitUrl = submitUrl;
    this.text = text;
    this.tools = tools;
    this.top4 = top4;
    this.voice = voice;
    this.voiceBtn = voiceBtn;
  }

  /**
   * Returns the ConstraintLayout that was passed to bind, which is the view a fragment would hand
   * back as its content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no container from which to build layout parameters for
   * the root.
   */
  @NonNull
  public static FragmentSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself and not the
    // parent. bind must receive that root. Passing parent still lets the inflater build the root's
    // layout parameters from it.
    View root = inflater.inflate(R.layout.fragment_submit, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubmitBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    // id always holds the last id tried, so a failed lookup leaves the name of the first missing
    // view. For example, if back_view is found but bottom_url is not, control leaves the block
    // with id equal to R.id.bottom_url, and the message names bottom_url.
    missingId: {
      id = R.id.back_view;
      View backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.bottom_url;
      ConstraintLayout bottomUrl = ViewBindings.findChildViewById(rootView, id);
      if (bottomUrl == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.imageC;
      ImageView imageC = ViewBindings.findChildViewById(rootView, id);
      if (imageC == null) {
        break missingId;
      }

      id = R.id.label4;
      MyTextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.link;
      ImageView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.linkBtn;
      LinkButton linkBtn = ViewBindings.findChildViewById(rootView, id);
      if (linkBtn == null) {
        break missingId;
      }

      id = R.id.linkR;
      RelativeLayout linkR = ViewBindings.findChildViewById(rootView, id);
      if (linkR == null) {
        break missingId;
      }

      // No lookup is needed here because mainView is the root itself; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout mainView = (ConstraintLayout) rootView;

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.reply_input;
      EditText replyInput = ViewBindings.findChildViewById(rootView, id);
      if (replyInput == null) {
        break missingId;
      }

      id = R.id.submit_url;
      MyTextView submitUrl = ViewBindings.findChildViewById(rootView, id);
      if (submitUrl == null) {
        break missingId;
      }

      id = R.id.text;
      EditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tools;
      LinearLayout tools = ViewBindings.findChildViewById(rootView, id);
      if (tools == null) {
        break missingId;
      }

      id = R.id.top4;
      ConstraintLayout top4 = ViewBindings.findChildViewById(rootView, id);
      if (top4 == null) {
        break missingId;
      }

      id = R.id.voice;
      ImageView voice = ViewBindings.findChildViewById(rootView, id);
      if (voice == null) {
        break missingId;
      }

      id = R.id.voiceBtn;
      VoiceButton voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; the root is cast again to fill the rootView
      // parameter.
      return new FragmentSubmitBinding((ConstraintLayout) rootView, backView, bottomUrl, closeBtn,
          imageC, label4, link, linkBtn, linkR, mainView, recyclerview, replyInput, submitUrl, text,
          tools, top4, voice, voiceBtn);
    }
    // Reached only through a break, with id naming the view that was not found; getResourceName
    // turns that id into its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
