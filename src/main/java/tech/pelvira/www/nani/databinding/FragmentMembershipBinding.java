/*
 * Inflates or wraps the fragment_membership layout and exposes its root LinearLayout and six
 * children as typed final fields: two MyTextViews and four LinearLayouts. The inflate overloads
 * route through bind. bind checks the children in a fixed order and reaches the private
 * constructor only when none is missing. Otherwise it throws with the resource name of the first
 * id not found.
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
import tech.pelvira.www.nani.widget.MyTextView;

public final class FragmentMembershipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MyTextView expireDate;

    @NonNull
    public final LinearLayout ji;

    @NonNull
    public final LinearLayout membershipshuo;

    @NonNull
    public final LinearLayout month;

    @NonNull
    public final MyTextView xieyi;

    @NonNull
    public final LinearLayout year;

    /**
     * Private, so every instance comes from bind and every public field is non-null.
     */
    private FragmentMembershipBinding(@NonNull LinearLayout rootView,
            @NonNull MyTextView expireDate, @NonNull LinearLayout ji,
            @NonNull LinearLayout membershipshuo, @NonNull LinearLayout month,
            @NonNull MyTextView xieyi, @NonNull LinearLayout year) {
        this.rootView = rootView;
        this.expireDate = expireDate;
        this.ji = ji;
        this.membershipshuo = membershipshuo;
        this.month = month;
        this.xieyi = xieyi;
        this.year = year;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, leaving the root without container layout params
     * until the caller adds it.
     */
    @NonNull
    public static FragmentMembershipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMembershipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params while attach stays false. The explicit addView below
        // requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_membership, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The passed view must be a LinearLayout whose descendants carry all six ids. A wrong root
     * type throws ClassCastException in the final return.
     */
    @NonNull
    public static FragmentMembershipBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its id.
        int id;
        // Each null lookup breaks to the throw with id still set. If month is missing, for
        // example, expireDate, ji and membershipshuo were found, xieyi and year are never
        // searched, and the message names month.
        missingId: {
            id = R.id.expireDate;
            MyTextView expireDate = ViewBindings.findChildViewById(rootView, id);
            if (expireDate == null) {
                break missingId;
            }

            id = R.id.ji;
            // The variable's type fixes the cast applied to the result. A view with id ji that is
            // not a LinearLayout fails here with ClassCastException rather than the missing-view
            // exception.
            LinearLayout ji = ViewBindings.findChildViewById(rootView, id);
            if (ji == null) {
                break missingId;
            }

            id = R.id.membershipshuo;
            LinearLayout membershipshuo = ViewBindings.findChildViewById(rootView, id);
            if (membershipshuo == null) {
                break missingId;
            }

            id = R.id.month;
            LinearLayout month = ViewBindings.findChildViewById(rootView, id);
            if (month == null) {
                break missingId;
            }

            id = R.id.xieyi;
            MyTextView xieyi = ViewBindings.findChildViewById(rootView, id);
            if (xieyi == null) {
                break missingId;
            }

            id = R.id.year;
            LinearLayout year = ViewBindings.findChildViewById(rootView, id);
            if (year == null) {
                break missingId;
            }

            return new FragmentMembershipBinding((LinearLayout) rootView, expireDate, ji,
                    membershipshuo, month, xieyi, year);
        }
        // The id that failed is rendered as a package:type/entry resource name so the message
        // identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
