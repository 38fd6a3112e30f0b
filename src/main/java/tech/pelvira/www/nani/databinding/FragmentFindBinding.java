/*
 * Binds the fragment_find layout, whose root is a ConstraintLayout holding twelve required child
 * views: four ImageViews, four LinearLayouts, a MyTextView, a MagicIndicator, a nested
 * ConstraintLayout and a ViewPager2. inflate builds the tree and passes it to bind. bind takes the
 * root as Maincontent, then looks up the children by id in field order and returns the binding
 * only if every lookup succeeds. Otherwise it throws a NullPointerException naming the first id
 * not found.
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

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class FragmentFindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind assigns it from the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout Maincontent;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final LinearLayout bianlunBtn;

  @NonNull
  public final ImageView btnI;

  @NonNull
  public final LinearLayout btnM;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final MyTextView membertext;

  @NonNull
  public final ImageView publishBtn;

  @NonNull
  public final LinearLayout qianbao;

  @NonNull
  public final ImageView settingBtn;

  @NonNull
  public final ConstraintLayout topNavi;

  @NonNull
  public final ViewPager2 vp;

  @NonNull
  public final LinearLayout yuleBtn;

  private FragmentFindBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout Maincontent, @NonNull ImageView backImg,
      @NonNull LinearLayout bianlunBtn, @NonNull ImageView btnI, @NonNull LinearLayout btnM,
      @NonNull MagicIndicator magicIndicator, @NonNull MyTextView membertext,
      @NonNull ImageView publishBtn, @NonNull LinearLayout qianbao, @NonNull ImageView settingBtn,
      @NonNull ConstraintLayout topNavi, @NonNull ViewPager2 vp, @NonNull LinearLayout yuleBtn) {
    this.rootView = rootView;
    this.Maincontent = Maincontent;
    this.backImg = backImg;
    this.bianlunBtn = bianlunBtn;
    this.btnI = btnI;
    this.btnM = btnM;
    this.magicIndicator = magicIndicator;
    this.membertext = membertext;
    this.publishBtn = publishBtn;
    this.qianbao = qianbao;
    this.settingBtn = settingBtn;
    this.topNavi = topNavi;
    this.vp = vp;
    this.yuleBtn = yuleBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater) {
    // No container: the root is left unattached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true the root is added with addView
    // afterwards, so a null parent is then an error.
    View root = inflater.inflate(R.layout.fragment_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Maincontent is not looked up: the root itself is cast. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here, before any child is checked and
      // without the missing-view message.
      ConstraintLayout Maincontent = (ConstraintLayout) rootView;

      id = R.id.backImg;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.bianlunBtn;
      LinearLayout bianlunBtn = ViewBindings.findChildViewById(rootView, id);
      if (bianlunBtn == null) {
        break missingId;
      }

      id = R.id.btnI;
      ImageView btnI = ViewBindings.findChildViewById(rootView, id);
      if (btnI == null) {
        break missingId;
      }

      id = R.id.btnM;
      LinearLayout btnM = ViewBindings.findChildViewById(rootView, id);
      if (btnM == null) {
        break missingId;
      }

      // The layout id magic_indicator differs from the field name magicIndicator, just as top_navi
      // differs from topNavi. Renaming an id in the layout means changing the matching R.id
      // reference here, or the build fails.
      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.membertext;
      MyTextView membertext = ViewBindings.findChildViewById(rootView, id);
      if (membertext == null) {
        break missingId;
      }

      id = R.id.publishBtn;
      ImageView publishBtn = ViewBindings.findChildViewById(rootView, id);
      if (publishBtn == null) {
        break missingId;
      }

      id = R.id.qianbao;
      LinearLayout qianbao = ViewBindings.findChildViewById(rootView, id);
      if (qianbao == null) {
        break missingId;
      }

      id = R.id.settingBtn;
      ImageView settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      id = R.id.top_navi;
      ConstraintLayout topNavi = ViewBindings.findChildViewById(rootView, id);
      if (topNavi == null) {
        break missingId;
      }

      id = R.id.vp;
      // The lookup casts to ViewPager2 on assignment; a different view class with id vp throws
      // ClassCastException.
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      id = R.id.yuleBtn;
      LinearLayout yuleBtn = ViewBindings.findChildViewById(rootView, id);
      if (yuleBtn == null) {
        break missingId;
      }

      // rootView is cast once more for the root field, so rootView and Maincontent hold the same
      // ConstraintLayout.
      return new FragmentFindBinding((ConstraintLayout) rootView, Maincontent, backImg, bianlunBtn,
          btnI, btnM, magicIndicator, membertext, publishBtn, qianbao, settingBtn, topNavi, vp,
          yuleBtn);
    }
    // id is the first id whose lookup came back null (e.g. btnM if the layout lacks it), turned
    // into a package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
