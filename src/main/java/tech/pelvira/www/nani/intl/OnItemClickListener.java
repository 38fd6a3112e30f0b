package tech.pelvira.www.nani.intl;

/**
 * 通用的简单点击事件
 * Declared in Java so that a screen may pass it as a lambda, OnItemClickListener { text, i -> },
 * as some do, while a caller may still leave the index out.
 */
public interface OnItemClickListener {

    void onclick(String text, int index);

    /**
     * index defaults to 0 when the caller passes only the text.
     */
    default void onclick(String text) {
        onclick(text, 0);
    }
}
