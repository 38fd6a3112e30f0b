/*
 * Shows the signed-in user's level, experience and certification role, all read from the shared
 * AppApplication.userinfo, and fetches their recent results from the server. init registers an
 * activity-result launcher that initData's certification link uses later, so init has to run
 * before that link can be tapped. initData fills the labels, wires the article and web links, and
 * sends an asynchronous GET whose callback writes into the view only if the fragment still has
 * one. The older onActivityResult path handles a separate request code that can open a
 * team-application page.
 */
package tech.pelvira.www.nani.ui.fragments.center

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.urls.net.res_userinfo
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import java.io.Reader

class MyLevelFragment : BaseFragment() {
    /**
     * Assigned in init; a tap on the certification link before that assignment would throw,
     * because the property is lateinit.
     */
    lateinit var startActivity11: ActivityResultLauncher<Intent>
    override fun initView(): View {
      // Inflates with a null parent, so the layout is not attached here.
      return View.inflate(activity, R.layout.fragment_level,null)

    }

    override fun init() {
       // The callback acts only when the returned Intent is non-null and the result code is
       // RESULT_OK. It then hides the certification link and rebuilds the role label from
       // userinfo.bianshouLevel, not from anything in the returned Intent.
       startActivity11 = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.data != null) {
                if (result.resultCode == RESULT_OK) {
                    myToast("认证成功")
                    requireView().findViewById<MyTextView>(R.id.shuomin3).visibility = View.GONE
                    requireView().findViewById<MyTextView>(R.id.jiaoseBtn).text =
                        util.filterJiaose(AppApplication.userinfo.bianshouLevel)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // The text is the filterLevel label followed by the raw experience value in brackets. For
        // example, experience 150 becomes filterLevel(150) + "(150)".
        requireView().findViewById<MyTextView>(R.id.levelT).text =
            util.filterLevel(AppApplication.userinfo.jingyan) + "(" + AppApplication.userinfo.jingyan + ")"
        // Only 0, 1 and values of 2 or more set the role label. A negative level leaves the
        // layout's own text in place.
        if (AppApplication.userinfo.bianshouLevel == 0) {
            requireView().findViewById<MyTextView>(R.id.jiaoseBtn).text = "非认证用户"
        } else if (AppApplication.userinfo.bianshouLevel == 1) {
            requireView().findViewById<MyTextView>(R.id.jiaoseBtn).text = "认证用户"
        } else if (AppApplication.userinfo.bianshouLevel >= 2) {
            requireView().findViewById<MyTextView>(R.id.jiaoseBtn).text = util.filterJiaose(AppApplication.userinfo.bianshouLevel)
            // Only level 2 shows the certification link. It opens WebActivity through the
            // launcher, so the result returns to the callback registered in init.
            if (AppApplication.userinfo.bianshouLevel == 2) {
                requireView().findViewById<MyTextView>(R.id.shuomin3).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.shuomin3).setOnClickListener {
                    val intent = Intent(
                        requireContext(),
                        WebActivity::class.java
                    )
                    intent.putExtra("type", "认证")
                    startActivity11.launch(intent)
                }
            }
        }
        requireView().findViewById<MyTextView>(R.id.shuomin).setOnClickListener {
            val intent =
                Intent(getContext(), ArticleInfoActivity::class.java)
            // The article ids are fixed. context?.startActivity does nothing if the fragment is
            // already detached.
            intent.putExtra("articleId", 222)
            context?.startActivity(intent)
        }
        requireView().findViewById<MyTextView>(R.id.shuomin1).setOnClickListener {
            val intent =
                Intent(getContext(), ArticleInfoActivity::class.java)
            intent.putExtra("articleId", 225)
            context?.startActivity(intent)
        }

        requireView().findViewById<MyTextView>(R.id.levelNext).text =
            util.filterLevel1(AppApplication.userinfo.jingyan)
        // Load the user's recent results
        val gson = Gson()
        // The request is asynchronous. Gson parses the body into res_userinfo, and the lambda
        // receives a Failure or a Success.
        Fuel.get(UrlList.CHANAGERECENT)
            .response(object : ResponseDeserializable<res_userinfo> {
                override fun deserialize(reader: Reader): res_userinfo {
                    return gson.fromJson(
                        reader,
                        object : TypeToken<res_userinfo>() {}.type
                    )
                }
            },
                { req: Request, res: Response, result: Result<res_userinfo, FuelError> ->
                    when (result) {
                        is Result.Failure -> {
                            val ex = result.error
                            // A host-resolution error gets a network-down message, and every other
                            // failure gets a server message.
                            if (ex.localizedMessage
                                    ?.contains("Unable to resolve host") == true
                            ) {
                                myToast("网络可能断开了")
                            } else {
                                myToast("服务器开小差了")
                            }
                        }
                        is Result.Success -> {
                            val user = result.get()
                            // Only status 200 with a non-empty data list updates the text, and
                            // only the first entry is read.
                            if (user.status == 200) {
                                if (user.data.size != 0) {
                                    // Skips the update once the fragment has no context or view.
                                    if(context!=null && view!=null){
                                        // For example, successes 3, fails 2 and bests 1 produce
                                        // "最近成绩:3胜/2负/1最佳辩手".
                                        requireView().findViewById<MyTextView>(R.id.shuomin2).text =  "最近成绩:"+user.data[0].successes + "胜/"+ user.data[0].fails + "负/"+ user.data[0].bests + "最佳辩手"
                                    }

                                }
                            } else {
                                // On any status other than 200, the server's own msg is shown.
                                myToast(user.msg)
                            }
                        }
                    }
                })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Only request code 20 with RESULT_OK and non-null data gets here. The
            // team-application page opens only when isNew is true, which defaults to false if the
            // extra is absent.
            if (requestCode == 20){
                data?.let {
                    val chooseStr = data.getStringExtra("chooseStr")
                    val isNew = data.getBooleanExtra("isNew",false)
                    val chooseId = data.getIntExtra("chooseId",0)

                    if(isNew){
                        val intent = Intent(getContext(), WebActivity::class.java)
                        intent.putExtra("type", "申请团队")
                        startActivity(intent)
                    }
                }

            }
        }
    }
}
