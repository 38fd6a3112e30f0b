package tech.pelvira.www.nani.intl;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

/**
 * Declared in Java so that an implementation may take the picked media as ArrayList<LocalMedia>
 * or as ArrayList<LocalMedia?>, as the screens that open the picker do.
 */
public interface OnSelect {

    /**
     * Receives the picked media as LocalMedia entries.
     */
    void onclick(ArrayList<LocalMedia> arr);
}
