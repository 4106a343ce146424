package data.domain

import data.domain.model.CalendarEntry
import data.domain.model.Expense
import data.domain.model.ExpenseCategory
import data.domain.model.Income
import data.domain.model.IncomeCategory
import data.domain.model.LateFeeRule
import data.domain.model.Leave
import data.domain.model.StaffTask
import data.localDb.entity.CalendarEntryEntity
import data.localDb.entity.ExpenseCategoryEntity
import data.localDb.entity.ExpenseEntity
import data.localDb.entity.IncomeCategoryEntity
import data.localDb.entity.IncomeEntity
import data.localDb.entity.LateFeeRuleEntity
import data.localDb.entity.LeaveEntity
import data.localDb.entity.StaffTaskEntity
import data.localDb.enumPackage.CalendarEntryCategory
import data.localDb.enumPackage.CalendarEntryType
import data.localDb.enumPackage.LateFeeMode
import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.LeaveSubjectType
import data.localDb.enumPackage.LeaveType
import data.localDb.enumPackage.StaffTaskStatus
import data.network.dto.CalendarEntryDto
import data.network.dto.ExpenseCategoryDto
import data.network.dto.ExpenseDto
import data.network.dto.IncomeCategoryDto
import data.network.dto.IncomeDto
import data.network.dto.LateFeeRuleDto
import data.network.dto.LeaveDto
import data.network.dto.StaffTaskDto
import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate

// Top-level mapping functions that convert between domain models, local database entities
// and network DTOs.
fun ExpenseCategoryDto.toEntity(): ExpenseCategoryEntity = ExpenseCategoryEntity(
    expenseCategoryId = expenseCategoryId!!,
    expenseCategoryName = expenseCategoryName,
    lastModified = lastModified,
    icon = icon,
)

/**
 * Copies each field unchanged, because the entity and the model declare the same field types here.
 */
fun ExpenseCategoryEntity.toDomain(): ExpenseCategory = ExpenseCategory(
    expenseCategoryId = expenseCategoryId,
    expenseCategoryName = expenseCategoryName,
    lastModified = lastModified,
    icon = icon,
)

/**
 * The id is passed through as it is, so an id of 0 in the model is sent as 0. CalendarEntry.toDto
 * and StaffTask.toDto instead map 0 to null.
 */
fun ExpenseCategory.toDto(): ExpenseCategoryDto = ExpenseCategoryDto(
    expenseCategoryId = expenseCategoryId,
    expenseCategoryName = expenseCategoryName,
    lastModified = lastModified,
    icon = icon,
)

/**
 * The date is copied as an object. Only the DTO conversions format or parse it.
 */
fun Expense.toEntity(): ExpenseEntity = ExpenseEntity(
    expenseId = expenseId,
    expenseCategoryId = expenseCategoryId,
    expenseDate = expenseDate,
    expenseName = expenseName,
    expenseAmount = expenseAmount,
    remarks = remarks,
    lastModified = lastModified,
)

/**
 * Throws NullPointerException if expenseId is null. The date string is parsed with the same
 * DateFormat constant that Expense.toDto uses to format it, so both directions agree on the string
 * layout.
 */
fun ExpenseDto.toEntity(): ExpenseEntity = ExpenseEntity(
    expenseId = expenseId!!,
    expenseCategoryId = expenseCategoryId,
    expenseDate = expenseDate.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    expenseName = expenseName,
    expenseAmount = expenseAmount,
    remarks = remarks,
    lastModified = lastModified,
)

fun ExpenseEntity.toDomain(): Expense = Expense(
    expenseId = expenseId,
    expenseCategoryId = expenseCategoryId,
    expenseDate = expenseDate,
    expenseName = expenseName,
    expenseAmount = expenseAmount,
    remarks = remarks,
    lastModified = lastModified,
)

/**
 * Formats expenseDate with YYYY_MM_DD_SQL, which mirrors the parse in ExpenseDto.toEntity.
 */
fun Expense.toDto(): ExpenseDto = ExpenseDto(
    expenseId = expenseId,
    expenseCategoryId = expenseCategoryId,
    expenseDate = expenseDate.getStringFromDate(DateFormat.YYYY_MM_DD_SQL),
    expenseName = expenseName,
    expenseAmount = expenseAmount,
    remarks = remarks,
    lastModified = lastModified,
)

// ── Income ────────────────────────────────────────────────────

fun IncomeCategory.toEntity(): IncomeCategoryEntity = IncomeCategoryEntity(
    incomeCategoryId = incomeCategoryId,
    incomeCategoryName = incomeCategoryName,
    lastModified = lastModified,
)

/**
 * Throws NullPointerException on a null incomeCategoryId, the same as the other DTO-to-entity
 * functions.
 */
fun IncomeCategoryDto.toEntity(): IncomeCategoryEntity = IncomeCategoryEntity(
    incomeCategoryId = incomeCategoryId!!,
    incomeCategoryName = incomeCategoryName,
    lastModified = lastModified,
)

