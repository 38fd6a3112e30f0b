/*
 * Inflates or wraps the fragment_gold layout and keeps typed references to its root LinearLayout
 * and eleven child views, so callers need no findViewById calls. Both inflate overloads end in
 * bind. bind is the only caller of the private constructor. It looks up each child in a fixed
 * order and either builds the binding or throws, naming the first id it could not find. Once
 * built, every field is final and non-null, and getRoot returns the same root that was inflated or
 * passed in.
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

public final class FragmentGoldBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot, the single accessor the ViewBinding interface
     * requires.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MyTextView bugGold;

    @NonNull
    public final MyTextView chongzhi;

    @NonNull
    public final MyTextView dingdan;

    @NonNull
    public final MyTextView gold1;

    @NonNull
    public final LinearLayout gold11;

    @NonNull
    public final MyTextView gold2;

    @NonNull
    public final LinearLayout gold22;

    @NonNull
    public final MyTextView lianxi;

    @NonNull
    public final MyTextView mingxi;

    @NonNull
    public final MyTextView transfer;

    @NonNull
    public final MyTextView transfer1;

    /**
     * Private, so an instance exists only after bind has found every view. Because bind never
     * passes a null, every public field is non-null for the binding's whole life.
     */
    private FragmentGoldBinding(@NonNull LinearLayout rootView, @NonNull MyTextView bugGold,
            @NonNull MyTextView chongzhi, @NonNull MyTextView dingdan, @NonNull MyTextView gold1,
            @NonNull LinearLayout gold11, @NonNull MyTextView gold2, @NonNull LinearLayout gold22,
            @NonNull MyTextView lianxi, @NonNull MyTextView mingxi, @NonNull MyTextView transfer,
            @NonNull MyTextView transfer1) {
        this.rootView = rootView;
        this.bugGold = bugGold;
        this.chongzhi = chongzhi;
        this.dingdan = dingdan;
        this.gold1 = gold1;
        this.gold11 = gold11;
        this.gold2 = gold2;
        this.gold22 = gold22;
        this.lianxi = lianxi;
        this.mingxi = mingxi;
        this.transfer = transfer;
        this.transfer1 = transfer1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout params from a
     * container until the caller adds it to one.
     */
    @NonNull
    public static FragmentGoldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGoldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for the root, but attach is
        // false here. Attachment, when asked for, is done explicitly on the next lines. When
        // attachToParent is true the parent must therefore be non-null, since addView is called on
        // it.
        View root = inflater.inflate(R.layout.fragment_gold, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a root from any source, such as a view inflated elsewhere. Its children must carry
     * the ids below, and the root must be a LinearLayout or the cast in the final return throws
     * ClassCastException.
     */
    @NonNull
    public static FragmentGoldBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its id.
        int id;
        // A failed lookup breaks out of this labeled block, which skips the return and reaches the
        // throw with id still holding the id just tried. For example, if gold11 is absent, id is
        // R.id.gold11 and the checks for gold2 through transfer1 never run.
        missingId: {
            id = R.id.bug_gold;
            // The lookup's return type is inferred from the variable. A view that has this id but
            // a different class therefore fails with ClassCastException at the assignment, instead
            // of taking the missing-view path.
            MyTextView bugGold = ViewBindings.findChildViewById(rootView, id);
            if (bugGold == null) {
                break missingId;
            }

            id = R.id.chongzhi;
            MyTextView chongzhi = ViewBindings.findChildViewById(rootView, id);
            if (chongzhi == null) {
                break missingId;
            }

            id = R.id.dingdan;
            MyTextView dingdan = ViewBindings.findChildViewById(rootView, id);
            if (dingdan == null) {
                break missingId;
            }

            id = R.id.gold1;
            MyTextView gold1 = ViewBindings.findChildViewById(rootView, id);
            if (gold1 == null) {
                break missingId;
            }

            id = R.id.gold11;
            LinearLayout gold11 = ViewBindings.findChildViewById(rootView, id);
            if (gold11 == null) {
                break missingId;
            }

            id = R.id.gold2;
            MyTextView gold2 = ViewBindings.findChildViewById(rootView, id);
            if (gold2 == null) {
                break missingId;
            }

            id = R.id.gold22;
            LinearLayout gold22 = ViewBindings.findChildViewById(rootView, id);
            if (gold22 == null) {
                break missingId;
            }

            id = R.id.lianxi;
            MyTextView lianxi = ViewBindings.findChildViewById(rootView, id);
            if (lianxi == null) {
                break missingId;
            }

            id = R.id.mingxi;
            MyTextView mingxi = ViewBindings.findChildViewById(rootView, id);
            if (mingxi == null) {
                break missingId;
            }

            id = R.id.transfer;
            MyTextView transfer = ViewBindings.findChildViewById(rootView, id);
            if (transfer == null) {
                break missingId;
            }

            id = R.id.transfer1;
            MyTextView transfer1 = ViewBindings.findChildViewById(rootView, id);
            if (transfer1 == null) {
                break missingId;
            }

            return new FragmentGoldBinding((LinearLayout) rootView, bugGold, chongzhi, dingdan,
                    gold1, gold11, gold2, gold22, lianxi, mingxi, transfer, transfer1);
        }
        // getResourceName turns the numeric id into a readable name of the form
        // package:type/entry. The message then names the view, for example one ending in
        // id/gold11.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
