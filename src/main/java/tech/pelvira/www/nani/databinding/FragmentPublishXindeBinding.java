/*
 * Binds the views of the fragment_publish_xinde layout to typed final fields, so callers reach
 * them without repeated id lookups. A caller either uses one of the two inflate methods, which
 * inflate the layout and pass its root to bind, or calls bind directly on a view that is already
 * inflated. bind resolves every required child by id in a fixed order. It stops at the first one
 * that is absent and throws; otherwise it hands all references to the private constructor. The
 * object keeps nothing beyond these references, and getRoot returns the same view that was given
 * to bind.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * Every field is final and set only by the private constructor, which only bind calls, and only
 * after every lookup has succeeded, so an instance never holds a null view.
 */
public final class FragmentPublishXindeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aite;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final View backView;

  @NonNull
  public final ConstraintLayout bottomUrl;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ImageView imageC;

  @NonNull
  public final ConstraintLayout isP;

  @NonNull
  public final MyTextView isPublic;

  @NonNull
  public final MyTextView label1;

  @NonNull
  public final MyTextView label4;

  @NonNull
  public final View line1;

  @NonNull
  public final ImageView link;

  @NonNull
  public final LinkButton linkBtn;

  @NonNull
  public final RelativeLayout linkR;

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
  public final VoiceButton voiceBtn;

  /**
   * Stores the references without checking them, because bind has already confirmed each one is
   * non-null before calling here.
   */
  private FragmentPublishXindeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView aite,
      @NonNull ImageView arrow, @NonNull View backView, @NonNull ConstraintLayout bottomUrl,
      @NonNull ImageView closeBtn, @NonNull ImageView imageC, @NonNull ConstraintLayout isP,
      @NonNull MyTextView isPublic, @NonNull MyTextView label1, @NonNull MyTextView label4,
      @NonNull View line1, @NonNull ImageView link, @NonNull LinkButton linkBtn,
      @NonNull RelativeLayout linkR, @NonNull ConstraintLayout mainView,
      @NonNull RecyclerView recyclerview, @NonNull EditText replyInput, @NonNull MyTextView submitUrl,
      @NonNull EditText text, @NonNull LinearLayout tools, @NonNull ConstraintLayout top4,
      @NonNull VoiceButton voiceBtn) {
    this.rootView = rootView;
    this.aite = aite;
    this.arrow = arrow;
    this.backView = backView;
    this.bottomUrl = bottomUrl;
    this.closeBtn = closeBtn;
    this.imageC = imageC;
    this.isP = isP;
    this.isPublic = isPublic;
    this.label1 = label1;
    this.label4 = label4;
    this.line1 = line1;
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
    this.voiceBtn = voiceBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublishXindeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublishXindeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that inflation can build layout parameters suited to it. Attachment
    // is always false here so that inflate returns the layout root rather than the parent; the
    // root is added by hand below when attachment is requested.
    View root = inflater.inflate(R.layout.fragment_publish_xinde, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublishXindeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    // Each lookup breaks out of this labelled block on the first null, which skips the constructor
    // and falls through to the exception below. Later ids are not checked, so only the first
    // absent view is reported.
    missingId: {
      id = R.id.aite;
      TextView aite = ViewBindings.findChildViewById(rootView, id);
      if (aite == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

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

      id = R.id.isP;
      ConstraintLayout isP = ViewBindings.findChildViewById(rootView, id);
      if (isP == null) {
        break missingId;
      }

      id = R.id.isPublic;
      MyTextView isPublic = ViewBindings.findChildViewById(rootView, id);
      if (isPublic == null) {
        break missingId;
      }

      id = R.id.label1;
      MyTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label4;
      MyTextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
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

      // mainView is the root itself, cast rather than searched for. Because this cast sits between
      // the lookups, a root that is not a ConstraintLayout fails here with ClassCastException,
      // even when every earlier id was found.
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

      id = R.id.voiceBtn;
      VoiceButton voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      // rootView is cast and passed twice, once as the root and once as mainView, so both refer to
      // the same object.
      return new FragmentPublishXindeBinding((ConstraintLayout) rootView, aite, arrow, backView,
          bottomUrl, closeBtn, imageC, isP, isPublic, label1, label4, line1, link, linkBtn, linkR,
          mainView, recyclerview, replyInput, submitUrl, text, tools, top4, voiceBtn);
    }
    // getResourceName turns the int id into its "package:type/entry" name. For example, if the
    // arrow view is absent, id still holds R.id.arrow, and the message is "Missing required view
    // with ID: " followed by the app package and ":id/arrow".
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view is reported as a NullPointerException, so callers can tell failures apart
    // only by the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
