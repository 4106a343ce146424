package screenshot

import data.domain.model.Batch
import data.domain.model.FeeCategory
import data.localDb.entity.SectionEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import java.lang.reflect.Proxy
import kotlinx.datetime.DayOfWeek
import repository.NetworkRepository
import ui.batch.BatchDays

// Sample batches, a stub network repository, and sample fee categories and sections
// for screenshots.

// Start times are minutes after midnight; days are a bitmask of weekdays.
private val class9 = Batch(1, 0, "Class 9 Maths",   ActiveCloseStatus.Active, 9 * 60, BatchDays.bit(DayOfWeek.MONDAY) or BatchDays.bit(DayOfWeek.WEDNESDAY) or BatchDays.bit(DayOfWeek.FRIDAY), 0L)
/**
 * 16 * 60 = 960, a 4 PM start. Its Saturday bit overlaps the lab batch below.
 */
private val class10 = Batch(2, 0, "Class 10 Science", ActiveCloseStatus.Active, 16 * 60, BatchDays.bit(DayOfWeek.TUESDAY) or BatchDays.bit(DayOfWeek.THURSDAY) or BatchDays.bit(DayOfWeek.SATURDAY), 0L)
/**
 * 11 * 60 = 660, an 11 AM start on Saturday alone.
 */
private val lab = Batch(4, 0, "Science lab",     ActiveCloseStatus.Active, 11 * 60, BatchDays.bit(DayOfWeek.SATURDAY), 0L)
/**
 * 8 * 60 = 480, the earliest start here and the only Sunday batch.
 */
private val chess = Batch(5, 0, "Chess club",    ActiveCloseStatus.Active, 8 * 60, BatchDays.bit(DayOfWeek.SUNDAY), 0L)

/** No-op dynamic proxy standing in for the network repository; every call returns null. */
private val fakeNet: NetworkRepository =
    Proxy.newProxyInstance(
        NetworkRepository::class.java.classLoader,
        arrayOf(NetworkRepository::class.java)
    ) { _, _, _ -> null } as NetworkRepository

/**
 * Ids run 3 to 6, and only Tuition is monthly.
 */
internal val feeNames = listOf(
    FeeCategory(3, "Tuition", FeeType.Monthly, 1200.0, 0L),
    FeeCategory(4, "Exam fee", FeeType.OneTime, 500.0, 0L),
    FeeCategory(5, "Books", FeeType.OneTime, 1500.0, 0L),
    FeeCategory(6, "Course", FeeType.Installment, 24000.0, 0L),
)

/**
 * Both sections carry the same two values after their own ids and differ only in name, "A" and
 * "B".
 */
private val joinSections = listOf(
    SectionEntity(4, 1, 1, "A", null, 0L),
    SectionEntity(5, 1, 1, "B", null, 0L),
)
