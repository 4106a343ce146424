/*
 * Renders the Give Work screen in five states, each in light and dark theme, after running printed
 * self-checks of GiveWorkRules. workState builds one base GiveWorkUiState from four sample batches
 * passed through GiveWorkRules.ordered, and each screenshot copies it with a few fields changed.
 * The bit helper turns a weekday into a schedule-mask bit for both the sample state and the
 * checks. The checks only print their results, so rendering goes ahead even when some fail.
 */
package screenshot

import androidx.compose.runtime.Composable
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import ui.home.model.BatchToday
import ui.startUp.intro.SampleInstitute
import ui.work.DueChoice
import ui.work.GiveWorkInterActor
import ui.work.GiveWorkRules
import ui.work.GiveWorkScreen
import ui.work.GiveWorkUiState
import ui.work.SavedWork
import ui.work.WorkKind

/** Give Work screenshots, light and dark, rendered after a self-check of the pure rules. */
fun ui2WorkScreenshots() {
    // Runs before any rendering, so the PASS and FAIL lines come first in the output; it never
    // throws, so a failing rule does not stop the screenshots.
    ui2WorkRulesCheck()
    val group = "ui2"
    // Every screen starts from this one state, and copy replaces only the fields named in each
    // entry.
    val s = workState()

    // Each name becomes the output file name, and the dark pass adds a suffix to it; the last
    // entry sets kinds to an empty list to show the no-permission case.
    val screens: List<Pair<String, @Composable () -> Unit>> = listOf(
        "30_Homework_Fresh" to { GiveWorkScreen(s, fakeInterActor(GiveWorkInterActor::class.java)) },

        // The work text has been typed in.
        "31_Homework_Written" to {
            GiveWorkScreen(s.copy(text = "Exercise 4.2, questions 1 to 10. Show all working."), fakeInterActor(GiveWorkInterActor::class.java))
        },

        // Classwork for two batches, with no suggested batch.
        "32_Classwork_TwoBatches" to {
            GiveWorkScreen(
                s.copy(
                    kind = WorkKind.Classwork,
                    suggestedBatchId = null,
                    text = "Revised chapter 3, did the in-text questions.",
                    selectedBatchIds = listOf(1, 2)
                ), fakeInterActor(GiveWorkInterActor::class.java)
            )
        },

        // Saved — the success screen.
        "33_Homework_Saved" to {
            // The due date is today plus two days, so from Wednesday 2026-10-14 the success screen
            // shows Friday 2026-10-16.
            GiveWorkScreen(
                s.copy(
                    saved = SavedWork(
                        kind = WorkKind.Homework,
                        batchNames = listOf("Class 9 Maths"),
                        students = 32,
                        due = s.today.plus(DatePeriod(days = 2))
                    )
                ), fakeInterActor(GiveWorkInterActor::class.java)
            )
        },

        "34_NoPermission" to { GiveWorkScreen(s.copy(kinds = emptyList()), fakeInterActor(GiveWorkInterActor::class.java)) },
    )

    // Light is rendered before dark, so five screens give ten files, and every dark file name ends
    // in _dark.
    listOf(false, true).forEach { dark ->
        val suffix = if (dark) "_dark" else ""
        // Every render uses the same group, a 900 dp height, the sample admin user and a 300 ms
        // settle time.
        screens.forEach { (name, content) ->
            renderToFile(
                name = name + suffix,
                group = group, heightDp = 900, darkTheme = dark, user = SampleInstitute.adminUser, settleMs = 300L,
                content = { content() }
            )
        }
    }
}

/** Weekday bit for a batch's schedule mask. */
private fun bit(day: kotlinx.datetime.DayOfWeek): Int = 1 shl day.ordinal

/** Four batches (MWF 9:00, every day 11:00, Wed 16:00, Sat 10:00), ordered by the rules,
 *  so the ordering & default-due rules show. */
