/*
 * Fills a ranking screen from a Fuel response that carries a res_rank. A failure becomes a toast.
 * A body with status 200 fills up to three income entries and up to three outcome entries into
 * fixed slots, each made of a head, a nickname and a gold view. Every view is read through its
 * Ref.ObjectRef's element when the callback runs, and the host activity shows the toasts.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.view.View
import android.widget.LinearLayout
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.models.urls.net.res_rank
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

/**
 * Implements the three-argument function type itself, so an instance can be handed to a Fuel
 * response call as its completion callback. Slots 1 to 3 belong to the income list and slots 4 to
 * 6 to the outcome list. Each list also has its own placeholder text view and list container.
 */
class RankResultHandler(
    private val loading:  Ref.ObjectRef<LoadingView>,
    private val content: Ref.ObjectRef<LinearLayout>,
    private val renqiW: Ref.ObjectRef<MyTextView>,
    private val renqiW1: Ref.ObjectRef<LinearLayout>,
    private val head1: Ref.ObjectRef<Head>,
    private val nickname1: Ref.ObjectRef<NickName>,
    private val gold1: Ref.ObjectRef<MyTextView>,
    private val head2: Ref.ObjectRef<Head>,
    private val nickname2: Ref.ObjectRef<NickName>,
    private val gold2: Ref.ObjectRef<MyTextView>,
    private val head3: Ref.ObjectRef<Head>,
    private val nickname3: Ref.ObjectRef<NickName>,
    private val gold3: Ref.ObjectRef<MyTextView>,
    private val head4: Ref.ObjectRef<Head>,
    private val nickname4:  Ref.ObjectRef<NickName>,
    private val gold4: Ref.ObjectRef<MyTextView>,
    private val zanzhuW: Ref.ObjectRef<MyTextView>,
    private val zanzhuW1: Ref.ObjectRef<LinearLayout>,
    private val head5: Ref.ObjectRef<Head>,
    private val nickname5: Ref.ObjectRef<NickName>,
    private val gold5: Ref.ObjectRef<MyTextView>,
    private val head6: Ref.ObjectRef<Head>,
    private val nickname6: Ref.ObjectRef<NickName>,
    private val gold6: Ref.ObjectRef<MyTextView>,
    private val activity:PersonalChannelActivity
) : Function3<Request, Response, Result<res_rank, FuelError>, Unit> {
    /**
     * Runs once per response and only changes views or shows toasts; nothing is returned to the
     * caller.
     */
    override fun invoke(req: Request, res: Response, result: Result<res_rank,FuelError>) {
        when(result){
            is Result.Failure -> {
                // A failure whose message mentions host resolution gets the network-disconnected
                // toast. Any other failure, including one with a null message, gets the
                // server-trouble toast. On this path the loading view stays visible.
                if(result.error.localizedMessage?.contains("Unable to resolve host") == true){
                    activity.myToast("网络可能断开了")
                }else{
                    activity.myToast("服务器开小差了")
                }
            }
            is Result.Success -> {
                val dat = result.value
                // The spinner is swapped for the content on any successful parse, before the
                // status is checked, so a non-200 body still shows the content area next to its
                // toast.
                loading.element.visibility = View.GONE
                content.element.visibility = View.VISIBLE

                if(dat.status==200){
                    val income = dat.data.income
                    // Slots fill in order, and each deeper slot is reached only after the one
                    // before it, so the size checks guard every index. For example, an income list
                    // of size 2 fills slots 1 and 2 and leaves slot 3's views as they were; it
                    // does not hide them.
                    if(income.size>0){
                        renqiW.element.visibility = View.GONE
                        renqiW1.element.visibility= View.VISIBLE

                        head1.element.memberId = income[0].id
                        head1.element.cornerId = income[0].cornerId
                        head1.element.setData(income[0].head)
                        nickname1.element.setText(income[0].nickname, income[0].level, income[0].role,income[0].membership)
                        gold1.element.text = "${ income[0].gold }"
                        head1.element.visibility = View.VISIBLE
                        nickname1.element.visibility = View.VISIBLE
                        gold1.element.visibility = View.VISIBLE

                        if(income.size>1) {

                            head2.element.visibility = View.VISIBLE
                            nickname2.element.visibility = View.VISIBLE
                            gold2.element.visibility = View.VISIBLE
                            head2.element.memberId = income[1].id
                            head2.element.cornerId = income[1].cornerId
                            head2.element.setData(income[1].head)
                            nickname2.element.setText(income[1].nickname, income[1].level, income[1].role,income[1].membership)
                            gold2.element.text = "${income[1].gold}"

                            if (income.size > 2) {
                                head3.element.visibility = View.VISIBLE
                                nickname3.element.visibility = View.VISIBLE
                                gold3.element.visibility = View.VISIBLE
                                head3.element.memberId = income[2].id
                                head3.element.cornerId = income[2].cornerId
                                head3.element.setData(income[2].head)
                                nickname3.element.setText(income[2].nickname, income[2].level, income[2].role,income[2].membership)
                                gold3.element.text = "${income[2].gold}"
                            }
                        }
                    }else{
                        // An empty income list shows the placeholder text and hides the list
                        // container; in both branches renqiW is the inverse of renqiW1.
                        renqiW.element.visibility = View.VISIBLE
                        renqiW1.element.visibility= View.GONE
                    }
                    // The outcome list is handled apart from income, so one list can be empty
                    // while the other is filled. It mirrors the income steps, using slots 4 to 6
                    // and the zanzhuW pair.
                    val outcome = dat.data.outcome
                    if(outcome.size>0){
                        head4.element.visibility = View.VISIBLE
                        nickname4.element.visibility = View.VISIBLE
                        gold4.element.visibility = View.VISIBLE

                        zanzhuW.element.visibility = View.GONE
                        zanzhuW1.element.visibility = View.VISIBLE
                        head4.element.memberId = outcome[0].id
                        head4.element.cornerId = outcome[0].cornerId
                        head4.element.setData(outcome[0].head)
                        nickname4.element.setText(outcome[0].nickname, outcome[0].level, outcome[0].role,outcome[0].membership)
                        gold4.element.text = "${outcome[0].gold}"

                        if(outcome.size>1) {

                            head5.element.visibility = View.VISIBLE
                            nickname5.element.visibility = View.VISIBLE
                            gold5.element.visibility = View.VISIBLE
                            head5.element.memberId = outcome[1].id
                            head5.element.cornerId = outcome[1].cornerId
                            head5.element.setData(outcome[1].head)
                            nickname5.element.setText(outcome[1].nickname, outcome[1].level, outcome[1].role,outcome[1].membership)
                            gold5.element.text = "${outcome[1].gold}"
                            if (outcome.size > 2) {
                                head6.element.visibility = View.VISIBLE
                                nickname6.element.visibility = View.VISIBLE
                                gold6.element.visibility = View.VISIBLE
                                head6.element.memberId = outcome[2].id
                                head6.element.cornerId = outcome[2].cornerId
                                head6.element.setData(outcome[2].head)
                                nickname6.element.setText(outcome[2].nickname, outcome[2].level, outcome[2].role,outcome[2].membership)
                                gold6.element.text = "${outcome[2].gold}"
                            }
                        }

                    }else{

                        // With no outcome entries only the placeholder is shown, and slots 4 to 6
                        // keep whatever they held before.
                        zanzhuW.element.visibility = View.VISIBLE
                        zanzhuW1.element.visibility= View.GONE
                    }



                }else{
                    // Any status other than 200 shows the server's own msg as the toast and leaves
                    // every slot and placeholder as it was.
                    activity.myToast(dat.msg)
                }
            }
        }
    }

}
