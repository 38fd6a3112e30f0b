/*
 * Inflates or wraps the `item_liuchen` layout, a LinearLayout root whose eight required children
 * are an ImageView, five MyTextView views and two LinearLayouts. bind looks them up in
 * alphabetical order of ID name, each lookup nested in the previous null check, and casts the root
 * and constructs the binding only after the last child is found. Both inflate overloads create the
 * view and delegate to bind.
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
import tech.pelvira.www.nani.widget.MyTextView;

/**
 * A view binding for the layout `item_liuchen`. To access the views use the typed field with the id.
 */
public final class ItemLiuchenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachImg;

  @NonNull
  public final MyTextView caiyong;

  @NonNull
  public final MyTextView jishiqi;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final MyTextView renshu;

  @NonNull
  public final LinearLayout renshuB;

  @NonNull
  public final LinearLayout roleB;

  @NonNull
  public final MyTextView roles;

  /**
   * Private, so each instance comes from bind and holds only references it has checked for null.
   */
  private ItemLiuchenBinding(@NonNull LinearLayout rootView, @NonNull ImageView attachImg,
      @NonNull MyTextView caiyong, @NonNull MyTextView jishiqi, @NonNull MyTextView name,
      @NonNull MyTextView renshu, @NonNull LinearLayout renshuB, @NonNull LinearLayout roleB,
      @NonNull MyTextView roles) {
    this.rootView = rootView;
    this.attachImg = attachImg;
    this.caiyong = caiyong;
    this.jishiqi = jishiqi;
    this.name = name;
    this.renshu = renshu;
    this.renshuB = renshuB;
    this.roleB = roleB;
    this.roles = roles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiuchenBinding inflate(@NonNull final LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static ItemLiuchenBinding inflate(@NonNull final LayoutInflater layoutInflater,
      @Nullable final ViewGroup viewGroup, final boolean b) {
    // Inflating with the parent but not attaching returns the inflated root and still applies the
    // parent's layout params; when b is true the root is added afterwards, which needs a non-null
    // viewGroup.
    final View root = layoutInflater.inflate(R.layout.item_liuchen, viewGroup, false);
    if (b) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiuchenBinding bind(@NonNull final View view) {
    // id is set before every lookup, so a null result falls through with the ID that was missing;
    // for example, if attachImg, caiyong and jishiqi resolve but name does not, the message names
    // name and renshu onward are never searched.
    int id = R.id.attachImg;
    final ImageView attachImg = (ImageView) ViewBindings.findChildViewById(view, id);
    if (attachImg != null) {
      id = R.id.caiyong;
      final MyTextView caiyong = (MyTextView) ViewBindings.findChildViewById(view, id);
      if (caiyong != null) {
        id = R.id.jishiqi;
        final MyTextView jishiqi = (MyTextView) ViewBindings.findChildViewById(view, id);
        if (jishiqi != null) {
          id = R.id.name;
          final MyTextView name = (MyTextView) ViewBindings.findChildViewById(view, id);
          if (name != null) {
            id = R.id.renshu;
            final MyTextView renshu = (MyTextView) ViewBindings.findChildViewById(view, id);
            if (renshu != null) {
              id = R.id.renshuB;
              // This result and roleB are cast to LinearLayout, so a view of another class under
              // either ID raises ClassCastException rather than the missing-view exception.
              final LinearLayout renshuB = (LinearLayout) ViewBindings.findChildViewById(view, id);
              if (renshuB != null) {
                id = R.id.roleB;
                final LinearLayout roleB = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (roleB != null) {
                  id = R.id.roles;
                  final MyTextView roles = (MyTextView) ViewBindings.findChildViewById(view, id);
                  if (roles != null) {
                    // The root is cast only after all eight children are found, so a root that is
                    // not a LinearLayout fails here, after every lookup has succeeded.
                    return new ItemLiuchenBinding((LinearLayout) view, attachImg, caiyong, jishiqi,
                        name, renshu, renshuB, roleB, roles);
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
