package tech.pelvira.www.nani.models.dao

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.pelvira.www.nani.models.urls.datamodel.userinfo

@RunWith(RobolectricTestRunner::class)
class DaoTest {

    /** The member is kept by id: added once, updated after, and only its stored columns come back. */
    @Test
    fun userDaoSavesAndReadsTheMember() {
        val dao = UserDao()
        val user = userinfo().apply { id = 5; nickname = "阿辩"; token = "t5"; membership = 1; bianshouLevel = 3 }
        assertFalse(dao.updateuserinfo(user))
        assertTrue(dao.adduserinfo(user))

        user.nickname = "新名字"
        assertTrue(UserDao().updateuserinfo(user))
        val stored = UserDao().queryAlluserinfo()
        assertEquals(1, stored.size)
        assertEquals(5, stored[0].id)
        assertEquals("新名字", stored[0].nickname)
        assertEquals("t5", stored[0].token)
        assertEquals(1, stored[0].membership)
        assertEquals(0, stored[0].bianshouLevel)
    }
}
