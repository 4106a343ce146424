package data.domain

import data.domain.model.BatchSubjectAssignment
import data.domain.model.Exam
import data.domain.model.ExamContainer
import data.domain.model.ExamSeries
import data.domain.model.ExpenseCategory
import data.domain.model.PeriodDefinition
import data.domain.model.Section
import data.domain.model.Subject
import data.domain.model.TimetableSlot
import data.localDb.entity.BatchSubjectAssignmentEntity
import data.localDb.entity.ExamContainerEntity
import data.localDb.entity.ExamEntity
import data.localDb.entity.ExamSeriesEntity
import data.localDb.entity.ExpenseCategoryEntity
import data.localDb.entity.PeriodDefinitionEntity
import data.localDb.entity.SectionEntity
import data.localDb.entity.SubjectEntity
import data.localDb.entity.TimetableSlotEntity
import data.network.dto.BatchSubjectAssignmentDto
import data.network.dto.ExamContainerDto
import data.network.dto.ExamDto
import data.network.dto.ExamSeriesDto
import data.network.dto.PeriodDefinitionDto
import data.network.dto.SectionDto
import data.network.dto.SubjectDto
import data.network.dto.TimetableSlotDto
import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate
import utils.toBoolean
import utils.toInt

/**
 * The entity needs an id. Every other field, examDate included, is copied as it stands, because
 * the domain model and the entity hold the same date value.
 */
fun ExamContainer.toEntity(): ExamContainerEntity = ExamContainerEntity(
    examContainerId = this.examContainerId.let {
        // A container without an id stops here with IllegalArgumentException and is never written
        // to the local database.
        if (it == null) throw IllegalArgumentException("ExamContainer must have a server-assigned ID before saving to local DB")
        // After the null check, it is smart-cast to non-null, so the block yields the id itself.
        it
    },
    batchId = this.batchId,
    examDate = this.examDate,
    examTopic = this.examTopic,
    examMaxMarks = this.examMaxMarks,
    passingMarks = this.passingMarks,
    examSeriesId = this.examSeriesId,
    examTime = this.examTime,
    examDuration = this.examDuration,
    subjectId = this.subjectId,
    lastModified = this.lastModified,
    components = this.components
)

/**
 * The !! throws NullPointerException when the server payload has no id, not the
 * IllegalArgumentException that the domain path throws. examDate arrives as a string and is parsed
 * with the same format that ExamContainer.toDto uses to write it.
 */
fun ExamContainerDto.toEntity() = ExamContainerEntity(
    examContainerId = this.examContainerId!!,
    batchId = this.batchId,
    examDate = getDateFromString(this.examDate, DateFormat.YYYY_MM_DD_SQL),
    examTopic = this.examTopic,
    examMaxMarks = this.examMaxMarks,
    passingMarks = this.passingMarks,
    examSeriesId = this.examSeriesId,
    examTime = this.examTime,
    examDuration = this.examDuration,
    subjectId = this.subjectId,
    lastModified = this.lastModified,
    components = this.components
)

/**
 * Plain field-for-field copy, the inverse of ExamContainer.toEntity. No conversion is needed
 * because the entity already holds the parsed date.
 */
fun ExamContainerEntity.toDomain() = ExamContainer(
    examContainerId = this.examContainerId,
    batchId = this.batchId,
    examDate = this.examDate,
    examTopic = this.examTopic,
    examMaxMarks = this.examMaxMarks,
    passingMarks = this.passingMarks,
    examSeriesId = this.examSeriesId,
    examTime = this.examTime,
    examDuration = this.examDuration,
    subjectId = this.subjectId,
    lastModified = this.lastModified,
    components = this.components
)

/**
 * The DTO's id is nullable, as the !! in ExamContainerDto.toEntity shows. A container without an
 * id can therefore become a DTO even though it cannot become an entity. examDate is formatted with
 * the same DateFormat used when parsing, so both directions agree on the string form.
 */
fun ExamContainer.toDto() = ExamContainerDto(
    examContainerId = this.examContainerId,
    batchId = this.batchId,
    examDate = getStringFromDate(this.examDate, DateFormat.YYYY_MM_DD_SQL),
    examTopic = this.examTopic,
    examMaxMarks = this.examMaxMarks,
    passingMarks = this.passingMarks,
    examSeriesId = this.examSeriesId,
    examTime = this.examTime,
    examDuration = this.examDuration,
    subjectId = this.subjectId,
    lastModified = this.lastModified,
    components = this.components
)

