package tech.pelvira.www.nani.models.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/**
 * The app's one local database; each DAO makes its own table on first use.
 */
class DatabaseHelper private constructor(private val app: Context) :
    OrmLiteSqliteOpenHelper(app, "nani.db", null, 1) {

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
    }

    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
    }

    /** The DAO of a @DatabaseTable class, its table made if it is not there yet. */
    fun <T> daoOf(type: Class<T>): Dao<T, Int> {
        TableUtils.createTableIfNotExists(connectionSource, type)
        return getDao(type)
    }

    companion object {
        private var helper: DatabaseHelper? = null

        /** One helper for the running application (a new application gets a new one). */
        @Synchronized
        fun get(context: Context): DatabaseHelper {
            val app = context.applicationContext
            return helper?.takeIf { it.app === app } ?: DatabaseHelper(app).also { helper = it }
        }
    }
}
