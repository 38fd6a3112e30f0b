/*
 * Inflates or wraps the `item_header` layout, a ConstraintLayout root with twelve required
 * children: plain views, linear layouts, text views, a RecyclerView and custom like, link,
 * tag-list and voice widgets. bind walks their IDs in alphabetical order, nesting each lookup
 * inside the previous null check, and constructs the binding only when the last one resolves. Both
 * inflate overloads end in bind, so every returned binding has all twelve references set.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.LikeButton;
import tech.pelvira.www.nani.widget.LinkButton;
import tech.pelvira.www.nani.widget.MyTextView;
import tech.pelvira.www.nani.widget.TagList;
import tech.pelvira.www.nani.widget.VoiceButton;

/**
 * A view binding for the layout `item_header`. To access the views use the typed field with the id.
 */
public final class ItemHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout argusList;

  /**
   * Typed as plain View, so bind accepts any view class under this ID and the one below it.
   */
  @NonNull
  public final View bottomL;

  @NonNull
  public final View bottomLL;

  @NonNull
  public final MyTextView des;

  @NonNull
  public final LinearLayout group;

  @NonNull
  public final MyTextView groupName;

  @NonNull
  public final RecyclerView imgList;

  @NonNull
  public final LikeButton likeBtn;

  @NonNull
  public final LinkButton linkBtn;

  @NonNull
  public final TagList tagList;

  @NonNull
  public final MyTextView titleT;

  @NonNull
  public final VoiceButton voiceBtn;

  /**
   * Private, so instances come only from bind, after every child has been checked for null.
   */
  private ItemHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout argusList, @NonNull View bottomL, @NonNull View bottomLL,
      @NonNull MyTextView des, @NonNull LinearLayout group, @NonNull MyTextView groupName,
      @NonNull RecyclerView imgList, @NonNull LikeButton likeBtn, @NonNull LinkButton linkBtn,
      @NonNull TagList tagList, @NonNull MyTextView titleT, @NonNull VoiceButton voiceBtn) {
    this.rootView = rootView;
    this.argusList = argusList;
    this.bottomL = bottomL;
    this.bottomLL = bottomLL;
    this.des = des;
    this.group = group;
    this.groupName = groupName;
    this.imgList = imgList;
    this.likeBtn = likeBtn;
    this.linkBtn = linkBtn;
    this.tagList = tagList;
    this.titleT = titleT;
    this.voiceBtn = voiceBtn;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the root without
   * casting it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderBinding inflate(@NonNull final LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static ItemHeaderBinding inflate(@NonNull final LayoutInflater layoutInflater,
      @Nullable final ViewGroup viewGroup, final boolean b) {
    // Inflating with the parent but attachToRoot false returns the new root and still gives it
    // layout params from the parent; with b true the root is then added by hand, which requires a
    // non-null viewGroup.
    final View root = layoutInflater.inflate(R.layout.item_header, viewGroup, false);
    if (b) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderBinding bind(@NonNull final View view) {
    // Each step stores its ID in id before searching, so the throw at the end reports the first
    // missing child; for example, if tagList is absent, the nine lookups before it succeed, id
    // becomes R.id.tagList, and titleT and voiceBtn are never looked up.
    int id = R.id.argusList;
    final LinearLayout argusList = (LinearLayout) ViewBindings.findChildViewById(view, id);
    if (argusList != null) {
      id = R.id.bottomL;
      // No cast is applied to this result or to bottomLL, while every other child is cast to a
      // concrete type, where a view of the wrong class would raise ClassCastException instead of
      // the missing-view exception.
      final View bottomL = ViewBindings.findChildViewById(view, id);
      if (bottomL != null) {
        id = R.id.bottomLL;
        final View bottomLL = ViewBindings.findChildViewById(view, id);
        if (bottomLL != null) {
          id = R.id.des;
          final MyTextView des = (MyTextView) ViewBindings.findChildViewById(view, id);
          if (des != null) {
            id = R.id.group;
            final LinearLayout group = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (group != null) {
              id = R.id.groupName;
              final MyTextView groupName = (MyTextView) ViewBindings.findChildViewById(view, id);
              if (groupName != null) {
                id = R.id.imgList;
                final RecyclerView imgList = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (imgList != null) {
                  id = R.id.likeBtn;
                  final LikeButton likeBtn = (LikeButton) ViewBindings.findChildViewById(view, id);
                  if (likeBtn != null) {
                    id = R.id.linkBtn;
                    final LinkButton linkBtn = (LinkButton) ViewBindings.findChildViewById(view, id);
                    if (linkBtn != null) {
                      id = R.id.tagList;
                      final TagList tagList = (TagList) ViewBindings.findChildViewById(view, id);
                      if (tagList != null) {
                        id = R.id.titleT;
                        final MyTextView titleT = (MyTextView) ViewBindings.findChildViewById(view, id);
                        if (titleT != null) {
                          id = R.id.voiceBtn;
                          final VoiceButton voiceBtn = (VoiceButton) ViewBindings.findChildViewById(view, id);
                          if (voiceBtn != null) {
                            // The root is cast to ConstraintLayout only after all children are
                            // found, so a root of another type fails here, after the lookups.
                            return new ItemHeaderBinding((ConstraintLayout) view, argusList, bottomL,
                                bottomLL, des, group, groupName, imgList, likeBtn, linkBtn, tagList,
                                titleT, voiceBtn);
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Only reached after a null lookup; the message carries the full resource name of the ID held
    // in id.
    final String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
