/*
 * Renders screenshots of the calendar and staff-task screens from fixed September 2026 data.
 * fakeDays builds a date-keyed map of entries and overlays, and baseState wraps that map in a
 * CalendarUiState. Each renderToFile call gets a name, a group, an optional darkTheme flag and a
 * lambda that draws the screen with that state. Screens receive interactors whose callbacks do
 * nothing, so every render shows only the state it was given.
 */
package screenshot

import data.domain.model.CalendarEntry
import data.domain.model.StaffTask
import data.localDb.enumPackage.CalendarEntryCategory
import data.localDb.enumPackage.CalendarEntryType
import data.localDb.enumPackage.StaffTaskStatus
import kotlinx.datetime.LocalDate
import navigation.Navigator
import ui.calendar.CalendarInterActor
import ui.calendar.CalendarScreen
import ui.calendar.CalendarUiState
import ui.calendar.model.CalendarDayItem
import ui.calendar.model.CalendarOverlay
import ui.calendar.model.OverlayKind
import ui.calendar.model.StaffTaskItem
import ui.calendar.staffTask.StaffTaskInterActor
import ui.calendar.staffTask.StaffTaskScreen
import ui.calendar.staffTask.StaffTaskUiState

/** Stand-in actor for screenshot renders; its callbacks do nothing. */
private val noopInterActor = object : CalendarInterActor {
    // error throws IllegalStateException on any read, so a screen that touches navigator while
    // rendering fails rather than receiving a value; the other callbacks have empty bodies, so no
    // input can change the rendered state.
    override val navigator: Navigator get() = error("not used in a screenshot")
    override fun changeMonth(step: Int) {}
    override fun goToToday() {}
    override fun selectDate(date: LocalDate?) {}
    override fun openAddSheet(onDate: LocalDate?) {}
    override fun openEditSheet(entry: CalendarEntry) {}
    override fun dismissSheet() {}
    override fun updateEntryType(type: CalendarEntryType) {}
    override fun updateTitle(value: String) {}
    override fun updateDescription(value: String) {}
    override fun updateCategory(category: CalendarEntryCategory) {}
    override fun updateFromDate(date: String) {}
    override fun updateToDate(date: String) {}
    override fun updateVisibleToStudents(visible: Boolean) {}
    override fun saveEntry() {}
    override fun toggleDeleteDialog(entryId: Int?) {}
    override fun deleteEntry() {}
    override fun openTasks() {}
    override fun toggleTask(task: StaffTask) {}
    override fun backPress() {}
}

/**
 * Same pattern for the staff-task screen: every callback is empty and reading navigator throws.
 */
private val noopTaskInterActor = object : StaffTaskInterActor {
    override val navigator: Navigator get() = error("not used in a screenshot")
    override fun updateSearchQuery(query: String) {}
    override fun applyStatusFilter(status: StaffTaskStatus?) {}
    override fun startAdd() {}
    override fun editTask(item: StaffTaskItem) {}
    override fun dismissDialog() {}
    override fun updateTitle(value: String) {}
    override fun updateDescription(value: String) {}
    override fun updateAssignedTo(staffId: Int?) {}
    override fun updateDueDate(date: String) {}
    override fun saveTask() {}
    override fun toggleStatus(item: StaffTaskItem) {}
    override fun deleteVerify(taskId: Int?) {}
    override fun deleteTask() {}
    override fun backPress() {}
}

// --- Fixtures ---------------------------------------------------------------

private fun entry(
    id: Int,
    title: String,
    from: LocalDate,
    to: LocalDate = from,
    type: CalendarEntryType = CalendarEntryType.EVENT,
    category: CalendarEntryCategory = CalendarEntryCategory.Other,
) = CalendarEntry(id, type, title, null, category, from, to, null, null)

/**
 * Every fixture date goes through this helper, so all data lands in one month; a day outside 1..30
 * makes the LocalDate constructor throw.
 */
private fun septemberDate(day: Int) = LocalDate(2026, 9, day)

/**
 * Only days that have something get a key, so a day with no entries and no overlays is absent from
 * the map rather than holding an empty CalendarDayItem.
 */
