package tech.pelvira.www.nani.chanage

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.updatetype
import tech.pelvira.www.nani.saizhitemplate.PopTemplateListAdapter
import tech.pelvira.www.nani.utils.util

open class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe, BaseChanage {

    /**
     * The dialog is held weakly, but popView is a strong field and outlives the dialog.
     */
    var popTem: WeakReference<BottomSheetDialog>? = null
    var popView: View? = null
    var adapterS: PopTemplateListAdapter? = null





    private var chanageId = 0
    private var inflate: View? = null
    private var joinmemberList: ArrayList<chanagemember>? = null


    var adapter: ChanageMemberAdapter? = null








        /**
         * Rows map from seat type as follows. Type 0 is row 0. When saizhiRandom is 1, a seat is
         * at its index in positionList plus 2. Otherwise it is at type + 1. For example, type 3
         * gives row 4 in fixed mode, and row 2 in random mode if it is first in positionList. Row
         * 1 is never targeted by these seat updates.
         */
        fun updateT(type: Int, tag: String) {
            val updatetype = updatetype()
            updatetype.id = 4
            updatetype.gift = tag
            if (type == 0) {
                adapter?.notifyItemChanged(0, updatetype)
            } else {
                if (getSubData().saizhiRandom == 1) {
                    // Every positionList entry whose position equals type is notified, so
                    // duplicate positions each get their row refreshed.
                    for (index in 0 until getSubData().positionList.size) {
                        if (getSubData().positionList[index].position == type) {
                            adapter?.notifyItemChanged(index + 2, updatetype)
                        }
                    }
                } else {
                    adapter?.notifyItemChanged(type + 1, updatetype)
                }
            }
        }

        /**
         * If any position with this type has non-empty canseeRoles, the whole list is refreshed
         * and the single-row update is skipped.
         */
        fun updateMember(type: Int) {
            for (position in getSubData().positionList) {
                if (position.position == type && !util.isEmpty(position.canseeRoles)) {
                    adapter?.notifyDataSetChanged()
                    return
                }
            }
            if (type == 0) {
                adapter?.notifyItemChanged(0)
            } else {
                if (getSubData().saizhiRandom == 1) {
                    for (index in 0 until getSubData().positionList.size) {
                        if (getSubData().positionList[index].position == type) {
                            adapter?.notifyItemChanged(index + 2)
                        }
                    }
                } else {
                    adapter?.notifyItemChanged(type + 1)
                }
            }

        }

        /**
         * The payload id 1 carries a volume, so the adapter can do a partial bind instead of a
         * full rebind. The other payload ids are 2 for gift, 3 for mic status and 4 for a tag.
         */
        fun updateV(type: Int, volume: Int) {
            val updatetype = updatetype()
            updatetype.id = 1
            updatetype.volume = volume
            if (type == 0) {
                adapter?.notifyItemChanged(0, updatetype)
            } else {
                if (getSubData().saizhiRandom == 1) {
                    for (index in 0 until getSubData().positionList.size) {
                        if (getSubData().positionList[index].position == type) {
                            adapter?.notifyItemChanged(index + 2, updatetype)
                        }
                    }

                } else {
                    adapter?.notifyItemChanged(type + 1, updatetype)
                }
            }
        }


        /**
         * This returns the first position for this role that no joined member occupies. It returns
         * 0 when every such position is taken or none matches, which is the same value as type 0.
         */
        fun maiPosition(roleId: Int): Int {
            for (position in getSubData().positionList) {
                if (position.roleId == roleId && !(adapter?.joinmemberList
                        ?: ArrayList()).any { it.type == position.position }
                ) {
                    return position.position
                }
            }
            return 0
        }

        fun isInJinmai(i: Int): Boolean {
            return (adapter?.joinmemberList ?: ArrayList()).any { it.memberId == i && it.is_forbidden() == 1 }
        }

        fun isTaotai(i: Int): Boolean {
            return (adapter?.joinmemberList ?: ArrayList()).any { it.memberId == i && it.taotai == 1 }
        }

        fun isXuanshou(i: Int): Boolean {
            return (adapter?.joinmemberList ?: ArrayList()).any { it.memberId == i && it.type != 0 }
        }

        fun isNiming(): Boolean {
            return (adapter?.joinmemberList ?: ArrayList()).any { it.is_secret() == 1 && it.memberId == AppApplication.userinfo.id }
        }

