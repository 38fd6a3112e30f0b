/*
 * Runs a search screen. Typing fetches subject suggestions from the server into a popup list.
 * Submitting, or changing page, hands the trimmed query to whichever of three pager fragments is
 * showing. For a user with a nonzero id, past searches are fetched and shown as tags that fill the
 * field and search when tapped. The counter suggestSeq, shared by search and searchText, drops
 * suggestion replies made stale by a newer request or a submitted search. getLayoutId must run
 * before initData, since every step reads binding.
 */
package tech.pelvira.www.nani.search

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader
import java.net.URLEncoder

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.adapters.SubjectListAdapter
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.databinding.ActivitySearchBinding
import tech.pelvira.www.nani.fragments.search.SearchSubjectFragment
import tech.pelvira.www.nani.fragments.search.SearchUserFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.net.res_subject
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.len
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.widget.TagList

import tech.pelvira.www.nani.utils.activityPagerAdapter

class SearchActivity : BaseActivity(), TextView.OnEditorActionListener {
    lateinit var binding: ActivitySearchBinding
    /**
     * Set by every call to search, even one with empty text; once true, clearing the field no
     * longer brings the history panel back.
     */
    var isSearchEd = false
    /**
     * Each suggestion request takes the next number and each non-empty search bumps it too. A
     * reply is shown only if its number is still current: searchText takes 3, the user submits
     * (4), and the reply for 3 is ignored.
     */
    private var suggestSeq = 0
    /**
     * Returns true for every action id, so non-search editor actions are consumed as well.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(binding.text.text.toString().trim())
        }

        return true
    }

    fun search(text: String) {
        isSearchEd = true
        // An empty query returns here, after isSearchEd is already set, so the panels and keyboard
        // stay as they are.
        if (len(text) == 0) {
            return
        }
        // Invalidates any suggestion reply still in flight, so the popup does not reappear over
        // the results.
        suggestSeq++
        binding.history.visibility = View.GONE
        binding.searchView.visibility = View.GONE
        // Hides the keyboard only when some view holds focus.
        if (currentFocus != null) {
            AppUtil.hideInputMethod(this, currentFocus!!)
        }
        // The page on show gets the query.
        if (list[binding.vp.currentItem] is SearchSubjectFragment) {
            (list[binding.vp.currentItem] as SearchSubjectFragment).searchData(text)
        } else if (list[binding.vp.currentItem] is SearchUserFragment) {
            (list[binding.vp.currentItem] as SearchUserFragment).searchData(text)
        } else if (list[binding.vp.currentItem] is SearchGroupFragment) {
            (list[binding.vp.currentItem] as SearchGroupFragment).searchData(text)
        }
    }

    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding = ActivitySearchBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        initMagicIndicator()
        // The adapter gets a new list but the same fragment objects, so search can call searchData
        // on the instances the pager shows.
        binding.vp?.adapter = activityPagerAdapter(this, ArrayList(list))
        binding.vp?.offscreenPageLimit = 1
        // The defaultIndex extra picks the first page; without it the subject page at index 0 is
        // shown.
        binding.vp?.currentItem = intent.getIntExtra("defaultIndex", 0)
        binding.back.setOnClickListener {
            finish()
        }
        binding.text.setOnEditorActionListener(this)
        binding.text.isFocusable = true
        binding.text.isFocusableInTouchMode = true
        binding.text.requestFocus()
        binding.text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Fires after every edit. Non-empty text swaps history for the suggestion popup and
            // sends a request; empty text hides the popup and shows history only before any
            // search.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString() != "") {
                    binding.history.visibility = View.GONE
                    binding.searchView.visibility = View.VISIBLE
                    searchText(s.toString())
                } else {
                    if (!isSearchEd) binding.history.visibility = View.VISIBLE
                    binding.searchView.visibility = View.GONE
                }
            }
        })
        val imm =
            binding.text.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.text, 0) //显示键盘
        // Swiping or tapping a tab reruns the current query on the new page; with an empty field
        // this only sets isSearchEd.
        binding.vp?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                search(binding.text.text.toString().trim())
            }
        })
        // History is requested only when the stored user id is nonzero.
        if (AppApplication.userinfo.id != 0) {
            var gson = Gson()
            Fuel.get(UrlList.SEARCHHISTORY)
                .response(object : ResponseDeserializable<res_tag> {
                    override fun deserialize(reader: Reader): res_tag {
                        return gson.fromJson(reader, object : TypeToken<res_tag>() {}.type)
                    }
                }) { _, _, result ->
                    result.success {
                        // Tags appear only for a successful reply with status 200 and at least one
                        // entry.
                        if (result.get().status == 200) {
                            if (result.get().data.size != 0) {
                                binding.history.visibility = View.VISIBLE
                                val tags = ArrayList<String>()
                                for (l in result.get().data) {
                                    tags.add(l.text)
                                }
                                binding.tagList.showTag(tags)
                                binding.tagList.setOnClickListener(object :
                                    TagList.ItemClickListener {
                                    override fun onClick(
                                        currentSelectedkeywords: String,
                                        allSelectedKeywords: List<String>
                                    ) {
                                        // setText triggers the watcher, which sends a suggestion
                                        // request; the search call right after bumps suggestSeq,
                                        // so that request's reply is dropped.
                                        binding.text.setText(currentSelectedkeywords)
                                        binding.text.setSelection(currentSelectedkeywords.length)
                                        search(currentSelectedkeywords)
                                    }

                                })

                            }
                        }
                    }
                }

        }
        val recyclerView = binding.recyclerView
        recyclerView?.layoutManager = LinearLayoutManager(this)
        // The adapter's index argument is passed on as the subject id for the detail screen.
        rvPopAdapter = SubjectListAdapter(this, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                val intent = Intent(
                    this@SearchActivity,
                    SubjectDetailActivity::class.java
                )
                intent.putExtra("subjectId", index)
                startActivity(intent)
            }
        })
        recyclerView?.adapter = rvPopAdapter

    }

    /**
     * Requests page 1 with 10 subjects for the URL-encoded text, with noHistory=true. For example
     * "a b" is sent as "a+b". The sequence number is captured before the call so the reply can be
     * checked against later requests.
     */
    fun searchText(text: String) {
        var gson = Gson()
        val seq = ++suggestSeq
        Fuel.get(UrlList.SEARCH + "/1/" + 10 + "?queryStr=" + URLEncoder.encode(text, "UTF-8") + "&type=subject&noHistory=true")
            .response(object : ResponseDeserializable<res_subject> {
                override fun deserialize(reader: Reader): res_subject {
                    return gson.fromJson(
                        reader,
                        object : TypeToken<res_subject>() {}.type
                    )
                }
            }) { _, _, result ->
                result.success {
                    // Replies for an older request or one made before a submitted search fail this
                    // check and change nothing.
                    if (seq == suggestSeq && result.get().status == 200) {
                        // An empty result hides the popup instead of showing an empty list.
                        if (result.get().data.size == 0) {
                            binding.searchView.visibility = View.GONE
                        } else {
                            binding.searchView.visibility = View.VISIBLE
                            rvPopAdapter?.setList(result.get().data)
                            rvPopAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
    }

    private var mCommonNavigator: CommonNavigator? = null
    /**
     * Lazy so getString runs only when the navigator first counts tabs, after the activity has its
     * resources; order must match list.
     */
    val titles by lazy {
        listOf<String>(
            getString(R.string.subject),
            getString(R.string.yonghu),
            getString(R.string.group)
        )
    }
    /**
     * Built once with the activity; index i here is tab i in titles and page i in the pager, which
     * search relies on.
     */
    val list: List<Fragment> =
        listOf(SearchSubjectFragment(), SearchUserFragment(), SearchGroupFragment())
    private fun initMagicIndicator() {
        binding.magicIndicator.setBackgroundColor(getColor(R.color.colorWhite))
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 20.0F
                simplePagerTitleView.selectedColor = context.getColor(R.color.colorBlue)
                simplePagerTitleView.normalColor = context.getColor(R.color.colorGray)
                // Setting the page fires onPageSelected, so a tab tap also reruns the search.
                simplePagerTitleView.setOnClickListener {
                    binding.vp.currentItem = index
                }
                simplePagerTitleView.setPadding(20, 0, 20, 0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth, giving a 16dp by 8dp bar with 4dp
                // rounded corners.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 8.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.getColor(R.color.colorBlue))

                return indicator
            }
        }
        binding.magicIndicator.navigator = mCommonNavigator
        util.bindViewPager2(binding.magicIndicator, binding.vp)
    }

    /**
     * Null until initData assigns it, so the ?. calls in searchText do nothing before then.
     */
    var rvPopAdapter: SubjectListAdapter? = null

}
