/*
 * Displays up to nine chosen media Uris in a grid, plus a trailing add tile that opens a media
 * picker or forwards the tap to a listener. The item count includes the add tile only while fewer
 * than nine Uris exist. Each bind sets the cell height from the screen width. It then sets up
 * either the add tile, which is hidden once the first entry is a video, or a media cell showing a
 * remote image, a local video thumbnail or a local image. Picking appends Uris and clearing
 * removes one, and both trigger a full refresh.
 */
package tech.pelvira.www.nani.ui.adapters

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

import java.io.File
import java.util.ArrayList

import com.luck.picture.lib.entity.LocalMedia

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.util

/**
 * The fragment provides the context and activity for inflating, sizing and picking. When listener
 * is non-null, tapping the add tile calls it instead of opening the picker.
 */
class GridItemAdapter(private val fragment: Fragment, private val listener: OnItemClickListener? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list = ArrayList<Uri>()
    /**
     * Only read for entries containing "http": "video" appends UrlList.VIDEOATTR when loading and
     * hides the add tile, and any other value loads them as plain images.
     */
    var defaultType = "image"  //or video


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(fragment.context).inflate(R.layout.grid_pic_item, viewGroup, false)
        return recyclerViewHolder(view)
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
        // For example, 4 Uris give a count of 5, with position 4 as the add tile. 9 Uris give 9,
        // so no position equals list.size and no add tile is shown.
        return if (list.size >= 9) 9 else list.size + 1
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var imageC = itemView.findViewById<ConstraintLayout>(R.id.imageC)
        var image = itemView.findViewById<ImageView>(R.id.image)

        var addmore = itemView.findViewById<LinearLayout>(R.id.addmore)
        var clear = itemView.findViewById<ImageView>(R.id.clear)
        var play_video = itemView.findViewById<ImageView>(R.id.play_video)

        fun bindData(position: Int) {
            itemView.layoutParams = itemView.layoutParams.apply {
                // The height is a third of the screen width less 50 px. For example, a 1080 px
                // screen gives (1080 - 50) / 3 = 343 px.
                val widthValue = ScreenUtil.getScreenWidthPx(fragment.context!!) - 50
                height = widthValue / 3;

            }

            // The position just past the last Uri is the add tile, which exists only while fewer
            // than nine Uris are held.
            if (position == list.size) {
                addmore.visibility = View.VISIBLE
                imageC.visibility = View.INVISIBLE


                addmore.setOnClickListener {
                    if (listener != null) {
                        listener.onclick("", 0)
                    } else {
                        // The last argument passes the remaining capacity, 9 - list.size, which is
                        // 3 when six Uris are held.
                        MediaUtil.openPhotoes(fragment.activity!!, null, object : OnSelect {
                            override fun onclick(arr: ArrayList<LocalMedia>) {

                                arr.forEach {
                                    list.add(
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                                            // From Android Q the picker's path is parsed as a Uri.
                                            // Older versions build a file Uri from realPath, using
                                            // an empty path if it is null.
                                            Uri.parse(it?.path)
                                        } else {

                                            Uri.fromFile(File(it?.realPath ?: ""))
                                        }
                                    )
                                }

                                // A full refresh is needed because the item count and the add
                                // tile's position both change.
                                notifyDataSetChanged()

                            }
                        }, 9 - list.size)
                    }


                }

                // If the first entry is a video, the add tile is hidden, so a video blocks further
                // additions. Remote entries rely on defaultType for this check, and local entries
                // on a content check.
                if (list.size > 0) {
                    val url = list[0].toString()
                    if (url.contains("http")) {
                        if (defaultType == "video") {
                            addmore.visibility = View.INVISIBLE

                        }
                    } else {
                        if (util.uriIsVideo(fragment.context!!, list[0])) {
                            addmore.visibility = View.INVISIBLE

                        }

                    }
                }

                clear.visibility = View.GONE


            } else {
                addmore.visibility = View.INVISIBLE
                imageC.visibility = View.VISIBLE
                // A remote entry is detected by a substring test on the Uri string.
                val url = list[position].toString()

                if (url.contains("http")) {
                    if (defaultType == "video") {
                        GlideUtil.loadImage(
                            fragment.context!!,
                            list[position].toString() + UrlList.VIDEOATTR,
                            image
                        )
                    } else {
                        play_video.visibility = View.INVISIBLE
                        GlideUtil.loadImage(fragment.context!!, list[position].toString(), image,false)

                    }
                } else {

                    // Local videos get the play badge and a generated thumbnail. Other local Uris
                    // are loaded directly into the ImageView.
                    if (util.uriIsVideo(fragment.context!!, list[position])) {
                        play_video.visibility = View.VISIBLE
                        // From Q on, ContentResolver.loadThumbnail is used; on any failure the
                        // image is cleared.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val mContentResolver = fragment.context!!.contentResolver;
                            try {
                                val bitmap =
                                    mContentResolver.loadThumbnail(
                                        list[position],
                                        Size(640, 480),
                                        null
                                    );
                                image.setImageBitmap(bitmap);

                            } catch (e: Exception) {
                                image.setImageDrawable(null)
                            }
                        } else {
                            // Before Q, the file path is read from the MediaStore DATA column and
                            // passed to ThumbnailUtils. A null cursor leaves file_path null, so an
                            // empty path is passed.
                            val projection = arrayOf(MediaStore.Video.Media.DATA);
                            val cursor = fragment.context!!.contentResolver
                                .query(list[position], projection, null, null, null);
                            cursor?.moveToFirst();
                            val column_index = cursor?.getColumnIndex(projection[0]);
                            val file_path = cursor?.getString(column_index ?: 0);
                            cursor?.close();
                            val bitmap = ThumbnailUtils.createVideoThumbnail(
                                file_path ?: "",
                                MediaStore.Video.Thumbnails.MICRO_KIND
                            );
                            image.setImageBitmap(bitmap);
                        }

                    } else {
                        play_video.visibility = View.INVISIBLE
                        image.setImageURI(list[position])
                    }
                }
                // The index is rechecked against the current size before removing, and all cells
                // are refreshed because the following positions shift.
                clear.setOnClickListener {
                    if (position < list.size) {
                        list.removeAt(position)
                        notifyDataSetChanged()
                    }
                }
                clear.visibility = View.VISIBLE
            }
        }
    }
}