        /**
         * Seat types 9 to 13 inclusive count, and only for the current user.
         */
        fun canInSimi(): Boolean {
            return (adapter?.joinmemberList ?: ArrayList()).any {
                it.type <= 13 && it.type >= 9 && it.memberId == AppApplication.userinfo.id
            }
        }

        /**
         * Only the current user's first entry with type below 9 counts. An even type returns 3 and
         * an odd type returns 2, so type 0 also returns 3. The result is 0 when no such entry
         * exists.
         */
        fun isBianshou(): Int {
            for (chanagemember in adapter?.joinmemberList ?: ArrayList()) {
                if (chanagemember.type < 9 && chanagemember.memberId == AppApplication.userinfo.id) {
                    if (chanagemember.type % 2 == 0) {
                        return 3
                    } else {
                        return 2
                    }
                }
            }
            return 0
        }
        fun isNeed(position:Int):Boolean{
            for (p in getSubData().positionList) {
                if (p.is_need()==1&&position==p.position) {
                    return true
                }
            }
            return false
        }
        /**
         * The count starts at 1, so the result is the number of required positions plus one. Three
         * positions with is_need() == 1 give 4.
         */
        fun getNeedNum():Int{
            var sum = 1
            for (p in getSubData().positionList) {
                if (p.is_need()==1) {
                  sum++
                }
            }
            return sum
        }

        fun showCard(needCheck: Boolean = false) {
            val templateData = getTemplateData()
            // With needCheck set, nothing happens unless at least one template item has isColl()
            // == 1.
            if (needCheck) {
                var isColl = false;
                templateData.forEach {
                    if (it.isColl() == 1) {
                        isColl = true
                    }
                }
                if (!isColl) {
                    return
                }
            }
            // The dialog is held only through a WeakReference. If it has been collected, this
            // reads as not showing and a new sheet is built. When it is showing, only the adapter
            // inside the existing popView is replaced. The empty-list check below is also skipped,
            // so an empty list is shown as is.
            if (popTem?.get()?.isShowing == true) {
                if (popTem != null) {
                    val recyclerView = popView?.findViewById<RecyclerView>(R.id.recyclerView)
                    popView?.findViewById<ImageView>(R.id.backImg)?.setBackgroundResource(R.drawable.caozhi)
                    popView?.findViewById<FrameLayout>(R.id.content)?.setBackgroundResource(0)

                    recyclerView?.layoutManager = LinearLayoutManager(this)

                    adapterS = PopTemplateListAdapter(
                        this,
                        getSubData().templateId,
                        isZhuchi(),
                        chanageId,
                        templateData,
                        object : OnItemInt2ClickListener {
                            // Flag 2 opens the web preview, which is for members only.
                            // saizhiCaiyong 2 selects the templatewhole page and 1 selects the
                            // template page. Any other flag is stored as the item's isColl value,
                            // and only that row is redrawn.
                            override fun onclick(position: Int, flag: Int) {
                                if (flag == 2) {
                                    if (AppApplication.userinfo.membership == 0) {
                                        util.showTip("该功能仅对会员开放")
                                        return
                                    }
                                    val intent = Intent(this@PersonalChannelActivity, WebActivity::class.java)
                                    intent.putExtra("type", getString(R.string.wangye))
                                    if (getSubData().saizhiCaiyong == 2) {
                                        intent.putExtra(
                                            "url",
                                            AppConfig.h5STATICDOMAIN + "/saizhi/templatewhole?templateId=" + getSubData().templateId + "&saizhiId=" + getSubData().saizhi_id + "&token=" + AppApplication.userinfo.token + "&isPreview=true"
                                        )
                                    } else if (getSubData().saizhiCaiyong == 1) {
                                        intent.putExtra(
                                            "url",
                                            AppConfig.h5STATICDOMAIN + "/saizhi/template?templateId=" + getSubData().templateId + "&saizhiId=" + getSubData().saizhi_id + "&token=" + AppApplication.userinfo.token + "&isPreview=true"
                                        )
                                    }
                                    startActivity(intent)
                                } else {
                                    templateData[position].setColl(flag)
                                    adapterS?.notifyItemChanged(position)
                                }
                            }
                        })
                    recyclerView?.adapter = adapterS
                }
            } else {
                // An empty list shows a toast and opens no sheet.
                if (templateData.size == 0) {
                    myToast("没有题目")
                    return
                }
                popView =
                    LayoutInflater.from(this)
                        .inflate(R.layout.fragment_tiaozhan_sub, window?.decorView as ViewGroup, false)
                val recyclerView = popView?.findViewById<RecyclerView>(R.id.recyclerView)
                popView?.findViewById<ImageView>(R.id.backImg)?.setBackgroundResource(R.drawable.caozhi)
                popView?.findViewById<LinearLayout>(R.id.content)?.setBackgroundResource(0)

                recyclerView?.layoutManager = LinearLayoutManager(this)

                adapterS = PopTemplateListAdapter(
                    this,
                    getSubData().templateId,
                    isZhuchi(),
                    chanageId,
                    templateData,
                    object : OnItemInt2ClickListener {
                        override fun onclick(position: Int, flag: Int) {
                            if (flag == 2) {
                                if (AppApplication.userinfo.membership == 0) {
                                    util.showTip("该功能仅对会员开放")
                                    return
                                }
                                val intent = Intent(this@PersonalChannelActivity, WebActivity::class.java)
                                intent.putExtra("type", getString(R.string.wangye))
                                if (getSubData().saizhiCaiyong == 2) {
                                    intent.putExtra(
                                        "url",
                                        AppConfig.h5STATICDOMAIN + "/saizhi/templatewhole?templateId=" + getSubData().templateId + "&saizhiId=" + getSubData().saizhi_id + "&token=" + AppApplication.userinfo.token + "&isPreview=true"
                                    )
                                } else if (getSubData().saizhiCaiyong == 1) {
                                    intent.putExtra(
                                        "url",
                                        AppConfig.h5STATICDOMAIN + "/saizhi/template?templateId=" + getSubData().templateId + "&saizhiId=" + getSubData().saizhi_id + "&token=" + AppApplication.userinfo.token + "&isPreview=true"
                                    )
                                }
                                startActivity(intent)
                            } else {
                                templateData[position].setColl(flag)
                                adapterS?.notifyItemChanged(position)
                            }
                        }
                    })
                recyclerView?.adapter = adapterS
                popTem = WeakReference(
                    util.popBottomCustomView(
                        this,
                        popView!!
                    )
                )


                // The default bottom sheet container is set to the transparent color, so only
                // popView's own drawing is visible. This runs after popBottomCustomView has
                // returned the dialog.
                popTem?.get()?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(R.color.trans)

            }

        }

