package tech.pelvira.www.nani.keyboard.emoticon.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import tech.pelvira.www.nani.keyboard.emoticon.EmoticonBean
import tech.pelvira.www.nani.keyboard.emoticon.EmoticonSetBean

/**
 * The emoticon sets kept on the phone. The database starts with one set, the common emoji.
 */
class EmoticonDBHelper(context: Context) {

    /**
     * Version 1 with an empty onUpgrade: onCreate runs only when the database file does not exist
     * yet, so the seed list reaches only a fresh database.
     */
    private val helper = object : SQLiteOpenHelper(context, DB_NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE emoticonset (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)")
            db.execSQL("CREATE TABLE emoticon (setId INTEGER NOT NULL, iconUri TEXT NOT NULL, content TEXT NOT NULL)")
            val set = ContentValues()
            set.put("name", "emoji")
            // insert returns the new row id, which links each emoji row to this set.
            val setId = db.insert("emoticonset", null, set)
            for (emoji in DEFAULT_EMOJI) {
                val values = ContentValues()
                values.put("setId", setId)
                values.put("iconUri", "emoji://$emoji")
                values.put("content", emoji)
                db.insert("emoticon", null, values)
            }
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    /**
     * Every set, each with its emoticons in the order they were stored.
     */
    fun queryAllEmoticonSet(): ArrayList<EmoticonSetBean> {
        val db = helper.readableDatabase
        val sets = ArrayList<EmoticonSetBean>()
        // Sets come back in id order, and a second query fetches each set's emoticons by rowid,
        // which is insertion order. use closes each cursor even when an exception is thrown.
        db.rawQuery("SELECT id, name FROM emoticonset ORDER BY id", null).use { cursor ->
            while (cursor.moveToNext()) {
                val set = EmoticonSetBean(cursor.getString(1))
                db.rawQuery("SELECT iconUri, content FROM emoticon WHERE setId = ? ORDER BY rowid", arrayOf(cursor.getLong(0).toString())).use {
                    while (it.moveToNext()) {
                        set.emoticonList.add(EmoticonBean(it.getString(0), it.getString(1)))
                    }
                }
                sets.add(set)
            }
        }
        return sets
    }

    fun cleanup() {
        helper.close()
    }

    companion object {
        private const val DB_NAME = "emoticon.db"
        private val DEFAULT_EMOJI = listOf(
            "😀", "😁", "😂", "🤣", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎", "😍", "😘",
            "🙂", "🤗", "🤔", "😐", "😑", "😶", "🙄", "😏", "😣", "😥", "😮", "😯", "😪", "😫",
            "😴", "😌", "😛", "😜", "😝", "😒", "😓", "😔", "😕", "🙃", "😲", "😞", "😟", "😤",
            "😢", "😭", "😨", "😩", "😬", "😰", "😱", "😳", "😡", "😠", "👍", "👎", "👏", "🙏",
            "💪", "❤", "💔", "🌹"
        )
    }
}
