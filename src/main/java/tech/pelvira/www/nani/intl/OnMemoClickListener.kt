/*
 * Callbacks for Memo actions: save with new text, delete, onCaiyong, add, and edit by id.
 */
package tech.pelvira.www.nani.intl

import tech.pelvira.www.nani.models.urls.datamodel.Memo

interface OnMemoClickListener{
    fun onSave(item: Memo,text:String)
    fun onDelete(index: Int,id:Int,back_id:String)
    fun onCaiyong(id:Int)
    fun onAdd()
    fun onEdit(id:Int)
}
