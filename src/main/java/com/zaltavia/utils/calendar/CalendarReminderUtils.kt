package com.zaltavia.utils.calendar

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * Reminders written into the system calendar (the caller holds the calendar permissions). An
 * event is found again by its title, which the pages set to the app name.
 */
object CalendarReminderUtils {

    private const val ACCOUNT_NAME = "zaltavia"
    private const val ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL
    private const val CALENDAR_NAME = "zaltavia"
    private const val EVENT_MINUTES = 10L
    private const val DAY_MS = 24L * 60 * 60 * 1000

    /**
     * Adds an event [title]/[description] at [reminderTime] (ms; 0 means this time tomorrow),
     * lasting ten minutes, with an alert [previousDate] days before it starts.
     * Returns false when the calendar could not be written.
     */
    @JvmStatic
    fun addCalendarEvent(context: Context?, title: String?, description: String?, reminderTime: Long, previousDate: Int): Boolean {
        val ctx = context ?: return false
        val calendarId = calendarAccount(ctx)
        if (calendarId < 0) return false
        val start = if (reminderTime > 0) reminderTime else System.currentTimeMillis() + DAY_MS
        val event = ContentValues().apply {
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.DTSTART, start)
            put(CalendarContract.Events.DTEND, start + EVENT_MINUTES * 60 * 1000)
            put(CalendarContract.Events.HAS_ALARM, 1)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        val eventUri: Uri = ctx.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return false
        val reminder = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventUri.lastPathSegment?.toLongOrNull() ?: return false)
            put(CalendarContract.Reminders.MINUTES, previousDate * 24 * 60)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        return ctx.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null
    }

    /** Deletes every calendar event titled [title]. */
    @JvmStatic
    fun deleteCalendarEvent(context: Context?, title: String?) {
        val ctx = context ?: return
        if (title.isNullOrEmpty()) return
        ctx.contentResolver.delete(
            CalendarContract.Events.CONTENT_URI,
            CalendarContract.Events.TITLE + " = ?",
            arrayOf(title)
        )
    }

    /** The id of a calendar to write into: the first one there is, else a local one made here. */
    private fun calendarAccount(context: Context): Long {
        val existing = firstCalendarId(context)
        if (existing >= 0) return existing
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, CALENDAR_NAME)
            put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
            put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
        }
        val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
            .build()
        val created = context.contentResolver.insert(uri, values) ?: return -1
        return created.lastPathSegment?.toLongOrNull() ?: -1
    }

    private fun firstCalendarId(context: Context): Long {
        val cursor = context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null
        ) ?: return -1
        cursor.use {
            return if (it.moveToFirst()) it.getLong(0) else -1
        }
    }
}
