/*
 * Wraps the group_edit layout and resolves its audit texts, brief and name inputs, head image,
 * labels and separator lines into final fields. inflate builds the tree and hands the root to
 * bind. bind checks all nine required IDs in a fixed order and throws a NullPointerException
 * naming the first one missing. The LinearLayout root is reached only through getRoot.
 */
package tech.pelvira.www.nani.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.utils.MyImageView;
import tech.pelvira.www.nani.widget.InputView;
import tech.pelvira.www.nani.widget.MyTextView;

public final class GroupEditBinding implements ViewBinding {
  /**
   * Not exposed as a field; it is returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView audit;

  @NonNull
  public final MyTextView audit1;

  @NonNull
  public final InputView brief;

  @NonNull
  public final MyImageView head;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final MyTextView label1;

  /**
   * line and line1 are typed as plain View, so any view class under those IDs passes the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final InputView name;

  private GroupEditBinding(@NonNull LinearLayout rootView, @NonNull MyTextView audit,
      @NonNull MyTextView audit1, @NonNull InputView brief, @NonNull MyImageView head,
      @NonNull MyTextView label, @NonNull MyTextView label1, @NonNull View line,
      @NonNull View line1, @NonNull InputView name) {
    this.rootView = rootView;
    this.audit = audit;
    this.audit1 = audit1;
    this.brief = brief;
    this.head = head;
    this.label = label;
    this.label1 = label1;
    this.line = line;
    this.line1 = line1;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root for bind; a non-null parent supplies
    // layout params only.
    View root = inflater.inflate(R.layout.group_edit, parent, false);
    // A true flag with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupEditBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      // Order of checks: audit, audit1, brief, head, label, label1, line, line1, name; if audit1
      // and name are both absent, only audit1 is reported.
      id = R.id.audit;
      MyTextView audit = ViewBindings.findChildViewById(rootView, id);
      if (audit == null) {
        break missingId;
      }

      id = R.id.audit1;
      MyTextView audit1 = ViewBindings.findChildViewById(rootView, id);
      if (audit1 == null) {
        break missingId;
      }

      id = R.id.brief;
      // The InputView type comes from the assignment, so a view of another class under brief
      // throws a ClassCastException here.
      InputView brief = ViewBindings.findChildViewById(rootView, id);
      if (brief == null) {
        break missingId;
      }

      id = R.id.head;
      MyImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.label1;
      MyTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.name;
      InputView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new GroupEditBinding((LinearLayout) rootView, audit, audit1, brief, head, label, label1,
          line, line1, name);
    }
    // getResourceName supplies the full ID name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
