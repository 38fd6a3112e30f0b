/*
 * Multi-select list of strings. checked holds the selected values, and tapping a row adds or
 * removes its string, then rebinds every row so the tick icon and text colour follow. The button
 * tt tracks whether anything is selected: it turns blue and enabled after any add, and grey and
 * disabled when the last value is removed. Until the first tap it stays in its default Button
 * state.
 */
package tech.pelvira.www.nani.chanage

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.MyTextView

class PopMultiAdapter(private val context: Context, private var data: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Selection is matched by string value, so duplicate strings in data are ticked and unticked
     * together.
     */
    var checked = ArrayList<String>()
    val tt = Button(context)


    override fun onCreateViewHolder(p0: ViewGroup, position: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(
            LayoutInflater.from(context).inflate(R.layout.pop_list, p0, false)
        )
    }

    override fun onBindViewHolder(p0: RecyclerView.ViewHolder, position: Int) {
        if (position != data.size)
            (p0 as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
        // One row per string, with no extra header row.
        return data.size
    }

    inner class recyclerViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        lateinit var imageView: ImageView
        lateinit var des: MyTextView


        fun bindData(position: Int) {
            // Icon, tint and listener are reset on every bind because a holder may arrive carrying
            // another row's state.
            imageView.setImageResource(R.drawable.cheked1)
            imageView.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorBlue)))
            itemView.setOnClickListener(null)
            if (checked.contains(data[position])) {
                imageView.visibility = View.VISIBLE;
                des.setTextColor(context.getColor(R.color.colorBlue));
            } else {
                imageView.visibility = View.GONE;
                des.setTextColor(context.getColor(R.color.normalColor));
            }
            des.text = data[position]
            // The click uses the position captured at bind time. notifyDataSetChanged rebinds all
            // rows, so each holder gets a fresh position after every tap.
            itemView.setOnClickListener {
                if (checked.contains(data[position])) {
                    checked.remove(data[position])
                    // For example, with checked holding only "a", tapping "a" empties it, so tt
                    // turns grey and is disabled. Tapping "b" then adds it and re-enables tt.
                    if (checked.size == 0) {
                        tt.setBackgroundResource(R.drawable.grey_corner_30)
                        tt.setEnabled(false)
                    }
                } else {
                    checked.add(data[position])
                    tt.setBackgroundResource(R.drawable.blue_corner_20)
                    tt.setEnabled(true)
                }

                notifyDataSetChanged()
            }
        }

        /**
         * The init block runs when the holder is built, so both lateinit views are set before
         * bindData can touch them.
         */
        init {
            imageView = item.findViewById(R.id.image)
            des = item.findViewById(R.id.text)
        }
    }

    inner class recyclerViewHolder2(item: View) : RecyclerView.ViewHolder(item)

}
