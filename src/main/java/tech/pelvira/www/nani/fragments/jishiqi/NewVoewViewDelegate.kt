/*
 * Declares one callback that receives a LiuchenVote status.
 */
package tech.pelvira.www.nani.fragments.jishiqi

import tech.pelvira.www.nani.models.urls.datamodel.LiuchenVote

interface NewVoewViewDelegate {
    fun setStatus(data: LiuchenVote)
}
