package ui.studentApp.home

import data.domain.useCaseModel.StudentProfileExamModel
import data.network.dto.StudentAwardsDto
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.number
import kotlin.math.max

/** Classes-attended thresholds. */
val CLASS_MILESTONES = listOf(10, 25, 50, 100, 150, 200, 250, 300, 400, 500, 750, 1000)

/** Consecutive-day streak thresholds. */
val STREAK_MILESTONES = listOf(5, 10, 15, 20, 30, 50, 75, 100)

/** Perfect Month count thresholds. */
val PERFECT_MONTH_MILESTONES = listOf(1, 3, 6, 12)

/** The first milestone above [value], or null once all are passed. */
fun nextMilestone(value: Int, milestones: List<Int>): Int? = milestones.firstOrNull { it > value }

/** The highest milestone already crossed, or null if none is. */
fun reachedMilestone(value: Int, milestones: List<Int>): Int? = milestones.lastOrNull { it <= value }

/** Percentage threshold for good marks. */
private const val GOOD_MARKS_PERCENT = 80.0

/** Anything older than this many days is no longer celebrated. */
private const val CELEBRATE_WITHIN_DAYS = 14

/**
 * The newest marked exam, or null. `examId` rides along so a celebration can
 * remember exactly which exam it was about.
 */
fun examHighlight(exams: List<StudentProfileExamModel>): ExamHighlight? {
    // Unattended exams and exams with no maximum are dropped, so no percentage divides by zero.
    val marked = exams
        .filter { it.isPresent && it.examMaxMarks > 0.0 }
        .sortedWith(compareBy({ it.examDate }, { it.examId }))
    val latest = marked.lastOrNull() ?: return null
    val earlier = marked.dropLast(1).map { it.examMarks * 100 / it.examMaxMarks }
    val percent = latest.examMarks * 100 / latest.examMaxMarks
    val earlierBest = earlier.maxOrNull()
    // A personal best needs at least two earlier marked exams. For example, earlier 70% and 75%
    // with a latest 42/50 (84%) gives improvedBy 9.
    val personalBest = earlier.size >= 2 && earlierBest != null && percent > earlierBest
    return ExamHighlight(
        examId = latest.examId,
        topic = latest.examTopic,
        batchName = latest.batchName,
        date = latest.examDate,
        marks = latest.examMarks,
        maxMarks = latest.examMaxMarks,
        personalBest = personalBest,
        upByPercent = if (personalBest && earlierBest != null) (percent - earlierBest).toInt() else 0,
    )
}

/**
 * Everything worth celebrating right now. What has already been shown is
 * remembered in [marks], which is passed in.
 */
fun pickCelebrations(
    studentId: Int,
    batchRelationId: Int?,
    rewards: AttendanceRewards,
    certificateMonthLabel: String?,
    awards: StudentAwardsDto?,
    exam: ExamHighlight?,
    today: LocalDate,
    marks: CelebrationMarks,
): List<Celebration> {
    val out = mutableListOf<Celebration>()
    val recentCutoff = today.minus(DatePeriod(days = CELEBRATE_WITHIN_DAYS))

    if (awards != null && awards.total > 0) {
        val badgeKey = "award_$studentId"
        val prev = marks.seen(badgeKey)
        val newest = awards.badges.flatMap { g -> g.awards.map { g to it } }
            .maxByOrNull { it.second.awardedOn }
        // An unparseable or missing award date counts as not recent.
        val newestRecent = newest?.second?.awardedOn
            ?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
            ?.let { it >= recentCutoff } ?: false
        // First look with nothing recent: remember the count without celebrating.
        if (prev == -1 && !newestRecent) {
            marks.setSeen(badgeKey, awards.total)
        } else if (awards.total > prev && newest != null) {
            out += Celebration.NewBadge(
                badgeName = newest.first.name,
                givenBy = newest.second.givenByName,
                note = newest.second.note?.takeIf { it.isNotBlank() },
                total = awards.total,
                key = badgeKey,
            )
        }
    }

    if (exam != null && exam.isGood && exam.date >= recentCutoff) {
        val markKey = "exam_$studentId"
        // Each exam is celebrated once, keyed by its examId rather than a count.
        if (marks.seen(markKey) != exam.examId) out += Celebration.GoodMarks(exam, markKey)
    }

    if (batchRelationId != null) {
        rewards.certificateMonth?.let { month ->
            if (certificateMonthLabel != null) {
                val monthKey = "perfect_$batchRelationId"
                // The month is encoded as yyyymm, so later months compare greater.
                val monthCode = month.year * 100 + month.month.number
                if (marks.seen(monthKey) < monthCode) {
                    out += Celebration.PerfectMonth(
                        monthLabel = certificateMonthLabel,
                        presentDays = rewards.certificatePresentDays,
                        monthCode = monthCode,
                        key = monthKey,
                    )
                }
            }
        }

        // A remembered streak above the current one means the streak was
        // broken, so the memory starts over.
        val streakMarkKey = "streak_$batchRelationId"
        val streakPrev = marks.seen(streakMarkKey)
        // This reset runs before the check below, so a rebuilt streak celebrates its milestones
        // again.
        if (streakPrev > rewards.currentStreak) marks.setSeen(streakMarkKey, 0)
        // An unseen key (-1) is clamped to 0. For example, a current streak of 12 reaches 10 and
        // celebrates if the remembered value is below 10.
        reachedMilestone(rewards.currentStreak, STREAK_MILESTONES)?.let { streak ->
            if (streak > max(marks.seen(streakMarkKey), 0)) {
                out += Celebration.Streak(streak, streakMarkKey)
            }
        }

        // On first look, a milestone passed more than 3 classes ago is
        // remembered silently instead of celebrated.
        val classMarkKey = "classes_$batchRelationId"
        val classPrev = marks.seen(classMarkKey)
        reachedMilestone(rewards.totalPresent, CLASS_MILESTONES)?.let { milestone ->
            if (classPrev == -1 && rewards.totalPresent - milestone > 3) {
                marks.setSeen(classMarkKey, milestone)
            } else if (milestone > classPrev) {
                out += Celebration.Classes(milestone, classMarkKey)
            }
        }
    }

    // Only the silent first-look paths and the streak reset write to marks. Returned celebrations
    // carry their keys instead.
    return out
}

/**
 * The full trophy wall: for each kind, every milestone reached plus the next
 * one to aim at.
 */
fun trophies(rewards: AttendanceRewards): List<Trophy> {
    fun of(kind: Trophy.Kind, value: Int, milestones: List<Int>): List<Trophy> {
        val earned = milestones.filter { it <= value }.map { Trophy(kind, it, value) }
        // Adds at most one open goal, and none once the last milestone is passed.
        val next = nextMilestone(value, milestones)?.let { listOf(Trophy(kind, it, value)) }.orEmpty()
        return earned + next
    }
    // Streak trophies use the best streak, not the current one.
    val all = of(Trophy.Kind.Classes, rewards.totalPresent, CLASS_MILESTONES) +
        of(Trophy.Kind.Streak, rewards.bestStreak, STREAK_MILESTONES) +
        of(Trophy.Kind.PerfectMonths, rewards.perfectMonths, PERFECT_MONTH_MILESTONES)
    // Earned first, then the goals still open.
    return all.filter { it.earned } + all.filter { !it.earned }
}
