/*
 * Runs a tabbed search screen where the text field shows live subject suggestions while the user
 * types, and submitting or changing tabs sends the trimmed query to the fragment on the current
 * pager page. Suggestion replies from searchText are checked against the suggestSeq counter, so
 * only the newest request updates the list. search() increments the same counter, which drops any
 * suggestions still in flight. For a logged-in user, past searches are fetched once in initData
 * and shown as tags that refill the field and search. The history panel, suggestion list and pager
 * results share the screen through visibility changes made by the text watcher, search() and the
 * network callbacks.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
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
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader
import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_search.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.net.res_subject
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.ui.adapters.SubjectListAdapter
import tech.pelvira.www.nani.ui.fragments.search.SearchArticleFragment
import tech.pelvira.www.nani.ui.fragments.search.SearchGroupFragment
import tech.pelvira.www.nani.ui.fragments.search.SearchSubjectFragment
import tech.pelvira.www.nani.ui.fragments.search.SearchTiaozhanFragment
import tech.pelvira.www.nani.ui.fragments.search.SearchUserFragment
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.viewcomponent.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.widget.tag.TagList

import tech.pelvira.www.nani.utils.activityPagerAdapter

class SearchActivity : BaseActivity(), TextView.OnEditorActionListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_search;
    }
    /**
     * Set by every call to search(), including one with an empty query, such as a tab switch while
     * the field is empty. Once true, clearing the field no longer brings back the history panel.
     */
    var isSearchEd=false;
    /**
     * Generation counter for suggestion requests: searchText takes a new value for each request,
     * and search() increments it too. A reply is applied only if no newer request or search
     * started after it. For example, typing "a" sends seq 1 and "ab" sends seq 2, so a late reply
     * for 1 is dropped.
     */
    private var suggestSeq = 0
    private var mCommonNavigator: CommonNavigator? = null
    /**
     * Only the IME search action starts a search, yet true is returned for every action, so the
     * editor's default handling never runs.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                var keywords = text.text.toString().trim();
                search(keywords)
            }

        }
        return true;
    }


    /**
     * Page order of the pager: search() picks the fragment at the pager's current index in this
     * list, and titles must keep the same order.
     */
    val list: List<Fragment> = listOf(
        SearchSubjectFragment(),
        SearchUserFragment(),
        SearchArticleFragment(),
        SearchGroupFragment()
    )

    /**
     * Tab labels, one per entry of list, in the same order.
     */
    val titles: List<String> = listOf("辩题", "用户", "笔记", "社团")

    fun search(keywords: String) {
        isSearchEd=true
        // isSearchEd is already set at this point, so even an empty query counts as a search
        // having run.
        if (keywords.length == 0) return;

        // Queries of 30 or more characters are rejected with a toast; a 29-character query still
        // passes.
        if (keywords.length >= 30) {
            myToast("搜索文本不超过30个字符");
            return;
        }

        // Invalidates any suggestion request still pending, so its reply cannot reopen the
        // suggestion list that is hidden just below.
        suggestSeq++
        history.visibility=View.GONE;
        searchView.visibility=View.GONE;

        var view = this.currentFocus
        if (view != null) {
            AppUtil.hideInputMethod(this, view);
        }

        // Forward the query to whichever tab is currently shown
        val fragmentList = list
        var viewPager2 = vp
        // Each page type has its own searchData; a fragment matching none of these checks receives
        // no query.
        if (fragmentList[viewPager2.currentItem] is SearchSubjectFragment) {
            (fragmentList[viewPager2.currentItem] as SearchSubjectFragment).searchData(
                keywords
            )
        } else if (fragmentList[viewPager2.currentItem] is SearchUserFragment) {
            (fragmentList[viewPager2.currentItem] as SearchUserFragment).searchData(
                keywords
            )
        } else if (fragmentList[viewPager2.currentItem] is SearchGroupFragment) {
            (fragmentList[viewPager2.currentItem] as SearchGroupFragment).searchData(keywords)
        } else if (fragmentList[viewPager2.currentItem] is SearchTiaozhanFragment) {
            (fragmentList[viewPager2.currentItem] as SearchTiaozhanFragment).searchData(keywords)
        } else if (fragmentList[viewPager2.currentItem] is SearchArticleFragment) {
            (fragmentList[viewPager2.currentItem] as SearchArticleFragment).searchData(keywords)
        }
    }

    var rvPopAdapter:SubjectListAdapter?=null;

    override fun initData() {
        super.initData();
        initMagicIndicator();
        // The adapter gets a copy of the list that holds the same fragment objects search() looks
        // up by index.
        vp?.adapter = activityPagerAdapter(this, ArrayList(list));
        vp?.offscreenPageLimit = 1
        // The opening tab comes from the "defaultIndex" extra, or 0 when it is absent; this is set
        // before the page callback below is registered.
        vp?.currentItem = intent.getIntExtra("defaultIndex", 0);
        var activity = this;
        back.setOnClickListener {
            activity.finish();
        }

        text.setOnEditorActionListener(this);
        text.isFocusable=true;
        text.isFocusableInTouchMode=true;
        // Focus here, plus showSoftInput below, opens the keyboard on the field as soon as the
        // screen starts.
        text.requestFocus();
        text.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text, even whitespace, swaps the history panel for the suggestion
                // list and requests new suggestions. An empty field hides suggestions and shows
                // history only if no search has run yet.
                if(s.toString()!="") {
                    history.visibility=View.GONE;
                    searchView.visibility=View.VISIBLE;
                    searchText(s.toString())
                }else{
                    if(isSearchEd==false)
                        history.visibility=View.VISIBLE;
                    searchView.visibility=View.GONE;
                }

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        var inputManager = text.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
        inputManager.showSoftInput(text,0);
        // Every tab change, by swipe or by tapping a title, reruns the field's current query on
        // the newly shown page.
        vp?.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position);
                search(text.text.toString().trim());
            }
        })
        // Logged-in users get their search history shown as tags
        if(AppApplication.userinfo.id!=0){
            // Fetched once per screen start; a failed request or a non-200 status leaves the
            // history panel as it was.
            Fuel.get(UrlList.SEARCHHISTORY).response(object : ResponseDeserializable<res_tag> {
                override fun deserialize(reader: Reader): res_tag {
                    return Gson().fromJson(reader,
                        object : TypeToken<res_tag>() {
                        }.type)
                }
            }) { request, response, result ->
                result.success {
                    var res=result.get();
                    if(res.status==200) {
                        // An empty history leaves the panel untouched, so nothing is shown for a
                        // user with no past searches.
                        if(res.data.size!=0){
                            history.visibility=View.VISIBLE;
                            var keywords=ArrayList<String>();
                            for(item in res.data){
                                keywords.add(item.text);
                            }
                            tagList.showTag(keywords);
                            tagList.setOnClickListener(object: TagList.ItemClickListener {
                                override fun onClick(currentSelectedkeywords: String, allSelectedKeywords: MutableList<String>) {
                                    // setText fires the text watcher, which shows suggestions and
                                    // sends a suggestion request. search() right after hides them
                                    // and increments suggestSeq, so that request's reply is
                                    // ignored; keep this order.
                                    text.setText(currentSelectedkeywords)
                                    // Puts the cursor at the end of the inserted keyword.
                                    text.setSelection(currentSelectedkeywords.length);
                                    search(currentSelectedkeywords);
                                }
                            })
                        }
                    }
                }
            }
        }
        recyclerView.layoutManager=LinearLayoutManager(this);
        rvPopAdapter= SubjectListAdapter(this, object : OnItemClickListener {
            override fun onclick(keywords: String, index: Int) {
                // The second callback argument is passed on as the subjectId extra.
                var intent=Intent(this@SearchActivity, SubjectDetailActivity::class.java);
                intent.putExtra("subjectId",index)
                startActivity(intent);
            }
        })
        recyclerView.adapter=rvPopAdapter;
    }

    fun searchText(str: String){
        // Takes a fresh counter value; the reply is applied only if this value is still the latest
        // when it arrives.
        val seq = ++suggestSeq
        // The query is URL-encoded as UTF-8, so spaces, ampersands and non-ASCII characters stay
        // inside the queryStr parameter.
        Fuel.get(UrlList.SEARCH+"/1/10?queryStr="+URLEncoder.encode(str, "UTF-8")+"&type=subject&noHistory=true\"").response(object : ResponseDeserializable<res_subject> {
            override fun deserialize(reader: Reader): res_subject {
                return Gson().fromJson(reader,
                    object : TypeToken<res_subject>() {
                    }.type)
            }
        }) { request, response, result ->
            result.success {
                var res=result.get();
                // Stale replies, failed requests and non-200 statuses change nothing. An empty
                // result hides the list rather than showing it empty.
                if(seq == suggestSeq && res.status==200) {
                    if(res.data.size==0){
                        searchView.visibility=View.GONE;
                    }else{
                        searchView.visibility=View.VISIBLE;
                        // The adapter's whole list is replaced, so a full notifyDataSetChanged
                        // follows.
                        this.rvPopAdapter?.setList(res.data);
                        this.rvPopAdapter?.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    private fun initMagicIndicator() {
        magic_indicator.setBackgroundColor(getColor(R.color.colorWhite));
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count follows titles, not the fragment list.
                return titles?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int):
                    IPagerTitleView {
                val scaleTransitionPagerTitleView =
                    ScaleTransitionPagerTitleView(context)
                scaleTransitionPagerTitleView.text = titles!![index]
                scaleTransitionPagerTitleView.textSize = 20f
                scaleTransitionPagerTitleView.selectedColor =
                    context.getColor(R.color.colorBlue)
                scaleTransitionPagerTitleView.normalColor =
                    context.getColor(R.color.colorGray)
                scaleTransitionPagerTitleView.setOnClickListener {
                    // Setting the pager page fires onPageSelected, which reruns the current query
                    // on that tab.
                    vp.currentItem = index
                }
                scaleTransitionPagerTitleView.setPadding(20, 0, 20, 0)
                return scaleTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val WrapPagerIndicator = LinePagerIndicator(context)
                // In MODE_EXACTLY the line is drawn at the fixed lineWidth set below (16dp wide,
                // 8dp high, 4dp corners) rather than following the title's width.
                WrapPagerIndicator.mode =
                    LinePagerIndicator.MODE_EXACTLY
                WrapPagerIndicator.lineHeight =
                    UIUtil.dip2px(context, 8.0).toFloat()
                WrapPagerIndicator.lineWidth =
                    UIUtil.dip2px(context, 16.0).toFloat()
                WrapPagerIndicator.roundRadius =
                    UIUtil.dip2px(context, 4.0).toFloat()
                WrapPagerIndicator.startInterpolator =
                    AccelerateInterpolator()
                WrapPagerIndicator.endInterpolator =
                    DecelerateInterpolator(2.0f)
                WrapPagerIndicator.setColors(context.getColor(R.color.colorBlue));
                return WrapPagerIndicator
            }
        }
        magic_indicator.navigator = mCommonNavigator
        // The navigator is attached to the indicator first, then both the indicator and the pager
        // are passed to util.bindViewPager2.
        util.bindViewPager2(magic_indicator, vp)

    }

}
