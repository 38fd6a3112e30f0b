/*
 * Writes events into the device calendar through CalendarContract. calendarId finds the app's
 * local calendar by account name, or creates it. addCalendarEvent then inserts an event and a
 * reminder tied to that event's row id, and deleteCalendarEvent removes events by title. Each call
 * goes to the content resolver on the calling thread and needs the calendar permissions granted
 * first.
 */
package tech.pelvira.www.nani.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * Puts reminders of booked rooms into the phone's calendar, in a local calendar of the app's own.
 */
object CalendarUtil {

    /**
     * Used as the calendar's name, account name, display name and owner, and as the key calendarId
     * looks it up by.
     */
    private const val ACCOUNT_NAME = "nani"

    private fun calendarId(context: Context): Long {
        // The first calendar found under this account name is reused, so repeated calls do not
        // create more calendars.
        context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
            CalendarContract.Calendars.ACCOUNT_NAME + "=?", arrayOf(ACCOUNT_NAME), null)?.use {
            if (it.moveToFirst()) {
                return it.getLong(0)
            }
        }
        val values = ContentValues()
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME)
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME)
        values.put(CalendarContract.Calendars.VISIBLE, 1)
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        // Inserting a calendar needs the sync adapter flag plus the account name and type as query
        // parameters; the provider refuses the insert without them.
        val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        // The new row id is the uri's last segment; -1 means the insert gave back no uri, and
        // addCalendarEvent then stops.
        return context.contentResolver.insert(uri, values)?.lastPathSegment?.toLong() ?: -1
    }

    /**
     * An hour-long event titled title at time (ms), with a reminder previousMinutes before it.
     */
    fun addCalendarEvent(context: Context, title: String, description: String, time: Long, previousMinutes: Int) {
        val id = calendarId(context)
        if (id < 0) {
            return
        }
        val event = ContentValues()
        event.put(CalendarContract.Events.TITLE, title)
        event.put(CalendarContract.Events.DESCRIPTION, description)
        event.put(CalendarContract.Events.CALENDAR_ID, id)
        event.put(CalendarContract.Events.DTSTART, time)
        // Ends one hour after the start, 60 * 60 * 1000 = 3,600,000 ms later.
        event.put(CalendarContract.Events.DTEND, time + 60 * 60 * 1000)
        event.put(CalendarContract.Events.HAS_ALARM, 1)
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        val eventUri: Uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return
        val reminder = ContentValues()
        // The reminder points at the event through the id at the end of the event's uri.
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventUri.lastPathSegment?.toLong())
        reminder.put(CalendarContract.Reminders.MINUTES, previousMinutes)
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
    }

    /**
     * Removes the events titled title.
     */
    fun deleteCalendarEvent(context: Context, title: String) {
        // Matches the exact title in every calendar, not only the app's own, and deletes each
        // match.
        context.contentResolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + "=?", arrayOf(title))
    }
}
