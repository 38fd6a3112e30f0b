package tech.pelvira.www.nani.base;

import java.util.List;

/**
 * The rows a BaseListFragment shows from one page of its presenter's answer. Declared in Java so
 * that a subclass may take the page as a List or a MutableList, nullable or not.
 */
public interface PageList<ITEMBEAN> {
    List<ITEMBEAN> getList(List<ITEMBEAN> response);

    /**
     * The same page given untyped, as some subclasses also take it (passing it on to the typed
     * form); the list bases themselves call only the typed one.
     */
    default List<?> getList(Object response) {
        return getList((List<ITEMBEAN>) response);
    }
}
