/*
 * Gives wall-clock helpers that format and parse "yyyy-MM-dd HH:mm:ss" strings. Parsing always
 * uses a fixed +08:00 offset, while getNow and dateToString use the device's default zone. The
 * private millisecond constants drive getTimeFormatText, which turns the gap between a stored time
 * and now into a relative label.
 */
package tech.pelvira.www.nani.utils

import android.os.Build

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object TimeUtil {
    /**
     * All of these spans are in milliseconds.
     */
    private var minute = (1000 * 60 ).toLong()       //分钟时间戳
    private var hour = minute * 60                  //小时时间戳
    private var day = hour * 24                   //天时间戳
    /**
     * A month is a flat 31 days, so year works out to 372 days rather than a calendar year.
     */
    private var month = day * 31                   //月时间戳
    private var year = month * 12                   //年时间戳

    /** The property form some callers read. */
    @get:JvmName("nowValue")
    val now: String
        get() = getNow()

    fun getNow(): String {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            return sdf.format(Date())
        } else{
            // Below API 24 the fields are joined without zero padding, so 09:05:03 on 3 March
            // comes out as "2024-3-3 9:5:3" rather than the padded form.
            var c = Calendar.getInstance();
            return "${c.get(Calendar.YEAR)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.DATE)} ${c.get(
                Calendar.HOUR_OF_DAY)}:${c.get(Calendar.MINUTE)}:${c.get(Calendar.SECOND)}"
        }

    }

    fun getTimeStamp(): Long {
        return System.currentTimeMillis()
    }

    fun dateToString(date: Date): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(date)
    }

    fun dateToBeijingString(date: Date): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("GMT+08:00")
        return sdf.format(date)
    }
    fun calcTimeDis(dateStr: String):Float{
        // Returns elapsed minutes as a Float, which is negative when dateStr lies in the future.
        // For example, a time 90 seconds ago gives 1.5.
        if(util.isEmpty(dateStr)){ return 0f}
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("GMT+08:00")
        val date = sdf.parse(dateStr)
        if(date == null){
            return 0f
        }
        val diff = (Date().time-date.time)/(60*1000f)
        return diff
    }
    fun getTimeLong(dateStr: String?): Long {
        if (dateStr == null || dateStr == "") {
            return 0
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("GMT+08:00")
        // Malformed text makes parse throw ParseException, which is not caught here.
        val d = sdf.parse(dateStr)
        return d.getTime()
    }
    fun stringtoDate(dateStr: String?): Date? {
        if (dateStr == null || dateStr == "") {
            return null
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("GMT+08:00")
        val d = sdf.parse(dateStr)
        return d
    }

    /**
     * The label gives whole units with truncating division, and compares using strict ">" from
     * largest to smallest unit. A gap of 90 minutes is over hour, so it gives "1小时前 HH:mm". A gap
     * of exactly 60000 ms fails every test and falls through to "刚刚".
     */
    fun getTimeFormatText(dateStr: String?): String? {
        if (dateStr == null || dateStr == "") {
            return null
        }
        // 获得当前时间戳
        var now = Date().time
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("GMT+08:00")
        val d = sdf.parse(dateStr)
        if(d == null){
            return null
        }
        var diff : Long = now - d.time
        // Each field below 10 is zero-padded. Date.month is zero-based, so it is raised by one,
        // and a value of 8 becomes "09".
        val h = if(d.hours<10) "0"+d.hours else d.hours
        val m = if(d.minutes<10) "0"+d.minutes else d.minutes
        val mo = if(d.month<9) "0"+(d.month+1) else (d.month+1)
        val dd = if(d.date<10) "0"+d.date else d.date
        var r = ""
        var is_positive = false
        // A future date is measured by its absolute gap, and the flag turns the "前" suffix into
        // "后".
        if(diff<0){
            diff = -1*diff;
            is_positive = true
        }
        // Only the year case leaves out the date and time suffix.
        if(diff > year){
            r = "${diff/year}年前"
        }else if(diff > month){
            r = "${diff/month}个月前 $mo-$dd $h:$m"
        }else if(diff > day){
            r = "${diff/day}天前 $mo-$dd $h:$m"
        }else if(diff > hour){
            r = "${diff/hour}小时前 $h:$m"
        }else if(diff > minute){
            r = "${diff/minute}分钟前"
        }
        if(util.isEmpty(r)){
            r = "刚刚"
        }else if(is_positive){
            r = r.replace("前","后")
        }
        return r;
    }
}
