/*
 * Binds the fragment_quanzi layout's fourteen required child views to final fields; among them are
 * an AppBarLayout, a MagicIndicator and a ViewPager2. The inflate overloads inflate the layout and
 * pass its root to bind. bind looks each id up in a fixed order, then either builds the holder
 * with every reference or throws on the first absent view. No field other than rootView refers to
 * the root, which is reachable only through getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

/**
 * All fields are final and assigned once by the private constructor, which is reached only from
 * bind after every lookup has returned a non-null view.
 */
public final class FragmentQuanziBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final LinearLayout bianshouBtn;

  @NonNull
  public final LinearLayout binglun;

  @NonNull
  public final ImageView btnI1;

  @NonNull
  public final LinearLayout btnM1;

  @NonNull
  public final MyTextView btnT1;

  @NonNull
  public final LinearLayout huifangBtn;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final LinearLayout pageview;

  @NonNull
  public final LinearLayout renwuBtn;

  @NonNull
  public final RelativeLayout searchBtn;

  @NonNull
  public final MyTextView statusD;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout yitiBtn;

  /**
   * Copies the references as given; the non-null guarantee comes entirely from the checks in bind.
   */
  private FragmentQuanziBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull LinearLayout bianshouBtn,
      @NonNull LinearLayout binglun, @NonNull ImageView btnI1, @NonNull LinearLayout btnM1,
      @NonNull MyTextView btnT1, @NonNull LinearLayout huifangBtn,
      @NonNull MagicIndicator magicIndicator, @NonNull LinearLayout pageview,
      @NonNull LinearLayout renwuBtn, @NonNull RelativeLayout searchBtn,
      @NonNull MyTextView statusD, @NonNull ViewPager2 viewPager, @NonNull LinearLayout yitiBtn) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.bianshouBtn = bianshouBtn;
    this.binglun = binglun;
    this.btnI1 = btnI1;
    this.btnM1 = btnM1;
    this.btnT1 = btnT1;
    this.huifangBtn = huifangBtn;
    this.magicIndicator = magicIndicator;
    this.pageview = pageview;
    this.renwuBtn = renwuBtn;
    this.searchBtn = searchBtn;
    this.statusD = statusD;
    this.viewPager = viewPager;
    this.yitiBtn = yitiBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuanziBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must place getRoot into a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuanziBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced false so that inflate returns the layout root, which bind needs, while
    // the parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_quanzi, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so attachment
    // requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuanziBinding bind(@NonNull View rootView) {
    // Keeps the id currently being looked up, so that after a break the exception can name the
    // view that was missing.
    int id;
    // Any null lookup breaks out of this block and skips construction. The ids after it are never
    // tried, so a layout lacking both searchBtn and viewPager reports only searchBtn.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.bianshouBtn;
      LinearLayout bianshouBtn = ViewBindings.findChildViewById(rootView, id);
      if (bianshouBtn == null) {
        break missingId;
      }

      id = R.id.binglun;
      LinearLayout binglun = ViewBindings.findChildViewById(rootView, id);
      if (binglun == null) {
        break missingId;
      }

      id = R.id.btnI1;
      ImageView btnI1 = ViewBindings.findChildViewById(rootView, id);
      if (btnI1 == null) {
        break missingId;
      }

      id = R.id.btnM1;
      LinearLayout btnM1 = ViewBindings.findChildViewById(rootView, id);
      if (btnM1 == null) {
        break missingId;
      }

      id = R.id.btnT1;
      MyTextView btnT1 = ViewBindings.findChildViewById(rootView, id);
      if (btnT1 == null) {
        break missingId;
      }

      id = R.id.huifangBtn;
      LinearLayout huifangBtn = ViewBindings.findChildViewById(rootView, id);
      if (huifangBtn == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.pageview;
      LinearLayout pageview = ViewBindings.findChildViewById(rootView, id);
      if (pageview == null) {
        break missingId;
      }

      id = R.id.renwuBtn;
      LinearLayout renwuBtn = ViewBindings.findChildViewById(rootView, id);
      if (renwuBtn == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      RelativeLayout searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.statusD;
      MyTextView statusD = ViewBindings.findChildViewById(rootView, id);
      if (statusD == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.yitiBtn;
      LinearLayout yitiBtn = ViewBindings.findChildViewById(rootView, id);
      if (yitiBtn == null) {
        break missingId;
      }

      // The root is cast only here, after all fourteen lookups, so a root that is not a
      // ConstraintLayout passes every id check and then fails with ClassCastException.
      return new FragmentQuanziBinding((ConstraintLayout) rootView, appbarLayout, bianshouBtn,
          binglun, btnI1, btnM1, btnT1, huifangBtn, magicIndicator, pageview, renwuBtn, searchBtn,
          statusD, viewPager, yitiBtn);
    }
    // Converts the failing id into its resource name, for example the package followed by
    // ":id/statusD", and throws it as a NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