/**
 * The start and end dates are optional. The ?.let keeps a null as null instead of handing it to
 * the parser, and only non-null strings are parsed with the SQL date format.
 */
fun ExamSeriesDto.toEntity() = ExamSeriesEntity(
    examSeriesId = this.examSeriesId,
    adminId = this.adminId,
    name = this.name,
    startDate = this.startDate?.let { getDateFromString(it, DateFormat.YYYY_MM_DD_SQL) },
    endDate = this.endDate?.let { getDateFromString(it, DateFormat.YYYY_MM_DD_SQL) },
    lastModified = this.lastModified
)

/**
 * Direct copy, because the entity's dates are already parsed.
 */
fun ExamSeriesEntity.toDomain() = ExamSeries(
    examSeriesId = this.examSeriesId,
    adminId = this.adminId,
    name = this.name,
    startDate = this.startDate,
    endDate = this.endDate,
    lastModified = this.lastModified
)

/**
 * Unlike ExamContainer.toEntity, there is no id check here, so whatever examSeriesId holds is
 * written as it stands.
 */
fun ExamSeries.toEntity() = ExamSeriesEntity(
    examSeriesId = this.examSeriesId,
    adminId = this.adminId,
    name = this.name,
    startDate = this.startDate,
    endDate = this.endDate,
    lastModified = this.lastModified
)

/**
 * Mirrors ExamSeriesDto.toEntity. A null date stays null, and a present date is formatted back
 * with the same SQL date format.
 */
fun ExamSeries.toDto() = ExamSeriesDto(
    examSeriesId = this.examSeriesId,
    adminId = this.adminId,
    name = this.name,
    startDate = this.startDate?.let { getStringFromDate(it, DateFormat.YYYY_MM_DD_SQL) },
    endDate = this.endDate?.let { getStringFromDate(it, DateFormat.YYYY_MM_DD_SQL) },
    lastModified = this.lastModified
)

// ==================== Subject ====================

fun SubjectDto.toEntity() = SubjectEntity(
    subjectId = this.subjectId,
    adminId = this.adminId,
    batchId = this.batchId,
    name = this.name,
    lastModified = this.lastModified
)

/**
 * Subjects need no conversion in any direction, so all four Subject mappings copy the same five
 * fields. A field added to one shape must be added to every mapping.
 */
fun SubjectEntity.toDomain() = Subject(
    subjectId = this.subjectId,
    adminId = this.adminId,
    batchId = this.batchId,
    name = this.name,
    lastModified = this.lastModified
)

fun Subject.toEntity() = SubjectEntity(
    subjectId = this.subjectId,
    adminId = this.adminId,
    batchId = this.batchId,
    name = this.name,
    lastModified = this.lastModified
)

/**
 * Domain to DTO, with the same fields sent to the server unchanged.
 */
fun Subject.toDto() = SubjectDto(
    subjectId = this.subjectId,
    adminId = this.adminId,
    batchId = this.batchId,
    name = this.name,
    lastModified = this.lastModified
)

// ==================== Section ====================

fun SectionDto.toEntity() = SectionEntity(
    sectionId = this.sectionId,
    adminId = this.adminId,
    batchId = this.batchId,
    name = this.name,
    classTeacherId = this.classTeacherId,
    lastModified = this.lastModified
)

/**
 * classTeacherId is passed through every Section mapping as it stands, including any null the
 * types allow.
 */
fun SectionEntity.toDomain() = Section(
    sectionId = this.sectionId,
    adminId = this.adminId,
    batchId = this.batchId,
    name = this.name,
    classTeacherId = this.classTeacherId,
    lastModified = this.lastModified
)

/**
 * Field-for-field copy back to the database shape.
 */
fun Section.toEntity() = SectionEntity(
    sectionId = this.sectionId,
    adminId = this.adminId,
    batchId = this.batchId,
    name = this.name,
    classTeacherId = this.classTeacherId,
    lastModified = this.lastModified
)

/**
 * Outgoing Section with no conversions, so the server receives the domain values directly.
 */
fun Section.toDto() = SectionDto(
    sectionId = this.sectionId,
    adminId = this.adminId,
    batchId = this.batchId,
    name = this.name,
    classTeacherId = this.classTeacherId,
    lastModified = this.lastModified
)

