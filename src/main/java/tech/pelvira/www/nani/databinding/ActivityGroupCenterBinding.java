/*
 * Binds the views of the activity_group_center layout to typed public fields, created either by
 * inflating the layout or by binding a root that already exists. Both inflate overloads delegate
 * to bind. bind walks the required ids in a fixed order and builds the binding only if all are
 * found. The root, a ConstraintLayout, is exposed both through getRoot and as the mainView field.
 * A missing id ends binding with a NullPointerException that names the first absent resource, and
 * the remaining ids are not checked.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.home.group.AddGroupButton;
import tech.pelvira.www.nani.utils.MyImageView;
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.TagList;

/**
 * All fields are final and assigned once in the private constructor, so a binding holds the same
 * views for its whole life.
 */
public final class ActivityGroupCenterBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the incoming view to ConstraintLayout, so any other root type
   * ends binding with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AddGroupButton addBtn;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final MyTextView brief;

  @NonNull
  public final ImageView chatBtn;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final MyTextView editBtn;

  @NonNull
  public final MyImageView head;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Not looked up by id; it is the root view itself, stored again under a public typed name.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final ImageView more;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final ImageView publishBtn;

  @NonNull
  public final ImageView publishBtn1;

  @NonNull
  public final SmartRefreshLayout refreshLayoutC;

  @NonNull
  public final LinearLayout renzhen;

  @NonNull
  public final LinearLayout renzhenBtn;

  @NonNull
  public final ImageView renzhenImg;

  @NonNull
  public final MyTextView renzhenText;

  @NonNull
  public final MyTextView roomId;

  @NonNull
  public final TagList tagList;

  @NonNull
  public final ConstraintLayout topNavi;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final MyTextView zhandui;

  /**
   * Only bind calls this, after confirming that each argument is non-null.
   */
  private ActivityGroupCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddGroupButton addBtn, @NonNull AppBarLayout appbarLayout, @NonNull ImageView back,
      @NonNull MyTextView brief, @NonNull ImageView chatBtn, @NonNull MyTextView des,
      @NonNull MyTextView editBtn, @NonNull MyImageView head, @NonNull LoadingView loading,
      @NonNull MagicIndicator magicIndicator, @NonNull ConstraintLayout mainView,
      @NonNull ImageView more, @NonNull MyTextView name, @NonNull ImageView publishBtn,
      @NonNull ImageView publishBtn1, @NonNull SmartRefreshLayout refreshLayoutC,
      @NonNull LinearLayout renzhen, @NonNull LinearLayout renzhenBtn,
      @NonNull ImageView renzhenImg, @NonNull MyTextView renzhenText, @NonNull MyTextView roomId,
      @NonNull TagList tagList, @NonNull ConstraintLayout topNavi, @NonNull ViewPager2 viewPager,
      @NonNull MyTextView zhandui) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.appbarLayout = appbarLayout;
    this.back = back;
    this.brief = brief;
    this.chatBtn = chatBtn;
    this.des = des;
    this.editBtn = editBtn;
    this.head = head;
    this.loading = loading;
    this.magicIndicator = magicIndicator;
    this.mainView = mainView;
    this.more = more;
    this.name = name;
    this.publishBtn = publishBtn;
    this.publishBtn1 = publishBtn1;
    this.refreshLayoutC = refreshLayoutC;
    this.renzhen = renzhen;
    this.renzhenBtn = renzhenBtn;
    this.renzhenImg = renzhenImg;
    this.renzhenText = renzhenText;
    this.roomId = roomId;
    this.tagList = tagList;
    this.topNavi = topNavi;
    this.viewPager = viewPager;
    this.zhandui = zhandui;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build matching layout
    // params for the root, while attachment happens separately below. attachToParent true requires
    // a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_group_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Sends the inflated root through the same checks as a direct bind call.
    return bind(root);
  }

  @NonNull
  public static ActivityGroupCenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addBtn;
      // findChildViewById returns null when no view beneath rootView has this id. A view with the
      // id but of another class fails the cast to the variable's type with a ClassCastException,
      // not with the missing-view exception.
      AddGroupButton addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.brief;
      MyTextView brief = ViewBindings.findChildViewById(rootView, id);
      if (brief == null) {
        break missingId;
      }

      id = R.id.chatBtn;
      ImageView chatBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatBtn == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.editBtn;
      MyTextView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.head;
      // This lookup requires the head view to be a MyImageView, so the layout's view class at this
      // id must match.
      MyImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // The root stands in for this field, so no id is tested. A non-ConstraintLayout root fails
      // here once the 10 preceding lookups have passed.
      ConstraintLayout mainView = (ConstraintLayout) rootView;

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.publishBtn;
      ImageView publishBtn = ViewBindings.findChildViewById(rootView, id);
      if (publishBtn == null) {
        break missingId;
      }

      id = R.id.publishBtn1;
      ImageView publishBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (publishBtn1 == null) {
        break missingId;
      }

      id = R.id.refreshLayoutC;
      SmartRefreshLayout refreshLayoutC = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayoutC == null) {
        break missingId;
      }

      id = R.id.renzhen;
      LinearLayout renzhen = ViewBindings.findChildViewById(rootView, id);
      if (renzhen == null) {
        break missingId;
      }

      id = R.id.renzhenBtn;
      LinearLayout renzhenBtn = ViewBindings.findChildViewById(rootView, id);
      if (renzhenBtn == null) {
        break missingId;
      }

      id = R.id.renzhenImg;
      ImageView renzhenImg = ViewBindings.findChildViewById(rootView, id);
      if (renzhenImg == null) {
        break missingId;
      }

      id = R.id.renzhenText;
      MyTextView renzhenText = ViewBindings.findChildViewById(rootView, id);
      if (renzhenText == null) {
        break missingId;
      }

      id = R.id.roomId;
      MyTextView roomId = ViewBindings.findChildViewById(rootView, id);
      if (roomId == null) {
        break missingId;
      }

      id = R.id.tagList;
      TagList tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.top_navi;
      ConstraintLayout topNavi = ViewBindings.findChildViewById(rootView, id);
      if (topNavi == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.zhandui;
      // Final required view; getting past this check means none of the 24 ids is missing.
      MyTextView zhandui = ViewBindings.findChildViewById(rootView, id);
      if (zhandui == null) {
        break missingId;
      }

      // rootView and mainView are the same object, passed once for the private root field and once
      // for the public one.
      return new ActivityGroupCenterBinding((ConstraintLayout) rootView, addBtn, appbarLayout, back,
          brief, chatBtn, des, editBtn, head, loading, magicIndicator, mainView, more, name,
          publishBtn, publishBtn1, refreshLayoutC, renzhen, renzhenBtn, renzhenImg, renzhenText,
          roomId, tagList, topNavi, viewPager, zhandui);
    }
    // Only the break path reaches this line, so id holds the id that failed. getResourceName gives
    // its package:type/entry form, such as a name ending in id/tagList when tagList is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, so the failure points to the missing view without a
    // lookup table for numeric ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
