/*
 * Holds no state: every name here forwards, through this object's own deleteCalendarEvent or
 * addCalendarEvent, to CalendarReminderUtils, so changing either of those two changes all of their
 * aliases. The remove names return nothing, and the add names return the Boolean from the calendar
 * write.
 */
package com.zaltavia.utils.calendar

import android.content.Context

/**
 * The withdraw and sign-in reminders the home pages set after the calendar permission is
 * granted: first the old reminder titled with the app name is removed (any of the two-argument
 * names), then a new one is added (any of the five-argument names), both in the system calendar
 * through [CalendarReminderUtils].
 */
object NotificationUtils {

    // ---- remove the reminder titled [title] ----

    @JvmStatic fun deleteCalendarEvent(context: Context?, title: String?) = CalendarReminderUtils.deleteCalendarEvent(context, title)
    /**
     * Despite its name, this creates no channel. Like every remove name, it deletes events whose
     * title equals title exactly, in any calendar the provider returns. It does nothing for a null
     * context or a null or empty title.
     */
    @JvmStatic fun createChannel(context: Context?, title: String?) = deleteCalendarEvent(context, title)
    @JvmStatic fun createNotificationChannel(context: Context?, title: String?) = deleteCalendarEvent(context, title)
    @JvmStatic fun initChannel(context: Context?, title: String?) = deleteCalendarEvent(context, title)
    @JvmStatic fun cancel(context: Context?, title: String?) = deleteCalendarEvent(context, title)
    @JvmStatic fun cancelNotification(context: Context?, title: String?) = deleteCalendarEvent(context, title)
    @JvmStatic fun cancelReminder(context: Context?, title: String?) = deleteCalendarEvent(context, title)
    @JvmStatic fun clear(context: Context?, title: String?) = deleteCalendarEvent(context, title)
    @JvmStatic fun clearAllNotification(context: Context?, title: String?) = deleteCalendarEvent(context, title)
    @JvmStatic fun clearNotification(context: Context?, title: String?) = deleteCalendarEvent(context, title)
    @JvmStatic fun clearReminder(context: Context?, title: String?) = deleteCalendarEvent(context, title)
    @JvmStatic fun deleteReminder(context: Context?, title: String?) = deleteCalendarEvent(context, title)
    @JvmStatic fun removeEvent(context: Context?, title: String?) = deleteCalendarEvent(context, title)
    @JvmStatic fun removeReminder(context: Context?, title: String?) = deleteCalendarEvent(context, title)

    // ---- add a reminder ----

    @JvmStatic
    fun addCalendarEvent(context: Context?, title: String?, description: String?, reminderTime: Long, previousDate: Int): Boolean =
        CalendarReminderUtils.addCalendarEvent(context, title, description, reminderTime, previousDate)

    /**
     * Like the other add names, this returns false for a null context, no usable calendar or a
     * failed insert. Worked example: reminderTime 0 and previousDate 1 put the start 24 hours from
     * now and the alert 1440 minutes before it, so the alert fires at about the time of this call;
     * previousDate 0 alerts at the start.
     */
    @JvmStatic fun addEvent(context: Context?, title: String?, description: String?, reminderTime: Long, previousDate: Int) =
        addCalendarEvent(context, title, description, reminderTime, previousDate)
    @JvmStatic fun addReminder(context: Context?, title: String?, description: String?, reminderTime: Long, previousDate: Int) =
        addCalendarEvent(context, title, description, reminderTime, previousDate)
    /**
     * Posts nothing itself; it only writes a calendar event and its reminder.
     */
    @JvmStatic fun createNormalNotification(context: Context?, title: String?, description: String?, reminderTime: Long, previousDate: Int) =
        addCalendarEvent(context, title, description, reminderTime, previousDate)
    @JvmStatic fun sendNotification(context: Context?, title: String?, description: String?, reminderTime: Long, previousDate: Int) =
        addCalendarEvent(context, title, description, reminderTime, previousDate)
    @JvmStatic fun show(context: Context?, title: String?, description: String?, reminderTime: Long, previousDate: Int) =
        addCalendarEvent(context, title, description, reminderTime, previousDate)
    @JvmStatic fun showNotification(context: Context?, title: String?, description: String?, reminderTime: Long, previousDate: Int) =
        addCalendarEvent(context, title, description, reminderTime, previousDate)
}
