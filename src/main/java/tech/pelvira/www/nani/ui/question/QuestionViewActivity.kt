/*
 * Runs a timed quiz screen. It fetches one random question at the chosen difficulty, lists its
 * answers through QuestionAdapter, and starts a countdown whose end calls submit. Answer taps
 * update adapter.chooseIds. submit compares those choices with each answer's is_right flag, then
 * either loads a new question through again or reveals the results. again clears the selection and
 * calls getData_2, which replaces data and restarts the countdown, so data must be loaded before
 * submit or a tap runs. The difficulty popup and the extra-time button both feed back into this
 * same cycle.
 */
package tech.pelvira.www.nani.ui.question

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.zyyoona7.popup.EasyPopup
import com.zyyoona7.popup.YGravity

import kotlinx.android.synthetic.main.activity_wenda.*

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.countdownview.CountdownView
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Question
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_question
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.popupView

class QuestionViewActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_wenda
    }

    /**
     * Set only by getData_2 when the server returns exactly one question; the tap handler and
     * submit both read it.
     */
    lateinit var data: Question
    lateinit var adapter: QuestionAdapter

    /**
     * Difficulty sent as the easy query parameter. It is changed only by the popup, to one of the
     * typeList values.
     */
    var easy: Int = 0
    override fun initData() {
        back.setOnClickListener { finish() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = QuestionAdapter(this, object : OnItemIntClickListener {
            override fun onclick(index: Int) {
                submitBtn.isEnabled = true
                submitBtn.setBackgroundResource(R.drawable.blue_corner_30)
                // The number of right answers decides the mode. With exactly one, a tap replaces
                // the selection and submits at once. With zero or several, taps toggle the index
                // in and out of chooseIds and wait for submitBtn. For example, flags 1,0,0 submit
                // on the first tap, while flags 1,1,0 toggle.
                var count = 0
                data.answers.map {
                    if (it.is_right == 1) {
                        count++
                    }
                }
                if (count == 1) {
                    adapter.chooseIds = arrayListOf(index)
                    submit()
                } else {
                    if (adapter.chooseIds.contains(index)) {
                        adapter.chooseIds.remove(index)
                    } else {
                        adapter.chooseIds.add(index)
                    }
                }
                adapter.notifyItemChanged(index)
            }
        })
        recyclerView.adapter = adapter
        getData_2()
        submitBtn.setOnClickListener { submit() }
        againBtn.setOnClickListener { again() }
        // Opens WebActivity on a page under the static H5 domain, with the current user's token
        // appended as a query parameter.
        publishBtn.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", "网页")
            intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/library/subQuestion?token=" + AppApplication.userinfo.token)
            startActivity(intent)
        }

        // Declared before the option views so their click handlers can dismiss it; it is assigned
        // right after the loop, before any click can reach them.
        var mCirclePop: EasyPopup? = null
        val view = popupView(this)
        typeList.indices.forEach { i ->
            val textView = TextView(this)
            textView.text = typeList[i].key
            textView.gravity = Gravity.CENTER
            textView.setTextColor(getColor(R.color.mainBlack))
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(45, this), 0f)
            textView.layoutParams = params
            textView.setOnClickListener {
                // Picking a level stores its value, shows its label and loads a fresh question
                // through again, which discards the current selection.
                easy = typeList[i].value
                typeL.text = typeList[i].key
                mCirclePop?.dismiss()
                again()
            }
            view.addSubview(textView)
        }

        //创建PopupWindow
        mCirclePop = EasyPopup.create()
                .setContentView(view)
                .setAnimationStyle(R.style.RightTop2PopAnim)
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.3f)
                .apply()

        typeBtn.setOnClickListener {
            mCirclePop?.showAtAnchorView(typeBtn, YGravity.BELOW, 0, 0, 0)
        }

        jiashiBtn.setOnClickListener {
            // Buys extra time. On status 200 the countdown restarts from its remaining time plus
            // 30000 ms, so 12000 ms left becomes 42000 ms, and both listeners are registered again
            // exactly as getData_2 registers them.
            Fuel.post("/gold/quickCard", listOf("type" to 29)).responseObject<res_general> { request, response, result ->
                when(result){
                    is Result.Success ->
                        result.value.let {
                            if (it.status == 200) {
                                val time = countTime.remainTime
                                countTime.start(time+30*1000)
                                // 设置接口监听
                                countTime.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
                                    override fun onEnd(cv: CountdownView) {
                                        submit()
                                    }
                                })
                                countTime.setOnCountdownIntervalListener(1,object : CountdownView.OnCountdownIntervalListener{
                                    override fun onInterval(cv: CountdownView, remainTimes: Long) {
                                        val last = remainTimes/1000
                                        if(last.toFloat() == 5f)
                                            util.playDaojishi5(cv.context)
                                    }

                                })
                                myToast("加时成功")
                            } else {
                                myToast(it.msg)
                            }
                        }
                    is Result.Failure ->
                        if(result.error.localizedMessage?.contains("Unable to resolve host") == true){
                            myToast("网络可能断开了")
                        }else{
                            myToast("服务器开小差了")
                        }
                }
            }
        }
    }



    /**
     * Stops the countdown when the screen leaves view; onRestart calls countTime.restart when the
     * screen comes back.
     */
    override fun onStop() {
        super.onStop()
        countTime.stop()
    }

    override fun onRestart() {
        super.onRestart()
        countTime.restart()
    }


    /**
     * Label and difficulty-value pairs listed in the popup in order; the value picked becomes
     * easy.
     */
    var typeList = arrayListOf(keyvalues("常识", 0),keyvalues("入门", 1),keyvalues("一般", 2),keyvalues("困难", 3))

    fun getData_2() {
        loading.visibility = View.VISIBLE
        // Only a response holding exactly one question updates the screen. Any other size leaves
        // the previous question and timer in place and just hides the loading view.
        Fuel.get("/question?isRand=true&easy=$easy").responseObject<res_question> { request, response, result ->
            when (result) {
                is Result.Success ->
                    result.value.let {
                        if (it.status == 200) {
                            if (it.data.size == 1) {
                                data = it.data[0]
                                adapter.data = data
                                adapter.notifyDataSetChanged()
                                // Reading allowance in seconds: a quarter of the question's
                                // length, using integer division. For choice questions each
                                // answer's length divided by 4 is added.
                                var time = (data.text.length / 4)
                                if (data.type == 0) {
                                    submitBtn.isEnabled = true
                                    submitBtn.setBackgroundResource(R.drawable.blue_corner_30)
                                    submitBtn.text = "揭晓答案"
                                    submitBtn.visibility = View.VISIBLE
                                } else {
                                    submitBtn.isEnabled = false
                                    submitBtn.setBackgroundResource(R.drawable.grey_corner_30)
                                    data.answers.map {
                                        time += it.text.length / 4
                                    }
                                    if (data.type == 1)
                                        submitBtn.visibility = View.GONE
                                    else {
                                        submitBtn.visibility = View.VISIBLE
                                        submitBtn.text = "确定"
                                    }
                                }
                                // Duration in ms is ((data.easy + 1) * 30 + time) * 1000. For
                                // example, easy 1, a 40-character question and four 8-character
                                // answers give time 10 + 8 = 18, so ((2 * 30) + 18) * 1000 = 78000
                                // ms.
                                countTime.start((((data.easy + 1) * 30 + time) * 1000).toLong())
                                // 设置接口监听
                                countTime.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
                                    override fun onEnd(cv: CountdownView) {
                                        submit()
                                    }
                                })
                                countTime.setOnCountdownIntervalListener(1,object : CountdownView.OnCountdownIntervalListener{
                                    override fun onInterval(cv: CountdownView, remainTimes: Long) {
                                        // Whole seconds left, by integer division, so the sound
                                        // plays on any callback whose remaining time lies between
                                        // 5000 and 5999 ms.
                                        val last = remainTimes/1000
                                        if(last.toFloat() == 5f)
                                            util.playDaojishi5(cv.context)
                                    }

                                })
                                // Type 0 is labelled short answer, type 1 single choice, and any
                                // other value multiple choice.
                                if (data.type == 0) {
                                    type.text = "简答题"
                                } else if (data.type == 1) {
                                    type.text = "单选题"
                                } else {
                                    type.text = "多选题"
                                }
                            }
                        } else {
                            util.showTip(it.msg)
                        }
                        loading.visibility = View.GONE
                    }
                is Result.Failure -> {
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        util.showTip("网络可能断开了")
                    } else {
                        util.showTip("服务器开小差了")
                    }
                    loading.visibility = View.GONE
                }
            }
        }
    }

    fun submit() {
        // Answer i counts as chosen when chooseIds holds i + 1, so selections are 1-based
        // positions. The result is right only if every flagged answer is chosen and no unflagged
        // one is, and the loop stops at the first mismatch. For example, flags 1,0,1 with [1,3]
        // are right, while [1] or [1,2,3] are wrong.
        var isRight = true
        for (i in data.answers.indices) {
            if (data.answers[i].is_right == 1) {
                if (!adapter.chooseIds.contains(i + 1)) {
                    isRight = false
                    break
                }
            } else {
                if (adapter.chooseIds.contains(i + 1)) {
                    isRight = false
                    break
                }
            }

        }
        // Pausing keeps the timer from running on while feedback or the revealed answer is shown.
        countTime?.pause()
        // Choice questions get graded feedback. A right answer moves straight to a new question; a
        // wrong one redraws the list with showResult set. Either way the outcome is posted and the
        // response is ignored.
        if (data.type > 0) {
            if (isRight) {
                myToast("恭喜你，回答正确")
                again()
            } else {
                myToast("回答错误，显示正确答案")
                adapter.showResult = true
                adapter.notifyDataSetChanged()
            }
            Fuel.post("/subQuestionResult", arrayListOf("questionId" to data.id, "is_right" to isRight)).responseObject<res_general> { _, _, _ -> }
        } else {
            adapter.showResult = true
            adapter.notifyDataSetChanged()
        }
    }

    fun again() {
        // The selection and showResult are reset before the redraw, so the old question's marks
        // disappear while the next one loads.
        adapter.chooseIds = arrayListOf()
        submitBtn.isEnabled = false
        submitBtn.setBackgroundResource(R.drawable.grey_corner_30)
        adapter.showResult = false
        adapter.notifyDataSetChanged()
        getData_2()
    }
}
