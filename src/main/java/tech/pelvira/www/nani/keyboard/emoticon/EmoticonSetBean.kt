package tech.pelvira.www.nani.keyboard.emoticon

/**
 * A named set of emoticons, shown together in the emoticon panel.
 */
class EmoticonSetBean(var name: String = "", var emoticonList: ArrayList<EmoticonBean> = ArrayList())
