package tech.pelvira.www.nani.keyboard.emoticon

/**
 * One emoticon: content is the text it puts into a message, iconUri what EmoticonLoader shows
 * for it.
 */
class EmoticonBean(var iconUri: String = "", var content: String = "")
