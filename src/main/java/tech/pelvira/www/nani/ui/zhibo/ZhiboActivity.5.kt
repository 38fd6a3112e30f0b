package tech.pelvira.www.nani.ui.zhibo

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.qiniu.pili.droid.streaming.AudioSourceCallback
import com.qiniu.pili.droid.streaming.StreamStatusCallback
import com.qiniu.pili.droid.streaming.StreamingSessionListener
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.net.res_rank
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

class ZhiboActivity : BaseActivity(), AudioSourceCallback, StreamingSessionListener, StreamingStateChangedListener, StreamStatusCallback, MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe {
    private var bottomSheetView7: View? = null
    private var chanageId: Int = 0
    private var inflate: View? = null
    fun showRank() {
            if (bottomSheetView7 == null) {
                // The sheet view is inflated only on the first call and then reused, so everything
                // below has to reset whatever state a previous call left on it.
                bottomSheetView7 = LayoutInflater.from(this).inflate(R.layout.pop_rank, window.decorView as ViewGroup, false)
            }

            val loading = bottomSheetView7!!.findViewById<LoadingView>(R.id.loading)
            val content = bottomSheetView7!!.findViewById<LinearLayout>(com.core.libs.R.id.content)

            val zanzhuB = bottomSheetView7!!.findViewById<LinearLayout>(R.id.zanzhuB)
            val renqiB = bottomSheetView7!!.findViewById<LinearLayout>(R.id.renqiB)

            val renqiBtn = bottomSheetView7!!.findViewById<MyTextView>(R.id.renqiBtn)
            val zanzhuBtn = bottomSheetView7!!.findViewById<MyTextView>(R.id.zanzhuBtn)


            val renqiW = bottomSheetView7!!.findViewById<MyTextView>(R.id.renqiW)
            val renqiW1 = bottomSheetView7!!.findViewById<LinearLayout>(R.id.renqiW1)

            val zanzhuW = bottomSheetView7!!.findViewById<MyTextView>(R.id.zanzhuW)
            val zanzhuW1 = bottomSheetView7!!.findViewById<LinearLayout>(R.id.zanzhuW1)


            val head1 = bottomSheetView7!!.findViewById<Head>(R.id.head1)
            val nickname1 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname1)
            val gold1 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold1)

            val head2 = bottomSheetView7!!.findViewById<Head>(R.id.head2)
            val nickname2 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname2)
            val gold2 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold2)

            val head3 = bottomSheetView7!!.findViewById<Head>(R.id.head3)
            val nickname3 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname3)
            val gold3 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold3)


            val head4 = bottomSheetView7!!.findViewById<Head>(R.id.head4)
            val nickname4 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname4)
            val gold4 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold4)

            val head5 = bottomSheetView7!!.findViewById<Head>(R.id.head5)
            val nickname5 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname5)
            val gold5 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold5)

            val head6 = bottomSheetView7!!.findViewById<Head>(R.id.head6)
            val nickname6 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname6)
            val gold6 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold6)

            // All six rows are hidden again on every call because the view is reused. If the
            // earlier response had three entries and this one has one, rows 2 and 3 would
            // otherwise still show the old members.
            head1.visibility = View.GONE
            nickname1.visibility = View.GONE
            gold1.visibility = View.GONE

            head2.visibility = View.GONE
            nickname2.visibility = View.GONE
            gold2.visibility = View.GONE

            head3.visibility = View.GONE
            nickname3.visibility = View.GONE
            gold3.visibility = View.GONE


            head4.visibility = View.GONE
            nickname4.visibility = View.GONE
            gold4.visibility = View.GONE

            head5.visibility = View.GONE
            nickname5.visibility = View.GONE
            gold5.visibility = View.GONE

            head6.visibility = View.GONE
            nickname6.visibility = View.GONE
            gold6.visibility = View.GONE

            // Each opening starts with the renqi panel shown and the zanzhu panel hidden.
            renqiB.visibility=View.VISIBLE
            zanzhuB.visibility=View.GONE
            // The tab listeners are set again on every call. setOnClickListener replaces the
            // previous listener, so they do not stack.
            renqiBtn.setOnClickListener {
                zanzhuBtn.setTextColor(resources.getColor(R.color.normalColor))
                zanzhuBtn.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                renqiBtn.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                renqiBtn.setTextColor(resources.getColor(R.color.colorBlue))
                renqiB.visibility=View.VISIBLE
                zanzhuB.visibility=View.GONE


            }

            zanzhuBtn.setOnClickListener {

                zanzhuBtn.setTextColor(resources.getColor(R.color.colorBlue))
                zanzhuBtn.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                renqiBtn.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                renqiBtn.setTextColor(resources.getColor(R.color.normalColor))

                zanzhuB.visibility=View.VISIBLE
                renqiB.visibility=View.GONE

            }




            // The rank is requested as CHANAGERANK/<chanageId>. chanageId starts at 0 if nothing
            // assigns it first.
            val request = Fuel.get(UrlList.CHANAGERANK+ "/" + "$chanageId")
            // The callback touches views directly. This relies on Fuel's Android default of
            // delivering callbacks on the main thread.
            request.responseObject<res_rank> { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val value = result.value
                        // The loading view is swapped for the content on any parsed response, even
                        // when status is not 200. On a failure the loading view stays visible.
                        loading.visibility = View.GONE
                        content.visibility = View.VISIBLE
                        // This is the status field in the response body, not the HTTP code. A body
                        // with any other status only shows its msg, and all rows stay hidden.
                        if (value.status == 200) {
                            val income = value.data.income
                            // Only the first three entries are shown. Income fills rows 1 to 3 and
                            // outcome fills rows 4 to 6. A row is filled only when every earlier
                            // row is, so with two entries rows 1 and 2 show and row 3 stays
                            // hidden.
                            if (income.size > 0) {
                                renqiW.visibility = View.GONE
                                renqiW1.visibility = View.VISIBLE
                                head1.setMemberId(income[0].id)
                                GlideUtil.loadImage(this, income[0].head, head1)
                                nickname1.setText(income[0].nickname, income[0].level, income[0].role)
                                gold1.text = income[0].gold.toString()
                                head1.visibility = View.VISIBLE
                                nickname1.visibility = View.VISIBLE
                                gold1.visibility = View.VISIBLE
                                when {
                                    income.size > 1 -> {
                                        head2.visibility = View.VISIBLE
                                        nickname2.visibility = View.VISIBLE
                                        gold2.visibility = View.VISIBLE
                                        head2.setMemberId(income[1].id)
                                        GlideUtil.loadImage(this, income[1].head, head2)
                                        nickname2.setText(income[1].nickname, income[1].level, income[1].role)
                                        gold2.text = income[1].gold.toString()
                                        if (income.size > 2) {
                                            head3.visibility = View.VISIBLE
                                            nickname3.visibility = View.VISIBLE
                                            gold3.visibility = View.VISIBLE
                                            head3.setMemberId(income[2].id)
                                            GlideUtil.loadImage(this, income[2].head, head3)
                                            nickname3.setText(income[2].nickname, income[2].level, income[2].role)
                                            gold3.text = income[2].gold.toString()
                                        }
                                    }
                                }

                            } else {
                                // An empty income list shows the renqiW placeholder instead of the
                                // renqiW1 list container.
                                renqiW.visibility = View.VISIBLE
                                renqiW1.visibility = View.GONE
                            }

                            val outcome = value.data.outcome
                            // This mirrors the income block, with outcome filling rows 4 to 6 and
                            // zanzhuW/zanzhuW1 acting as its placeholder and container.
                            if (outcome.size > 0) {
                                head4.visibility = View.VISIBLE
                                nickname4.visibility = View.VISIBLE
                                gold4.visibility = View.VISIBLE

                                zanzhuW.visibility = View.GONE
                                zanzhuW1.visibility = View.VISIBLE
                                head4.setMemberId(outcome[0].id)
                                GlideUtil.loadImage(this, outcome[0].head, head4)
                                nickname4.setText(outcome[0].nickname, outcome[0].level, outcome[0].role)
                                gold4.text = outcome[0].gold.toString()
                                when {
                                    outcome.size > 1 -> {
                                        head5.visibility = View.VISIBLE
                                        nickname5.visibility = View.VISIBLE
                                        gold5.visibility = View.VISIBLE
                                        head5.setMemberId(outcome[1].id)
                                        GlideUtil.loadImage(this, outcome[1].head, head5)
                                        nickname5.setText(outcome[1].nickname, outcome[1].level, outcome[1].role)
                                        gold5.text = outcome[1].gold.toString()
                                        if (outcome.size > 2) {
                                            head6.visibility = View.VISIBLE
                                            nickname6.visibility = View.VISIBLE
                                            gold6.visibility = View.VISIBLE
                                            head6.setMemberId(outcome[2].id)
                                            GlideUtil.loadImage(this, outcome[2].head, head6)
                                            nickname6.setText(outcome[2].nickname, outcome[2].level, outcome[2].role)
                                            gold6.text = outcome[2].gold.toString()
                                        }
                                    }
                                }

                            } else {
                                zanzhuW.visibility = View.VISIBLE
                                zanzhuW1.visibility = View.GONE
                            }

                        } else {
                            myToast(value.msg)
                        }
                    }
                    is Result.Failure -> {
                        val error = result.error.localizedMessage
                        // A host-resolution failure is told apart from other errors only by this
                        // substring of the message. Every other failure gets the generic toast.
                        if (error.contains("Unable to resolve host")) {
                            myToast("网络可能断开了")
                        } else {
                            myToast("服务器开小差了")
                        }
                    }
                }
            }

            (findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)).shouldDimContentView=true

            /**
             * bottom sheet 滑动对话框
             */
            (findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)).showWithSheetView(bottomSheetView7)
    }

}
