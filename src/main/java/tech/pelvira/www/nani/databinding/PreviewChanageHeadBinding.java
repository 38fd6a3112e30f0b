/*
 * Builds a holder for R.layout.preview_chanage_head, whose LinearLayout root must contain 39
 * children with fixed ids. The children are typed as LinearLayout, RelativeLayout, ImageView,
 * RecyclerView, MyTextView and the custom Head and NickName widgets. Both inflate overloads create
 * the tree and hand it to bind, and bind can also take a tree inflated by other means. bind looks
 * each id up once in field order, stops at the first one absent and reports it by resource name,
 * so the holder exists only when every reference is non-null. The binding only stores references:
 * it sets no text, adapter or listener on any view.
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
import tech.pelvira.www.nani.widget.Head;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.NickName;

/**
 * The public fields let callers reach each view directly. They are final, so a binding cannot be
 * pointed at a different tree after bind returns.
 */
public final class PreviewChanageHeadBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the LinearLayout type rather than a
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout allBuy;

  @NonNull
  public final MyTextView allGold;

  /**
   * One of three RecyclerView children. Nothing here sets a layout manager or adapter, so the
   * caller must supply both before the list can show rows.
   */
  @NonNull
  public final RecyclerView applyList;

  @NonNull
  public final LinearLayout applyListDiv;

  @NonNull
  public final LinearLayout argus;

  @NonNull
  public final LinearLayout backDiv;

  @NonNull
  public final LinearLayout bianlun;

  @NonNull
  public final LinearLayout bianlunL;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final MyTextView fenzushuomin;

  /**
   * head and head1 are two separate Head instances with distinct ids. Both must be present, and
   * this class does not carry data set on one over to the other.
   */
  @NonNull
  public final Head head;

  @NonNull
  public final Head head1;

  @NonNull
  public final MyTextView isMulti;

  @NonNull
  public final MyTextView isOrganize;

  /**
   * Unlike the other containers this one is a RelativeLayout, and bind casts the found view to
   * that type.
   */
  @NonNull
  public final RelativeLayout isSuiliao;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final LinearLayout nameBtn;

  @NonNull
  public final NickName nickname;

  @NonNull
  public final NickName nickname1;

  @NonNull
  public final MyTextView oneGold;

  @NonNull
  public final LinearLayout pingwei;

  @NonNull
  public final LinearLayout pingweiZ;

  @NonNull
  public final MyTextView planTime;

  @NonNull
  public final ImageView quickRumen;

  @NonNull
  public final MyTextView remark;

  @NonNull
  public final LinearLayout remarkDiv;

  @NonNull
  public final ImageView saishiImg;

  @NonNull
  public final LinearLayout saizhi1;

  @NonNull
  public final MyTextView shuomin;

  @NonNull
  public final MyTextView text;

  @NonNull
  public final MyTextView time;

  @NonNull
  public final MyTextView time1;

  @NonNull
  public final MyTextView title;

  @NonNull
  public final LinearLayout titleDiv;

  @NonNull
  public final LinearLayout yuleL;

  @NonNull
  public final RecyclerView yuyueRecy;

  @NonNull
  public final MyTextView yuyueTime;

  @NonNull
  public final MyTextView yuyues;

  @NonNull
  public final RecyclerView zhanduiList;

  /**
   * Takes the root and the 39 views by position, in the same order as the fields. Many arguments
   * share a type, so swapping two MyTextView or LinearLayout arguments still compiles and would
   * silently point a field at the wrong view.
   */
  private PreviewChanageHeadBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allBuy,
      @NonNull MyTextView allGold, @NonNull RecyclerView applyList,
      @NonNull LinearLayout applyListDiv, @NonNull LinearLayout argus, @NonNull LinearLayout backDiv,
      @NonNull LinearLayout bianlun, @NonNull LinearLayout bianlunL, @NonNull MyTextView des,
      @NonNull MyTextView fenzushuomin, @NonNull Head head, @NonNull Head head1,
      @NonNull MyTextView isMulti, @NonNull MyTextView isOrganize,
      @NonNull RelativeLayout isSuiliao, @NonNull MyTextView name, @NonNull LinearLayout nameBtn,
      @NonNull NickName nickname, @NonNull NickName nickname1, @NonNull MyTextView oneGold,
      @NonNull LinearLayout pingwei, @NonNull LinearLayout pingweiZ,
      @NonNull MyTextView planTime, @NonNull ImageView quickRumen, @NonNull MyTextView remark,
      @NonNull LinearLayout remarkDiv, @NonNull ImageView saishiImg, @NonNull LinearLayout saizhi1,
      @NonNull MyTextView shuomin, @NonNull MyTextView text, @NonNull MyTextView time,
      @NonNull MyTextView time1, @NonNull MyTextView title, @NonNull LinearLayout titleDiv,
      @NonNull LinearLayout yuleL, @NonNull RecyclerView yuyueRecy,
      @NonNull MyTextView yuyueTime, @NonNull MyTextView yuyues,
      @NonNull RecyclerView zhanduiList) {
    // These are plain assignments with no null checks. The @NonNull guarantee rests on bind, the
    // only caller of this private constructor.
    this.rootView = rootView;
    this.allBuy = allBuy;
    this.allGold = allGold;
    this.applyList = applyList;
    this.applyListDiv = applyListDiv;
    this.argus = argus;
    this.backDiv = backDiv;
    this.bianlun = bianlun;
    this.bianlunL = bianlunL;
    this.des = des;
    this.fenzushuomin = fenzushuomin;
    this.head = head;
    this.head1 = head1;
    this.isMulti = isMulti;
    this.isOrganize = isOrganize;
    this.isSuiliao = isSuiliao;
    this.name = name;
    this.nameBtn = nameBtn;
    this.nickname = nickname;
    this.nickname1 = nickname1;
    this.oneGold = oneGold;
    this.pingwei = pingwei;
    this.pingweiZ = pingweiZ;
    this.planTime = planTime;
    this.quickRumen = quickRumen;
    this.remark = remark;
    this.remarkDiv = remarkDiv;
    this.saishiImg = saishiImg;
    this.saizhi1 = saizhi1;
    this.shuomin = shuomin;
    this.text = text;
    this.time = time;
    this.time1 = time1;
    this.title = title;
    this.titleDiv = titleDiv;
    this.yuleL = yuleL;
    this.yuyueRecy = yuyueRecy;
    this.yuyueTime = yuyueTime;
    this.yuyues = yuyues;
    this.zhanduiList = zhanduiList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewChanageHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's own layout params are not applied until a caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewChanageHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the parent only provides layout params
    // here. With attachToParent true the parent must not be null, because addView is called on it
    // next.
    View root = inflater.inflate(R.layout.preview_chanage_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after addView, so a missing id still throws after the tree has already been
    // attached to the parent.
    return bind(root);
  }

  @NonNull
  public static PreviewChanageHeadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored in the local before its lookup, so that after a break the code following
      // the block reads the id that failed.
      id = R.id.allBuy;
      // findChildViewById is generic, so the assignment casts to LinearLayout. If the layout gives
      // this id a view of another type, the cast fails with a ClassCastException rather than a
      // missing-view error.
      LinearLayout allBuy = ViewBindings.findChildViewById(rootView, id);
      if (allBuy == null) {
        break missingId;
      }

      id = R.id.allGold;
      MyTextView allGold = ViewBindings.findChildViewById(rootView, id);
      if (allGold == null) {
        break missingId;
      }

      id = R.id.applyList;
      RecyclerView applyList = ViewBindings.findChildViewById(rootView, id);
      if (applyList == null) {
        break missingId;
      }

      id = R.id.applyListDiv;
      LinearLayout applyListDiv = ViewBindings.findChildViewById(rootView, id);
      if (applyListDiv == null) {
        break missingId;
      }

      id = R.id.argus;
      LinearLayout argus = ViewBindings.findChildViewById(rootView, id);
      if (argus == null) {
        break missingId;
      }

      id = R.id.backDiv;
      LinearLayout backDiv = ViewBindings.findChildViewById(rootView, id);
      if (backDiv == null) {
        break missingId;
      }

      id = R.id.bianlun;
      LinearLayout bianlun = ViewBindings.findChildViewById(rootView, id);
      if (bianlun == null) {
        break missingId;
      }

      id = R.id.bianlunL;
      LinearLayout bianlunL = ViewBindings.findChildViewById(rootView, id);
      if (bianlunL == null) {
        break missingId;
      }

      id = R.id.des;
      MyTextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.fenzushuomin;
      MyTextView fenzushuomin = ViewBindings.findChildViewById(rootView, id);
      if (fenzushuomin == null) {
        break missingId;
      }

      // Head and NickName are custom widget classes. The layout must declare these ids with those
      // classes or their subclasses for the implicit cast to succeed.
      id = R.id.head;
      Head head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.head1;
      Head head1 = ViewBindings.findChildViewById(rootView, id);
      if (head1 == null) {
        break missingId;
      }

      id = R.id.isMulti;
      MyTextView isMulti = ViewBindings.findChildViewById(rootView, id);
      if (isMulti == null) {
        break missingId;
      }

      // This is the only id here written in snake case: R.id.is_organize feeds the camel case
      // field isOrganize. Renaming the id in the layout must change this constant, not the field
      // name.
      id = R.id.is_organize;
      MyTextView isOrganize = ViewBindings.findChildViewById(rootView, id);
      if (isOrganize == null) {
        break missingId;
      }

      id = R.id.isSuiliao;
      RelativeLayout isSuiliao = ViewBindings.findChildViewById(rootView, id);
      if (isSuiliao == null) {
        break missingId;
      }

      // The checks run in field order, which decides the report when several ids are absent. For
      // example, with both name and remark missing, only name appears in the exception.
      id = R.id.name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameBtn;
      LinearLayout nameBtn = ViewBindings.findChildViewById(rootView, id);
      if (nameBtn == null) {
        break missingId;
      }

      id = R.id.nickname;
      NickName nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nickname1;
      NickName nickname1 = ViewBindings.findChildViewById(rootView, id);
      if (nickname1 == null) {
        break missingId;
      }

      id = R.id.oneGold;
      MyTextView oneGold = ViewBindings.findChildViewById(rootView, id);
      if (oneGold == null) {
        break missingId;
      }

      id = R.id.pingwei;
      LinearLayout pingwei = ViewBindings.findChildViewById(rootView, id);
      if (pingwei == null) {
        break missingId;
      }

      id = R.id.pingweiZ;
      LinearLayout pingweiZ = ViewBindings.findChildViewById(rootView, id);
      if (pingweiZ == null) {
        break missingId;
      }

      id = R.id.planTime;
      MyTextView planTime = ViewBindings.findChildViewById(rootView, id);
      if (planTime == null) {
        break missingId;
      }

      // quickRumen and saishiImg are the only ImageView children. bind checks their presence and
      // type but sets no drawable.
      id = R.id.quickRumen;
      ImageView quickRumen = ViewBindings.findChildViewById(rootView, id);
      if (quickRumen == null) {
        break missingId;
      }

      id = R.id.remark;
      MyTextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.remarkDiv;
      LinearLayout remarkDiv = ViewBindings.findChildViewById(rootView, id);
      if (remarkDiv == null) {
        break missingId;
      }

      id = R.id.saishiImg;
      ImageView saishiImg = ViewBindings.findChildViewById(rootView, id);
      if (saishiImg == null) {
        break missingId;
      }

      id = R.id.saizhi1;
      LinearLayout saizhi1 = ViewBindings.findChildViewById(rootView, id);
      if (saizhi1 == null) {
        break missingId;
      }

      id = R.id.shuomin;
      MyTextView shuomin = ViewBindings.findChildViewById(rootView, id);
      if (shuomin == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.time;
      MyTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time1;
      MyTextView time1 = ViewBindings.findChildViewById(rootView, id);
      if (time1 == null) {
        break missingId;
      }

      id = R.id.title;
      MyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleDiv;
      LinearLayout titleDiv = ViewBindings.findChildViewById(rootView, id);
      if (titleDiv == null) {
        break missingId;
      }

      id = R.id.yuleL;
      LinearLayout yuleL = ViewBindings.findChildViewById(rootView, id);
      if (yuleL == null) {
        break missingId;
      }

      id = R.id.yuyueRecy;
      RecyclerView yuyueRecy = ViewBindings.findChildViewById(rootView, id);
      if (yuyueRecy == null) {
        break missingId;
      }

      id = R.id.yuyueTime;
      MyTextView yuyueTime = ViewBindings.findChildViewById(rootView, id);
      if (yuyueTime == null) {
        break missingId;
      }

      id = R.id.yuyues;
      MyTextView yuyues = ViewBindings.findChildViewById(rootView, id);
      if (yuyues == null) {
        break missingId;
      }

      // This is the last required lookup. Reaching the return below means all 39 locals are
      // non-null, matching the @NonNull fields.
      id = R.id.zhanduiList;
      RecyclerView zhanduiList = ViewBindings.findChildViewById(rootView, id);
      if (zhanduiList == null) {
        break missingId;
      }

      // The root is cast, not searched, so the layout's top element must be a LinearLayout.
      // Otherwise a ClassCastException is thrown here even though every child was found.
      return new PreviewChanageHeadBinding((LinearLayout) rootView, allBuy, allGold, applyList,
          applyListDiv, argus, backDiv, bianlun, bianlunL, des, fenzushuomin, head, head1, isMulti,
          isOrganize, isSuiliao, name, nameBtn, nickname, nickname1, oneGold, pingwei, pingweiZ,
          planTime, quickRumen, remark, remarkDiv, saishiImg, saizhi1, shuomin, text, time, time1,
          title, titleDiv, yuleL, yuyueRecy, yuyueTime, yuyues, zhanduiList);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry. For
    // example, a missing allBuy yields a message ending in id/allBuy.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view. bind never returns null, so callers that
    // bind trees lacking some of these children must catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
