/*
 * Fills a ranking popup from a res_rank response. The income list feeds slots 1 to 3 inside the
 * renqiW1 container, and the outcome list feeds slots 4 to 6 inside the zanzhuW1 container. A
 * section whose list is empty shows its placeholder text view instead of its container. Each view
 * is held in a Ref.ObjectRef box; the secondary constructor casts plain Views into those boxes
 * through ref. Fuel failures and non-200 statuses are reported through the activity's myToast, and
 * slots with no matching entry keep whatever state they already had.
 */
package tech.pelvira.www.nani.chanage

import android.view.View
import android.widget.LinearLayout

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

import kotlin.jvm.internal.Ref

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_rank
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

/**
 * Every box is read with !!, so each element must be non-null by the time invoke runs.
 */
class RankResultHandler(val loading: Ref.ObjectRef<LoadingView?>, val content: Ref.ObjectRef<LinearLayout>,
                        val renqiW: Ref.ObjectRef<MyTextView?>, val renqiW1: Ref.ObjectRef<LinearLayout>,
                        val head1: Ref.ObjectRef<Head?>, val nickname1: Ref.ObjectRef<NickName?>,
                        val gold1: Ref.ObjectRef<MyTextView?>, val head2: Ref.ObjectRef<Head?>,
                        val nickname2: Ref.ObjectRef<NickName?>, val gold2: Ref.ObjectRef<MyTextView?>,
                        val head3: Ref.ObjectRef<Head?>, val nickname3: Ref.ObjectRef<NickName?>,
                        val gold3: Ref.ObjectRef<MyTextView?>, val head4: Ref.ObjectRef<Head?>,
                        val nickname4: Ref.ObjectRef<NickName?>, val gold4: Ref.ObjectRef<MyTextView?>,
                        val zanzhuW: Ref.ObjectRef<MyTextView?>, val zanzhuW1: Ref.ObjectRef<LinearLayout>,
                        val head5: Ref.ObjectRef<Head?>, val nickname5: Ref.ObjectRef<NickName?>,
                        val gold5: Ref.ObjectRef<MyTextView?>, val head6: Ref.ObjectRef<Head?>,
                        val nickname6: Ref.ObjectRef<NickName?>, val gold6: Ref.ObjectRef<MyTextView?>, val activity: PersonalChannelActivity) : (Request, Response, Result<res_rank, FuelError>) -> Unit {
    /** The personal room's showRank() hands the views of pop_rank themselves. */
    constructor(loading: View, content: View, renqiW: View, renqiW1: View,
                head1: Head, nickname1: NickName, gold1: MyTextView, head2: Head, nickname2: NickName, gold2: MyTextView,
                head3: Head, nickname3: NickName, gold3: MyTextView, head4: Head, nickname4: NickName, gold4: MyTextView,
                zanzhuW: View, zanzhuW1: View,
                head5: Head, nickname5: NickName, gold5: MyTextView, head6: Head, nickname6: NickName, gold6: MyTextView,
                activity: PersonalChannelActivity) :
            this(ref(loading as LoadingView), ref(content as LinearLayout), ref(renqiW as MyTextView), ref(renqiW1 as LinearLayout),
                ref(head1), ref(nickname1), ref(gold1), ref(head2), ref(nickname2), ref(gold2),
                ref(head3), ref(nickname3), ref(gold3), ref(head4), ref(nickname4), ref(gold4),
                ref(zanzhuW as MyTextView), ref(zanzhuW1 as LinearLayout),
                ref(head5), ref(nickname5), ref(gold5), ref(head6), ref(nickname6), ref(gold6), activity)

    /**
     * Fuel calls this with the parsed result; only the Result branch decides what happens, and req
     * and res are not read.
     */
    override fun invoke(req: Request, res: Response, result: Result<res_rank, FuelError>) {
        when (result) {
            is Result.Success -> {
                val data = result.get()
                // The loading view is hidden and the content is shown on any success, before the
                // status is checked, so a non-200 reply also ends the loading state.
                loading.element!!.visibility = View.GONE
                content.element!!.visibility = View.VISIBLE
                // Only status 200 fills slots; any other status toasts the server's msg and leaves
                // every slot unchanged.
                if (data.status == 200) {
                    val income = data.data.income

                    // The nested size checks fill slots in order. For example, two income entries
                    // fill slots 1 and 2 and leave slot 3 untouched. Entries past index 2 are
                    // ignored.
                    if (income.size > 0) {
                        renqiW.element!!.visibility = View.GONE
                        renqiW1.element!!.visibility = View.VISIBLE
                        // Each entry must carry a non-null id, head, nickname, level, role,
                        // membership and gold, because these are forced with !!; cornerId is the
                        // only field passed without !!.
                        head1.element!!.setMemberId(income[0].id!!)
                        head1.element!!.setCornerId(income[0].cornerId)
                        head1.element!!.setData(income[0].head!!)
                        nickname1.element!!.setText(income[0].nickname!!, income[0].level!!, income[0].role!!, income[0].membership!!)
                        // Gold is shown as its plain toString form, with no formatting.
                        gold1.element!!.setText(income[0].gold!!.toString())
                        head1.element!!.visibility = View.VISIBLE
                        nickname1.element!!.visibility = View.VISIBLE
                        gold1.element!!.visibility = View.VISIBLE

                        // The visibility order differs from slot 1: slots 2 and 3 are made visible
                        // before their data is set, and slot 1 is made visible after.
                        if (income.size > 1) {
                            head2.element!!.visibility = View.VISIBLE
                            nickname2.element!!.visibility = View.VISIBLE
                            gold2.element!!.visibility = View.VISIBLE
                            head2.element!!.setMemberId(income[1].id!!)
                            head2.element!!.setCornerId(income[1].cornerId)
                            head2.element!!.setData(income[1].head!!)
                            nickname2.element!!.setText(income[1].nickname!!, income[1].level!!, income[1].role!!, income[1].membership!!)
                            gold2.element!!.setText(income[1].gold!!.toString())

                            if (income.size > 2) {
                                head3.element!!.visibility = View.VISIBLE
                                nickname3.element!!.visibility = View.VISIBLE
                                gold3.element!!.visibility = View.VISIBLE
                                head3.element!!.setMemberId(income[2].id!!)
                                head3.element!!.setCornerId(income[2].cornerId)
                                head3.element!!.setData(income[2].head!!)
                                nickname3.element!!.setText(income[2].nickname!!, income[2].level!!, income[2].role!!, income[2].membership!!)
                                gold3.element!!.setText(income[2].gold!!.toString())
                            }
                        }
                    } else {
                        // With no income entries, the placeholder text is shown and the whole slot
                        // container is hidden; the slot views inside it are not reset.
                        renqiW.element!!.visibility = View.VISIBLE
                        renqiW1.element!!.visibility = View.GONE
                    }

                    // Outcome mirrors income, shifted by three slots: outcome[0] goes to slot 4,
                    // outcome[1] to slot 5 and outcome[2] to slot 6.
                    val outcome = data.data.outcome
                    if (outcome.size > 0) {
                        head4.element!!.visibility = View.VISIBLE
                        nickname4.element!!.visibility = View.VISIBLE
                        gold4.element!!.visibility = View.VISIBLE
                        // Switching from the placeholder to the container happens only when at
                        // least one outcome entry exists.
                        zanzhuW.element!!.visibility = View.GONE
                        zanzhuW1.element!!.visibility = View.VISIBLE
                        head4.element!!.setMemberId(outcome[0].id!!)
                        head4.element!!.setCornerId(outcome[0].cornerId)
                        head4.element!!.setData(outcome[0].head!!)
                        nickname4.element!!.setText(outcome[0].nickname!!, outcome[0].level!!, outcome[0].role!!, outcome[0].membership!!)
                        gold4.element!!.setText(outcome[0].gold!!.toString())

                        if (outcome.size > 1) {
                            head5.element!!.visibility = View.VISIBLE
                            nickname5.element!!.visibility = View.VISIBLE
                            gold5.element!!.visibility = View.VISIBLE
                            head5.element!!.setMemberId(outcome[1].id!!)
                            head5.element!!.setCornerId(outcome[1].cornerId)
                            head5.element!!.setData(outcome[1].head!!)
                            nickname5.element!!.setText(outcome[1].nickname!!, outcome[1].level!!, outcome[1].role!!, outcome[1].membership!!)
                            gold5.element!!.setText(outcome[1].gold!!.toString())

                            // This is the third and last outcome slot; outcome entries past index
                            // 2 are not shown.
                            if (outcome.size > 2) {
                                head6.element!!.visibility = View.VISIBLE
                                nickname6.element!!.visibility = View.VISIBLE
                                gold6.element!!.visibility = View.VISIBLE
                                head6.element!!.setMemberId(outcome[2].id!!)
                                head6.element!!.setCornerId(outcome[2].cornerId)
                                head6.element!!.setData(outcome[2].head!!)
                                nickname6.element!!.setText(outcome[2].nickname!!, outcome[2].level!!, outcome[2].role!!, outcome[2].membership!!)
                                gold6.element!!.setText(outcome[2].gold!!.toString())

                            }
                        }
                    } else {
                        // With no outcome entries, the zanzhu placeholder replaces the container,
                        // just as an empty income list does for the renqi section.
                        zanzhuW.element!!.visibility = View.VISIBLE
                        zanzhuW1.element!!.visibility = View.GONE
                    }
                } else {
                    // The server's msg is passed straight to the toast, and the rank views stay as
                    // they were.
                    activity.myToast(data.msg)
                }
            }
            is Result.Failure -> {
                // On failure, only two fixed localized messages are possible: one for a
                // host-resolution error and a generic server message for anything else. The
                // error's own text is never shown.
                if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                    activity.myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                } else {
                    activity.myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                }

            }
        }

    }
}

/**
 * Wraps a value in a new ObjectRef so the secondary constructor can pass plain views into the
 * primary constructor's boxed parameters.
 */
private fun <T> ref(value: T) = Ref.ObjectRef<T>().also { it.element = value }
