/*
 * Shared room logic for an implementing screen: lookups over the adapter's joined member list
 * decide presence, host status, roles and visibility, seat numbers are mapped through the order in
 * subData.xuhao, and seat status changes are posted to the server. Each lookup treats a null
 * adapter or list as having no members and returns its default.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageMemberAdapter
import tech.pelvira.www.nani.utils.util

interface BaseChanage {
    abstract var subData: chanage
    abstract var adapter: ChanageMemberAdapter?
    fun isXianshang(id:Int):Boolean{
        var isxianshang = false
        adapter?.joinmemberList?.forEach {
            if(it.memberId == id){
                isxianshang = true
                return@forEach
            }
        }
        return isxianshang
    }
    /**
     * True only when the current user is in the list with type 0.
     */
    fun isZhuchi():Boolean{
        var ismember = false
        adapter?.joinmemberList?.forEach {
            if(it.type == 0 && it.memberId == AppApplication.userinfo.id){
                ismember = true
                return@forEach
            }
        }
        return ismember
    }
    /**
     * Returns the first member with this id and a nonzero type, otherwise a newly constructed
     * chanagemember.
     */
    fun getRole(id:Int) : chanagemember{
        adapter?.joinmemberList?.forEach {
            if(it.memberId == id && it.type!=0){
                return it
            }
        }
        return chanagemember()
    }
    fun getCansee(roleId:Int):Boolean{
        var canseeable = false
        adapter?.joinmemberList?.forEach {
            // canseeRoles is a comma-separated id list, e.g. "1,3" with roleId 3 gives true, while
            // an empty list is skipped.
            if(it.memberId == AppApplication.userinfo.id && !util.isEmpty(it.canseeRoles)){
                val canseeArr = it.canseeRoles.split(",")
                canseeArr.forEach {
                    if( it == roleId.toString() ){
                        canseeable = true
                    }
                }
            }
        }
        return canseeable
    }
    // Maps a seat number to its 1-based position in the comma-separated xuhao list
    fun getRealPosition(type:Int):String{
        // With no order set, the seat number is returned unchanged; e.g. xuhao "5,2,7" maps 2 to
        // "2", and an unlisted seat gives "".
        if(subData.xuhao==""){
            return type.toString()
        }
        val arr = subData.xuhao.split(",")
        arr.forEachIndexed { index, i ->
            if(i == type.toString()){
                return (index+1).toString()
            }
        }
        return ""
    }
    /**
     * Same mapping as the Int overload, but it compares the string directly.
     */
    fun getRealPosition(type:String):String{
        if(subData.xuhao==""){
            return type
        }
        val arr = subData.xuhao.split(",")
        arr.forEachIndexed { index, i ->
            if(i == type){
                return (index+1).toString()
            }
        }
        return ""
    }
    /**
     * Only problems reach the user: a non-200 status shows the server message, and a request
     * failure shows a tip that tells a host lookup failure apart from other errors.
     */
    open fun operatePaipai(status:Int,memberId:Int,chanageId:Int,type:Int=0){
        "/chanagePaipai".httpPost(
            listOf(
                "memberId" to memberId,
                "status" to status,
                "type" to type,
                "chanageId" to chanageId
            )
        ).responseObject<res_general> { request, response, result ->
            result.success {
                val data = result.get()
                if(data.status != 200){
                    util.showTip(data.msg,1)
                }
            }
            result.failure {
                val res = it.localizedMessage ?: it.toString()
                if(res.contains("Unable to resolve host")){
                    util.showTip("网络可能断开了",1)
                }else{
                    util.showTip("服务器开小差了",1)
                }
            }
        }
    }

    abstract fun canFayan(value: String): Boolean
    /**
     * Role of the first member with this type, or 2 when none matches.
     */
    fun getRoleFromType(type:Int):Int{
        adapter?.joinmemberList?.forEach {
            if(it.type == type){
                return it.role
            }
        }
        return 2
    }

}
