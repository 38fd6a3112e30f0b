/*
 * Binds the item_argument_history layout, a ConstraintLayout root with fourteen required children,
 * into public final fields. Callers go through inflate or bind. inflate builds the hierarchy and
 * hands its root to bind, which resolves each child in a fixed order. The first missing child
 * aborts binding with a NullPointerException naming its ID, so a returned instance never holds a
 * null field.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.LinkButton;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;
import tech.pelvira.www.nani.widget.TagList;
import tech.pelvira.www.nani.widget.VoiceButton;

public final class ItemArgumentHistoryBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the given root to that class. Any other root type
   * fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout argusList;

  @NonNull
  public final View bottomL;

  /**
   * This ConstraintLayout is a child found by ID, not the root itself, even though both share the
   * class.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final Head head;

  @NonNull
  public final RecyclerView imgList;

  @NonNull
  public final LinkButton linkBtn;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final MyTextView status;

  @NonNull
  public final MyTextView sub;

  @NonNull
  public final TagList tagList;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final LinearLayout topNi;

  @NonNull
  public final VoiceButton voiceBtn;

  /**
   * Private, so bind is the only way to obtain an instance with every view resolved.
   */
  private ItemArgumentHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout argusList, @NonNull View bottomL, @NonNull ConstraintLayout content,
      @NonNull MyTextView des, @NonNull Head head, @NonNull RecyclerView imgList,
      @NonNull LinkButton linkBtn, @NonNull NickName nickname, @NonNull MyTextView status,
      @NonNull MyTextView sub, @NonNull TagList tagList, @NonNull MyTextView time,
      @NonNull LinearLayout topNi, @NonNull VoiceButton voiceBtn) {
    this.rootView = rootView;
    this.argusList = argusList;
    this.bottomL = bottomL;
    this.content = content;
    this.des = des;
    this.head = head;
    this.imgList = imgList;
    this.linkBtn = linkBtn;
    this.nickname = nickname;
    this.status = status;
    this.sub = sub;
    this.tagList = tagList;
    this.time = time;
    this.topNi = topNi;
    this.voiceBtn = voiceBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArgumentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment. The caller places the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArgumentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutParams match its type. false keeps the returned view as
    // the layout root, and attachment is then decided by attachToParent.
    View root = inflater.inflate(R.layout.item_argument_history, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArgumentHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; its ID is reported below.
    int id;
    // The labeled block is left at the first null lookup. id keeps that ID for the message built
    // after the block.
    missingId: {
      id = R.id.argusList;
      LinearLayout argusList = ViewBindings.findChildViewById(rootView, id);
      if (argusList == null) {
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

      id = R.id.status;
      MyTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.sub;
      MyTextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.tagList;
      // The generic lookup casts to TagList on assignment, so a differently typed view with this
      // ID throws ClassCastException instead of breaking out.
      TagList tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The field name topNi maps to the resource name top_ni.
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

      // All fourteen lookups succeeded. The root cast happens only now.
      return new ItemArgumentHistoryBinding((ConstraintLayout) rootView, argusList, bottomL,
          content, des, head, imgList, linkBtn, nickname, status, sub, tagList, time, topNi,
          voiceBtn);
    }
    // Turns the numeric ID into its full resource name, for example one ending in id/status when
    // status was the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
