package tech.pelvira.www.nani.models.dao

import android.content.Context
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.models.urls.datamodel.draftbox

/**
 * The drafts kept on the device. deletedraftbox takes the callers' own where clause (its ? marks
 * filled from args) and answers whether the delete ran, so deleting nothing counts as done.
 */
class DraftBoxDao(context: Context? = AppApplication.instance) {
    private val dao = DatabaseHelper.get(context ?: AppApplication.instance).daoOf(draftbox::class.java)

    fun adddraftbox(draft: draftbox): Boolean = dao.create(draft) == 1

    fun deletedraftbox(where: String, vararg args: String): Boolean = try {
        dao.executeRaw("DELETE FROM draftbox WHERE $where", *args)
        true
    } catch (e: Exception) {
        false
    }

    fun querydraftbox(fields: Map<String, Any?>): List<draftbox> = dao.queryForFieldValuesArgs(fields)

    /** Every draft, in the order of the given column. */
    fun queryAllListBy(column: String): List<draftbox>? = dao.queryBuilder().orderBy(column, true).query()
}