// ==================== PeriodDefinition ====================

fun PeriodDefinitionDto.toEntity() = PeriodDefinitionEntity(
    periodDefinitionId = this.periodDefinitionId,
    adminId = this.adminId,
    batchId = this.batchId,
    label = this.label,
    duration = this.duration,
    isBreak = this.isBreak == 1,
    sortOrder = this.sortOrder,
    lastModified = this.lastModified
)

/**
 * isBreak is already a Boolean in the entity, because the integer-to-boolean step happens only in
 * PeriodDefinitionDto.toEntity.
 */
fun PeriodDefinitionEntity.toDomain() = PeriodDefinition(
    periodDefinitionId = this.periodDefinitionId,
    adminId = this.adminId,
    batchId = this.batchId,
    label = this.label,
    duration = this.duration,
    isBreak = this.isBreak,
    sortOrder = this.sortOrder,
    lastModified = this.lastModified
)

/**
 * Straight copy. sortOrder is carried unchanged, so any ordering by it stays the same across
 * layers.
 */
fun PeriodDefinition.toEntity() = PeriodDefinitionEntity(
    periodDefinitionId = this.periodDefinitionId,
    adminId = this.adminId,
    batchId = this.batchId,
    label = this.label,
    duration = this.duration,
    isBreak = this.isBreak,
    sortOrder = this.sortOrder,
    lastModified = this.lastModified
)

/**
 * Encodes the flag as 1 or 0. On the way back, PeriodDefinitionDto.toEntity treats only exactly 1
 * as true, so true becomes 1 and then true again. A server value of 2 would read back as false.
 */
fun PeriodDefinition.toDto() = PeriodDefinitionDto(
    periodDefinitionId = this.periodDefinitionId,
    adminId = this.adminId,
    batchId = this.batchId,
    label = this.label,
    duration = this.duration,
    isBreak = if (this.isBreak) 1 else 0,
    sortOrder = this.sortOrder,
    lastModified = this.lastModified
)

// ==================== TimetableSlot ====================

fun TimetableSlotDto.toEntity() = TimetableSlotEntity(
    timetableSlotId = this.timetableSlotId,
    adminId = this.adminId,
    periodDefinitionId = this.periodDefinitionId,
    sectionId = this.sectionId,
    dayOfWeek = this.dayOfWeek,
    subjectId = this.subjectId,
    staffId = this.staffId,
    lastModified = this.lastModified
)

/**
 * dayOfWeek and the linked ids (period, section, subject, staff) are copied without any lookup or
 * check, so they keep whatever encoding the server used.
 */
fun TimetableSlotEntity.toDomain() = TimetableSlot(
    timetableSlotId = this.timetableSlotId,
    adminId = this.adminId,
    periodDefinitionId = this.periodDefinitionId,
    sectionId = this.sectionId,
    dayOfWeek = this.dayOfWeek,
    subjectId = this.subjectId,
    staffId = this.staffId,
    lastModified = this.lastModified
)

fun TimetableSlot.toEntity() = TimetableSlotEntity(
    timetableSlotId = this.timetableSlotId,
    adminId = this.adminId,
    periodDefinitionId = this.periodDefinitionId,
    sectionId = this.sectionId,
    dayOfWeek = this.dayOfWeek,
    subjectId = this.subjectId,
    staffId = this.staffId,
    lastModified = this.lastModified
)

/**
 * Outgoing slot, field for field, with no conversions.
 */
fun TimetableSlot.toDto() = TimetableSlotDto(
    timetableSlotId = this.timetableSlotId,
    adminId = this.adminId,
    periodDefinitionId = this.periodDefinitionId,
    sectionId = this.sectionId,
    dayOfWeek = this.dayOfWeek,
    subjectId = this.subjectId,
    staffId = this.staffId,
    lastModified = this.lastModified
)

// ==================== BatchSubjectAssignment ====================

fun BatchSubjectAssignmentDto.toEntity() = BatchSubjectAssignmentEntity(
    batchSubjectAssignmentId = this.batchSubjectAssignmentId,
    adminId = this.adminId,
    batchId = this.batchId,
    sectionId = this.sectionId,
    subjectId = this.subjectId,
    staffId = this.staffId,
    periodsPerWeek = this.periodsPerWeek,
    lastModified = this.lastModified
)