        fun updateGift(memberId: Int, gift: String) {
            val updatetype = updatetype()
            updatetype.id = 2
            updatetype.gift = gift
            // Each joined entry with this memberId is notified, so one member listed more than
            // once refreshes every matching row.
            for (chanagemember in adapter?.joinmemberList ?: ArrayList()) {
                if (chanagemember.memberId == memberId) {
                    if (chanagemember.type == 0) {
                        adapter?.notifyItemChanged(0, updatetype)
                    } else {
                        if (getSubData().saizhiRandom == 1) {
                            for (index in 0 until getSubData().positionList.size) {
                                if (getSubData().positionList[index].position == chanagemember.type) {
                                    adapter?.notifyItemChanged(index + 2, updatetype)
                                }
                            }
                        } else {
                            adapter?.notifyItemChanged(chanagemember.type + 1, updatetype)
                        }
                    }
                }
            }
        }

        fun updateMai(type: Int, status: Int) {
            val updatetype = updatetype()
            updatetype.role = getRoleFromType(type)
            updatetype.id = 3
            updatetype.volume = status
            // Every joined entry with this type is notified. The mic status travels in the volume
            // field, alongside the role derived from the type.
            for (chanagemember in adapter?.joinmemberList ?: ArrayList()) {
                if (chanagemember.type == type) {
                    if (chanagemember.type == 0) {
                        adapter?.notifyItemChanged(0, updatetype)
                    } else {
                        if (getSubData().saizhiRandom == 1) {
                            for (index in 0 until getSubData().positionList.size) {
                                if (getSubData().positionList[index].position == chanagemember.type) {
                                    adapter?.notifyItemChanged(index + 2, updatetype)
                                }
                            }
                        } else {
                            adapter?.notifyItemChanged(chanagemember.type + 1, updatetype)
                        }
                    }
                }
            }
        }


    }