fun IncomeCategoryEntity.toDomain(): IncomeCategory = IncomeCategory(
    incomeCategoryId = incomeCategoryId,
    incomeCategoryName = incomeCategoryName,
    lastModified = lastModified,
)

fun IncomeCategory.toDto(): IncomeCategoryDto = IncomeCategoryDto(
    incomeCategoryId = incomeCategoryId,
    incomeCategoryName = incomeCategoryName,
    lastModified = lastModified,
)

fun Income.toEntity(): IncomeEntity = IncomeEntity(
    incomeId = incomeId,
    incomeCategoryId = incomeCategoryId,
    incomeDate = incomeDate,
    incomeName = incomeName,
    incomeAmount = incomeAmount,
    lastModified = lastModified,
)

/**
 * Requires a non-null incomeId and parses incomeDate with the SQL date pattern.
 */
fun IncomeDto.toEntity(): IncomeEntity = IncomeEntity(
    incomeId = incomeId!!,
    incomeCategoryId = incomeCategoryId,
    incomeDate = incomeDate.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    incomeName = incomeName,
    incomeAmount = incomeAmount,
    lastModified = lastModified,
)

fun IncomeEntity.toDomain(): Income = Income(
    incomeId = incomeId,
    incomeCategoryId = incomeCategoryId,
    incomeDate = incomeDate,
    incomeName = incomeName,
    incomeAmount = incomeAmount,
    lastModified = lastModified,
)

/**
 * Formats incomeDate with the pattern that IncomeDto.toEntity parses.
 */
fun Income.toDto(): IncomeDto = IncomeDto(
    incomeId = incomeId,
    incomeCategoryId = incomeCategoryId,
    incomeDate = incomeDate.getStringFromDate(DateFormat.YYYY_MM_DD_SQL),
    incomeName = incomeName,
    incomeAmount = incomeAmount,
    lastModified = lastModified,
)

// ── Late Fee Rule ─────────────────────────────────────────────

fun LateFeeRule.toEntity(): LateFeeRuleEntity = LateFeeRuleEntity(
    lateFeeRuleId = lateFeeRuleId,
    mode = mode,
    amount = amount,
    percent = percent,
    graceDays = graceDays,
    maxCap = maxCap,
    slabs = slabs,
    lastModified = lastModified,
)

/**
 * Turns the mode string into a LateFeeMode through fromString. Unlike most DTO-to-entity functions
 * here, the id is passed without !!. slabs is copied without any null handling.
 */
fun LateFeeRuleDto.toEntity(): LateFeeRuleEntity = LateFeeRuleEntity(
    lateFeeRuleId = lateFeeRuleId,
    mode = LateFeeMode.fromString(mode),
    amount = amount,
    percent = percent,
    graceDays = graceDays,
    maxCap = maxCap,
    slabs = slabs,
    lastModified = lastModified,
)

/**
 * The entity may hold null slabs, and the model always gets a list. For example, null slabs become
 * an empty list of size 0, so callers that loop over slabs need no null check.
 */
fun LateFeeRuleEntity.toDomain(): LateFeeRule = LateFeeRule(
    lateFeeRuleId = lateFeeRuleId,
    mode = mode,
    amount = amount,
    percent = percent,
    graceDays = graceDays,
    maxCap = maxCap,
    slabs = slabs ?: emptyList(),
    lastModified = lastModified,
)

/**
 * Writes mode as its enum constant name, which is the string form that LateFeeRuleDto.toEntity
 * hands to LateFeeMode.fromString.
 */
fun LateFeeRule.toDto(): LateFeeRuleDto = LateFeeRuleDto(
    lateFeeRuleId = lateFeeRuleId,
    mode = mode.name,
    amount = amount,
    percent = percent,
    graceDays = graceDays,
    maxCap = maxCap,
    slabs = slabs,
    lastModified = lastModified,
)

/**
 * The arguments are positional, so their order must match the LeaveEntity constructor. Swapping
 * values of the same type, such as fromDate and toDate or the two staff ids, would still compile
 * but would store the wrong data.
 */
fun Leave.toEntity() = LeaveEntity(
    leaveId, subjectType, subjectId, fromDate, toDate, reason, leaveType, status, appliedByStaffId, reviewedByStaffId, lastModified
)

/**
 * Parses three enums from strings and two dates with the SQL pattern. It also throws
 * NullPointerException if leaveId is null.
 */
fun LeaveDto.toEntity() = LeaveEntity(
    leaveId = leaveId!!,
    subjectType = LeaveSubjectType.fromString(subjectType),
    subjectId = subjectId,
    fromDate = fromDate.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    toDate = toDate.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    reason = reason,
    leaveType = LeaveType.fromString(leaveType),
    status = LeaveStatus.fromString(status),
    appliedByStaffId = appliedByStaffId,
    reviewedByStaffId = reviewedByStaffId,
    lastModified = lastModified,
)

