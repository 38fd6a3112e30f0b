/*
 * One voting option with its count and voters; not Parcelable, so never parcelled.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class LiuchenVoteItems (){
	var id:Int=0
	var total:Int=0
	var name:String = ""
	var head:String = ""
	var nickname:String=""
	var votes:ArrayList<LiuchenVoteMembers> = ArrayList<LiuchenVoteMembers>()
}
