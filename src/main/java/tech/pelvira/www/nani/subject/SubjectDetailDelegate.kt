/*
 * Declares the callbacks that SubjectDetailPresenter uses to report request results.
 */
package tech.pelvira.www.nani.subject

import tech.pelvira.www.nani.models.urls.datamodel.subject

interface SubjectDetailDelegate {
    fun onError(msg: String)
    fun finishSubjectInfo(data: subject)
    fun finishDelete()
    fun finishCollection()
}
