/*
 * An image view that opens GroupCenterActivity when tapped, passing its groupId under the
 * "groupId" extra. All three constructors install the same click listener, and it reads groupId at
 * click time, so setGroupId can be called at any point after construction.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.utils.MyImageView

class GroupHead :MyImageView{

    /**
     * The JVM setter is renamed so it does not clash with the explicit setGroupId below.
     */
    @set:JvmName("groupIdValue")
    var groupId = 0

    fun setGroupId(groupId: Int) {
        this.groupId = groupId
    }

    constructor(context: Context):super(context){
        setOnClickListener {
            // Ids 0 and 2 open nothing; 0 is also the default, so a head that is never given an id
            // does nothing when tapped.
            if (groupId == 0 || groupId == 2)return@setOnClickListener
            Intent(context, GroupCenterActivity::class.java).also {
                it.putExtra("groupId",groupId)
                context.startActivity(it)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        setOnClickListener {
            if (groupId == 0 || groupId == 2)return@setOnClickListener
            Intent(context, GroupCenterActivity::class.java).also {
                it.putExtra("groupId",groupId)
                context.startActivity(it)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        setOnClickListener {
            if (groupId == 0 || groupId == 2)return@setOnClickListener
            Intent(context, GroupCenterActivity::class.java).also {
                it.putExtra("groupId",groupId)
                context.startActivity(it)
            }
        }
    }
}
