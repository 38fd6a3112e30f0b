/*
 * Binds groups into SaishiTiaoZhanListItem rows and passes every row the same match list, so each
 * row filters out its own matches during binding.
 */
package tech.pelvira.www.nani.ui.saishi

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Fenzu
import tech.pelvira.www.nani.models.urls.datamodel.chanage

class SaishiTiaozhanListAdapter(var fragment: SaishiTiaozhanListFragment) : BaseListAdapter<Fenzu>() {
    /**
     * Renames the generated setter on the JVM so it does not clash with setChanageList, which has
     * the same signature.
     */
    @set:JvmName("chanageListValue")
    var chanageList :ArrayList<chanage> = ArrayList()

    fun setChanageList(chanageList: ArrayList<chanage>) {
        this.chanageList = chanageList
    }

    override fun refreshItemView(itemView: View, data: List<Fenzu>, position: Int) {
        val item = data[position]
        if(itemView is SaishiTiaoZhanListItem){
            itemView.setData(fragment,item,this.chanageList)
        }
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<Fenzu>, viewType: Int): View {
        return SaishiTiaoZhanListItem(viewGroup.context)
    }
}