/**
 * Builds the model positionally, so the argument order must match the Leave constructor parameter
 * by parameter.
 */
fun LeaveEntity.toDomain() = Leave(
    leaveId, subjectType, subjectId, fromDate, toDate, reason, leaveType, status, appliedByStaffId, reviewedByStaffId, lastModified
)

/**
 * Enums go out as their constant names, which the matching fromString calls in LeaveDto.toEntity
 * read back. leaveId is sent as it is, with no mapping of 0 to null.
 */
fun Leave.toDto() = LeaveDto(
    leaveId = leaveId,
    subjectType = subjectType.name,
    subjectId = subjectId,
    fromDate = fromDate.getStringFromDate(DateFormat.YYYY_MM_DD_SQL),
    toDate = toDate.getStringFromDate(DateFormat.YYYY_MM_DD_SQL),
    reason = reason,
    leaveType = leaveType.name,
    status = status.name,
    appliedByStaffId = appliedByStaffId,
    reviewedByStaffId = reviewedByStaffId,
    lastModified = lastModified,
)

/**
 * Wire flags become booleans only when they equal exactly 1. A value of 1 gives true, while 0, 2
 * or any other value gives false.
 */
fun CalendarEntryDto.toEntity() = CalendarEntryEntity(
    calendarEntryId = calendarEntryId!!,
    entryType = CalendarEntryType.fromString(entryType),
    title = title,
    description = description,
    category = CalendarEntryCategory.fromString(category),
    fromDate = fromDate.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    toDate = toDate.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    startTime = startTime,
    endTime = endTime,
    appliesToAllBatches = appliesToAllBatches == 1,
    visibleToStudents = visibleToStudents == 1,
    lastModified = lastModified,
)

/**
 * Positional construction: the order must follow the CalendarEntry constructor.
 */
fun CalendarEntryEntity.toDomain() = CalendarEntry(
    calendarEntryId, entryType, title, description, category, fromDate, toDate, startTime, endTime, appliesToAllBatches, visibleToStudents, lastModified
)

/**
 * Positional construction: the order must follow the CalendarEntryEntity constructor.
 */
fun CalendarEntry.toEntity() = CalendarEntryEntity(
    calendarEntryId, entryType, title, description, category, fromDate, toDate, startTime, endTime, appliesToAllBatches, visibleToStudents, lastModified
)

/**
 * An id of 0 is sent as null, so an entry with id 0 goes out with no id, while an entry with id 7
 * goes out as 7. The booleans are written as 1 or 0, which matches the == 1 test in
 * CalendarEntryDto.toEntity.
 */
fun CalendarEntry.toDto() = CalendarEntryDto(
    calendarEntryId = if (calendarEntryId == 0) null else calendarEntryId,
    entryType = entryType.name,
    title = title,
    description = description,
    category = category.name,
    fromDate = fromDate.getStringFromDate(DateFormat.YYYY_MM_DD_SQL),
    toDate = toDate.getStringFromDate(DateFormat.YYYY_MM_DD_SQL),
    startTime = startTime,
    endTime = endTime,
    appliesToAllBatches = if (appliesToAllBatches) 1 else 0,
    visibleToStudents = if (visibleToStudents) 1 else 0,
    lastModified = lastModified,
)

/**
 * dueDate is parsed from the SQL date string, but completedAt is copied without conversion.
 * staffTaskId must be non-null or the !! throws.
 */
fun StaffTaskDto.toEntity() = StaffTaskEntity(
    staffTaskId = staffTaskId!!,
    assignedTo = assignedTo,
    assignedBy = assignedBy,
    title = title,
    description = description,
    dueDate = dueDate.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    status = StaffTaskStatus.fromString(status),
    completedAt = completedAt,
    lastModified = lastModified,
)

/**
 * Positional construction: the nine arguments must keep the StaffTask constructor order.
 */
fun StaffTaskEntity.toDomain() = StaffTask(
    staffTaskId, assignedTo, assignedBy, title, description, dueDate, status, completedAt, lastModified
)

/**
 * An id of 0 becomes null on the wire, the same as in CalendarEntry.toDto. Status is sent as its
 * enum name, which StaffTaskStatus.fromString reads back.
 */
fun StaffTask.toDto() = StaffTaskDto(
    staffTaskId = if (staffTaskId == 0) null else staffTaskId,
    assignedTo = assignedTo,
    assignedBy = assignedBy,
    title = title,
    description = description,
    dueDate = dueDate.getStringFromDate(DateFormat.YYYY_MM_DD_SQL),
    status = status.name,
    completedAt = completedAt,
    lastModified = lastModified,
)

/**
 * Positional arguments: the order must match the StaffTaskEntity constructor, or values of the
 * same type such as assignedTo and assignedBy would be swapped.
 */
fun StaffTask.toEntity() = StaffTaskEntity(
    staffTaskId, assignedTo, assignedBy, title, description, dueDate, status, completedAt, lastModified
)
