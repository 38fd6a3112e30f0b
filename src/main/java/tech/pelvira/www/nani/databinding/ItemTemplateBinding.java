/*
 * Binds the item_template layout: a LinearLayout root with eight required children of mixed types,
 * including a RecyclerView, a WebView, a SwitchButton from the kyleduo library and a VoiceButton.
 * inflate creates the tree, and bind fetches each child by id into a variable of the field's type,
 * then passes them all to the private constructor. Any missing child stops binding with an
 * exception, so a binding object never holds only some of its views.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.VoiceButton;

public final class ItemTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView canyu;

  @NonNull
  public final MyTextView des;

  /**
   * Nothing in this class sets an adapter or layout manager on the list; it is exposed exactly as
   * found in the layout.
   */
  @NonNull
  public final RecyclerView imgList;

  /**
   * Likewise, nothing here configures the WebView; callers receive the instance from the layout
   * unchanged.
   */
  @NonNull
  public final WebView mWebView;

  @NonNull
  public final MyTextView moreBtn;

  @NonNull
  public final SwitchButton switchBtn;

  @NonNull
  public final MyTextView switchDes;

  @NonNull
  public final VoiceButton voiceBtn;

  private ItemTemplateBinding(@NonNull LinearLayout rootView, @NonNull MyTextView canyu,
      @NonNull MyTextView des, @NonNull RecyclerView imgList, @NonNull WebView mWebView,
      @NonNull MyTextView moreBtn, @NonNull SwitchButton switchBtn, @NonNull MyTextView switchDes,
      @NonNull VoiceButton voiceBtn) {
    this.rootView = rootView;
    this.canyu = canyu;
    this.des = des;
    this.imgList = imgList;
    this.mWebView = mWebView;
    this.moreBtn = moreBtn;
    this.switchBtn = switchBtn;
    this.switchDes = switchDes;
    this.voiceBtn = voiceBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById is generic and its result is cast only at each assignment below. A view
   * whose id matches but whose class differs from the field's type throws ClassCastException at
   * that line, not the missing-view error.
   */
  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.canyu;
      MyTextView canyu = ViewBindings.findChildViewById(rootView, id);
      if (canyu == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.imgList;
      RecyclerView imgList = ViewBindings.findChildViewById(rootView, id);
      if (imgList == null) {
        break missingId;
      }

      id = R.id.mWebView;
      WebView mWebView = ViewBindings.findChildViewById(rootView, id);
      if (mWebView == null) {
        break missingId;
      }

      id = R.id.moreBtn;
      MyTextView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.switchBtn;
      SwitchButton switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.switchDes;
      MyTextView switchDes = ViewBindings.findChildViewById(rootView, id);
      if (switchDes == null) {
        break missingId;
      }

      // voiceBtn is looked up last, so if several children are missing the error names whichever
      // comes first in this order. For example, canyu is reported before voiceBtn.
      id = R.id.voiceBtn;
      VoiceButton voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      return new ItemTemplateBinding((LinearLayout) rootView, canyu, des, imgList, mWebView,
          moreBtn, switchBtn, switchDes, voiceBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
