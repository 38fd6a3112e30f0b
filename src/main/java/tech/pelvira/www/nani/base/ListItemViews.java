package tech.pelvira.www.nani.base;

import android.view.View;
import android.view.ViewGroup;
import java.util.List;

/**
 * How a BaseListAdapter makes and fills the view of a row. Declared in Java so that a subclass may
 * take the rows as a List or a MutableList, nullable or not.
 */
public interface ListItemViews<ITEMBEAN> {
    View getItemView(ViewGroup parent, List<ITEMBEAN> data, int position);

    void refreshItemView(View itemView, List<ITEMBEAN> data, int position);
}
