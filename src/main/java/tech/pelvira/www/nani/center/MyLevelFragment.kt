/*
 * Shows the signed-in user's level, experience and jiaose label from AppApplication.userinfo, and
 * fetches recent results from UrlList.CHANAGERECENT to fill shuomin2. initView registers the
 * result launcher and inflates the binding, and initData then needs both to fill views and wire
 * clicks. When the WebActivity started from shuomin3 returns OK with data, shuomin3 is hidden and
 * the label is refreshed.
 */
package tech.pelvira.www.nani.center

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentLevelBinding
import tech.pelvira.www.nani.models.urls.net.res_userinfo
import tech.pelvira.www.nani.utils.util

class MyLevelFragment : BaseFragment() {
    lateinit var binding: FragmentLevelBinding
    lateinit var startActivity11:ActivityResultLauncher<Intent>
    override fun initView(inflater: LayoutInflater): View? {
        // registerForActivityResult must be called before the fragment starts, so it is registered
        // here rather than inside the click listener.
        startActivity11 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            // Both non-null data and RESULT_OK are required; a cancelled or empty result changes
            // nothing.
            if (it.data!=null&&it.resultCode == AppCompatActivity.RESULT_OK){
                myToast(getString(R.string.renzhengchengong))
                binding.shuomin3.visibility = View.GONE
                binding.jiaoseBtn.text = util.filterJiaose(AppApplication.userinfo.bianshouLevel)
            }
        }
        binding = FragmentLevelBinding.inflate(inflater)
        return binding.root
    }




    override fun initData() {
        super.initData()
        // The filterLevel text comes first, followed by the raw jingyan in parentheses, so jingyan
        // 450 ends in "(450)".
        binding.levelT.text = util.filterLevel(AppApplication.userinfo.jingyan)+"("+AppApplication.userinfo.jingyan+")"
        // Below 2 the label and shuomin3 keep their layout defaults; only exactly 2 shows shuomin3
        // and lets it launch WebActivity through startActivity11.
        if (AppApplication.userinfo.bianshouLevel>=2){
            binding.jiaoseBtn.text = util.filterJiaose(AppApplication.userinfo.bianshouLevel)
            if (AppApplication.userinfo.bianshouLevel==2) {
                binding.shuomin3.visibility = View.VISIBLE
                binding.shuomin3.setOnClickListener {
                    val intent = Intent(requireContext(), WebActivity::class.java)
                    intent.putExtra("type", requireContext().getString(R.string.renzhen))
                    startActivity11.launch(intent)
                }
            }
        }
        binding.shuomin.setOnClickListener {
            // Both links open ArticleInfoActivity with fixed article ids through a plain start, so
            // no result comes back.
            val intent = Intent(context, ArticleInfoActivity::class.java)
            intent.putExtra("articleId", 222)
            context?.startActivity(intent)
        }
        binding.shuomin1.setOnClickListener {
            val intent = Intent(context, ArticleInfoActivity::class.java)
            intent.putExtra("articleId", 225)
            context?.startActivity(intent)

        }
        binding.levelNext.text = util.filterLevel1(AppApplication.userinfo.jingyan)

        // ResponseObjectDeserializer parses the reply into res_userinfo. Status 200 with a
        // non-empty data list fills shuomin2 from the first entry; any other status toasts the
        // server's msg.
        Fuel.get(UrlList.CHANAGERECENT).response(
            ResponseObjectDeserializer(
                Gson()
            )
        ) { request, response, result ->
            when (result) {
                is com.github.kittinunf.result.Result.Success<res_userinfo> -> {
                    when (result.get().status) {
                        200 -> {
                            if (!(result.get().data.size == 0)) {
                                // Skips the text when the fragment is detached, since getString
                                // needs a context.
                                if (context != null) {
                                    binding.shuomin2.text =
                                        getString(R.string.zuijinchengji) + ":" + result.get().data[0].successes + " " + getString(
                                            R.string.sheng
                                        ) + "/" + result.get().data[0].fails + " " + getString(
                                            R.string.fu
                                        ) + "/" + result.get().data[0].bests + " " + getString(
                                            R.string.zuijiabianshou
                                        )
                                }
                            }
                        }
                        else -> {
                            myToast(result.get().msg)
                        }
                    }
                }

                is com.github.kittinunf.result.Result.Failure -> {
                    // Falls back to toString when the error has no localized message.
                    val ex = result.error.localizedMessage ?: result.error.toString()
                    when {
                        // A host-resolution failure, detected by its message text, gets the
                        // network toast; every other failure gets the server toast.
                        ex?.contains("Unable to resolve host") == true -> {
                            myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                        }
                        else -> {
                            myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 20 with RESULT_OK is handled. When "isNew" is true, WebActivity opens
        // with a fixed type string; missing extras fall back to their defaults.
        if (resultCode == Activity.RESULT_OK&&requestCode == 20){
            val ccc = data?.getStringExtra("chooseStr")?:""
            val ddd = data?.getBooleanExtra("isNew",false)?:false
            val chooseId = data?.getIntExtra("chooseId",0)?:0
            if (ddd){
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", "申请团队")
                startActivity(intent)
            }
        }
    }
}
