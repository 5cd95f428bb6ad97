/*
 * Tests EventTimeModelImpl on a 90-minute event with the device zone fixed to UTC: how it derives
 * durations and the end-before-start flag, copies all-day days into the timed calendars, groups
 * attendees into per-zone time slots with cross-day flags, and switches an existing event between
 * its own zone and the device zone.
 */
package com.ss.android.lark.calendar.impl.features.events.edit.feature.time.fragment

import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEvent
import com.ss.android.lark.calendar.impl.rustadapter.doentity.UserAttendeeBaseInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class EventTimeModelImplTest {
    private val zone = TimeZone.getDefault()
    // Monday 2030-01-07, 17:00 to 18:30 UTC
    private val start = 1894035600L
    private val end = start + 5400

    @Before
    fun utc() = TimeZone.setDefault(TimeZone.getTimeZone("UTC"))

    @After
    fun restore() = TimeZone.setDefault(zone)

    private fun attendee(name: String, zone: String?) = UserAttendeeBaseInfo(name, name, zone)

    @Test
    fun timesDurationsAndAllDayFollowTheTimeData() {
        val model = EventTimeModelImpl(TimeData(start, end), false)
        // 5400 s is the 90 minutes; 86399 s is one day less a second.
        assertEquals(listOf(5400L, 86399L), listOf(model.durationInSeconds, model.allDayDuration))
        assertEquals(listOf(false, false), listOf(model.isStartTimeSelected, model.isEndBeforeStart()))
        model.endCalendar = model.startCalendar.copy().apply { hour = 16 }
        model.recomputeDuration()
        // The end moves to 16:00 on the same day, an hour before the 17:00 start, so
        // recomputeDuration gives -3600 while the all-day length stays put.
        assertEquals(listOf(-3600L, 86399L), listOf(model.durationInSeconds, model.allDayDuration))
        assertEquals(true, model.getViewData().isEndBeforeStart)

        // all-day days are copied into the timed ones, which keep their clock times
        model.isAllDay = true
        model.allDayEndCalendar.monthDay = 9
        model.syncTimeFromAllDay()
        // The 9th is taken from the all-day end and 16:00 is kept, so the end now lies after the
        // 17:00 start on the 7th.
        assertEquals(listOf(9, 16), listOf(model.endCalendar.monthDay, model.endCalendar.hour))
        assertEquals(false, model.isEndBeforeStart())
        assertNull(model.getViewData().getDisplayText(RuntimeEnvironment.getApplication()))
        assertEquals(emptyList<Any>(), model.getViewData().timeSlots)
    }

    @Test
    fun attendeesOnOtherClocksGetTheirOwnSlots() {
        val people = arrayListOf(attendee("ann", "Europe/London"), attendee("li", "Asia/Shanghai"), attendee("sam", null), attendee("joe", "America/New_York"))
        val slots = EventTimeModelImpl(TimeData(start, end, filterDisplayAttendeeList = people), true).getViewData().timeSlots
        // The default slot, the device's UTC, comes first and also holds ann, whose London zone
        // has the same offset as UTC at this time; the attendee with no zone comes last under an
        // empty id.
        assertEquals(listOf("UTC", "America/New_York", "Asia/Shanghai", ""), slots.map { it.timeZoneId })
        assertEquals(listOf(listOf("ann"), listOf("joe"), listOf("li"), listOf("sam")), slots.map { s -> s.attendees.map { it.chatterId } })
        // 17:00 to 18:30 UTC is 01:00 to 02:30 the next day in Shanghai, the same day elsewhere
        assertEquals(listOf(true, false, false, false, false), listOf(slots[0].isDefault, slots[0].isCrossDay, slots[1].isCrossDay, slots[2].isCrossDay, slots[3].isCrossDay))
        val overMidnight = EventTimeModelImpl(TimeData(start + 6 * 3600, end + 6 * 3600, filterDisplayAttendeeList = people), true).getViewData().timeSlots
        // Shifted six hours, the event runs 23:00 to 00:30 UTC and crosses midnight only in the
        // default slot: New York (18:00 to 19:30) and Shanghai (07:00 to 08:30) stay within one
        // day, and the unknown zone is not cross-day.
        assertEquals(listOf(true, false, false, false), overMidnight.map { it.isCrossDay })
    }

    @Test
    fun anExistingEventShownOnTheDeviceClockGetsATip() {
        val event = CalendarEvent("k", "c", "Sync", start, end, false, "Asia/Shanghai")
        val data = TimeData(start, end, eventStartTimeZoneId = "Asia/Shanghai", priorShowDeviceTimeZone = true, originalEvent = event)
        val model = EventTimeModelImpl(data, true)
        // priorShowDeviceTimeZone puts the model on the device's UTC clock although the event's
        // start zone is Shanghai, so the start hour reads 17.
        assertEquals(listOf("UTC", "17"), listOf(model.resolvedTimeZoneId, model.startCalendar.hour.toString()))
        assertEquals(true, model.shouldShowDeviceTimeZoneTip() && model.hasTimeConflict())
        val tip = model.getViewData().getDisplayText(RuntimeEnvironment.getApplication())!!
        // 17:00 and 18:30 UTC appear in the tip as 5:00 and 6:30.
        assertEquals(true, tip.startsWith("Times shown in UTC: 5:00") && "6:30" in tip)
        // back on the event's own clock, the moment stays and the tip goes
        model.applyShowDeviceTimeZone(false)
        // The same moment, now read on the Shanghai clock: 01:00.
        assertEquals(listOf(start, 1L), listOf(model.startCalendar.timeInSeconds, model.startCalendar.hour.toLong()))
        assertEquals(false, model.shouldShowDeviceTimeZoneTip() || model.hasTimeConflict())
    }
}
