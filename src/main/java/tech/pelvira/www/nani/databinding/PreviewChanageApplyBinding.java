/*
 * Binds the preview_chanage_apply layout, giving typed access to two ConstraintLayouts, a
 * GroupHead, an ImageView and four MyTextViews. content is the root LinearLayout itself. An
 * inflate overload builds the tree from R.layout.preview_chanage_apply and passes its root to
 * bind. bind looks up each field except content by id, in declaration order, and either returns
 * the binding or throws naming the first id absent.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.GroupHead;
import tech.pelvira.www.nani.widget.MyTextView;

public final class PreviewChanageApplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView cancelBtn;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ConstraintLayout content11;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final GroupHead grouphead;

  @NonNull
  public final ImageView head4;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MyTextView title;

  @NonNull
  public final MyTextView yaoqingBtn;

  private PreviewChanageApplyBinding(@NonNull LinearLayout rootView,
      @NonNull MyTextView cancelBtn, @NonNull LinearLayout content,
      @NonNull ConstraintLayout content11, @NonNull MyTextView des, @NonNull GroupHead grouphead,
      @NonNull ImageView head4, @NonNull ConstraintLayout main, @NonNull MyTextView title,
      @NonNull MyTextView yaoqingBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.content = content;
    this.content11 = content11;
    this.des = des;
    this.grouphead = grouphead;
    this.head4 = head4;
    this.main = main;
    this.title = title;
    this.yaoqingBtn = yaoqingBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewChanageApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewChanageApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the view handed to bind is the layout root; with true, inflate
    // would return parent instead.
    View root = inflater.inflate(R.layout.preview_chanage_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewChanageApplyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so a layout missing cancelBtn and title reports only cancelBtn.
      id = R.id.cancelBtn;
      MyTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      // Taken from the root by cast instead of by id. A missing content id therefore cannot fail
      // here, but a root that is not a LinearLayout throws ClassCastException.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.content11;
      ConstraintLayout content11 = ViewBindings.findChildViewById(rootView, id);
      if (content11 == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.grouphead;
      GroupHead grouphead = ViewBindings.findChildViewById(rootView, id);
      if (grouphead == null) {
        break missingId;
      }

      // head4 is a plain ImageView here, not a Head as in PopRankBinding, so code sharing the name
      // across bindings gets different types.
      id = R.id.head4;
      ImageView head4 = ViewBindings.findChildViewById(rootView, id);
      if (head4 == null) {
        break missingId;
      }

      // main is a ConstraintLayout found by id below the root, distinct from both content and
      // content11.
      id = R.id.main;
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.title;
      MyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.yaoqingBtn;
      MyTextView yaoqingBtn = ViewBindings.findChildViewById(rootView, id);
      if (yaoqingBtn == null) {
        break missingId;
      }

      // content and the first argument are the same root object, so getRoot and the content field
      // return the same view.
      return new PreviewChanageApplyBinding((LinearLayout) rootView, cancelBtn, content, content11,
          des, grouphead, head4, main, title, yaoqingBtn);
    }
    // id holds whichever of the seven looked-up ids failed, since content's step never sets it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
