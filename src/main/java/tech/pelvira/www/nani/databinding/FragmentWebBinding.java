/*
 * Binds the fragment_web layout, giving typed access to a WebView, a ProgressBar and three
 * ImageViews under a ConstraintLayout root that is also exposed as content. inflate builds the
 * layout without attaching it and then calls bind. bind looks up the five children in the order
 * img, last, mWebView, preview, progressBarC and throws on the first one that is absent.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;

public final class FragmentWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind fills it by casting the root, with no id lookup.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView last;

  @NonNull
  public final WebView mWebView;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final ProgressBar progressBarC;

  /**
   * Reached only from bind once all five children have been found.
   */
  private FragmentWebBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull ImageView img, @NonNull ImageView last, @NonNull WebView mWebView,
      @NonNull ImageView preview, @NonNull ProgressBar progressBarC) {
    this.rootView = rootView;
    this.content = content;
    this.img = img;
    this.last = last;
    this.mWebView = mWebView;
    this.preview = preview;
    this.progressBarC = progressBarC;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so bind always receives the layout root and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    // parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    // id tracks the lookup in progress. For example, if img and last are found but mWebView is
    // not, the block exits with id equal to R.id.mWebView, and that name appears in the error.
    missingId: {
      // The cast throws ClassCastException when the root is not a ConstraintLayout, before any
      // child lookup runs.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.last;
      ImageView last = ViewBindings.findChildViewById(rootView, id);
      if (last == null) {
        break missingId;
      }

      id = R.id.mWebView;
      WebView mWebView = ViewBindings.findChildViewById(rootView, id);
      if (mWebView == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.progressBarC;
      ProgressBar progressBarC = ViewBindings.findChildViewById(rootView, id);
      if (progressBarC == null) {
        break missingId;
      }

      // The root is cast again here to fill the rootView parameter; content and rootView end up as
      // the same view.
      return new FragmentWebBinding((ConstraintLayout) rootView, content, img, last, mWebView,
          preview, progressBarC);
    }
    // Turns the id of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
