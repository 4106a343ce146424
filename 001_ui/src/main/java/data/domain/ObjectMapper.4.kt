package data.domain

import data.domain.model.HomeWork
import data.domain.model.HomeWorkContainer
import data.domain.model.Salary
import data.domain.model.Staff
import data.domain.model.StaffAttendance
import data.domain.model.StaffBatchRelation
import data.localDb.HomeWorkStatusTypeConvertor
import data.localDb.StaffAttendanceStatusTypeConverter
import data.localDb.entity.HomeWorkContainerEntity
import data.localDb.entity.HomeWorkEntity
import data.localDb.entity.SalaryEntity
import data.localDb.entity.StaffAttendanceEntity
import data.localDb.entity.StaffBatchRelationEntity
import data.localDb.entity.StaffEntity
import data.network.dto.HomeWorkContainerDto
import data.network.dto.HomeWorkDto
import data.network.dto.SalaryDto
import data.network.dto.StaffAttendanceDto
import data.network.dto.StaffBatchRelationDto
import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate

/**
 * Copies field for field with no date or list conversion. The domain object's
 * batchStudentRelationIds is not passed to the entity.
 */
fun HomeWorkContainer.toEntity(): HomeWorkContainerEntity {
    return HomeWorkContainerEntity(
        homeWorkContainerId = this.homeWorkContainerId,
        batchId = this.batchId,
        date = this.date,
        homeWorkInfo = this.homeWorkInfo,
        attachmentFileIds = this.attachmentFileIds,
        lastModified = this.lastModified,
        dueDate = this.dueDate,
        subjectId = this.subjectId,
        sectionId = this.sectionId
    )
}


/**
 * A null homeWorkContainerId throws NullPointerException at the !! assertion, so only DTOs that
 * already carry an id can be stored. The date string and the attachment list are parsed here, so
 * the entity never holds the raw network strings.
 */
fun HomeWorkContainerDto.toEntity(): HomeWorkContainerEntity {
    return HomeWorkContainerEntity(
        homeWorkContainerId = this.homeWorkContainerId!!,
        batchId = this.batchId,
        date = getDateFromString(this.date, DateFormat.YYYY_MM_DD_SQL),

        homeWorkInfo = this.homeWorkInfo,
        attachmentFileIds = parseJsonAttachmentList(this.attachmentFileIds),
        lastModified = this.lastModified,

        dueDate = this.dueDate?.takeIf { it.isNotBlank() }?.let {
            // A null, empty or whitespace-only dueDate skips parsing and is stored as null; a
            // blank string such as "  " gives null. Only a non-blank string reaches
            // getDateFromString, with the same format used for date.
            getDateFromString(it, DateFormat.YYYY_MM_DD_SQL)
        },

        subjectId = this.subjectId,
        sectionId = this.sectionId
    )
}


/**
 * A null attachment list from the database becomes an empty list, so callers can iterate
 * attachmentFileIds without a null check. If the object is saved again through toEntity, the empty
 * list is written back instead of null.
 */
fun HomeWorkContainerEntity.toDomain(): HomeWorkContainer {
    return HomeWorkContainer(
        homeWorkContainerId = this.homeWorkContainerId,
        batchId = this.batchId,
        date = this.date,
        homeWorkInfo = this.homeWorkInfo,
        attachmentFileIds = this.attachmentFileIds ?: emptyList(),
        lastModified = this.lastModified,

        dueDate = this.dueDate,

        subjectId = this.subjectId,
        sectionId = this.sectionId
    )
}

fun HomeWorkContainer.toDto(): HomeWorkContainerDto {
    // Dates become YYYY_MM_DD_SQL strings, and attachment ids go through toJsonAttachmentList,
    // which pairs with parseJsonAttachmentList on the DTO-to-entity path. An empty
    // batchStudentRelationIds list is sent as null, while a list with at least one id is sent as
    // it is.
    return HomeWorkContainerDto(
        homeWorkContainerId = this.homeWorkContainerId,
        batchId = this.batchId,
        date = getStringFromDate(this.date, DateFormat.YYYY_MM_DD_SQL),
        homeWorkInfo = this.homeWorkInfo,

        attachmentFileIds = toJsonAttachmentList(this.attachmentFileIds),

        lastModified = this.lastModified,

        dueDate = this.dueDate?.let {
            // A null dueDate stays null instead of being formatted, which matches the
            // blank-to-null rule used when reading a DTO.
            getStringFromDate(it, DateFormat.YYYY_MM_DD_SQL)
        },

        subjectId = this.subjectId,
        sectionId = this.sectionId,

        batchStudentRelationIds = this.batchStudentRelationIds.takeIf { it.isNotEmpty() }
    )
}


