/*
 * Shows the subjects of one library as a list, with libraryData drawn as the header by
 * LibrarySubjectAdapter. The presenter's path comes from the libraryId extra of the hosting
 * activity's intent. Inside WebActivity, the btnM button opens WebActivity with type "发布动态" and
 * the same libraryId. When that returns RESULT_OK for request 101, the list reloads and
 * XindeActivity opens for the returned subject.
 */
package tech.pelvira.www.nani.ui.fragments.library

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.library
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.widget.MyTextView

class LibrarySubjectFragment() : BaseListFragment<subject>(false) {
    /**
     * Renaming the generated setter keeps it from clashing on the JVM with setLibraryData, which
     * has the same signature.
     */
    @set:JvmName("libraryDataValue")
    var libraryData: library = library()
    fun setLibraryData(libraryData: library) { this.libraryData = libraryData }
    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        return LibrarySubjectAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        // For example, libraryId 7 gives "/library/subject/7", and a missing extra gives
        // "/library/subject/0".
        return LibrarySubjectPresenter(this, "/library/subject/" + activity?.intent?.getIntExtra("libraryId", 0))
    }

    override fun getList(o: Any?): List<*> {
        // Casts the untyped response to a subject list and passes it to the typed overload, which
        // returns it unchanged.
        return getList(o as List<subject>)
    }

    override fun initData() {
        super.initData()
        if (activity is WebActivity) {
            (activity as WebActivity).findViewById<LinearLayout>(R.id.btnM).visibility = View.VISIBLE
            (activity as WebActivity).findViewById<MyTextView>(R.id.btnT).text = "提问"
            (activity as WebActivity).findViewById<ImageView>(R.id.btnI).setImageResource(R.drawable.edit)
            (activity as WebActivity).findViewById<LinearLayout>(R.id.btnM).setOnClickListener {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", "发布动态")
                intent.putExtra("libraryId", activity?.intent?.getIntExtra("libraryId", 0))
                startActivityForResult(intent, 101)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // The list reloads only when result data came back. XindeActivity gets returnData's
            // id, or null when that extra is absent.
            if (data != null) {
                refreshData()
                val returnData: returnData? = data.getParcelableExtra("returnData")
                startActivity(Intent(context, XindeActivity::class.java).apply { putExtra("subjectId", returnData?.id) })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun refreshData() {
        this.updateData()
    }

    override fun getList(response: List<subject>): List<subject> {
        return response
    }
}
