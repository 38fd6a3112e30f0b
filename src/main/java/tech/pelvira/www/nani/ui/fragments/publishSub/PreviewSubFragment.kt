/*
 * Lets the user pick one of two options with btn1 and btn2, then starts WebActivity to publish,
 * sending the choice as a numeric type. Both click handlers write the shared type1 and recolor the
 * pair, so the buttons act as a two-way toggle. The nextStep view in the host activity reads
 * type1, chooseUser and the host's groupId and themeId, and starts WebActivity for a result with
 * request code 100.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub

import android.content.Intent
import android.view.View
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.widget.MyTextView

class PreviewSubFragment : BaseFragment() {
    /**
     * 0 means nothing is chosen yet; btn1 sets 1 and btn2 sets 2, and the value is read only when
     * nextStep is clicked.
     */
    var type1 = 0
    /**
     * Sent as a comma-joined string in the ids extra, e.g. [3, 7] becomes "3,7"; an empty list
     * gives an empty string.
     */
    var chooseUser = ArrayList<Int>()

    override fun initView(): View {
        val rootView = View.inflate(activity, R.layout.fragment_publish_preview, null)
        return rootView
    }

    override fun initData() {

        requireView().findViewById<MyTextView>(R.id.btn1).setOnClickListener {
            type1 = 1
            requireView().findViewById<MyTextView>(R.id.btn1).setTextColor(
                resources.getColor(
                    R.color.white
                )
            )
            requireView().findViewById<MyTextView>(R.id.btn1)
                .setBackgroundColor(resources.getColor(R.color.colorBlue))
            requireView().findViewById<MyTextView>(R.id.btn2).setTextColor(
                resources.getColor(
                    R.color.gray1
                )
            )
            requireView().findViewById<MyTextView>(R.id.btn2)
                .setBackgroundColor(resources.getColor(R.color.lighterColor))
        }
        requireView().findViewById<MyTextView>(R.id.btn2).setOnClickListener {
            type1 = 2
            requireView().findViewById<MyTextView>(R.id.btn2).setTextColor(
                resources.getColor(
                    R.color.white
                )
            )
            requireView().findViewById<MyTextView>(R.id.btn2)
                .setBackgroundColor(resources.getColor(R.color.colorBlue))
            requireView().findViewById<MyTextView>(R.id.btn1).setTextColor(
                resources.getColor(
                    R.color.gray1
                )
            )
            requireView().findViewById<MyTextView>(R.id.btn1)
                .setBackgroundColor(resources.getColor(R.color.lighterColor))
        }
        // nextStep is in the host activity's layout, not this fragment's, so the lookup goes
        // through activity and does nothing if the view is absent.
        activity?.findViewById<MyTextView>(R.id.nextStep)?.visibility =
            View.VISIBLE
        activity?.findViewById<MyTextView>(R.id.nextStep)
            ?.setOnClickListener {
                // Maps the choice to the typeS extra: btn1 gives 0 and btn2 gives 3; with no
                // choice a toast is shown and the listener returns without starting anything.
                val type =
                    when (type1) {
                        1 -> 0
                        2 -> 3
                        else -> {
                            myToast("请选择观点形式")
                            return@setOnClickListener
                        }
                    }
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", "发布")
                intent.putExtra("typeS", type)
                intent.putExtra("ids", chooseUser.joinToString(","))
                intent.putExtra("isPublic", 0)
                // groupId and themeId are passed on from the intent that started the host
                // activity, with 0 when they are missing.
                intent.putExtra(
                    "groupId",
                    activity!!.intent.getIntExtra("groupId", 0)
                )
                intent.putExtra(
                    "themeId",
                    activity!!.intent.getIntExtra("themeId", 0)
                )
                startActivityForResult(intent, 100)
            }
    }
}
