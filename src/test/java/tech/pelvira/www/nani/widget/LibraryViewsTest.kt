/*
 * Exercises third-party views inside a bare AppCompatActivity under Robolectric. The first test
 * drives a MagicIndicator's ScaleTransitionPagerTitleView titles from a ViewPager2 through
 * BindViewPager2Callback. The second shows and dismisses a BottomSheetLayout's sheet, and the
 * third places an EasyPopup below an anchor. Each test builds its views, sets them as the
 * activity's content and idles the main looper before reading colours, scales, parents or window
 * positions, because layout and pager callbacks run on that looper.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.flipboard.bottomsheet.BottomSheetLayout
import com.flipboard.bottomsheet.OnSheetDismissedListener
import com.zyyoona7.popup.EasyPopup
import com.zyyoona7.popup.YGravity
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.pelvira.www.nani.utils.BindViewPager2Callback

/** The library views the screens rest on: tabs that follow a pager, bottom sheets, anchored popups. */
@RunWith(RobolectricTestRunner::class)
class LibraryViewsTest {
    /**
     * JUnit creates one instance per test method, so each test gets a fresh activity whose content
     * view it replaces.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Runs every task queued on the main looper, including layout passes and posted pager
     * callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun magicIndicatorTitlesFollowTheViewPager2() {
        // Fully opaque ARGB colours, so a title's currentTextColor can be compared with them
        // directly.
        val normal = 0xFF888888.toInt()
        val selected = 0xFF2255DD.toInt()
        val titles = List(3) { index ->
            ScaleTransitionPagerTitleView(activity).apply {
                text = "tab $index"
                normalColor = normal
                selectedColor = selected
            }
        }
        val indicator = MagicIndicator(activity)
        indicator.navigator = CommonNavigator(activity).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = titles.size
                override fun getTitleView(context: Context, index: Int): IPagerTitleView = titles[index]
                override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context)
            }
        }
        val pager = ViewPager2(activity)
        // Pages are empty full-size TextViews. ViewPager2 requires its pages to be MATCH_PARENT
        // (-1) in both directions.
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = titles.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(-1, -1)
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // This callback is the only link from pager to indicator: the pager's selection and scroll
        // offsets reach the titles through it.
        pager.registerOnPageChangeCallback(BindViewPager2Callback(indicator))
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // Fixed heights give the pager a real width after layout, and the fake drag below
            // depends on that width.
            addView(indicator, -1, 120)
            addView(pager, -1, 800)
        })
        idle()
        // Page 0 counts as selected from the first layout, before any swipe.
        assertEquals(selected, titles[0].currentTextColor)
        assertEquals(normal, titles[1].currentTextColor)

        pager.setCurrentItem(2, false)
        idle()
        assertEquals(selected, titles[2].currentTextColor)
        // A selected title sits at scale 1 and an unselected one at 0.8, so a title's scale moves
        // between 0.8 and 1 across one page.
        assertEquals(1f, titles[2].scaleX)
        assertEquals(normal, titles[0].currentTextColor)
        assertEquals(0.8f, titles[0].scaleX, 0.001f)

        // half way through a drag back to page 1, the two titles meet half way
        pager.beginFakeDrag()
        // A drag of half the pager's width moves the offset halfway toward page 1. Both titles
        // then sit at 0.8 + 0.2 × 0.5 = 0.9.
        pager.fakeDragBy(pager.width / 2f)
        idle()
        assertEquals(0.9f, titles[1].scaleX, 0.01f)
        assertEquals(0.9f, titles[2].scaleX, 0.01f)
        // Ending the drag lets the pager settle; nothing is asserted afterwards.
        pager.endFakeDrag()
    }

    @Test
    fun bottomSheetLayoutShowsAndDismissesItsSheet() {
        val layout = BottomSheetLayout(activity)
        val content = TextView(activity)
        layout.addView(content)
        activity.setContentView(layout)
        // Every dismissal is recorded, so the count of three at the end covers the explicit
        // dismiss, the back key and the outside tap.
        val dismissed = mutableListOf<BottomSheetLayout>()
        layout.addOnSheetDismissedListener(object : OnSheetDismissedListener {
            override fun onDismissed(bottomSheetLayout: BottomSheetLayout) {
                dismissed.add(bottomSheetLayout)
            }
        })

        val sheet = TextView(activity).apply { text = "sheet" }
        layout.showWithSheetView(sheet)
        idle()
        assertTrue(layout.isSheetShowing)
        // While it shows, the sheet is a direct child of the layout. Dismissing detaches it, so
        // the same view can be shown again.
        assertSame(layout, sheet.parent)
        assertTrue(sheet.isShown)
        layout.dismissSheet()
        assertFalse(layout.isSheetShowing)
        assertNull(sheet.parent)
        assertEquals(listOf(layout), dismissed)

        // the same sheet again; the back key and a tap beside the sheet dismiss it too
        layout.showWithSheetView(sheet)
        // A full back press is sent as a down event followed by an up event.
        layout.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        layout.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(layout.isSheetShowing)
        layout.showWithSheetView(sheet)
        // Child 0 is the content; while the sheet shows, the view at index 1 takes the outside
        // tap.
        layout.getChildAt(1).performClick()
        assertFalse(layout.isSheetShowing)
        assertEquals(3, dismissed.size)
        // After three dismissals only the content is left, so nothing added for showing a sheet
        // remains behind.
        assertEquals(1, layout.childCount)
    }

    @Test
    fun easyPopupShowsBelowItsAnchor() {
        val anchor = TextView(activity).apply { text = "anchor" }
        activity.setContentView(LinearLayout(activity).apply { addView(anchor, 200, 60) })
        idle()
        val content = TextView(activity).apply { text = "popup" }
        // Outside taps and focus are enabled and the background is dimmed to 0.3. apply() builds
        // the popup before it is shown.
        val popup = EasyPopup.create().setContentView(content)
            .setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.3f).apply()
        popup.showAtAnchorView(anchor, YGravity.BELOW, 0, 0, 0)
        idle()
        // Robolectric records the PopupWindow that EasyPopup opens; the content's root layout
        // parameters give its on-screen position.
        val window = shadowOf(activity.application).latestPopupWindow
        assertTrue(window.isShowing)
        assertSame(content, window.contentView)
        // x is half the width difference. With the 200-pixel-wide anchor and a popup measured at
        // 80 wide, x = (200 − 80) / 2 = 60.
        val params = content.rootView.layoutParams as android.view.WindowManager.LayoutParams
        // centred under the anchor
        assertEquals((anchor.width - content.measuredWidth) / 2, params.x)
        // y is the anchor's bottom edge, so the popup starts right where the anchor ends.
        assertEquals(anchor.bottom, params.y)
        popup.dismiss()
        assertFalse(window.isShowing)
    }
}
