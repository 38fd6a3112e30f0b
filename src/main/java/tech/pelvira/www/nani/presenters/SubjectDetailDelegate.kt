/*
 * Callbacks a subject detail view receives: subject loaded, error, collection done, delete done.
 */
package tech.pelvira.www.nani.presenters

import tech.pelvira.www.nani.models.urls.datamodel.subject

interface SubjectDetailDelegate {

    fun finishSubjectInfo(data: subject)

    fun onError(msg: String)

    fun finishCollection()

    fun finishDelete()
}