private fun fakeDays(): Map<LocalDate, CalendarDayItem> {
    // This entry's own range is 19 to 22, but the map only shows it on those days because of the
    // loop further down that stores it under each date.
    val diwali = entry(1, "Diwali Break", septemberDate(19), septemberDate(22),
        type = CalendarEntryType.HOLIDAY, category = CalendarEntryCategory.Festival)
    val ptm = entry(2, "Parent Teacher Meeting", septemberDate(12), category = CalendarEntryCategory.PTM)
    val annualDay = entry(3, "Annual Day Function", septemberDate(27), category = CalendarEntryCategory.Function)
    val gandhi = entry(4, "Gandhi Jayanti", septemberDate(2),
        type = CalendarEntryType.HOLIDAY, category = CalendarEntryCategory.Festival)

    val days = mutableMapOf<LocalDate, CalendarDayItem>()

    // The local helper writes straight into days, so a second put for the same day replaces the
    // earlier item instead of merging lists.
    fun put(
        day: Int,
        entries: List<CalendarEntry> = emptyList(),
        overlays: List<CalendarOverlay> = emptyList(),
    ) {
        days[septemberDate(day)] = CalendarDayItem(entries, overlays)
    }

    put(2, listOf(gandhi))
    put(4, overlays = listOf(CalendarOverlay(OverlayKind.Exam, "Maths Unit Test")))
    put(5, overlays = listOf(CalendarOverlay(OverlayKind.Birthday, "Aarav Shah")))
    put(8, overlays = listOf(CalendarOverlay(OverlayKind.HomeWork, "Science Ch. 4")))
    put(9, overlays = listOf(CalendarOverlay(OverlayKind.Lecture, "Physics Live Class")))
    // Day 12 combines a calendar entry with a Task overlay whose StaffTask is Done with 0L as its
    // last argument; day 30 holds a Pending task with null there, so both task states appear in
    // one month.
    put(12, listOf(ptm), listOf(CalendarOverlay(OverlayKind.Task, "Print report cards",
        StaffTask(1, 2, null, "Print report cards", null, septemberDate(12), data.localDb.enumPackage.StaffTaskStatus.Done, 0L))))
    put(15, overlays = listOf(CalendarOverlay(OverlayKind.Leave, "Priya Nair")))
    put(16, overlays = listOf(
        CalendarOverlay(OverlayKind.Exam, "English Grammar Test"),
        CalendarOverlay(OverlayKind.ClassWork, "Essay writing"),
    ))
    // The same diwali object is stored under four keys, 19, 20, 21 and 22.
    for (d in 19..22) put(d, listOf(diwali))
    put(24, overlays = listOf(CalendarOverlay(OverlayKind.Birthday, "Meera Joshi")))
    put(27, listOf(annualDay))
    put(30, overlays = listOf(CalendarOverlay(OverlayKind.Task, "Collect pending fees",
        StaffTask(2, 2, null, "Collect pending fees", null, septemberDate(30), data.localDb.enumPackage.StaffTaskStatus.Pending, null))))
    return days
}

/**
 * The arguments are positional, so their order must match the CalendarUiState constructor;
 * fakeDays runs on each call, so every render builds its own map.
 */
private fun baseState() = CalendarUiState(
    "09-2026",
    fakeDays(),
    septemberDate(18),
    false,
    true,
    false,
)

/**
 * State is built inside each lambda, so one render's copy changes never reach another; all renders
 * share the "calendar" group.
 */
fun calendarScreenshots() {
    renderToFile("CalendarDefaultOpen", group = "calendar") {
        CalendarScreen(baseState(), noopInterActor)
    }
    renderToFile("CalendarMonthView", group = "calendar") {
        CalendarScreen(baseState(), noopInterActor)
    }
    renderToFile("CalendarMonthOverlaysOnly", group = "calendar") {
        CalendarScreen(baseState(), noopInterActor)
    }
    renderToFile("CalendarDaySelected", group = "calendar") {
        CalendarScreen(baseState(), noopInterActor)
    }
    renderToFile("CalendarHolidaySelected", group = "calendar") {
        // Day 19 is the first day of the four-day holiday range, so the selected date has an entry
        // to show.
        CalendarScreen(baseState().copy(selectedDate = septemberDate(19)), noopInterActor)
    }
    // Uses the same state as the light month render and differs only by darkTheme = true.
    renderToFile("CalendarMonthViewDark", darkTheme = true, group = "calendar") {
        CalendarScreen(baseState(), noopInterActor)
    }
    renderToFile("CalendarEntrySheet", group = "calendar") {
        // Only showEntrySheet is changed from the base state; all other fields stay as baseState
        // sets them.
        CalendarScreen(baseState().copy(showEntrySheet = true), noopInterActor)
    }
}

// --- Staff tasks ---------------------------------------------------------------

private fun task(
    id: Int,
    title: String,
    assignee: String,
    due: LocalDate,
    status: data.localDb.enumPackage.StaffTaskStatus = data.localDb.enumPackage.StaffTaskStatus.Pending,
    description: String? = null,
) = StaffTaskItem(
    StaffTask(id, id, 1, title, description, due, status, null),
    assignee,
)

/**
 * One state object serves both renders below; three tasks keep the default Pending status and two
 * pass Done, and canAssign is true.
 */
fun staffTaskScreenshots() {
    val state = StaffTaskUiState(
        tasks = listOf(
            task(1, "Print report cards", "Anjali Sharma", septemberDate(12), description = "Standard 10, all sections"),
            task(2, "Collect pending fees", "Vikram Iyer", septemberDate(30)),
            task(3, "Call absent students' parents", "Priya Nair", septemberDate(15)),
            task(4, "Update notice board", "Rahul Desai", septemberDate(8), data.localDb.enumPackage.StaffTaskStatus.Done),
            task(5, "Order lab equipment", "Anjali Sharma", septemberDate(24), data.localDb.enumPackage.StaffTaskStatus.Done),
        ),
        canAssign = true,
    )
    renderToFile("StaffTaskList", group = "calendar") {
        StaffTaskScreen(state, noopTaskInterActor)
    }
    // Dark counterpart of the list render, with an identical state and interactor.
    renderToFile("StaffTaskListDark", darkTheme = true, group = "calendar") {
        StaffTaskScreen(state, noopTaskInterActor)
    }
}
