package tech.pelvira.www.nani.widget.tag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tag list under the name the older screens use; see tech.pelvira.www.nani.widget.TagList.
 */
public class TagList extends tech.pelvira.www.nani.widget.TagList {

    public interface ItemClickListener extends tech.pelvira.www.nani.widget.TagList.ItemClickListener {
    }

    public TagList(Context context) {
        super(context);
    }

    public TagList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
