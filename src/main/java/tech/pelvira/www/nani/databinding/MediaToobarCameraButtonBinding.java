/*
 * Wraps the media_toobar_camera_button layout, whose root is itself the RippleToggleButton exposed
 * as mediaBarButtonCamera. getRoot and that field therefore return the same view. The inflate
 * overloads inflate the layout and delegate to bind, which only checks for null and casts.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.wordpress.aztec.toolbar.RippleToggleButton;

import tech.pelvira.www.nani.R;

public final class MediaToobarCameraButtonBinding implements ViewBinding {
  @NonNull
  private final RippleToggleButton rootView;

  @NonNull
  public final RippleToggleButton mediaBarButtonCamera;

  private MediaToobarCameraButtonBinding(@NonNull RippleToggleButton rootView,
      @NonNull RippleToggleButton mediaBarButtonCamera) {
    this.rootView = rootView;
    this.mediaBarButtonCamera = mediaBarButtonCamera;
  }

  @Override
  @NonNull
  public RippleToggleButton getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaToobarCameraButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaToobarCameraButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so parent just provides layout parameters. The explicit addView
    // attaches when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.media_toobar_camera_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaToobarCameraButtonBinding bind(@NonNull View rootView) {
    // The casts below accept null, so without this check a null view would produce a binding
    // holding null references.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the single bound view is the root. A root of any other
    // type throws ClassCastException.
    RippleToggleButton mediaBarButtonCamera = (RippleToggleButton) rootView;

    return new MediaToobarCameraButtonBinding((RippleToggleButton) rootView, mediaBarButtonCamera);
  }
}
