/*
 * Comment form with a rating and text, shown inside a WebActivity that owns the submitBtn
 * LoadingButton this fragment wires and restores. The user picks one of three ratings and types
 * text. Submit then sends both, with five ids read from the activity's intent, through
 * SubmitPresenter. The presenter answers with onSuccess, which closes the activity, or with onFail
 * and onFinnally, which stop the button's spinner.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.view.View
import android.widget.EditText
import java.lang.ref.WeakReference
import org.jetbrains.anko.backgroundColor
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView

class CommentFragment :BaseFragment(),
  presenterRe {
  /**
   * Shows the message, then stops the button's spinner and shows the button again so the user can
   * retry. The cast requires the host to be a WebActivity.
   */
  override fun onFail(msg: String) {
    super.onFail(msg)
    myToast(msg)
    (activity as WebActivity).findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
    (activity as WebActivity).findViewById<LoadingButton>(R.id.submitBtn)?.visibility = View.VISIBLE
  }

  /**
   * Success only closes the host activity; the returned item is not read.
   */
  override fun onSuccess(item: returnData) {
    super.onSuccess()
    activity?.finish()
  }

  override fun onFinnally() {
    super.onFinnally()
    (activity as WebActivity).findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
  }

  override fun onLoading(title: String, num: Float) {
  }

  override fun initView(): View {
    return View.inflate(this.activity, R.layout.fragment_comment, null)
  }

  /**
   * Built lazily on the first submit; the fragment is passed to it wrapped in a WeakReference.
   */
  val delegate by lazy { SubmitPresenter(WeakReference(this)) }
  /**
   * Selected rating. 0 means none is chosen and blocks submit; the three rating views set it to 1,
   * 2 or 3.
   */
  var type = 0

  override fun initData() {
    super.initData()
    // Each rating view sets type, paints itself lightBlue and paints the other two lighterColor,
    // so after any click exactly one looks selected.
    view!!.findViewById<MyTextView>(R.id.saizhi1).setOnClickListener{
      type = 1
      view!!.findViewById<MyTextView>(R.id.saizhi2).backgroundColor = context?.getColor(R.color.lighterColor)!!
      view!!.findViewById<MyTextView>(R.id.saizhi3).backgroundColor = context?.getColor(R.color.lighterColor)!!
      view!!.findViewById<MyTextView>(R.id.saizhi1).backgroundColor = context?.getColor(R.color.lightBlue)!!
    }
    view!!.findViewById<MyTextView>(R.id.saizhi2).setOnClickListener{
      type = 2
      view!!.findViewById<MyTextView>(R.id.saizhi1).backgroundColor = context?.getColor(R.color.lighterColor)!!
      view!!.findViewById<MyTextView>(R.id.saizhi3).backgroundColor = context?.getColor(R.color.lighterColor)!!
      view!!.findViewById<MyTextView>(R.id.saizhi2).backgroundColor = context?.getColor(R.color.lightBlue)!!
    }
    view!!.findViewById<MyTextView>(R.id.saizhi3).setOnClickListener{
      type = 3
      view!!.findViewById<MyTextView>(R.id.saizhi2).backgroundColor = context?.getColor(R.color.lighterColor)!!
      view!!.findViewById<MyTextView>(R.id.saizhi1).backgroundColor = context?.getColor(R.color.lighterColor)!!
      view!!.findViewById<MyTextView>(R.id.saizhi3).backgroundColor = context?.getColor(R.color.lightBlue)!!
    }

    // The submit button is in the host activity's layout, not in this fragment's view, so it is
    // looked up on the activity and made visible here.
    val parentActivity = activity as WebActivity
    parentActivity.findViewById<LoadingButton>(R.id.submitBtn)?.visibility = View.VISIBLE
    parentActivity.findViewById<LoadingButton>(R.id.submitBtn)?.setOnClickListener{
      // Checks run in order: rating chosen, then length of the trimmed text, then emptiness. For
      // example, 301 characters after trimming are rejected and 300 pass.
      if (type==0){
        myToast("请选择评价")
        return@setOnClickListener
      }
      val txt = view!!.findViewById<EditText>(R.id.text).text.toString().trim()
      if (txt.length>300){
        myToast("内容超过300字符限制")
        return@setOnClickListener
      }
      if (txt==""){
        myToast("请输入内容")
        return@setOnClickListener
      }
      // The spinner starts only after every check passes; onFinnally or onFail turns it off again.
      parentActivity.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(true)
      // Each id falls back to 0 when the intent lacks it, and all five are sent regardless. The
      // chanage_id key is spelled the same way on read and on send.
      val id = parentActivity.intent.getIntExtra("service_id",0)
      val change = parentActivity.intent.getIntExtra("chanage_id",0)
      val argument = parentActivity.intent.getIntExtra("argument_id",0)
      val review = parentActivity.intent.getIntExtra("review_id",0)
      val course = parentActivity.intent.getIntExtra("course_id",0)
      delegate.submit(
        UrlList.COMMENTDEAL,
        listOf(
          "course_id" to course,
          "review_id" to review,
          "argument_id" to argument,
          "service_id" to id,
          "chanage_id" to change,
          "type" to type,
          "text" to txt
        )
      )
    }


  }
}
