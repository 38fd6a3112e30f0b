/*
 * Feeds a RecyclerView grid of picked media that holds at most nine cells. Each Uri in list
 * becomes a thumbnail cell with a remove button. While fewer than nine items are picked, one extra
 * cell at the end acts as the add button. Callers fill list and set defaultType, and bindData then
 * decides per position whether to draw the add cell or a media cell. Remote addresses load through
 * Glide, local videos get a platform thumbnail and other local items use setImageURI. The add cell
 * reports clicks through listener, while removal edits list in place and rebinds the whole grid.
 */
package tech.pelvira.www.nani.jubao

import android.content.ContentResolver
import android.database.Cursor
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.util

class GridItemAdapter(
    private val fragment: Fragment,
    private val listener: OnItemClickListener? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Picked items in display order. Every bind reads this list and the clear button shrinks it,
     * so a caller that replaces or edits it must then notify the adapter for the grid to change.
     */
    var list: ArrayList<Uri> = ArrayList()
    /**
     * Only ever compared with "video". For remote (http) items that value hides the add cell and
     * skips Glide loading for the cells.
     */
    var defaultType: String = "image"

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(fragment.requireContext())
            .inflate(R.layout.grid_pic_item, viewGroup, false)
        return recyclerViewHolder(rootView)
    }

    //使用ViewHolder绑定数据
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder).bindData(i)
    }

    //获取列表数量
    override fun getItemCount(): Int {
        // With nine or more items exactly nine cells show and none of them is the add cell. Below
        // nine, one extra cell follows the items: for example, 3 items give 4 cells and position 3
        // is the add cell.
        return if (list.size >= 9) {
            9
        } else {
            list.size + 1
        }
    }

    //使用ViewHolder获取控件
    inner class recyclerViewHolder
    //构造方法-获取子项控件
        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Views are looked up once here so that rebinding a recycled holder does not search the
        // layout again.
        lateinit var imageC: ConstraintLayout
        lateinit var image: ImageView
        lateinit var addmore: LinearLayout
        lateinit var clear: ImageView
        lateinit var play_video: ImageView

        init {
            imageC = itemView.findViewById<View>(R.id.imageC) as ConstraintLayout
            image = itemView.findViewById<View>(R.id.image) as ImageView
            addmore = itemView.findViewById<View>(R.id.addmore) as LinearLayout
            clear = itemView.findViewById<View>(R.id.clear) as ImageView
            play_video = itemView.findViewById<View>(R.id.play_video) as ImageView

        }

        //对子项绑定数据
        fun bindData(i: Int) {
            val layoutParams: ViewGroup.LayoutParams =
                itemView.layoutParams
            // The row height is a third of the screen width after taking off 50 px. For example, a
            // 1080 px screen gives (1080 - 50) / 3 = 343 px.
            layoutParams.height =
                (ScreenUtil.getScreenWidthPx(
                    fragment.requireContext()
                )
                        - 50) / 3
            itemView.layoutParams = layoutParams


            //判断是添加图片还是图片视图
            if (i == list.size) {
                addmore.setVisibility(View.VISIBLE)
                imageC.setVisibility(View.INVISIBLE)
                addmore.setOnClickListener {
                    // The add cell carries no item, so the callback gets an empty string and index
                    // 0.
                    listener?.onclick("", 0)

                }

                // When the first item is a video, the add cell is hidden so the user cannot add
                // more. That covers a remote item while defaultType is "video", or a local item
                // that util.uriIsVideo reports as one.
                if (list.size > 0) {
                    if (list[0].toString().contains("http")) {
                        if (defaultType == "video") {
                            addmore.visibility = View.INVISIBLE
                        }
                    } else if (util.uriIsVideo(
                            fragment.requireContext(),
                            list[0]
                        )
                    ) {
                        addmore.visibility = View.INVISIBLE

                    }
                }

                // The add cell has nothing to remove, so its remove button takes no space.
                clear.setVisibility(View.GONE)

            } else {

                addmore.setVisibility(View.INVISIBLE)
                imageC.setVisibility(View.VISIBLE)
                // A remote item is loaded through Glide only when defaultType is not "video".
                if (list[i].toString().contains("http")) {
                    if (defaultType != "video") {
                        play_video.visibility = View.INVISIBLE
                        GlideUtil.loadImage(
                            fragment.requireContext(),
                            list[i].toString(),
                            image,
                            false
                        )
                    }

                } else {
                    if (util.uriIsVideo(
                            fragment.requireContext(),
                            list[i]
                        )
                    ) {
                        // The play icon marks the cell as a video.
                        play_video.visibility = View.VISIBLE

                        // loadThumbnail exists only from API 29. Any failure clears the
                        // ImageView.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val resolver: ContentResolver =
                                fragment.requireContext().getContentResolver()
                            try {
                                val thumbnailBitmap =
                                    resolver.loadThumbnail(list[i], Size(640, 480), null)
                                image.setImageBitmap(thumbnailBitmap)
                            } catch (e: java.lang.Exception) {
                                image.setImageDrawable(null)
                            }
                        } else {
                            // Below API 29 the file path is read from the DATA column of the
                            // item's row and handed to ThumbnailUtils. If the query returns no
                            // cursor, the path falls back to an empty string.
                            val proj = arrayOf(MediaStore.Images.Media.DATA)
                            // 查询视频文件的路径
                            val cursor: Cursor? =
                                fragment.requireContext().contentResolver.query(
                                    list[i],
                                    proj,
                                    null,
                                    null,
                                    null
                                );
                            // 将光标移至开头
                            cursor?.moveToFirst();
                            // 获取路径列的索引值
                            val column_index: Int? = cursor?.getColumnIndex(proj[0])

                            // 最后根据索引值获取视频路径
                            val path: String = cursor?.getString(column_index ?: 0) ?: ""
                            cursor?.close()
                            // MICRO_KIND asks for the smallest of the platform's video thumbnail
                            // sizes.
                            val videoBitmap = ThumbnailUtils.createVideoThumbnail(
                                path,
                                MediaStore.Video.Thumbnails.MICRO_KIND
                            );
                            image.setImageBitmap(videoBitmap);

                        }
                    } else {
                        play_video.setVisibility(View.INVISIBLE)
                        // Other local items are decoded straight from the Uri by the ImageView.
                        image.setImageURI(list[i])
                    }
                }

                //点击时清除列表项
                clear.setOnClickListener {
                    // The click handler keeps the position it was bound with, and the bounds check
                    // skips an index past the end of the shrunk list. notifyDataSetChanged rebinds
                    // every cell, so each handler gets its new position and the add cell comes
                    // back once fewer than nine items remain.
                    if (i < list.size) {
                        list.removeAt(i)
                        notifyDataSetChanged()
                    }
                }
                clear.setVisibility(View.VISIBLE)
            }
        }
    }
}
