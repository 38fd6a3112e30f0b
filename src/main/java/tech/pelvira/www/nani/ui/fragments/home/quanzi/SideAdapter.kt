/*
 * A side strip whose first row is a fixed "all" icon and whose other rows show circle heads, so
 * position p stands for list[p - 1]. chooseIndex names the selected adapter position. That row's
 * image is scaled up, shifted right and given an orange border. img.tag records the state, 0 for
 * small and 1 for enlarged, so each animation runs only on a change. A caller can move the
 * selection without a full rebind by notifying with updatetype payloads: id 1 shrinks a row and id
 * 2 enlarges it.
 */
package tech.pelvira.www.nani.ui.fragments.home.quanzi

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Quanzi
import tech.pelvira.www.nani.models.urls.datamodel.updatetype
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.dp2px

class SideAdapter(var listener: OnItemIntClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var list = ArrayList<Quanzi>()
    /**
     * An adapter position, not a list index. 0 selects the "all" row, and 1 selects list[0].
     */
    var chooseIndex = 0

    /**
     * Every view type uses the same side_item layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.side_item, viewGroup, false)
        return recyclerViewHolder2(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder2).bindData(position)
    }

    override fun getItemCount(): Int {
        // The +1 is the leading "all" row, so an empty list still shows that row.
        return list.size + 1
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, this does a full bind, which also sets the size from chooseIndex.
        if (payloads.isEmpty()) {
            (holder as recyclerViewHolder2).bindData(position)
        } else {
            for (payload in payloads) {
                // Every payload must be an updatetype, or the cast throws. Ids other than 1 and 2
                // are ignored.
                val updatetype = payload as updatetype
                if (updatetype.id == 1) {
                    (holder as recyclerViewHolder2).changeSmall()
                } else if (updatetype.id == 2) {
                    Log.e("test1234", "big11")
                    (holder as recyclerViewHolder2).changeBig()
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Gives each position its own type, as in QuanziAdapter, so a holder is reused only at the
        // position it was made for.
        return position
    }

    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val content = itemView.findViewById<LinearLayout>(R.id.content)
        private val img = itemView.findViewById<ImageView>(R.id.img)
        fun changeBig() {
            // Runs only from the small state. Calling it again on an enlarged row does nothing, so
            // the animation does not replay.
            if (img.tag == 0) {
                // Over 200 ms, the image grows from 1 to 1.3 on both axes and moves 10dp right.
                val animator = ObjectAnimator.ofFloat(img, "scaleX", 1f, 1.3f).setDuration(200)
                val animator2 = ObjectAnimator.ofFloat(img, "scaleY", 1f, 1.3f).setDuration(200)
                val animator3 = ObjectAnimator.ofFloat(
                    img, "translationX", 0f, dp2px(10, itemView.context)
                        .toFloat()
                ).setDuration(200)
                val animatorSet = AnimatorSet()
                // Each animator is added through its own play call with no ordering, so all three
                // start together.
                animatorSet.play(animator)
                animatorSet.play(animator2)
                animatorSet.play(animator3)
                animatorSet.start()
                content.setBackgroundResource(R.drawable.orange_corner_25_border)
                img.tag = 1
            }
        }

        fun changeSmall() {
            // Needs tag 1. A row whose tag is still null or 0 is left as it is.
            if (img.tag == 1) {
                val animator = ObjectAnimator.ofFloat(img, "scaleX", 1.3f, 1f).setDuration(200)
                val animator2 = ObjectAnimator.ofFloat(img, "scaleY", 1.3f, 1f).setDuration(200)
                val animator3 = ObjectAnimator.ofFloat(
                    img, "translationX", dp2px(10, itemView.context)
                        .toFloat(), 0f
                ).setDuration(200)
                val animatorSet = AnimatorSet()
                animatorSet.play(animator)
                animatorSet.play(animator3)
                animatorSet.play(animator2)
                animatorSet.start()
                // Resource 0 removes the orange border background.
                content.setBackgroundResource(0)
                img.tag = 0

            }
        }

        fun bindData(position: Int) {
            if (position == 0) {
                // The "all" row uses a local drawable. Every other row loads the head of
                // list[position - 1].
                img.setImageResource(R.drawable.alllist)
            } else {
                GlideUtil.loadImage(
                    itemView.context,
                    list[position - 1].head,
                    img,
                    true,
                    0,
                    dp2px(25, itemView.context)
                )
            }
            // A fresh view starts with tag 0. changeBig animates the chosen row, and changeSmall
            // shrinks a row that is still enlarged and leaves small rows as they are.
            if (img.tag == null) img.tag = 0
            if (position == chooseIndex) {
                changeBig()
            } else {
                changeSmall()
            }
            // Reports the adapter position, so 0 means "all" and a listener must subtract 1 to
            // index list.
            itemView.setOnClickListener { listener.onclick(position) }
        }
    }
}
