package tech.pelvira.www.nani.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.utils.util

/**
 * The app's fragments: init() runs in onCreate (register result launchers there), the view comes
 * from initView(inflater) (by default initView()), then initListener() and initData() run once it
 * exists. It also answers a presenter's callbacks, doing nothing unless a subclass says more.
 */
abstract class BaseFragment : Fragment(), presenterRe {

    /**
     * Starts the next step of a wizard: when it ends OK, this step's host hands its result on to
     * whoever started the wizard and ends too.
     */
    @get:JvmName("startActivityForNothingLauncher")
    val startActivityForNothing: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) activity?.run {
                setResult(Activity.RESULT_OK, it.data)
                finish()
            }
        }

    fun getStartActivityForNothing(): ActivityResultLauncher<Intent> = startActivityForNothing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return initView(inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initData()
    }

    open fun init() {
    }

    open fun initView(): View? {
        return null
    }

    open fun initView(inflater: LayoutInflater): View? {
        return initView()
    }

    protected open fun initListener() {
    }

    protected open fun initData() {
    }

    /**
     * Loads the shown data again; a pager calls it on the page in front.
     */
    open fun refreshData() {
    }

    fun myToast(msg: String) {
        activity?.runOnUiThread {
            util.showTip(msg)
        }
    }

    override fun onSuccess(item: returnData) {
    }

    /**
     * What a subclass's super.onSuccess() reaches: a super call can't take the default argument.
     */
    fun onSuccess() {
    }

    override fun onFail(msg: String) {
    }

    override fun onFinnally() {
    }
}
