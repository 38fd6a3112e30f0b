/*
 * Shows one of several pickers in a RecyclerView grid, chosen by the constructor's type: emoticons
 * read from a local database (type 2), user-uploaded emotion images fetched from the server (type
 * 3), or gift lists (types 0, 1, 4, 5, 10 and 20), where type 5 also fills its adapter from a
 * network bag list. Every tap is forwarded to the emotionView.OnEmoticonListener passed in. For
 * type 3, a picked photo is compressed with Luban on an IO thread and uploaded through
 * SubmitPresenter, and a delete is confirmed in a dialog before it is sent. The presenter answers
 * through the presenterRe callbacks, and onSuccess reloads the uploaded list, as does an
 * "updateEmotion" EventBus event. initView must run before initData, because binding is lateinit
 * and initData lays out the RecyclerView through it.
 */
package tech.pelvira.www.nani.fragments

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.Reader
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentTiaozhanSubBinding
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.emoticon.EmoticonBean
import tech.pelvira.www.nani.keyboard.emoticon.db.EmoticonDBHelper
import tech.pelvira.www.nani.keyboard.emoticon.util.EmoticonsKeyboardBuilder
import tech.pelvira.www.nani.keyboard.emotionView
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_memberbag
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.gift.EmotionListAdapter
import tech.pelvira.www.nani.widget.gift.GifListAdapter
import tech.pelvira.www.nani.widget.gift.GiftListAdapter
import top.zibin.luban.Luban
import tech.pelvira.www.nani.utils.UriTool

/**
 * The type value picks the column count and adapter in initData, and listener1 receives every
 * gift, emoticon or image selection made in this grid.
 */
