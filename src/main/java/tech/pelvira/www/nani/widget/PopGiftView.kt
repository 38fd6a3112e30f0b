/*
 * A gift notice row that inflates gift_pop_view and fills it from a ChanageGift in setData: sender
 * head image, label text, gift icon and an optional count. All state lives in the inflated views,
 * so setData can be called again to reuse the row.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.ChanageGift
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.MyImageView
import tech.pelvira.www.nani.utils.util

class PopGiftView : LinearLayout {
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.gift_pop_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.gift_pop_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.gift_pop_view, this)
    }

    fun setData(item: ChanageGift) {
        val head = findViewById<MyImageView>(R.id.head)
        // The last argument is half of the head view's layout height, so the head needs a fixed
        // pixel height in the layout.
        GlideUtil.loadImage(context, item.sendHead, head, true, 0, findViewById<MyImageView>(R.id.head).layoutParams.height / 2)
        findViewById<MyTextView>(R.id.label).setText(item.str)
        // A money value of 1 uses a fixed icon; every other value is looked up through
        // util.getGift.
        if (item.money == 1) {
            findViewById<ImageView>(R.id.gift).setImageResource(R.drawable.gift_1)
        } else {
            findViewById<ImageView>(R.id.gift).setImageResource(util.getGift(item.money).value)
        }

        // The count badge appears only for counts above 1, so a single gift, or a count of 0,
        // shows no number.
        if (item.fenshu <= 1) {
            findViewById<LinearLayout>(R.id.fenshu).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.fenshu).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.fenshuText).setText(item.fenshu.toString())
        }
    }
}
