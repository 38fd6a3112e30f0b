/*
 * Binds the new_activity_subject_detail layout to typed fields: a ConstraintLayout root, exposed
 * as mainView and through getRoot, and twenty required views below it, among them two
 * RecyclerViews, a SmartRefreshLayout and several of the app's own widget types. inflate produces
 * the root, and bind resolves each id beneath it in a fixed order before handing them all to the
 * private constructor, so no public field of a returned binding is null. The first id that cannot
 * be found stops binding with a NullPointerException carrying that id's resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.headeritem;
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

public final class NewActivitySubjectDetailBinding implements ViewBinding {
  /**
   * Same object as mainView; kept so getRoot can return it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addArg1;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout bottomV;

  @NonNull
  public final LinearLayout div1;

  @NonNull
  public final LinearLayout div4;

  @NonNull
  public final Head head;

  @NonNull
  public final headeritem header;

  @NonNull
  public final LoadingView loading;

  /**
   * Bound by casting the root, not by a child lookup, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final ImageView more;

  @NonNull
  public final MyTextView more1;

  @NonNull
  public final MyTextView more4;

  @NonNull
  public final MyTextView name1;

  @NonNull
  public final MyTextView name4;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final RecyclerView recyclerView1;

  @NonNull
  public final RecyclerView recyclerView4;

  /**
   * bind accepts the view with the refreshLayout id only if it is a SmartRefreshLayout or a
   * subclass; any other class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ImageView share;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final ConstraintLayout topNavi;

  /**
   * Takes the root first and then every child in bind's lookup order; it only stores references
   * and relies on bind for the non-null checks.
   */
  private NewActivitySubjectDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addArg1, @NonNull ImageView back,
      @NonNull ConstraintLayout bottomV, @NonNull LinearLayout div1, @NonNull LinearLayout div4,
      @NonNull Head head, @NonNull headeritem header, @NonNull LoadingView loading,
      @NonNull ConstraintLayout mainView, @NonNull ImageView more, @NonNull MyTextView more1,
      @NonNull MyTextView more4, @NonNull MyTextView name1, @NonNull MyTextView name4,
      @NonNull NickName nickname, @NonNull RecyclerView recyclerView1,
      @NonNull RecyclerView recyclerView4, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ImageView share, @NonNull MyTextView time, @NonNull ConstraintLayout topNavi) {
    this.rootView = rootView;
    this.addArg1 = addArg1;
    this.back = back;
    this.bottomV = bottomV;
    this.div1 = div1;
    this.div4 = div4;
    this.head = head;
    this.header = header;
    this.loading = loading;
    this.mainView = mainView;
    this.more = more;
    this.more1 = more1;
    this.more4 = more4;
    this.name1 = name1;
    this.name4 = name4;
    this.nickname = nickname;
    this.recyclerView1 = recyclerView1;
    this.recyclerView4 = recyclerView4;
    this.refreshLayout = refreshLayout;
    this.share = share;
    this.time = time;
    this.topNavi = topNavi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewActivitySubjectDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params until some container
    // adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewActivitySubjectDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent;
    // the parent, when given, still supplies that root's layout params.
    View root = inflater.inflate(R.layout.new_activity_subject_detail, parent, false);
    if (attachToParent) {
      // Valid only with a non-null parent, since addView is called on it as given.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be a ConstraintLayout. The mainView cast runs after the first eight
   * lookups, so a wrong root type with those eight views present throws ClassCastException even if
   * later views are missing.
   */
  @NonNull
  public static NewActivitySubjectDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the exception below.
    int id;
    missingId: {
      // Resource ids keep the layout's own names, such as add_arg1 and top_navi, while the fields
      // use camel case.
      id = R.id.add_arg1;
      LinearLayout addArg1 = ViewBindings.findChildViewById(rootView, id);
      if (addArg1 == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomV;
      ConstraintLayout bottomV = ViewBindings.findChildViewById(rootView, id);
      if (bottomV == null) {
        break missingId;
      }

      id = R.id.div1;
      LinearLayout div1 = ViewBindings.findChildViewById(rootView, id);
      if (div1 == null) {
        break missingId;
      }

      id = R.id.div4;
      LinearLayout div4 = ViewBindings.findChildViewById(rootView, id);
      if (div4 == null) {
        break missingId;
      }

      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.header;
      headeritem header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The root holds the mainView id and findChildViewById does not match the root itself, so
      // this cast takes the place of a lookup.
      ConstraintLayout mainView = (ConstraintLayout) rootView;

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.more1;
      MyTextView more1 = ViewBindings.findChildViewById(rootView, id);
      if (more1 == null) {
        break missingId;
      }

      id = R.id.more4;
      MyTextView more4 = ViewBindings.findChildViewById(rootView, id);
      if (more4 == null) {
        break missingId;
      }

      id = R.id.name1;
      MyTextView name1 = ViewBindings.findChildViewById(rootView, id);
      if (name1 == null) {
        break missingId;
      }

      id = R.id.name4;
      MyTextView name4 = ViewBindings.findChildViewById(rootView, id);
      if (name4 == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.recyclerView1;
      RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView1 == null) {
        break missingId;
      }

      id = R.id.recyclerView4;
      RecyclerView recyclerView4 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView4 == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.top_navi;
      // Last in the order, so a missing top_navi is reported only when all nineteen earlier
      // lookups have succeeded.
      ConstraintLayout topNavi = ViewBindings.findChildViewById(rootView, id);
      if (topNavi == null) {
        break missingId;
      }

      // Reached only with all twenty children found; the root goes in twice, as rootView and as
      // mainView.
      return new NewActivitySubjectDetailBinding((ConstraintLayout) rootView, addArg1, back,
          bottomV, div1, div4, head, header, loading, mainView, more, more1, more4, name1, name4,
          nickname, recyclerView1, recyclerView4, refreshLayout, share, time, topNavi);
    }
    // If both div1 and share are missing, id still holds div1's value here because div1 is looked
    // up first, and the message ends with id/div1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
