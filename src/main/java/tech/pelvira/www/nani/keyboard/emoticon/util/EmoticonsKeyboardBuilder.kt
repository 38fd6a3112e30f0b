/*
 * Holds the emoticon sets a panel shows. The Builder copies the given list into its own list, and
 * build wraps the Builder, which stays readable through the builder property.
 */
package tech.pelvira.www.nani.keyboard.emoticon.util

import tech.pelvira.www.nani.keyboard.emoticon.EmoticonSetBean

/**
 * What the emoticon panel shows: `EmoticonsKeyboardBuilder.Builder().setEmoticonSetBeanList(sets)
 * .build()`.
 */
class EmoticonsKeyboardBuilder(val builder: Builder) {

    class Builder {
        val emoticonSetBeanList = ArrayList<EmoticonSetBean>()

        fun setEmoticonSetBeanList(list: List<EmoticonSetBean>): Builder {
            // Clearing first makes a second call replace the sets instead of appending to them.
            emoticonSetBeanList.clear()
            emoticonSetBeanList.addAll(list)
            return this
        }

        fun build(): EmoticonsKeyboardBuilder = EmoticonsKeyboardBuilder(this)
    }
}