class GiftListFragment(
    val type: Int, val listener1: emotionView.OnEmoticonListener
) : BaseFragment(), presenterRe {
    /**
     * Assigned in initView; any read before that throws UninitializedPropertyAccessException, so
     * initData and the network callbacks depend on initView having run first.
     */
    lateinit var binding: FragmentTiaozhanSubBinding
    var typeO: Int = 0
    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentTiaozhanSubBinding.inflate(inflater)
        return binding.root;
    }

    /**
     * Created in initData with a weak reference to this fragment, so upload and delete results
     * come back through onSuccess and onFail; while it is null, sendImage and the delete
     * confirmation silently do nothing.
     */
    var presenter: SubmitPresenter? = null
    /**
     * Posts the compressed files as a multipart request to the emotion endpoint with the form
     * field type=image; a successful upload reaches onSuccess, which reloads the list.
     */
    fun sendImage(files: List<File>) {
        presenter?.submitWithImgsNew(
            UrlList.EMOTION, listOf("type" to "image"), files
        )
    }

    /**
     * 重置选中的index
     */
    fun reset() {
        // The old position is read before it is cleared so that its cell can be redrawn
        // unselected; -1 marks no selection, and with a null adapter nothing happens.
        val chooseId = adapter?.getChooseId()
        adapter?.setChooseId(-1)
        if (chooseId != null) {
            adapter?.notifyItemChanged(chooseId);
        }
    }

    override fun initData() {
        presenter = SubmitPresenter(WeakReference(this));
        // The cast requires the RecyclerView's parent to be a LinearLayout, since only
        // LinearLayout.LayoutParams is accepted here; any other parent makes the cast throw.
        var params = binding?.recyclerView?.layoutParams as LinearLayout.LayoutParams
        // Gives 10dp of horizontal margin on each side, converted to pixels for the current screen
        // density.
        params.marginStart = dp2px(10, requireContext())
        params.marginEnd = dp2px(10, requireContext())
        binding?.recyclerView?.layoutParams = params
        // Column counts: types 1 and 2 get 6 columns, type 3 gets 5, and types 0, 4, 5, 10 and 20
        // get 4. Any other type value leaves the RecyclerView without a layout manager.
        when (type) {
            0, 1, 4, 10, 20, 5 -> {
                if (type == 1) {
                    val manager = GridLayoutManager(
                        requireContext(), 6
                    )
                    manager.orientation = GridLayoutManager.VERTICAL;
                    binding?.recyclerView?.layoutManager = manager
                } else {
                    val manager = GridLayoutManager(
                        requireContext(), 4
                    )
                    manager.orientation = GridLayoutManager.VERTICAL;
                    binding?.recyclerView?.layoutManager = manager
                }
            }

            2 -> {
                val manager = GridLayoutManager(
                    requireContext(), 6
                )
                manager.orientation = GridLayoutManager.VERTICAL;
                binding?.recyclerView?.layoutManager = manager
            }

            3 -> {
                val manager = GridLayoutManager(
                    requireContext(), 5
                )
                manager.orientation = GridLayoutManager.VERTICAL;
                binding?.recyclerView?.layoutManager = manager
            }
        }
        // All emoticon sets are flattened into one list, so an adapter index is a position in the
        // joined list; for example, a set of 3 followed by a set of 5 gives indices 0 to 7, and
        // index 4 is the second emoticon of the second set.
        if (type == 2) {
            val builder = getBuilder(requireContext())
            val list = ArrayList<EmoticonBean>()
            for (item in builder?.builder?.emoticonSetBeanList ?: ArrayList()) {
                list.addAll(item.emoticonList)
            }
            val emotionAdapter = EmotionListAdapter(
                requireContext(),
                list,
                object : OnItemInt2ClickListener {
                    override fun onclick(id: Int, index: Int) {
                        // Uses the flattened list built above, so index must be a position in that
                        // combined list.
                        listener1.onEmoticonItemClicked(list.get(index))
                    }

                })
            binding?.recyclerView?.adapter = emotionAdapter
        } else if (type == 3) {
            getGifs()
        } else if (type == 0 || type == 1 || type == 4 || type == 10 || type == 20 || type == 5) {
            // Kept in the field so that reset and the highlight code in this click handler can
            // reach the same adapter.
            adapter = GiftListAdapter(
                requireContext(),
                type,
                object : OnItemInt2ClickListener {
                    override fun onclick(ext: Int, index: Int) {
                        // Types 0, 10 and 20 are single-select: the tapped cell and the previously
                        // chosen cell are both redrawn, and the gift data is looked up with ext,
                        // so ext must be a valid position in util.giftList.
                        if (type == 0 || type == 10 || type == 20) {
                            // Falls back to 0 only when the adapter is null; otherwise the
                            // adapter's stored choice, possibly -1 after reset, is the cell
                            // redrawn as unselected.
                            var v = adapter?.getChooseId() ?: 0
                            adapter?.setChooseId(index)
                            adapter?.notifyItemChanged(index)
                            adapter?.notifyItemChanged(v)
                            listener1.sendGift(
                                util.giftList.get(ext).extra, ext
                            )
                        } else if (type == 5) {
                            var v = adapter?.getChooseId() ?: 0
                            adapter?.setChooseId(index)
                            adapter?.notifyItemChanged(index)
                            adapter?.notifyItemChanged(v)
                            listener1.sendGift(
                                ext, ext
                            )
                        } else if (type == 4) {
                            listener1.sendGift(
                                util.giftList.get(index).extra, index
                            )
                        } else if (type == 1) {
                            listener1.sendGift(
                                ext, index
                            )
                        }
                    }

                })
            // Type 0 preselects the first gift and reports it at once, so the listener has a
            // default gift before any tap; util.giftList must hold at least one entry or get(0)
            // throws.
            if (type == 0) {
                listener1.sendGift(
                    util.giftList.get(0).extra, 0
                )
                adapter?.setChooseId(0)
            } else if (type == 5) {
                // The adapter is attached below with whatever it holds now, and the network
                // response later replaces its data in getGifs1.
                getGifs1()
            }
            binding?.recyclerView?.adapter = adapter
        }
    }

    /**
     * Reads every emoticon set from the local database and calls cleanup on the helper only after
     * the query has returned, then wraps the sets in a keyboard builder whose list the caller
     * flattens.
     */
    private fun getBuilder(context: Context): EmoticonsKeyboardBuilder? {
        if (requireContext() == null) {
            throw NullPointerException(
                "Context is null, cannot create db helper"
            )
        }
        val emoticonDBHelper = EmoticonDBHelper(requireContext());
        val emoticonSetBeans = emoticonDBHelper.queryAllEmoticonSet()
        emoticonDBHelper.cleanup()

        return EmoticonsKeyboardBuilder.Builder().setEmoticonSetBeanList(emoticonSetBeans).build()
    }

    var adapter: GiftListAdapter? = null
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs on the main thread; only the "updateEmotion" type is handled, which reloads the
     * uploaded list, and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        when (msg.type) {
            "updateEmotion" -> {
                getGifs()
            }
        };
    }

    /**
     * Fetches the uploaded emotion list and, on status 200, builds a new GifListAdapter and sets
     * it on the grid, so every reload replaces the whole adapter. In its click callback, ext 0
     * means add, 1 means send, and any other value means delete.
     */
    fun getGifs() {
        var url = UrlList.EMOTION + "/list"
        Fuel.get(url).response(object : ResponseDeserializable<res_tag> {
            override fun deserialize(reader: Reader): res_tag {
                return Gson().fromJson(
                    reader, object : TypeToken<res_tag>() {}.type
                )
            }
        }) { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val value = result.value
                    value?.let {
                        if (it.status == 200) {
                            // The response may arrive after the fragment has detached; this check
                            // keeps requireContext from throwing in that case.
                            if (context != null) {
                                val gifAdapter = GifListAdapter(
                                    requireContext(),
                                    value.data,
                                    object : OnItemInt2ClickListener {
                                        override fun onclick(ext: Int, index: Int) {
                                            when (ext) {
                                                0 -> {
                                                    //添加
                                                    MediaUtil.openPhotoes(
                                                        activity!!,
                                                        this@GiftListFragment,
                                                        object : OnSelect {
                                                            override fun onclick(arr: ArrayList<LocalMedia>) {
                                                                if (arr.size > 0) {
                                                                    val media = arr.get(0)
                                                                    // On Android Q and later the media path is parsed as
                                                                    // a Uri string; on older versions a file Uri is
                                                                    // built from realPath, and a missing realPath gives
                                                                    // a Uri for an empty path.
                                                                    var uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                                        Uri.parse(media?.path)
                                                                    } else Uri.fromFile(
                                                                        File(
                                                                            media?.realPath
                                                                                ?: ""
                                                                        )
                                                                    )
                                                                    val file = UriTool.getFileByUri(
                                                                        requireContext(), uri
                                                                    )
                                                                    // When the Uri cannot be turned into a file, the
                                                                    // selection is dropped without any message.
                                                                    file?.let {
                                                                        // The first observeOn moves the Luban compression in
                                                                        // map onto an IO thread, and the second brings the
                                                                        // compressed file list back to the main thread for
                                                                        // sendImage; errors are only printed.
                                                                        Flowable.just(file)
                                                                            .observeOn(
                                                                                Schedulers.io()
                                                                            )
                                                                            .map {
                                                                                return@map Luban.with(
                                                                                    requireContext()
                                                                                ).load(file).get()
                                                                            }
                                                                            .observeOn(
                                                                                AndroidSchedulers.mainThread()
                                                                            ).subscribe({
                                                                                sendImage(it)

                                                                            }, {
                                                                                it.printStackTrace()
                                                                            })
                                                                    }
                                                                }

                                                            }

                                                        }, 1
                                                    )

                                                }

                                                1 -> {
                                                    // Sends the text field of the tapped item to the
                                                    // listener as the image to post.
                                                    listener1.sendImage(value.data.get(index).text)
                                                }

                                                else -> {
                                                    // Deletes by the item's server id; nothing is
                                                    // removed until the user confirms the dialog in
                                                    // deleteOne.
                                                    deleteOne(value.data.get(index).id)
                                                }
                                            }
                                        }

                                    })
                                binding?.recyclerView?.adapter = gifAdapter

                            }

                        } else {
                            // A non-200 status shows the server's msg instead of the list.
                            myToast(value.msg)
                        }
                    }
                }

                is Result.Failure -> {
                    val ex = result.error
                    if (context != null) {
                        // A failure whose message contains "Unable to resolve host" is reported as
                        // a possible network outage; every other failure gets the server error
                        // string.
                        if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                            myToast(requireContext().getString(R.string.wangluokenengduankaile))
                        } else myToast(requireContext().getString(R.string.fuwuqikaixiaochaile))

                    }
                }
            }
        }

    }

    fun getGifs1() {
        var url = "/mybag"
        // Unlike getGifs, this keeps the existing GiftListAdapter and only swaps its list and
        // refreshes it, so the type 5 click handler built in initData stays in place.
        Fuel.get(url).response(object : ResponseDeserializable<res_memberbag> {
            override fun deserialize(reader: Reader): res_memberbag? {
                return Gson().fromJson(
                    reader, object : TypeToken<res_memberbag>() {}.type
                )
            }
        }) { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val value = result.value
                    value?.let {
                        if (value.status != 200) {
                            myToast(value.msg);
                        } else {
                            if (context != null) {
                                adapter?.setList(value.data)
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }

                }

                is Result.Failure -> {
                    val ex = result.error
                    if (context != null) {
                        if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                            myToast(requireContext().getString(R.string.wangluokenengduankaile))
                        } else myToast(requireContext().getString(R.string.fuwuqikaixiaochaile))
                    }
                }
            }
        }
    }

    /**
     * The negative button only dismisses the dialog. The positive button sends the delete for this
     * id, and its result reaches onSuccess or onFail.
     */
    fun deleteOne(id: Int) {
        AlertDialog.Builder(requireContext()).setMessage(
            getString(R.string.quedingshanchubianti)
        ).setNegativeButton(
            getString(R.string.quxiao)
        ) { dialog, which ->
            dialog.dismiss();
        }.setPositiveButton(
            getString(R.string.confirm)
        ) { dialog, which ->
            presenter?.submitDelete(UrlList.EMOTION + "/" + id)
        }.show()
    }

    /**
     * Called for both uploads and deletes, so either one reloads the uploaded list from the
     * server.
     */
    override fun onSuccess(item: returnData) {
        getGifs()
    }

    /**
     * After the base handling, the message is shown as a tip with the second argument set to 1.
     */
    override fun onFail(msg: String) {
        super.onFail(msg)
        util.showTip(msg, 1)
    }
}
