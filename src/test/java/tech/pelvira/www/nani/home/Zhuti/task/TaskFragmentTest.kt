/*
 * Robolectric tests for the task list that tab 0's task button opens. `tasks` sets `userxuzhi` to
 * 1 so that no consent dialog appears, builds `MainActivity`, clicks the task button, and builds
 * the started `WebActivity` from the recorded intent. It then waits until the `TaskFragment`'s
 * loading view is gone. `task` seeds `Subjects.tasks`: tasks with `daily` 1 fill `recyclerView`
 * and the others fill `recyclerView1`, and `Subjects.taskDone` marks them done for a member before
 * the screen loads.
 */
package tech.pelvira.www.nani.home.Zhuti.task

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.Subjects
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.home.QuanziFragment
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.zhuti.idleUntil
import tech.pelvira.www.nani.zhuti.row
import tech.pelvira.www.nani.zhuti.signOut
import tech.pelvira.www.nani.zhuti.tip

/** The tasks (任务), opened from tab 0's button: daily ones with their state, the others with a button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class TaskFragmentTest {
    /**
     * This property is backed by the stored preference the app reads, and at 1 the consent dialog
     * stays closed.
     */
    private var userxuzhi: Int by Preference("userxuzhi", 0)

    private fun tasks(): Pair<WebActivity, TaskFragment> {
        userxuzhi = 1
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        (main.supportFragmentManager.findFragmentById(R.id.fragment_id) as QuanziFragment).binding.renwuBtn.performClick()
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tasks = web.supportFragmentManager.findFragmentById(R.id.fragment) as TaskFragment
        // The lists are filled only after the request returns, which the test detects through the
        // loading view becoming `GONE`.
        idleUntil { tasks.binding.loading.visibility == View.GONE }
        return web to tasks
    }

    /**
     * Each seeded task gets the same reward, `+5`, so only `daily`, `type` and `des` vary.
     */
    private fun task(daily: Int, type: Int, des: String) = Subjects.tasks.add(Subjects.Task().also {
        it.daily = daily
        it.type = type
        it.des = des
        it.reward = "+5"
    })

    private fun text(row: View, id: Int) = row.findViewById<MyTextView>(id)

    @Test
    fun dailyTasksShowTheirStateAndTheOthersTheirButton() {
        val me = signIn("13800000131")
        task(1, 31, "签到")
        task(1, 32, "发言")
        task(0, 2, "完善资料")
        Subjects.taskDone(me.id, 31)
        // Of the two daily tasks, only type 31 is marked done. The one other task, type 2, is
        // marked done once.
        Subjects.taskDone(me.id, 2)
        val (web, tasks) = tasks()
        val daily: RecyclerView = tasks.binding.recyclerView
        val others: RecyclerView = tasks.binding.recyclerView1
        assertEquals(2, daily.adapter!!.itemCount)
        assertEquals(1, others.adapter!!.itemCount)
        // The rows follow the order in which the tasks were added, so type 31 is row 0 and type 32
        // is row 1.
        assertEquals("已完成", text(row(daily, 0), R.id.isFinish).text.toString())
        assertEquals("未完成", text(row(daily, 1), R.id.isFinish).text.toString())
        // An unfinished daily row hides its `totals` text.
        assertEquals(View.GONE, text(row(daily, 1), R.id.totals).visibility)
        val other = row(others, 0)
        // The other task was marked done once, so its count reads `已完成1次`.
        assertEquals("已完成1次", text(other, R.id.totals).text.toString())
        text(other, R.id.btn).performClick()
        // That task's button is expected to start a screen whose `type` extra is
        // `R.string.setting`.
        assertEquals(web.getString(R.string.setting), shadowOf(web).nextStartedActivity.getStringExtra("type"))
    }

    @Test
    fun theServersRefusalIsShown() {
        // With no one signed in, the backend refuses the task request.
        signOut()
        tasks()
        // the tab's other loads may tip too; this one's tip shows
        idleUntil("尚未登录") { tip() == "尚未登录" }
    }
}
