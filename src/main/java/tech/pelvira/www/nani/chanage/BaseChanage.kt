/*
 * Gives room screens shared lookups over the adapter's joined-member list and the room's order
 * string, plus a request that starts or answers a match. Each lookup treats a null adapter list as
 * empty, scans in list order and returns at the first match; an entry with type 0 marks the host.
 * Implementers supply the adapter, subData and the speaking check.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

interface BaseChanage{

    var adapter: ChanageMemberAdapter?
    var subData:chanage

    /**
     * 是否作为主持
     */
    fun isZhuchi():Boolean{
        var li = adapter?.joinmemberList
        if (li == null)
            li = ArrayList()

        for (item in li) {
            // The current user is host only when a type 0 entry carries their id; entries of other
            // types with the same id do not count.
            if(item.type == 0 && item.memberId == AppApplication.userinfo.id)
                return true
        }
        return false
    }


    /**
     * 根据id获取排序
     */
    fun getRealPosition( type:Int):String{
        // An empty order string means no custom order, so the type itself is returned as the
        // position.
        if(subData.xuhao == ""){
            return type.toString()
        }
        var index = ""
        val xhs = subData.xuhao.split(",")
        var curIndex = 0
        for (xh in  xhs) {
            // Positions are 1-based: with xuhao "3,1,2" and type 1, the loop stops at the second
            // item and returns "2"; a type missing from the list returns "".
            curIndex++
            if(xh == type.toString()){
                index = curIndex.toString()
                break
            }
        }
        return index
    }
    fun getRealPosition( type:String):String{
        if(subData.xuhao == ""){
            return type
        }
        var index = ""
        val xhs = subData.xuhao.split(",")
        var curIndex = 0
        for (xh in  xhs) {
            curIndex++
            if(xh == type){
                index = curIndex.toString()
                break
            }
        }
        return index
    }


    /**
     * 获取角色
     */
    fun getRole(id: Int): chanagemember {
        var li = adapter?.joinmemberList
        if (li == null)
            li = ArrayList()

        for (item in li) {
            // The host entry (type 0) is skipped, so a member who is only host yields an empty
            // chanagemember rather than null.
            if(item.memberId == id && item.type != 0)
                return item
        }
        return chanagemember()
    }
    fun getRoleFromType(type: Int): Int {
        var li = adapter?.joinmemberList
        if (li == null)
            li = ArrayList()

        for (item in li) {
            if(item.type == type )
                return item.role
        }
        // 2 is returned when no member has the given type.
        return 2
    }

    /**
     * 是否在线
     */
    fun isXianshang(id: Int): Boolean {
        var li = adapter?.joinmemberList
        if (li == null)
            li = ArrayList()

        for (item in li) {
            // Any entry with this id counts, whatever its type.
            if(item.memberId == id)
                return true
        }
        return false
    }

    /**
     * 判断是否可以发言
     */
    fun canFayan(user:String):Boolean

    /**
     * 发起/处理匹配
     */
    fun operatePaipai(status:Int,memberId: Int,chanageId: Int,type:Int = 0){
        // Only failures are shown to the user; a response with status 200 shows nothing, and
        // nothing is updated here.
        Fuel.post("/chanagePaipai", listOf("memberId" to memberId,"status" to status,"type" to type
            ,"chanageId" to chanageId)).response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader) = Gson().fromJson<res_general>(reader,object : TypeToken<res_general>() {}.type)
        }) { request, response, result ->
            result.success {
                if(result.get().status != 200){
                    util.showTip(result.get().msg,1)
                }
            }
            result.failure {
                // A host-resolution failure shows the network message; every other failure shows
                // the server message.
                if(it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile),1)
                }
                else
                    util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile),1)
            }
        }
    }

    /**
     * 获取观看权限
     */
    fun getCansee(roleId: Int):Boolean{
        var li = adapter?.joinmemberList
        if (li == null)
            li = ArrayList()

        for (item in li) {
            // Only the current user's entries are checked, and an empty canseeRoles gives no
            // access; canseeRoles "1,3" lets roleId 3 see but not roleId 2.
            if (item.memberId == AppApplication.userinfo.id && !util.isEmpty(item.canseeRoles)) {
                for (item1 in item.canseeRoles.split(",")) {
                    if(item1 == roleId.toString()){
                        return true
                    }
                }
            }
        }
        return false
    }
}

/** The room's host check, read as a property by the member grid. */
val BaseChanage.isZhuchi: Boolean
    get() = isZhuchi()