fun HomeWork.toEntity(): HomeWorkEntity {
    return HomeWorkEntity(
        homeWorkId = this.homeWorkId,
        homeWorkContainerId = this.homeWorkContainerId,
        batchId = this.batchId,
        studentId = this.studentId,
        batchStudentRelationId = this.batchStudentRelationId,
        date = this.date,
        status = this.status,
        homeWorkInfo = this.homeWorkInfo,
        teacherRemark = this.staffRemark,
        parentRemark = this.parentRemark,
        lastModified = this.lastModified
    )
}

/**
 * The status arrives as the numeric code produced on the sending side by
 * HomeWorkStatusTypeConvertor.toInt, and toHomeWorkStatus turns it back into the status type.
 * Unlike the other DTO mappers here, homeWorkId is taken without a !! assertion.
 */
fun HomeWorkDto.toEntity(): HomeWorkEntity {
    return HomeWorkEntity(
        homeWorkId = this.homeWorkId,
        homeWorkContainerId = this.homeWorkContainerId,
        batchId = this.batchId,
        studentId = this.studentId,
        batchStudentRelationId = this.batchStudentRelationId,
        date = getDateFromString(this.date, DateFormat.YYYY_MM_DD_SQL),
        status = HomeWorkStatusTypeConvertor.toHomeWorkStatus(this.status),
        homeWorkInfo = this.homeWorkInfo,
        teacherRemark = this.teacherRemark,
        parentRemark = this.parentRemark,
        lastModified = this.lastModified,
    )
}

/**
 * The entity's teacherRemark becomes staffRemark again, so a domain-to-entity-to-domain round trip
 * keeps the remark.
 */
fun HomeWorkEntity.toDomain(): HomeWork {
    return HomeWork(
        homeWorkId = this.homeWorkId,
        homeWorkContainerId = this.homeWorkContainerId,
        batchId = this.batchId,
        studentId = this.studentId,
        batchStudentRelationId = this.batchStudentRelationId,
        date = this.date,
        status = this.status,
        homeWorkInfo = this.homeWorkInfo,
        staffRemark = this.teacherRemark,
        parentRemark = this.parentRemark,
        lastModified = this.lastModified,
    )
}

/**
 * The status is encoded with toInt, the reverse of the toHomeWorkStatus call in
 * HomeWorkDto.toEntity. The remark is sent under teacherRemark, the name the DTO uses.
 */
fun HomeWork.toDto(): HomeWorkDto {
    return HomeWorkDto(
        homeWorkId = this.homeWorkId,
        homeWorkContainerId = this.homeWorkContainerId,
        batchId = this.batchId,
        studentId = this.studentId,
        batchStudentRelationId = this.batchStudentRelationId,
        date = getStringFromDate(this.date, DateFormat.YYYY_MM_DD_SQL),
        status = HomeWorkStatusTypeConvertor.toInt(this.status),
        homeWorkInfo = this.homeWorkInfo,
        teacherRemark = this.staffRemark,
        parentRemark = this.parentRemark,
        lastModified = this.lastModified
    )
}

/**
 * Every field is copied as it is, dates included, because the entity and the domain share their
 * types.
 */
fun Salary.toEntity(): SalaryEntity {
    return SalaryEntity(
        salaryId = this.salaryId,
        staffId = this.staffId,
        paymentDate = this.paymentDate,
        startDate = this.startDate,
        endDate = this.endDate,
        paidAmount = this.paidAmount,
        deduction = this.deduction,
        paymentMode = this.paymentMode,
        remarks = this.remarks,
        lastModified = this.lastModified,
        paidLeaveDays = this.paidLeaveDays
    )
}

/**
 * A null salaryId throws at the !! assertion. All three dates are parsed with the same SQL date
 * format. A null paidLeaveDays becomes 0.0, and any other value is widened to Double, so 2 becomes
 * 2.0.
 */
