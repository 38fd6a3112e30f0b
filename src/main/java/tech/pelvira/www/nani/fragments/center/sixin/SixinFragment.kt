/*
 * Shows the user's list of Chanage_canyu items and handles removing them. A SixinPresenter loads
 * the list from UrlList.SIXINLIST, and adapterS draws it. deleteOne offers a level-priced option
 * in a bottom sheet, then either posts to the buy endpoint or sends a DELETE to the list URL. On
 * status 200, either path drops the row in place through deleteOne1 instead of reloading.
 */
package tech.pelvira.www.nani.fragments.center.sixin

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Chanage_canyu
import tech.pelvira.www.nani.utils.util

class SixinFragment(): BaseListFragment<Chanage_canyu>(){


    /**
     * The untyped response is cast unchecked and handed to the typed overload below, which returns
     * it unchanged.
     */
    override fun getList(response: Any): List<Any> {
        return getList(response as List<Chanage_canyu>)
    }

    override fun getSpecialAdapter(): BaseListAdapter<Chanage_canyu> {
        return adapterS
    }

    override fun getSpecialPresenter(): BaseListPresenter<Chanage_canyu> {
        // A new presenter is built on each call, bound to this fragment and the list URL.
        return SixinPresenter(this, UrlList.SIXINLIST)
    }



    /**
     * Created with the fragment itself so each row's delete button can call deleteOne.
     */
    var adapterS: SixinAdapter = SixinAdapter(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 20 triggers a reload.
        if(resultCode == AppCompatActivity.RESULT_OK && requestCode==20){
            refreshData()
        }
    }


    override fun getList(response: List<Chanage_canyu>):List<Chanage_canyu>{
        return response
    }

    fun deleteOne1(id:Int){
        // The range is fixed before the loop, so the break after removing is required, because
        // going on after the list shrank would read past its end. Only the first row with a
        // matching id is removed.
        for (i in 0 until adapterS.list.size){
            if(adapterS.list[i].id==id){
                adapterS.list.removeAt(i)
                adapterS.notifyItemRemoved(i)
                break
            }
        }
    }

    fun deleteOne(item: Chanage_canyu) {
        val level = item.level

        // deletion price depends on the item's level
        var back1 = "不能删除"

        // Level 1 or lower picks the 30 label, and levels 2 to 5 pick the 80, 200, 380 and 680
        // labels. Any higher level keeps the default label.
        if(level<=1){
            back1 = "花费30论否币删除"
        }else if(level == 2){
            back1 = "花费80论否币删除"
        }else if(level == 3){
            back1 = "花费200论否币删除"
        }else if(level == 4){
            back1 = "花费380论否币删除"
        }else if(level == 5){
            back1 = "花费680论否币删除"
        }

        util.popBottomView(activity!!, listOf(back1), object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                // the offered option pays for the deletion, any other choice deletes directly
                if(text == back1){
                    // The buy path posts to /buySixin/ plus the item id and expects the same
                    // status and msg shape as the delete path.
                    Fuel.post("/buySixin/"+item.id).response(BuySixinDeserializer(Gson())){
                            request, response, result ->
                        when(result){
                            is Result.Success -> {
                                val result_final = result.value
                                // A 200 status removes only the local row, and any other status
                                // shows the server's msg as a tip.
                                if(result_final.status ==200){

                                    deleteOne1(item.id)

                                }else{
                                    util.showTip(result_final.msg,1)
                                }
                            }
                            is Result.Failure -> {
                                // A failure whose message mentions an unresolved host is reported
                                // with the network string, and any other failure with the server
                                // string.
                                if(result.error.localizedMessage?.contains("Unable to resolve host") == true){

                                    myToast( requireContext().getString(R.string.wangluokenengduankaile))
                                }else{
                                    myToast( requireContext().getString(R.string.fuwuqikaixiaochaile))}
                            }
                        }
                    }
                }else{
                // The direct path sends a DELETE to the list URL with the item id appended, for
                // example SIXINLIST/42.
                Fuel.delete(UrlList.SIXINLIST+"/"+item.id).response(DeleteSixinDeserializer(Gson())){
                        request, response, result ->
                    when(result){
                        is Result.Success -> {
                            val result_final = result.value
                            if(result_final.status ==200){

                                deleteOne1(item.id)

                            }else{
                                util.showTip(result_final.msg,1)
                            }
                        }
                        is Result.Failure -> {
                            if(result.error.localizedMessage?.contains("Unable to resolve host") == true){

                                myToast( requireContext().getString(R.string.wangluokenengduankaile))
                            }else{
                                myToast( requireContext().getString(R.string.fuwuqikaixiaochaile))}
                        }
                    }
                }
            }}

        })
    }

    override fun initData() {
        super.initData()


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is told only after the base class has torn down the view.
        presenter.destoryView()

    }

    override fun refreshData() {
        // Reloading goes through updateData, and the activity-result handler above relies on it.
        updateData()
    }


}
