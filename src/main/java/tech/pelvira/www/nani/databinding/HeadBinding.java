package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.opensource.svgaplayer.SVGAImageView;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.utils.MyImageView;

/**
 * A view binding class for the layout file R.layout.head.
 *
 * <p>Provides direct access to views within the layout file by generating fields for each view with
 * an ID in the layout. This allows you to interact with views programmatically without using {@link
 * findViewById(int)}.
 */
public final class HeadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout headContent;

  @NonNull
  public final MyImageView headS;

  @NonNull
  public final SVGAImageView svgaHeadPlayer;

  private HeadBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout headContent,
      @NonNull MyImageView headS, @NonNull SVGAImageView svgaHeadPlayer) {
    this.rootView = rootView;
    this.headContent = headContent;
    this.headS = headS;
    this.svgaHeadPlayer = svgaHeadPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so bind() receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.head, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both child ids must be present under rootView or a NullPointerException names the first one
   * missing.
   */
  @NonNull
  public static HeadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // headContent is the root itself, cast rather than looked up because the lookup only
      // searches descendants. A root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout headContent = (RelativeLayout) rootView;

      id = R.id.headS;
      MyImageView headS = ViewBindings.findChildViewById(rootView, id);
      if (headS == null) {
        break missingId;
      }

      id = R.id.svgaHeadPlayer;
      SVGAImageView svgaHeadPlayer = ViewBindings.findChildViewById(rootView, id);
      if (svgaHeadPlayer == null) {
        break missingId;
      }

      return new HeadBinding((RelativeLayout) rootView, headContent, headS, svgaHeadPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
