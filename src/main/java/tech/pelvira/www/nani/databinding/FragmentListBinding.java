/*
 * Inflates or wraps the fragment_list layout, whose root is a ConstraintLayout, and keeps typed
 * references to five child views plus the root itself under the name content. Both inflate
 * overloads end in bind. bind looks up the children in order, takes content from the root by cast,
 * and builds the binding through the private constructor only when every lookup succeeds.
 * Otherwise it throws with the first missing id's name.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import tech.pelvira.www.nani.R;
import tech.pelvira.www.nani.widget.MyTextView;

public final class FragmentListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout baseLoading;

    /**
     * The same object as rootView, exposed publicly; rootView itself is reachable only through
     * getRoot.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final MyTextView msgCount;

    @NonNull
    public final LinearLayout newMsg;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Private, so instances exist only after bind has checked every child; each field is set once
     * and never changes.
     */
    private FragmentListBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout baseLoading, @NonNull ConstraintLayout content,
            @NonNull MyTextView msgCount, @NonNull LinearLayout newMsg,
            @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.baseLoading = baseLoading;
        this.content = content;
        this.msgCount = msgCount;
        this.newMsg = newMsg;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params, and attach is false. The root is added
        // explicitly below, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentListBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its id.
        int id;
        // baseLoading is checked first. If it is missing, the missing-view exception is thrown
        // before the root is ever cast, so a wrong root type then goes unreported.
        missingId: {
            id = R.id.baseLoading;
            LinearLayout baseLoading = ViewBindings.findChildViewById(rootView, id);
            if (baseLoading == null) {
                break missingId;
            }

            // content is the root itself, taken by cast rather than by lookup, so this step cannot
            // break out of the block. A root that is not a ConstraintLayout throws
            // ClassCastException here, once baseLoading has been found.
            ConstraintLayout content = (ConstraintLayout) rootView;

            id = R.id.msgCount;
            MyTextView msgCount = ViewBindings.findChildViewById(rootView, id);
            if (msgCount == null) {
                break missingId;
            }

            id = R.id.newMsg;
            LinearLayout newMsg = ViewBindings.findChildViewById(rootView, id);
            if (newMsg == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            // The last check. If only refreshLayout is absent, id is R.id.refreshLayout and all
            // earlier children have already been found.
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            return new FragmentListBinding((ConstraintLayout) rootView, baseLoading, content,
                    msgCount, newMsg, recyclerView, refreshLayout);
        }
        // The failed id is turned into its package:type/entry resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