fun SalaryDto.toEntity(): SalaryEntity {
    return SalaryEntity(
        salaryId = this.salaryId!!,
        staffId = this.staffId,
        paymentDate = getDateFromString(this.paymentDate, DateFormat.YYYY_MM_DD_SQL),
        startDate = getDateFromString(this.startDate, DateFormat.YYYY_MM_DD_SQL),
        endDate = getDateFromString(this.endDate, DateFormat.YYYY_MM_DD_SQL),
        paidAmount = this.paidAmount,
        deduction = this.deduction,
        paymentMode = this.paymentMode,
        remarks = this.remarks,
        lastModified = this.lastModified,
        paidLeaveDays = this.paidLeaveDays?.toDouble() ?: 0.0
    )
}

/**
 * This is a straight copy, so paidLeaveDays keeps the 0.0 default that the DTO mapper may have
 * filled in.
 */
fun SalaryEntity.toDomain(): Salary {
    return Salary(
        salaryId = this.salaryId,
        staffId = this.staffId,
        paymentDate = this.paymentDate,
        startDate = this.startDate,
        endDate = this.endDate,
        paidAmount = this.paidAmount,
        deduction = this.deduction,
        paymentMode = this.paymentMode,
        remarks = this.remarks,
        lastModified = this.lastModified,
        paidLeaveDays = this.paidLeaveDays
    )
}

/**
 * The three dates are formatted with named arguments. paidLeaveDays is passed without conversion,
 * so a record that arrived with null is sent back as 0.0.
 */
fun Salary.toDto(): SalaryDto {
    return SalaryDto(
        salaryId = this.salaryId,
        staffId = this.staffId,
        paymentDate = getStringFromDate(date = this.paymentDate, dateFormat = DateFormat.YYYY_MM_DD_SQL),
        startDate = getStringFromDate(date = this.startDate, dateFormat = DateFormat.YYYY_MM_DD_SQL),
        endDate = getStringFromDate(date = this.endDate, dateFormat = DateFormat.YYYY_MM_DD_SQL),
        paidAmount = this.paidAmount,
        deduction = this.deduction,
        paymentMode = this.paymentMode,
        remarks = this.remarks,
        lastModified = this.lastModified,
        paidLeaveDays = this.paidLeaveDays
    )
}

/**
 * Copies field for field. checkInTime and checkOutTime pass through unchanged in every
 * StaffAttendance mapper here, while attendanceDate is converted only on the DTO side.
 */
fun StaffAttendance.toEntity(): StaffAttendanceEntity {
    return StaffAttendanceEntity(
        staffAttendanceId = this.staffAttendanceId,
        staffId = this.staffId,
        attendanceStatus = this.attendanceStatus,
        extraNote = this.extraNote,
        attendanceDate = this.attendanceDate,
        attendanceDaySalaryAmount = this.attendanceDaySalaryAmount,
        attendanceDayDeductionAmount = this.attendanceDayDeductionAmount,
        attendanceDayBonusAmount = this.attendanceDayBonusAmount,
        workHours = this.workHours,
        workRate = this.workRate,
        lastModified = this.lastModified,
        checkInTime = this.checkInTime,
        checkOutTime = this.checkOutTime
    )
}

/**
 * This is the reverse straight copy of StaffAttendance.toEntity, with the same thirteen fields.
 */
fun StaffAttendanceEntity.toDomain(): StaffAttendance {
    return StaffAttendance(
        staffAttendanceId = this.staffAttendanceId,
        staffId = this.staffId,
        attendanceStatus = this.attendanceStatus,
        extraNote = this.extraNote,
        attendanceDate = this.attendanceDate,
        attendanceDaySalaryAmount = this.attendanceDaySalaryAmount,
        attendanceDayDeductionAmount = this.attendanceDayDeductionAmount,
        attendanceDayBonusAmount = this.attendanceDayBonusAmount,
        workHours = this.workHours,
        workRate = this.workRate,
        lastModified = this.lastModified,
        checkInTime = this.checkInTime,
        checkOutTime = this.checkOutTime
    )
}


/**
 * There are two !! assertions: a null staffAttendanceId, or a status code that
 * toStaffAttendanceStatusType maps to null, throws and aborts the mapping of this record. The
 * attendanceDate string is parsed with the SQL date format.
 */