private fun workState(): GiveWorkUiState {
    val today = LocalDate(2026, 10, 14) // a Wednesday
    // In kotlinx.datetime Monday has ordinal 0, so Wednesday is 1 shl 2 = 4, and the Monday,
    // Wednesday, Friday mask below is 1 or 4 or 16 = 21.
    val wed = bit(DayOfWeek.WEDNESDAY)
    // The batches go in by id, and the sorted result is what the screen lists, so its order
    // follows the rules.
    val batches = GiveWorkRules.ordered(
        listOf(
            BatchToday(1, "Class 9 Maths", 32, 540, bit(DayOfWeek.MONDAY) or wed or bit(DayOfWeek.FRIDAY), marked = true),
            BatchToday(2, "Class 10 Science", 28, 660, null, marked = false),
            BatchToday(3, "Class 8", 24, 960, wed, marked = false),
            BatchToday(4, "Weekend batch", 12, 600, bit(DayOfWeek.SATURDAY), marked = false),
        ), today
    )
    // Batch 1 is both selected and suggested, and NextClass matches the default due that the
    // checks expect for a Monday, Wednesday, Friday batch.
    return GiveWorkUiState(
        kind = WorkKind.Homework, kinds = listOf(WorkKind.Homework, WorkKind.Classwork),
        batches = batches, selectedBatchIds = listOf(1), suggestedBatchId = 1,
        dueChoice = DueChoice.NextClass, today = today, isLoading = false,
    )
}

/** Self-checking pure rules. */
private fun ui2WorkRulesCheck() {
    // Counts only the mismatches, and it is read once, in the summary line.
    var failures = 0
    fun check(label: String, actual: Any?, expected: Any?) {
        // Uses ==, so LocalDate values and Pairs compare by value, and a null result equals a null
        // expectation.
        val ok = actual == expected
        if (!ok) failures++
        println((if (ok) "PASS" else "FAIL") + "  $label -> $actual (expected $expected)")
    }

    val wed = LocalDate(2026, 10, 14) // Wednesday
    val wedBit = bit(DayOfWeek.WEDNESDAY)
    val nine = BatchToday(1, "Nine", 30, 540, bit(DayOfWeek.MONDAY) or wedBit or bit(DayOfWeek.FRIDAY), marked = false)
    val eleven = BatchToday(2, "Eleven", 30, 660, null, marked = false)
    val sat = BatchToday(3, "Saturday", 30, 600, bit(DayOfWeek.SATURDAY), marked = false)
    val empty = BatchToday(4, "Empty", 0, 480, null, marked = false)
    val all = listOf(nine, eleven, sat, empty)

    // Times are minutes since midnight: 10 * 60 = 600 comes after batch nine's 540 start.
    check("10:00 → the 9:00 class just taught", GiveWorkRules.suggest(all, wed, 10 * 60)?.batchId, 1)
    check("11:30 → the 11:00 class", GiveWorkRules.suggest(all, wed, 11 * 60 + 30)?.batchId, 2)
    check("07:00 → the next class today", GiveWorkRules.suggest(all, wed, 7 * 60)?.batchId, 1)
    check("18:00 → the latest still recent, else first today", GiveWorkRules.suggest(all, wed, 18 * 60)?.batchId, 1)
    check("Saturday batch not suggested on Wednesday", GiveWorkRules.suggest(listOf(sat, eleven), wed, 10 * 60 + 30)?.batchId, 2)
    check("empty batch never suggested", GiveWorkRules.suggest(listOf(empty), wed, 8 * 60 + 10)?.batchId, 4)

    val ordered = GiveWorkRules.ordered(all, wed).map { it.batchId }
    check("ordered: today first, empty last", ordered, listOf(1, 2, 3, 4))

    // From Wednesday the 14th, the next masked day is Friday, the 16th.
    check("MWF on Wednesday → next class Friday", GiveWorkRules.nextClass(nine, wed), LocalDate(2026, 10, 16))
    check("days not set → no next class", GiveWorkRules.nextClass(eleven, wed), null as LocalDate?)
    check("default due MWF = next class", GiveWorkRules.defaultDue(nine, wed), DueChoice.NextClass to LocalDate(2026, 10, 16))
    check("default due every day = tomorrow", GiveWorkRules.defaultDue(eleven, wed), DueChoice.Tomorrow to LocalDate(2026, 10, 15))
    val tue = LocalDate(2026, 10, 13)
    // On Tuesday the 13th, nine's next class is Wednesday the 14th, which is already tomorrow.
    check("next class is tomorrow → not offered twice", GiveWorkRules.offersNextClass(nine, tue), false)
    check("no due day → null", GiveWorkRules.dueFor(DueChoice.None, nine, wed, null), null as LocalDate?)
    // Seven days after the 14th gives the 21st.
    check("in a week", GiveWorkRules.dueFor(DueChoice.InAWeek, nine, wed, null), LocalDate(2026, 10, 21))

    println(if (failures == 0) "ui2 work rules: all checks passed" else "ui2 work rules: $failures FAILED")
}
