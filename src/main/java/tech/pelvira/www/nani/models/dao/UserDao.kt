package tech.pelvira.www.nani.models.dao

import android.content.Context
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.models.urls.datamodel.userinfo

/**
 * The signed-in member kept on the device, by id. add and update answer whether a row was written.
 */
class UserDao(context: Context? = AppApplication.instance) {
    private val dao = DatabaseHelper.get(context ?: AppApplication.instance).daoOf(userinfo::class.java)

    fun adduserinfo(user: userinfo): Boolean = dao.create(user) == 1

    fun updateuserinfo(user: userinfo): Boolean = dao.update(user) == 1

    fun queryAlluserinfo(): List<userinfo> = dao.queryForAll()
}
