/*
 * Installs a single process-wide handler for uncaught exceptions that shows a tip, waits, clears
 * the tracked activities and kills the process. init must be called once so that it remembers the
 * previous default handler and puts itself in its place. handleException returns true for any
 * non-null throwable, so the previous handler is used only for a null throwable.
 */
package tech.pelvira.www.nani.utils

import android.content.Context
import android.os.Looper
import kotlin.LazyThreadSafetyMode

class CrashCollectHandler : Thread.UncaughtExceptionHandler {
    var mDefaultHandler: Thread.UncaughtExceptionHandler? = null

    //程序的Context对象
    var mContext: Context? = null

    fun init(pContext: Context) {
        mContext = pContext
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler() //获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this) //设置该CrashHandler为程序的默认处理器
    }

    override fun uncaughtException(thread: Thread?, ex: Throwable?) {
        // For a null throwable with no saved handler, the else branch still runs and the process
        // exits.
        if (!handleException(ex) && mDefaultHandler != null) { //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler?.uncaughtException(thread, ex)
        } else { //如果自己处理了异常，则不会弹出错误对话框，则需要手动退出app
            try {
                // The two-second pause gives the tip thread time to show its message before the
                // activities are removed and the process is killed.
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            ActivityUtil.instance.removeAllActivity()
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        }
    }

    /**
     * 自定义错误处理,弹出异常提示.
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        object : Thread() {
            override fun run() {
                // The new thread gets its own Looper so the tip can be shown there even when the
                // crashing thread's loop can no longer run; Looper.loop keeps this thread alive
                // until the process ends.
                Looper.prepare()
                util.showTip("很抱歉,程序出现异常,即将退出")
                Looper.loop()
            }
        }.start()
        return true
    }

    companion object {
        /**
         * SYNCHRONIZED lazy creation means that all threads share one handler instance.
         */
        val instance: CrashCollectHandler by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CrashCollectHandler()
        }
    }
}
