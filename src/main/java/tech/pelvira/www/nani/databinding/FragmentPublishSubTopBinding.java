/*
 * Binds the publish_sub_top layout, a LinearLayout root holding image buttons, two edittextView
 * fields, a LinkButton, a RelativeLayout and a RecyclerView. inflate loads the layout, adds it to
 * a parent when asked, then calls bind. bind resolves eight children by id in declaration order
 * and reuses the root as mainView. A missing child causes a NullPointerException naming its
 * resource, so a returned binding always has all nine fields filled, with mainView equal to the
 * root.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.LinkButton;
import tech.pelvira.www.nani.widget.edittextView;

public final class FragmentPublishSubTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  /**
   * des and titles share the edittextView type, so only the field name tells the two inputs apart.
   */
  @NonNull
  public final edittextView des;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView link;

  @NonNull
  public final LinkButton linkBtn;

  @NonNull
  public final RelativeLayout linkR;

  /**
   * mainView holds the root LinearLayout itself and not a nested child, so it and getRoot return
   * the same view.
   */
  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final edittextView titles;

  /**
   * bind is the only caller. It supplies the root as both rootView and mainView once every
   * looked-up child is non-null.
   */
  private FragmentPublishSubTopBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeBtn, @NonNull edittextView des, @NonNull ImageView image,
      @NonNull ImageView link, @NonNull LinkButton linkBtn, @NonNull RelativeLayout linkR,
      @NonNull LinearLayout mainView, @NonNull RecyclerView recyclerview,
      @NonNull edittextView titles) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.des = des;
    this.image = image;
    this.link = link;
    this.linkBtn = linkBtn;
    this.linkR = linkR;
    this.mainView = mainView;
    this.recyclerview = recyclerview;
    this.titles = titles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublishSubTopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent supplied, the returned root has no parent layout params until the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublishSubTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation; attaching is done below and dereferences parent,
    // so attachToParent true requires a parent.
    View root = inflater.inflate(R.layout.fragment_publish_sub_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublishSubTopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // id is reassigned before each search, so a break hands the error path the id of the first
    // failed lookup. With linkBtn and titles both missing, linkBtn is the one reported.
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.des;
      edittextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      // Taking the root for mainView involves no lookup. It neither updates id nor can break, and
      // it fails with ClassCastException only if the root is not a LinearLayout.
      LinearLayout mainView = (LinearLayout) rootView;

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.titles;
      // The result type comes from the edittextView variable, so a titles view of any other class
      // would fail at this assignment with ClassCastException.
      edittextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      return new FragmentPublishSubTopBinding((LinearLayout) rootView, closeBtn, des, image, link,
          linkBtn, linkR, mainView, recyclerview, titles);
    }
    // This path runs only after a break. It converts the numeric id into its resource name so that
    // the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
