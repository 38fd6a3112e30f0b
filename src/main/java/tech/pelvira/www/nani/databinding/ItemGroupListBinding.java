/*
 * Inflates or wraps the `item_group_list` layout, whose LinearLayout root must contain eight
 * children: an AddGroupButton, a GroupHead, an ImageView and five MyTextView views. bind looks the
 * children up one after another in alphabetical order of ID name, stops at the first one missing
 * and throws, and only after all are found casts the root and builds the binding. Both inflate
 * overloads create the view and hand it to bind.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.home.group.AddGroupButton;
import tech.pelvira.www.nani.widget.GroupHead;
import tech.pelvira.www.nani.widget.MyTextView;

/**
 * A view binding for the layout `item_group_list`. To access the views use the typed field with the id.
 */
public final class ItemGroupListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AddGroupButton add;

  @NonNull
  public final MyTextView chooseBtn;

  @NonNull
  public final GroupHead head;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final ImageView quitBtn;

  @NonNull
  public final MyTextView renshu;

  @NonNull
  public final MyTextView result;

  @NonNull
  public final MyTextView zhandui;

  /**
   * Private, so each instance is built by bind with references it has already checked for null.
   */
  private ItemGroupListBinding(@NonNull LinearLayout rootView, @NonNull AddGroupButton add,
      @NonNull MyTextView chooseBtn, @NonNull GroupHead head, @NonNull MyTextView name,
      @NonNull ImageView quitBtn, @NonNull MyTextView renshu, @NonNull MyTextView result,
      @NonNull MyTextView zhandui) {
    this.rootView = rootView;
    this.add = add;
    this.chooseBtn = chooseBtn;
    this.head = head;
    this.name = name;
    this.quitBtn = quitBtn;
    this.renshu = renshu;
    this.result = result;
    this.zhandui = zhandui;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupListBinding inflate(@NonNull final LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static ItemGroupListBinding inflate(@NonNull final LayoutInflater layoutInflater,
      @Nullable final ViewGroup viewGroup, final boolean b) {
    // The root is inflated without attaching so this call returns it rather than the parent; when
    // b is true it is added to viewGroup afterwards, so viewGroup must then be non-null.
    final View root = layoutInflater.inflate(R.layout.item_group_list, viewGroup, false);
    if (b) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupListBinding bind(@NonNull final View view) {
    // id is overwritten before each lookup, so after a failure it names the view that was missing;
    // for example, if add, chooseBtn and head resolve but name does not, id is R.id.name and the
    // later IDs are never searched.
    int id = R.id.add;
    final AddGroupButton add = (AddGroupButton) ViewBindings.findChildViewById(view, id);
    if (add != null) {
      id = R.id.chooseBtn;
      final MyTextView chooseBtn = (MyTextView) ViewBindings.findChildViewById(view, id);
      if (chooseBtn != null) {
        id = R.id.head;
        final GroupHead head = (GroupHead) ViewBindings.findChildViewById(view, id);
        if (head != null) {
          id = R.id.name;
          final MyTextView name = (MyTextView) ViewBindings.findChildViewById(view, id);
          if (name != null) {
            id = R.id.quitBtn;
            final ImageView quitBtn = (ImageView) ViewBindings.findChildViewById(view, id);
            if (quitBtn != null) {
              id = R.id.renshu;
              final MyTextView renshu = (MyTextView) ViewBindings.findChildViewById(view, id);
              if (renshu != null) {
                id = R.id.result;
                final MyTextView result = (MyTextView) ViewBindings.findChildViewById(view, id);
                if (result != null) {
                  id = R.id.zhandui;
                  final MyTextView zhandui = (MyTextView) ViewBindings.findChildViewById(view, id);
                  if (zhandui != null) {
                    // The root is cast only after all eight children are found, so a root that is
                    // not a LinearLayout shows up here as a ClassCastException rather than as a
                    // missing-view error.
                    return new ItemGroupListBinding((LinearLayout) view, add, chooseBtn, head, name,
                        quitBtn, renshu, result, zhandui);
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only through a failed lookup; getResourceName turns the stored ID into the full
    // resource name used in the message.
    final String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
