/*
 * Gives typed, non-null access to the views of the fragment_chanage layout. Either inflate
 * overload builds the view tree from that layout and passes its root to bind. bind looks up each
 * of 27 child views by ID and hands them, with the root, to the private constructor only once all
 * are found. If any lookup comes back empty, bind throws instead of returning a partly filled
 * binding, and the message names the resource of the first ID that failed. The fields are final
 * and set once, so a binding stays tied to the one view tree it was built from.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.fragments.jishiqi.NewJishiView;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.VoiceButton;

public final class FragmentChanageBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed through getRoot. bind casts the view it
   * receives to ConstraintLayout, so the layout's root must be of that type or binding fails with
   * a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView aiPingwei;

  @NonNull
  public final MyTextView commentBtn;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ConstraintLayout content1;

  @NonNull
  public final MyTextView des1;

  @NonNull
  public final MyTextView des2;

  @NonNull
  public final MyTextView downloadBtn;

  @NonNull
  public final MyTextView fangjian;

  @NonNull
  public final FragmentContainerView fragment;

  @NonNull
  public final LinearLayout gonggao;

  @NonNull
  public final LinearLayout huifang;

  @NonNull
  public final MyTextView huifangL;

  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final LinearLayout modifyBtn;

  @NonNull
  public final ImageView muteBtn;

  @NonNull
  public final NewJishiView newJishiView;

  @NonNull
  public final LinearLayout paopiao;

  @NonNull
  public final MyTextView paopiaoBtn1;

  @NonNull
  public final MyTextView paopiaoBtn2;

  @NonNull
  public final MyTextView pingweiText;

  @NonNull
  public final LinearLayout rankBtn;

  @NonNull
  public final MyTextView shareBtn;

  @NonNull
  public final MyTextView tiaoguoBtn;

  @NonNull
  public final LinearLayout titleD;

  @NonNull
  public final ImageView titleUrl;

  @NonNull
  public final MyTextView titles;

  @NonNull
  public final VoiceButton voiceBtn1;

  private FragmentChanageBinding(@NonNull ConstraintLayout rootView, @NonNull ScrollView aiPingwei,
      @NonNull MyTextView commentBtn, @NonNull ConstraintLayout content,
      @NonNull ConstraintLayout content1, @NonNull MyTextView des1, @NonNull MyTextView des2,
      @NonNull MyTextView downloadBtn, @NonNull MyTextView fangjian,
      @NonNull FragmentContainerView fragment, @NonNull LinearLayout gonggao,
      @NonNull LinearLayout huifang, @NonNull MyTextView huifangL, @NonNull RecyclerView memberList,
      @NonNull LinearLayout modifyBtn, @NonNull ImageView muteBtn,
      @NonNull NewJishiView newJishiView, @NonNull LinearLayout paopiao,
      @NonNull MyTextView paopiaoBtn1, @NonNull MyTextView paopiaoBtn2,
      @NonNull MyTextView pingweiText, @NonNull LinearLayout rankBtn, @NonNull MyTextView shareBtn,
      @NonNull MyTextView tiaoguoBtn, @NonNull LinearLayout titleD, @NonNull ImageView titleUrl,
      @NonNull MyTextView titles, @NonNull VoiceButton voiceBtn1) {
    this.rootView = rootView;
    this.aiPingwei = aiPingwei;
    this.commentBtn = commentBtn;
    this.content = content;
    this.content1 = content1;
    this.des1 = des1;
    this.des2 = des2;
    this.downloadBtn = downloadBtn;
    this.fangjian = fangjian;
    this.fragment = fragment;
    this.gonggao = gonggao;
    this.huifang = huifang;
    this.huifangL = huifangL;
    this.memberList = memberList;
    this.modifyBtn = modifyBtn;
    this.muteBtn = muteBtn;
    this.newJishiView = newJishiView;
    this.paopiao = paopiao;
    this.paopiaoBtn1 = paopiaoBtn1;
    this.paopiaoBtn2 = paopiaoBtn2;
    this.pingweiText = pingweiText;
    this.rankBtn = rankBtn;
    this.shareBtn = shareBtn;
    this.tiaoguoBtn = tiaoguoBtn;
    this.titleD = titleD;
    this.titleUrl = titleUrl;
    this.titles = titles;
    this.voiceBtn1 = voiceBtn1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that was given to bind, typed as ConstraintLayout so callers need
    // no cast.
    return rootView;
  }

  @NonNull
  public static FragmentChanageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy
    // itself, and the root's layout attributes are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChanageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because true would make LayoutInflater
    // return the parent instead of the new layout root, and bind needs the layout root; a given
    // parent still supplies the layout parameters for that root.
    View root = inflater.inflate(R.layout.fragment_chanage, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true the parent must be
    // non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated view tree without inflating anything; rootView must be the root of a
   * fragment_chanage tree, and each lookup searches below it for the matching ID.
   */
  @NonNull
  public static FragmentChanageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is a single failure exit: each missing view breaks out to the shared error
    // code after the block, while the success path returns from inside, so the code after the
    // block runs only on failure.
    missingId: {
      // The id is stored before every lookup so that after a break it still holds the ID that
      // failed; for example, if content1 is absent, id is R.id.content1 and the message names that
      // resource.
      id = R.id.aiPingwei;
      // findChildViewById is generic, so the assignment casts the found view to the declared type;
      // a view with this ID but another class raises ClassCastException here rather than a
      // missing-ID error.
      ScrollView aiPingwei = ViewBindings.findChildViewById(rootView, id);
      if (aiPingwei == null) {
        break missingId;
      }

      id = R.id.commentBtn;
      MyTextView commentBtn = ViewBindings.findChildViewById(rootView, id);
      if (commentBtn == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content1;
      ConstraintLayout content1 = ViewBindings.findChildViewById(rootView, id);
      if (content1 == null) {
        break missingId;
      }

      id = R.id.des1;
      MyTextView des1 = ViewBindings.findChildViewById(rootView, id);
      if (des1 == null) {
        break missingId;
      }

      id = R.id.des2;
      MyTextView des2 = ViewBindings.findChildViewById(rootView, id);
      if (des2 == null) {
        break missingId;
      }

      id = R.id.downloadBtn;
      MyTextView downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.fangjian;
      MyTextView fangjian = ViewBindings.findChildViewById(rootView, id);
      if (fangjian == null) {
        break missingId;
      }

      id = R.id.fragment;
      FragmentContainerView fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.gonggao;
      LinearLayout gonggao = ViewBindings.findChildViewById(rootView, id);
      if (gonggao == null) {
        break missingId;
      }

      id = R.id.huifang;
      LinearLayout huifang = ViewBindings.findChildViewById(rootView, id);
      if (huifang == null) {
        break missingId;
      }

      id = R.id.huifangL;
      MyTextView huifangL = ViewBindings.findChildViewById(rootView, id);
      if (huifangL == null) {
        break missingId;
      }

      id = R.id.memberList;
      RecyclerView memberList = ViewBindings.findChildViewById(rootView, id);
      if (memberList == null) {
        break missingId;
      }

      id = R.id.modifyBtn;
      LinearLayout modifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (modifyBtn == null) {
        break missingId;
      }

      id = R.id.muteBtn;
      ImageView muteBtn = ViewBindings.findChildViewById(rootView, id);
      if (muteBtn == null) {
        break missingId;
      }

      id = R.id.newJishiView;
      NewJishiView newJishiView = ViewBindings.findChildViewById(rootView, id);
      if (newJishiView == null) {
        break missingId;
      }

      id = R.id.paopiao;
      LinearLayout paopiao = ViewBindings.findChildViewById(rootView, id);
      if (paopiao == null) {
        break missingId;
      }

      id = R.id.paopiaoBtn1;
      MyTextView paopiaoBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (paopiaoBtn1 == null) {
        break missingId;
      }

      id = R.id.paopiaoBtn2;
      MyTextView paopiaoBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (paopiaoBtn2 == null) {
        break missingId;
      }

      id = R.id.pingweiText;
      MyTextView pingweiText = ViewBindings.findChildViewById(rootView, id);
      if (pingweiText == null) {
        break missingId;
      }

      id = R.id.rankBtn;
      LinearLayout rankBtn = ViewBindings.findChildViewById(rootView, id);
      if (rankBtn == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      MyTextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.tiaoguoBtn;
      MyTextView tiaoguoBtn = ViewBindings.findChildViewById(rootView, id);
      if (tiaoguoBtn == null) {
        break missingId;
      }

      id = R.id.titleD;
      LinearLayout titleD = ViewBindings.findChildViewById(rootView, id);
      if (titleD == null) {
        break missingId;
      }

      id = R.id.titleUrl;
      ImageView titleUrl = ViewBindings.findChildViewById(rootView, id);
      if (titleUrl == null) {
        break missingId;
      }

      id = R.id.titles;
      MyTextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.voiceBtn1;
      VoiceButton voiceBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn1 == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is passed as the cast rootView, so
      // getRoot returns the very view given to bind.
      return new FragmentChanageBinding((ConstraintLayout) rootView, aiPingwei, commentBtn, content,
          content1, des1, des2, downloadBtn, fangjian, fragment, gonggao, huifang, huifangL,
          memberList, modifyBtn, muteBtn, newJishiView, paopiao, paopiaoBtn1, paopiaoBtn2,
          pingweiText, rankBtn, shareBtn, tiaoguoBtn, titleD, titleUrl, titles, voiceBtn1);
    }
    // Turns the numeric ID left in id into its resource name for the message. Lookups stop at the
    // first missing view, so only that one is reported even if others are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
