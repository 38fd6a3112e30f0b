/*
 * Shows the drafts stored by DraftBoxDao in a pull-to-refresh list and lets the user delete a
 * draft, publish it again or open its subject. update() reads every draft from the DAO into the
 * shared list and builds a new adapter over it. The adapter reports each click as an action text
 * plus an index into that list, and the delete, publish and link handlers read that index.
 * Publishing starts screens through two result launchers that initView registers, and each
 * launcher opens a follow-up screen when the launched screen returns RESULT_OK.
 */
package tech.pelvira.www.nani.center.drafxboxList

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.article.ArticleActivity
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentListBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.utils.util

class DraftListFragment : BaseFragment() {
    lateinit var binding: FragmentListBinding
    /**
     * Replaced by a new adapter on each update(), and showDels uses it to animate a removal.
     */
    var rvPopAdapter: DraftListAdapter? = null
    lateinit var startActivityForArt: ActivityResultLauncher<Intent>
    lateinit var startActivityForSubject: ActivityResultLauncher<Intent>
    /**
     * Shared with the adapter. Click indexes refer to this list, which update() replaces with a
     * fresh copy.
     */
    var list = ArrayList<draftbox>()
    override fun initView(inflater: LayoutInflater): View {
        // The Activity Result API only allows launchers to be registered before the fragment
        // starts, so this is done in initView and not on demand.
        startActivityForArt = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                // Drafts are reloaded first, then the article info screen opens. A missing extra
                // gives articleId 0, and a missing data Intent gives null.
                update()
                val articleId: Int? = data?.getIntExtra("articleId", 0)
                val intent = Intent(context, ArticleInfoActivity::class.java)
                intent.putExtra("articleId", articleId)
                startActivity(intent)
            }
        }
        startActivityForSubject = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                if (data != null) {
                    // Android 13 and later use the typed lookup, and older versions use the
                    // deprecated one. A missing extra falls back to a default returnData().
                    val returned = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) data.getParcelableExtra("returnData", returnData::class.java) ?: returnData() else @Suppress("DEPRECATION") data.getParcelableExtra<returnData>("returnData") ?: returnData()
                    // Types 5 and 6 open XindeActivity. Types 0 and 3 reopen SubjectDetailActivity
                    // through this same launcher, so its result comes back here again. Any other
                    // type does nothing.
                    if (returned.type == 5 || returned.type == 6) {
                        val intent = Intent(context, XindeActivity::class.java)
                        intent.putExtra("subjectId", returned.id)
                        startActivity(intent)
                    } else if (returned.type == 0 || returned.type == 3) {
                        val intent = Intent(context, SubjectDetailActivity::class.java)
                        intent.putExtra("subjectId", returned.id)
                        startActivityForSubject.launch(intent)
                    }
                }
            }
        }
        binding = FragmentListBinding.inflate(inflater)
        return binding.getRoot()
    }

    override fun initData() {
        if (activity != null) {
            // update() loads every draft in one pass, which is why load-more is switched off
            // below.
            update()
            if (binding.refreshLayout != null) {
                binding.refreshLayout.setEnableLoadMore(false)
            }
            if (binding.refreshLayout != null) {
                // The reload runs synchronously, so the refresh indicator is finished right after
                // it.
                binding.refreshLayout.setOnRefreshListener { refreshLayout: RefreshLayout ->
                    update()
                    if (binding.refreshLayout != null) {
                        binding.refreshLayout.finishRefresh()
                    }
                }
            }
        }
        super.initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun update() {
        val activity = activity
        if (activity != null) {
            // A null query result becomes an empty list, and the rows are copied into a new
            // ArrayList ordered by id.
            list = ArrayList(DraftBoxDao().queryAllListBy("id") ?: emptyList())
            if (binding.recyclerView != null) {
                binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
            }
            val listener = object : OnItemClickListener {
                // Runs at click time, so it indexes whatever list holds then.
                override fun onclick(text: String, index: Int) {
                    if (text == "delete") {
                        showDels(index)
                    } else if (text == "publish") {
                        showPublish(list[index])
                    } else if (text == "link") {
                        goLink(list[index])
                    }
                }
            }
            rvPopAdapter = DraftListAdapter(activity, list, listener)
            if (binding.recyclerView != null) binding.recyclerView.adapter =
                rvPopAdapter
        }
    }

    fun showDels(positions: Int) {
        // The item is read before the dialog opens, so the delete uses the draft at this position
        // when the user first tapped it.
        val item = list[positions]
        if (context != null) {
            util.popBottomView(requireActivity(), listOf(getString(R.string.confirm)), object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    if (text == getString(R.string.confirm)) {
                        // 删除草稿
                        var isSuccess = false
                        // The delete is chosen by type. For example, a publish_xinde draft removes
                        // every publish_xinde row, and a publish_subject draft with typeS 2
                        // removes every publish_subject row with typeS 2.
                        if (item.type == "publish_xinde") {
                            isSuccess = DraftBoxDao().deletedraftbox("type = 'publish_xinde'")
                        } else if (item.type == "publish_subject") {
                            isSuccess = DraftBoxDao().deletedraftbox("type = 'publish_subject' and typeS = " + item.typeS)
                        } else if (item.type == "argument") {
                            isSuccess = DraftBoxDao().deletedraftbox("type = 'argument' and argumentType = " + item.argumentType + " and subjectId = " + item.subjectId)
                        } else {
                            // For any other type, nothing is deleted in the DAO. The row is only
                            // removed from the displayed list.
                            isSuccess = true
                        }
                        if (isSuccess) {
                            // The list is updated before notifyItemRemoved so that the adapter
                            // sees the shorter list.
                            list.removeAt(positions)
                            rvPopAdapter?.notifyItemRemoved(positions)
                        }
                    }
                }
            }, getString(R.string.quedingshanchucaogao))
        }
    }

    fun goLink(item: draftbox) {
        // Only argument drafts have a subject to open, so other types do nothing.
        if (item.type == "argument") {
            val intent = Intent(context, SubjectDetailActivity::class.java)
            intent.putExtra("subjectId", item.subjectId)
            context?.startActivity(intent)
        }
    }

    fun showPublish(item: draftbox) {

        // Subject drafts publish through WebActivity, and the result goes to
        // startActivityForSubject.
        if (item.type == "publish_subject") {

            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", getString(R.string.publish))
            intent.putExtra("typeS", item.typeS)
            intent.putExtra("isPublic", item.isPublic)
            startActivityForSubject.launch(intent)
        } else if (item.type == "argument") {

            // Argument drafts are edited in ArticleActivity by draft id, and on success the
            // article info screen opens.
            val intent = Intent(context, ArticleActivity::class.java)
            intent.putExtra("draftId", item.id)
            startActivityForArt.launch(intent)
        } else if (item.type == "publish_xinde") {

            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", getString(R.string.fabudongtai))
            // Voice extras are only added when a voice path was saved, and voiceTime is passed
            // together with it.
            if (item.voicePath != "") {
                intent.putExtra("voicePath", item.voicePath)
                intent.putExtra("voiceTime", item.voiceTime)
            }
            intent.putExtra("content", item.content)
            startActivityForSubject.launch(intent)
        }
    }
}
