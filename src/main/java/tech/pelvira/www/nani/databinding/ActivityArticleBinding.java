/*
 * Binds the article layout to typed, final view fields so callers reach the Aztec editor, its
 * formatting toolbar and source view, the two SwitchButtons and the save and submit buttons
 * without calling findViewById. Both inflate methods build the view tree from
 * R.layout.activity_article and hand its root to bind. bind resolves each child by id and passes
 * them all to the private constructor; code that already holds an inflated root calls bind
 * directly. Every field is assigned once in the constructor, and nothing is shared between
 * instances.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;

import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.source.SourceViewEditText;
import org.wordpress.aztec.toolbar.AztecToolbar;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.LoadingButton;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ActivityArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AztecText aztec;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ScrollView container;

  @NonNull
  public final FrameLayout containerFrameLayout;

  @NonNull
  public final AztecToolbar formattingToolbar;

  @NonNull
  public final SwitchButton isPinglun;

  @NonNull
  public final SwitchButton isPublic;

  @NonNull
  public final LinearLayout navi;

  @NonNull
  public final MyTextView saveBtn;

  @NonNull
  public final SourceViewEditText source;

  @NonNull
  public final LoadingButton submitBtn;

  /**
   * Private so that instances come only from bind, after each of the eleven lookups has returned a
   * non-null view.
   */
  private ActivityArticleBinding(@NonNull LinearLayout rootView, @NonNull AztecText aztec,
      @NonNull ImageView back, @NonNull ScrollView container,
      @NonNull FrameLayout containerFrameLayout, @NonNull AztecToolbar formattingToolbar,
      @NonNull SwitchButton isPinglun, @NonNull SwitchButton isPublic, @NonNull LinearLayout navi,
      @NonNull MyTextView saveBtn, @NonNull SourceViewEditText source,
      @NonNull LoadingButton submitBtn) {
    this.rootView = rootView;
    this.aztec = aztec;
    this.back = back;
    this.container = container;
    this.containerFrameLayout = containerFrameLayout;
    this.formattingToolbar = formattingToolbar;
    this.isPinglun = isPinglun;
    this.isPublic = isPublic;
    this.navi = navi;
    this.saveBtn = saveBtn;
    this.source = source;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach so the inflater still applies the parent's layout params but returns
    // the layout's own root, which bind needs; attaching is then done by hand below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding the id just tried, skipping
    // the return and reaching the throw. Lookups run in field order, so if both isPublic and
    // source are missing, only isPublic is named.
    missingId: {
      id = R.id.aztec;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. The generic result is cast to the local's type, so a view of another class under
      // this id throws ClassCastException rather than the missing-view exception.
      AztecText aztec = ViewBindings.findChildViewById(rootView, id);
      if (aztec == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.container;
      ScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_frame_layout;
      FrameLayout containerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerFrameLayout == null) {
        break missingId;
      }

      id = R.id.formatting_toolbar;
      AztecToolbar formattingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (formattingToolbar == null) {
        break missingId;
      }

      id = R.id.isPinglun;
      SwitchButton isPinglun = ViewBindings.findChildViewById(rootView, id);
      if (isPinglun == null) {
        break missingId;
      }

      id = R.id.isPublic;
      SwitchButton isPublic = ViewBindings.findChildViewById(rootView, id);
      if (isPublic == null) {
        break missingId;
      }

      id = R.id.navi;
      LinearLayout navi = ViewBindings.findChildViewById(rootView, id);
      if (navi == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      MyTextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.source;
      SourceViewEditText source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      LoadingButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      return new ActivityArticleBinding((LinearLayout) rootView, aztec, back, container,
          containerFrameLayout, formattingToolbar, isPinglun, isPublic, navi, saveBtn, source,
          submitBtn);
    }
    // Resolves the numeric id to its full name of the form package:id/name, for example one ending
    // in id/submitBtn, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