fun StaffAttendanceDto.toEntity(): StaffAttendanceEntity {
    return StaffAttendanceEntity(
        staffAttendanceId = this.staffAttendanceId!!,
        staffId = this.staffId,
        attendanceStatus = StaffAttendanceStatusTypeConverter.toStaffAttendanceStatusType(this.attendanceStatus)!!,
        extraNote = this.extraNote,
        attendanceDate = getDateFromString(
            value = this.attendanceDate,
            format = DateFormat.YYYY_MM_DD_SQL
        ),
        attendanceDaySalaryAmount = this.attendanceDaySalaryAmount,
        attendanceDayDeductionAmount = this.attendanceDayDeductionAmount,
        attendanceDayBonusAmount = this.attendanceDayBonusAmount,
        workHours = this.workHours,
        workRate = this.workRate,
        lastModified = this.lastModified,
        checkInTime = this.checkInTime,
        checkOutTime = this.checkOutTime
    )
}

/**
 * The status is encoded with toInt, the counterpart of toStaffAttendanceStatusType, and
 * attendanceDate is formatted as a string. The salary, deduction, bonus and work fields are sent
 * unchanged.
 */
fun StaffAttendance.toDto(): StaffAttendanceDto {
    return StaffAttendanceDto(
        staffAttendanceId = this.staffAttendanceId,
        staffId = this.staffId,
        attendanceStatus = StaffAttendanceStatusTypeConverter.toInt(this.attendanceStatus),
        extraNote = this.extraNote,
        attendanceDate = getStringFromDate(
            date = this.attendanceDate,
            dateFormat = DateFormat.YYYY_MM_DD_SQL
        ),
        attendanceDaySalaryAmount = this.attendanceDaySalaryAmount,
        attendanceDayDeductionAmount = this.attendanceDayDeductionAmount,
        attendanceDayBonusAmount = this.attendanceDayBonusAmount,
        workHours = this.workHours,
        workRate = this.workRate,
        lastModified = this.lastModified,
        checkInTime = this.checkInTime,
        checkOutTime = this.checkOutTime
    )
}

/**
 * Copies the four fields unchanged.
 */
fun StaffBatchRelation.toEntity(): StaffBatchRelationEntity {
    return StaffBatchRelationEntity(
        relationId = this.relationId,
        staffId = this.staffId,
        batchId = this.batchId,
        lastModified = this.lastModified
    )
}

/**
 * A null relationId throws at the !! assertion. The other three fields are copied without
 * conversion, since the relation carries no dates or statuses.
 */
fun StaffBatchRelationDto.toEntity(): StaffBatchRelationEntity {
    return StaffBatchRelationEntity(
        relationId = this.relationId!!,
        staffId = this.staffId,
        batchId = this.batchId,
        lastModified = this.lastModified
    )
}

/**
 * Copies the four fields unchanged.
 */
fun StaffBatchRelationEntity.toDomain(): StaffBatchRelation {
    return StaffBatchRelation(
        relationId = this.relationId,
        staffId = this.staffId,
        batchId = this.batchId,
        lastModified = this.lastModified
    )
}

/**
 * Copies the four fields unchanged, with no formatting, because none of them is a date or a
 * status.
 */
fun StaffBatchRelation.toDto(): StaffBatchRelationDto {
    return StaffBatchRelationDto(
        relationId = this.relationId,
        staffId = this.staffId,
        batchId = this.batchId,
        lastModified = this.lastModified
    )
}

/**
 * customFields is the only field converted, through toCustomFieldsString, so the entity stores it
 * in string form. Dates and every other field are copied as they are.
 */
fun Staff.toEntity(): StaffEntity {
    return StaffEntity(
        staffId = this.staffId,
        name = this.name,
        pic = this.pic,
        mobile = this.mobile,
        mobile2 = this.mobile2,
        address = this.address,
        gender = this.gender,
        position = this.position,
        salaryType = this.salaryType,
        salary = this.salary,
        startDate = this.startDate,
        endDate = this.endDate,
        qualification = this.qualification,
        status = this.status,
        password = this.password,
        lastModified = this.lastModified,
        customFields = this.customFields.toCustomFieldsString(),
        paidLeaveDays = this.paidLeaveDays,
        paidLeavePer = this.paidLeavePer
    )
}
