package tech.pelvira.www.nani.models.dao

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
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

    /** Drafts get their ids as they are added, list in id order, are found by their columns and
     * deleted with the where clauses the draft list sends; deleting nothing still counts as done. */
    @Test
    fun draftBoxDaoAddsListsAndDeletesDrafts() {
        val dao = DraftBoxDao()
        assertTrue(dao.adddraftbox(draftbox().apply { type = "publish_subject"; typeS = 3; title = "辩题" }))
        assertTrue(dao.adddraftbox(draftbox().apply { type = "publish_xinde"; content = "动态" }))
        assertEquals(listOf(1, 2), DraftBoxDao().queryAllListBy("id")!!.map { it.id })
        assertEquals("动态", dao.querydraftbox(mapOf("type" to "publish_xinde")).single().content)

        assertTrue(dao.deletedraftbox("type = 'publish_subject' and typeS = 3"))
        assertEquals(listOf("publish_xinde"), dao.queryAllListBy("id")!!.map { it.type })
        assertTrue(dao.deletedraftbox("type = 'argument' and argumentType = 1 and subjectId = 4"))
        assertEquals(1, dao.queryAllListBy("id")!!.size)
    }
}
