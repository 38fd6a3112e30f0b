/*
 * A nickname row that inflates nickname_view and shows a name, a membership badge and a role
 * badge. setText drives everything at once, taking the name colour from isLight and then letting
 * roles 3 to 9 override it. setMembership stores a membership that the four-argument setText
 * reuses, while the full setText only applies its own argument without storing it. The two badges
 * also act as links: the membership badge opens a web page and the role badge opens a title screen
 * for the signed-in user.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.databinding.NicknameViewBinding
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.chenghao.ChenhaoActivity

class NickName : RelativeLayout {
    /**
     * The views of nickname_view, inflated as this view's child.
     */
    val binding: NicknameViewBinding by lazy { NicknameViewBinding.bind(getChildAt(0)) }

    /**
     * Delegates to the two-argument constructor, so the inflate and click wiring live in one
     * place.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.nickname_view, this)

        // The web page is picked by a fixed type extra, not by anything about the displayed user.
        findViewById<ImageView>(R.id.membershipI).setOnClickListener {
            val intent = Intent(getContext(), WebActivity::class.java)
            intent.putExtra("type", "会员中心");
            getContext().startActivity(intent)
        }

        findViewById<ImageView>(R.id.roleB).setOnClickListener {
            val intent = Intent(getContext(), ChenhaoActivity::class.java)
            // The id comes from the signed-in user's info, so every nickname row opens the same
            // member's screen.
            intent.putExtra("memberId", AppApplication.userinfo.id)
            getContext().startActivity(intent)
        }

    }

    /** The nickname's colour resource, as assigned by the chat rows; setting it calls setColor. */
    @set:JvmName("colorValue")
    var color = 0
        set(value) {
            field = value
            setColor(value)
        }

    fun setColor(color: Int) {
        // The argument is a colour resource id, not a colour value; an id that is not a colour
        // resource, such as the initial 0, fails in getColor.
        findViewById<MyTextView>(R.id.nicknameT).setTextColor(resources.getColor(color))
    }

    /**
     * A plain property: assigning it stores the string but does not update the displayed name;
     * setText keeps it in step, with null stored as an empty string.
     */
    var text: String = ""

    private var membership = 0

    /**
     * Shows the membership badge for membership 1 or more; a later setText without a membership
     * keeps it.
     */
    fun setMembership(membership: Int) {
        this.membership = membership
        findViewById<ImageView>(R.id.membershipI).visibility = if (membership >= 1) View.VISIBLE else View.GONE
    }

    /**
     * Reuses the stored membership, so a badge set by setMembership survives this call.
     */
    fun setText(text: String?, level: Int, role: Int, isLight: Boolean) = setText(text, level, role, membership, isLight)

    /**
     * Calling this with only text applies the defaults, which hide both badges and use the normal
     * colour.
     */
    fun setText(text: String?, level: Int = 0,
                role: Int = 0, membership: Int = 0, isLight: Boolean = false) {

        if(isLight){
            findViewById<MyTextView>(R.id.nicknameT).setTextColor(resources.getColor(R.color.lighterColor))
            // The 13 size is not reset in the other branch, so a view once shown light keeps the
            // smaller text.
            findViewById<MyTextView>(R.id.nicknameT).setTextSize(13f)
        }else {
            findViewById<MyTextView>(R.id.nicknameT).setTextColor(resources.getColor(R.color.gray0))
        }

        // This membership is not stored; a later four-argument setText goes back to the value from
        // setMembership.
        if (membership >= 1) {
            findViewById<ImageView>(R.id.membershipI).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.membershipI).visibility = View.GONE
        }
        this.text = text ?: ""
        findViewById<MyTextView>(R.id.nicknameT).text = text
        // Roles 3 to 9 set a badge and replace the colour chosen above; roles 1 and 2 only set a
        // badge. A role outside 1 to 9, such as 10, matches no branch but still shows roleB with
        // whatever image it had before.
        if (role > 0) {
            when (role) {
                9 -> {
                    findViewById<ImageView>(R.id.roleB).setImageResource(R.drawable.fujiatianxia1)
                    findViewById<MyTextView>(R.id.nicknameT).setTextColor(resources.getColor(R.color.NicknameColor9))
                }
                8 -> {
                    findViewById<ImageView>(R.id.roleB).setImageResource(R.drawable.yizhiqianjin1)
                    findViewById<MyTextView>(R.id.nicknameT).setTextColor(resources.getColor(R.color.NicknameColor8))
                }
                7 -> {
                    findViewById<ImageView>(R.id.roleB).setImageResource(R.drawable.yaocanwanguan1)
                    findViewById<MyTextView>(R.id.nicknameT).setTextColor(resources.getColor(R.color.NicknameColor7))
                }
                6 -> {
                    findViewById<ImageView>(R.id.roleB).setImageResource(R.drawable.huijinrutu1)
                    findViewById<MyTextView>(R.id.nicknameT).setTextColor(resources.getColor(R.color.NicknameColor6))
                }
                5 -> {
                    findViewById<ImageView>(R.id.roleB).setImageResource(R.drawable.zumenxiuhu1)
                    findViewById<MyTextView>(R.id.nicknameT).setTextColor(resources.getColor(R.color.NicknameColor5))
                }
                4 -> {
                    findViewById<ImageView>(R.id.roleB).setImageResource(R.drawable.duijinjiyu1)
                    findViewById<MyTextView>(R.id.nicknameT).setTextColor(resources.getColor(R.color.NicknameColor4))
                }
                3 -> {
                    findViewById<ImageView>(R.id.roleB).setImageResource(R.drawable.tuhaoxiangshen1)
                    findViewById<MyTextView>(R.id.nicknameT).setTextColor(resources.getColor(R.color.NicknameColor3))
                }
                2 -> {
                    findViewById<ImageView>(R.id.roleB).setImageResource(R.drawable.fengyizushi1)
                }
                1 -> {
                    findViewById<ImageView>(R.id.roleB).setImageResource(R.drawable.xiaokangzhijia1)
                }
            }
            findViewById<ImageView>(R.id.roleB).visibility = View.VISIBLE
        } else {
            // Role 0 or below hides the role badge and leaves the name colour from the isLight
            // choice.
            findViewById<ImageView>(R.id.roleB).visibility = View.GONE
        }
    }
}