/**
 * periodsPerWeek is copied without any range check, so any value, zero included, passes through.
 */
fun BatchSubjectAssignmentEntity.toDomain() = BatchSubjectAssignment(
    batchSubjectAssignmentId = this.batchSubjectAssignmentId,
    adminId = this.adminId,
    batchId = this.batchId,
    sectionId = this.sectionId,
    subjectId = this.subjectId,
    staffId = this.staffId,
    periodsPerWeek = this.periodsPerWeek,
    lastModified = this.lastModified
)

/**
 * Plain copy back to the entity.
 */
fun BatchSubjectAssignment.toEntity() = BatchSubjectAssignmentEntity(
    batchSubjectAssignmentId = this.batchSubjectAssignmentId,
    adminId = this.adminId,
    batchId = this.batchId,
    sectionId = this.sectionId,
    subjectId = this.subjectId,
    staffId = this.staffId,
    periodsPerWeek = this.periodsPerWeek,
    lastModified = this.lastModified
)

/**
 * Outgoing assignment, the same fields as the entity.
 */
fun BatchSubjectAssignment.toDto() = BatchSubjectAssignmentDto(
    batchSubjectAssignmentId = this.batchSubjectAssignmentId,
    adminId = this.adminId,
    batchId = this.batchId,
    sectionId = this.sectionId,
    subjectId = this.subjectId,
    staffId = this.staffId,
    periodsPerWeek = this.periodsPerWeek,
    lastModified = this.lastModified
)

/**
 * isPresent goes through the utils toInt extension, the counterpart of the toBoolean call in
 * ExamDto.toEntity.
 */
fun Exam.toDto() = ExamDto(
    examId = this.examId,
    examContainerId = this.examContainerId,
    batchId = this.batchId,
    studentId = this.studentId,
    examMarks = this.examMarks,
    isPresent = this.isPresent.toInt(),
    remarks = this.remarks,
    lastModified = this.lastModified,
    componentMarks = this.componentMarks
)

/**
 * Goes straight from entity to DTO without building a domain model. Its handling of isPresent must
 * stay in step with Exam.toDto.
 */
fun ExamEntity.toDto() = ExamDto(
    examId = this.examId,
    examContainerId = this.examContainerId,
    batchId = this.batchId,
    studentId = this.studentId,
    examMarks = this.examMarks,
    isPresent = this.isPresent.toInt(),
    remarks = this.remarks,
    lastModified = this.lastModified,
    componentMarks = this.componentMarks
)

/**
 * isPresent is copied as it stands, because the entity and the domain model share its
 * representation. The conversion happens only at the DTO edge.
 */
fun Exam.toEntity() = ExamEntity(
    examId = this.examId,
    examContainerId = this.examContainerId,
    batchId = this.batchId,
    studentId = this.studentId,
    examMarks = this.examMarks,
    isPresent = this.isPresent,
    remarks = this.remarks,
    lastModified = this.lastModified,
    componentMarks = this.componentMarks
)

/**
 * The !! throws NullPointerException when the server sends an exam without examId. isPresent is
 * turned back with toBoolean.
 */
fun ExamDto.toEntity() = ExamEntity(
    examId = this.examId!!,
    examContainerId = this.examContainerId,
    batchId = this.batchId,
    studentId = this.studentId,
    examMarks = this.examMarks,
    isPresent = this.isPresent.toBoolean(),
    remarks = this.remarks,
    lastModified = this.lastModified,
    componentMarks = this.componentMarks
)

/**
 * Direct copy; componentMarks passes through unchanged, as in every Exam mapping.
 */
fun ExamEntity.toDomain() = Exam(
    examId = this.examId,
    examContainerId = this.examContainerId,
    batchId = this.batchId,
    studentId = this.studentId,
    examMarks = this.examMarks,
    isPresent = this.isPresent,
    remarks = this.remarks,
    lastModified = this.lastModified,
    componentMarks = this.componentMarks
)

/**
 * The only ExpenseCategory mapping in this file goes from domain to entity, copying the name, icon
 * and lastModified fields.
 */
fun ExpenseCategory.toEntity() = ExpenseCategoryEntity(
    expenseCategoryId = this.expenseCategoryId,
    expenseCategoryName = this.expenseCategoryName,
    lastModified = this.lastModified,
    icon = this.icon
)
