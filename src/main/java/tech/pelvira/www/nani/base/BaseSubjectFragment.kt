/*
 * Base list fragment for subject items that opens a chosen subject in another screen and refreshes
 * the list when that screen returns a result. initView registers the result launcher before the
 * base view is built. go() uses that launcher, so go() must not run before initView, or the
 * lateinit property throws.
 */
package tech.pelvira.www.nani.base

import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.subject.XindeActivity

abstract class BaseSubjectFragment(showSearch: Boolean = true,canRefresh:Boolean=true,canLoadMore:Boolean=true) :BaseListFragment<subject>(showSearch,canRefresh,canLoadMore) {
    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        return BaseSubjectAdapter(this)
    }
    lateinit var startActivityForSubject: ActivityResultLauncher<Intent>

    override fun initView(inflater: LayoutInflater): View {
        // Runs only for RESULT_OK with a non-null data Intent, so a cancelled or empty result
        // changes nothing.
        startActivityForSubject =registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            if (it.resultCode == AppCompatActivity.RESULT_OK) {
                //返回值
                val data: Intent? = it.data
                if (data != null) {
                    // From API 33, the typed getParcelableExtra is used; older versions use the
                    // untyped overload.
                    val returnData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.getParcelableExtra("returnData", tech.pelvira.www.nani.models.urls.datamodel.returnData::class.java)
                    } else{
                        data.getParcelableExtra("returnData")
                    }?: tech.pelvira.www.nani.models.urls.datamodel.returnData()
                    // Types 100, 5 and 6 do nothing here, and unlisted types fall through too;
                    // every handled result ends in updateData().
                    when (returnData.type) {
                        100 -> {

                        }
                        5,6->{
                        }
                        0,3 -> {
                            // For example, type 3 with id 42 opens the detail screen for subject
                            // 42, and its result comes back through this same callback.
                            val subIntent =
                                Intent(context, SubjectDetailActivity::class.java)
                            subIntent.putExtra("subjectId", returnData.id)
                            startActivityForSubject.launch(subIntent)
                        }
                    }
                    //refresh
                    updateData()
                }
            }
        }
        return super.initView(inflater)
    }


    /**
     * Types 5 and 6 open XindeActivity through startActivityForUpdate, so their results skip the
     * handler above. Every other type opens the detail screen through startActivityForSubject.
     */
    fun go(item: subject){
        if (item.type == 5 || item.type == 6){
            val intent = Intent(context, XindeActivity::class.java)
            intent.putExtra("subjectId", item.id)
            intent.putExtra("type", "subject")
            startActivityForUpdate.launch(intent)
        }
        else {
            val intent = Intent(context, SubjectDetailActivity::class.java)
            intent.putExtra("subjectId", item.id)
            intent.putExtra("type", "subject")
            startActivityForSubject.launch(intent)
        }
    }
}
