/*
 * Gives typed, non-null references to the views of the activity_quick layout. The inflate
 * overloads build the view tree and then pass its root to bind. bind looks up each required id in
 * a fixed order, and the first id it cannot find becomes an exception naming that resource. The
 * constructor runs only after every lookup has succeeded, and it just stores the results. getRoot
 * returns the same ConstraintLayout that bind was given.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.countdownview.CountdownView;
import tech.pelvira.www.nani.widget.LoadingButton;
import tech.pelvira.www.nani.widget.LoadingView;
import tech.pelvira.www.nani.widget.MyTextView;

public final class ActivityQuickBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, already cast to ConstraintLayout, and is returned unchanged by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public view fields are final and set only by the constructor. Each value comes from a
   * lookup in bind that has already been checked for null.
   */
  @NonNull
  public final LinearLayout againBtn;

  @NonNull
  public final MyTextView aiBtn;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final LinearLayout cancelBtn;

  @NonNull
  public final RelativeLayout content;

  /**
   * A ConstraintLayout found under the root by its own id. It is a separate object from rootView
   * even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout content11;

  @NonNull
  public final LinearLayout contentC;

  /**
   * The lookup in bind casts to the project's CountdownView class, so the layout element with this
   * id must be of that class.
   */
  @NonNull
  public final CountdownView countTime;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final LinearLayout jiashiBtn;

  /**
   * lineAn, loading and loading1 share the LoadingView type but are bound to different ids, so
   * each field refers to its own view instance.
   */
  @NonNull
  public final LoadingView lineAn;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final LoadingView loading1;

  @NonNull
  public final MyTextView memo;

  @NonNull
  public final MyTextView miuwu;

  /**
   * Declared with the project's LoadingButton class. A different class under this id in the layout
   * fails at bind's lookup with a ClassCastException.
   */
  @NonNull
  public final LoadingButton nextBtn;

  @NonNull
  public final MyTextView rateText;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final LinearLayout recordBtn1;

  @NonNull
  public final SeekBar slider;

  @NonNull
  public final MyTextView startBtn;

  @NonNull
  public final MyTextView status;

  @NonNull
  public final LinearLayout status1;

  @NonNull
  public final RelativeLayout statusView;

  @NonNull
  public final MyTextView subjectText;

  @NonNull
  public final MyTextView type;

  @NonNull
  public final LinearLayout view1;

  /**
   * Typed as the framework ScrollView, so only that class's API is available to callers. It is
   * separate from the root, which bind casts to ConstraintLayout.
   */
  @NonNull
  public final ScrollView view2;

  @NonNull
  public final LinearLayout zhixunBtn;

  /**
   * Private, so instances come only from bind, after every lookup has returned a view. The
   * constructor performs no checks of its own and does not modify the views.
   */
  private ActivityQuickBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout againBtn,
      @NonNull MyTextView aiBtn, @NonNull ImageView back, @NonNull ImageView backImage,
      @NonNull LinearLayout cancelBtn, @NonNull RelativeLayout content,
      @NonNull ConstraintLayout content11, @NonNull LinearLayout contentC,
      @NonNull CountdownView countTime, @NonNull MyTextView des, @NonNull LinearLayout jiashiBtn,
      @NonNull LoadingView lineAn, @NonNull LoadingView loading, @NonNull LoadingView loading1,
      @NonNull MyTextView memo, @NonNull MyTextView miuwu, @NonNull LoadingButton nextBtn,
      @NonNull MyTextView rateText, @NonNull RatingBar rating, @NonNull LinearLayout recordBtn1,
      @NonNull SeekBar slider, @NonNull MyTextView startBtn, @NonNull MyTextView status,
      @NonNull LinearLayout status1, @NonNull RelativeLayout statusView,
      @NonNull MyTextView subjectText, @NonNull MyTextView type, @NonNull LinearLayout view1,
      @NonNull ScrollView view2, @NonNull LinearLayout zhixunBtn) {
    this.rootView = rootView;
    this.againBtn = againBtn;
    this.aiBtn = aiBtn;
    this.back = back;
    this.backImage = backImage;
    this.cancelBtn = cancelBtn;
    this.content = content;
    this.content11 = content11;
    this.contentC = contentC;
    this.countTime = countTime;
    this.des = des;
    this.jiashiBtn = jiashiBtn;
    this.lineAn = lineAn;
    this.loading = loading;
    this.loading1 = loading1;
    this.memo = memo;
    this.miuwu = miuwu;
    this.nextBtn = nextBtn;
    this.rateText = rateText;
    this.rating = rating;
    this.recordBtn1 = recordBtn1;
    this.slider = slider;
    this.startBtn = startBtn;
    this.status = status;
    this.status1 = status1;
    this.statusView = statusView;
    this.subjectText = subjectText;
    this.type = type;
    this.view1 = view1;
    this.view2 = view2;
    this.zhixunBtn = zhixunBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attachment. The caller must add getRoot() to a
   * container later, and layout parameters are resolved at that point.
   */
  @NonNull
  public static ActivityQuickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets LayoutInflater attach. With attaching on, it would return parent instead of the
    // layout root, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_quick, parent, false);
    // Attaching manually calls addView on parent, which therefore has to be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called with a root that was inflated elsewhere. It either returns a binding with every
   * field filled or throws; it never returns null.
   */
  @NonNull
  public static ActivityQuickBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this label to the error code after the block. When every
    // view is found, the return at the end of the block skips that code.
    missingId: {
      // id is updated before each search, so after a break it names exactly the resource whose
      // lookup failed.
      id = R.id.againBtn;
      LinearLayout againBtn = ViewBindings.findChildViewById(rootView, id);
      if (againBtn == null) {
        break missingId;
      }

      id = R.id.aiBtn;
      MyTextView aiBtn = ViewBindings.findChildViewById(rootView, id);
      if (aiBtn == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      LinearLayout cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content11;
      ConstraintLayout content11 = ViewBindings.findChildViewById(rootView, id);
      if (content11 == null) {
        break missingId;
      }

      id = R.id.contentC;
      LinearLayout contentC = ViewBindings.findChildViewById(rootView, id);
      if (contentC == null) {
        break missingId;
      }

      // For example, if countTime is absent, the eight lookups above it succeed, id becomes
      // R.id.countTime, and the null result breaks out. The error then names countTime, and the
      // ids from des onward are never looked up.
      id = R.id.countTime;
      CountdownView countTime = ViewBindings.findChildViewById(rootView, id);
      if (countTime == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.jiashiBtn;
      LinearLayout jiashiBtn = ViewBindings.findChildViewById(rootView, id);
      if (jiashiBtn == null) {
        break missingId;
      }

      id = R.id.lineAn;
      LoadingView lineAn = ViewBindings.findChildViewById(rootView, id);
      if (lineAn == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading1;
      LoadingView loading1 = ViewBindings.findChildViewById(rootView, id);
      if (loading1 == null) {
        break missingId;
      }

      id = R.id.memo;
      MyTextView memo = ViewBindings.findChildViewById(rootView, id);
      if (memo == null) {
        break missingId;
      }

      id = R.id.miuwu;
      MyTextView miuwu = ViewBindings.findChildViewById(rootView, id);
      if (miuwu == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      LoadingButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.rateText;
      MyTextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.recordBtn1;
      LinearLayout recordBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (recordBtn1 == null) {
        break missingId;
      }

      id = R.id.slider;
      SeekBar slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.startBtn;
      MyTextView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.status;
      MyTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status1;
      LinearLayout status1 = ViewBindings.findChildViewById(rootView, id);
      if (status1 == null) {
        break missingId;
      }

      id = R.id.statusView;
      RelativeLayout statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.subjectText;
      MyTextView subjectText = ViewBindings.findChildViewById(rootView, id);
      if (subjectText == null) {
        break missingId;
      }

      id = R.id.type;
      MyTextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.view1;
      LinearLayout view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      ScrollView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.zhixunBtn;
      LinearLayout zhixunBtn = ViewBindings.findChildViewById(rootView, id);
      if (zhixunBtn == null) {
        break missingId;
      }

      // The root is cast only once the children are all found. A root of the wrong type therefore
      // fails here with a ClassCastException, not with the missing-view message.
      return new ActivityQuickBinding((ConstraintLayout) rootView, againBtn, aiBtn, back, backImage,
          cancelBtn, content, content11, contentC, countTime, des, jiashiBtn, lineAn, loading,
          loading1, memo, miuwu, nextBtn, rateText, rating, recordBtn1, slider, startBtn, status,
          status1, statusView, subjectText, type, view1, view2, zhixunBtn);
    }
    // Converts the int id into its full resource name, so the exception message identifies the
    // view that was not found by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
