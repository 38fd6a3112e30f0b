/*
 * Shows the group list for quanziId 1 and turns the host activity's nextStep view into a create
 * button. Tapping it opens WebActivity for a result with code 50. When that screen returns OK with
 * data, its groupId goes on to GroupCenterActivity.
 */
package tech.pelvira.www.nani.ui.fragments.home.Saishi

import android.app.Activity
import android.content.Intent
import android.view.View

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.groups.GroupCenterActivity
import tech.pelvira.www.nani.widget.MyTextView

/**
 * 全区战队
 */

class AllZhanduiGroupFragment:ZhanduiGroupFragment(){

    /**
     * The parent's specialPresenter reads this value, so this list queries with quanziId 1.
     */
    override var quanziId=1
    override fun initData() {
        super.initData()

        // nextStep belongs to the host activity, not this fragment's view, so with no activity
        // attached the button stays untouched.
        activity?.findViewById<MyTextView>(R.id.nextStep)?.visibility = View.VISIBLE
        activity?.findViewById<MyTextView>(R.id.nextStep)?.text = "创建"

        activity?.findViewById<MyTextView>(R.id.nextStep)?.setOnClickListener {
            startActivityForResult(Intent(context, WebActivity::class.java).apply { putExtra("quanziId",1)
                putExtra("type","建组")
                putExtra("tuanduiId", 1)},50)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 50 matches the request made in initData, and the groupId falls back to 0 if the
        // extra is missing.
        if (requestCode==50 && resultCode == Activity.RESULT_OK && data != null){
            startActivity(Intent(context,GroupCenterActivity::class.java).apply {
                putExtra("groupId",data.getIntExtra("groupId",0))
            })
        }
    }

}
