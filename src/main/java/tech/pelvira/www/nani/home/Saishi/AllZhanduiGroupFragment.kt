/*
 * Lists groups for quanziId 1 and adds a create button to the host WebActivity's navigation bar.
 * Tapping it opens WebActivity for a result with request code 50. When that result comes back OK,
 * GroupCenterActivity is opened for the returned groupId.
 */
package tech.pelvira.www.nani.home.Saishi

import android.app.Activity
import android.content.Intent
import android.view.View
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.home.group.GroupCenterActivity

class AllZhanduiGroupFragment :ZhanduiGroupFragment(){
    override var quanziId: Int=1

    /**
     * The host activity is cast on first use, so this fragment must only be placed inside a
     * WebActivity.
     */
    val parentActivity: WebActivity by lazy {
        activity as WebActivity
    }
    override fun initData() {
        super.initData()
        // initData changes the shared navigation button of the host, so every fragment in that
        // activity sees this text, visibility and click listener.
        parentActivity.binding.navi.binding.nextStep.text =getString(R.string.chuangjian)

        parentActivity.binding.navi.binding.nextStep.visibility= View.VISIBLE
        parentActivity.binding.navi.binding.nextStep.setOnClickListener {


            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("quanziId", 1)
            intent.putExtra("type", "建组")
            intent.putExtra("tuanduiId", 1)
            startActivityForResult(intent, 50)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 50 pairs with the launch above. A result with no groupId extra passes 0 on.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK && data != null) {


            val intent = Intent(context, GroupCenterActivity::class.java)
            intent.putExtra("groupId", data.getIntExtra("groupId", 0))
            startActivity(intent)
        }
    }
}
