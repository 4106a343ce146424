package data.domain

import data.domain.model.Admin
import data.domain.model.Attendance
import data.domain.model.Batch
import data.domain.model.BatchStudentRelation
import data.domain.model.ClassWork
import data.domain.model.Enquiry
import data.domain.model.EnquiryNote
import data.domain.model.InstituteType
import data.localDb.ActiveCloseStatusTypeConverter
import data.localDb.StudentAttendanceStatusTypeConverter
import data.localDb.entity.AttendanceEntity
import data.localDb.entity.BatchEntity
import data.localDb.entity.BatchStudentRelationEntity
import data.localDb.entity.ClassWorkEntity
import data.localDb.entity.DeletedRowEntity
import data.localDb.entity.EnquiryEntity
import data.localDb.entity.EnquiryNoteEntity
import data.network.dto.AdminDto
import data.network.dto.AttendanceDto
import data.network.dto.BatchDto
import data.network.dto.BatchStudentRelationDto
import data.network.dto.ClassWorkDto
import data.network.dto.DeleteRowDto
import data.network.dto.EnquiryDto
import data.network.dto.EnquiryNoteDto
import utils.DateFormat.YYYY_MM_DD_SQL
import utils.getDateFromString
import utils.getStringFromDate

// Conversions between domain models, local database entities and network DTOs.

fun AdminDto.toDomain(): Admin {
    // Both date strings are parsed with the same YYYY_MM_DD_SQL format that Admin.toDto writes.
    // instituteType is looked up from its stored value through InstituteType.fromDbValue.
    return Admin(
        adminUserId = adminUserId,
        name = name,
        email = email,
        authUid = authUid,
        image = image,
        signUpDate = getDateFromString(signUpDate, YYYY_MM_DD_SQL),
        expiryDate = getDateFromString(expiryDate, YYYY_MM_DD_SQL),
        maxStudent = maxStudent,
        pinCode = pinCode,
        instituteCode = instituteCode,
        password = password,
        instituteName = instituteName,
        instituteAddress = instituteAddress,
        phoneNumber = phoneNumber,
        subscriptionInfo = subscriptionInfo,
        sign = sign,
        instituteType = InstituteType.fromDbValue(instituteType),
    )
}

fun Admin.toDto(): AdminDto {
    return AdminDto(
        adminUserId = adminUserId,
        name = name,
        email = email,
        authUid = authUid,
        image = image,
        signUpDate = signUpDate.getStringFromDate(YYYY_MM_DD_SQL),
        expiryDate = expiryDate.getStringFromDate(YYYY_MM_DD_SQL),
        maxStudent = maxStudent,
        pinCode = pinCode,
        instituteCode = instituteCode,
        password = password,
        instituteName = instituteName,
        instituteAddress = instituteAddress,
        phoneNumber = phoneNumber,
        sign = sign,
        subscriptionInfo = subscriptionInfo,
        instituteType = instituteType.dbValue,
    )
}

fun Attendance.toEntity(): AttendanceEntity {
    // Entity and domain model use the same field types here, so every value is copied as is. No
    // date or status conversion happens until toDto.
    return AttendanceEntity(
        attendanceId = attendanceId,
        studentId = studentId,
        batchId = batchId,
        batchStudentRelationId = batchStudentRelationId,
        attendanceStatus = attendanceStatus,
        attendanceDate = attendanceDate,
        lastModified = lastModified,
        checkInTime = checkInTime,
        checkOutTime = checkOutTime,
        remark = remark,
    )
}

fun AttendanceDto.toEntity(): AttendanceEntity {
    // A DTO without attendanceId cannot be stored, because the !! throws NullPointerException. The
    // status int is mapped to the typed status, and if the converter returns null for that int,
    // the second !! throws as well.
    return AttendanceEntity(
        attendanceId = this.attendanceId!!,
        studentId = this.studentId,
        batchId = this.batchId,
        batchStudentRelationId = this.batchStudentRelationId,
        attendanceStatus = StudentAttendanceStatusTypeConverter.toStatus(this.attendanceStatus)!!,
        attendanceDate = getDateFromString(
            this.attendanceDate,
            YYYY_MM_DD_SQL
        ),
        lastModified = this.lastModified,
        checkInTime = this.checkInTime,
        checkOutTime = this.checkOutTime,
        remark = this.remark
    )
}


fun AttendanceEntity.toDomain(): Attendance {
    // Plain field copy. The entity's attendanceDate is already a date, so nothing is parsed.
    return Attendance(
        attendanceId = attendanceId,
        studentId = studentId,
        batchId = batchId,
        batchStudentRelationId = batchStudentRelationId,
        attendanceStatus = attendanceStatus,
        attendanceDate = attendanceDate,
        lastModified = lastModified,
        checkInTime = checkInTime,
        checkOutTime = checkOutTime,
        remark = remark
    )
}

fun Attendance.toDto(): AttendanceDto {
    // Outgoing form: the status becomes an int through the same converter that
    // AttendanceDto.toEntity reads with, and the date is written in YYYY_MM_DD_SQL format. The two
    // functions therefore mirror each other for these fields.
    return AttendanceDto(
        attendanceId = attendanceId,
        studentId = studentId,
        batchId = batchId,
        batchStudentRelationId = batchStudentRelationId,
        attendanceStatus = StudentAttendanceStatusTypeConverter.toInt(attendanceStatus),
        attendanceDate = attendanceDate.getStringFromDate(YYYY_MM_DD_SQL),
        lastModified = lastModified,
        checkInTime = checkInTime,
        checkOutTime = checkOutTime,
        remark = remark,
    )
}

fun Batch.toEntity(): BatchEntity {
    // batchStatus keeps its typed form for the database; only the DTO side uses the int code.
    return BatchEntity(
        batchId = this.batchId,
        batchName = this.batchName,
        batchStatus = this.batchStatus,
        activeDays = this.activeDays,
        dayStartTime = this.dayStartTime,
        lastModified = this.lastModified,
        batchImage = this.batchImage,
    )
}

fun BatchDto.toEntity(): BatchEntity {
    // batchId must be non-null or !! throws. batchStatus is first converted with toInt() and then
    // mapped by ActiveCloseStatusTypeConverter, so the DTO value has to be convertible to an int.
    return BatchEntity(
        batchId = this.batchId!!,
        batchName = this.batchName,
        batchStatus = ActiveCloseStatusTypeConverter.toStatus(this.batchStatus.toInt()),
        activeDays = this.activeDays,
        dayStartTime = this.dayStartTime,
        lastModified = this.lastModified,
        batchImage = this.batchImage,
    )
}

fun BatchEntity.toDomain(): Batch {
    // Straight copy of all seven fields.
    return Batch(
        batchId = this.batchId,
        batchName = this.batchName,
        batchStatus = this.batchStatus,
        activeDays = this.activeDays,
        dayStartTime = this.dayStartTime,
        lastModified = this.lastModified,
        batchImage = this.batchImage,
    )
}

fun Batch.toDto(): BatchDto {
    // batchStatus becomes its int code through ActiveCloseStatusTypeConverter.toInt. The other six
    // fields pass through unchanged, so activeDays and dayStartTime keep whatever form the domain
    // model holds.
    return BatchDto(
        batchId = this.batchId,
        batchName = this.batchName,
        batchStatus = ActiveCloseStatusTypeConverter.toInt(this.batchStatus),
        activeDays = this.activeDays,
        dayStartTime = this.dayStartTime,
        lastModified = this.lastModified,
        batchImage = this.batchImage,
    )
}

fun BatchStudentRelation.toEntity(): BatchStudentRelationEntity {
    // joinDate, endDate and duplicateOk keep their typed forms; they are only converted at the DTO
    // boundary.
    return BatchStudentRelationEntity(
        batchStudentRelationId = this.batchStudentRelationId,
        batchId = this.batchId,
        studentId = this.studentId,
        joinDate = this.joinDate,
        endDate = this.endDate,
        sectionId = this.sectionId,
        lastModified = this.lastModified,
        duplicateOk = this.duplicateOk,
    )
}

fun BatchStudentRelationDto.toEntity(): BatchStudentRelationEntity {
    // endDate is optional: a null string stays null instead of being parsed, while joinDate is
    // always parsed. duplicateOk is true only for exactly 1, so 0, 2 and -1 all give false. A null
    // batchStudentRelationId makes !! throw.
    return BatchStudentRelationEntity(
        batchStudentRelationId = this.batchStudentRelationId!!,
        batchId = this.batchId,
        studentId = this.studentId,
        joinDate = getDateFromString(this.joinDate, YYYY_MM_DD_SQL),
        endDate = this.endDate?.let { getDateFromString(it, YYYY_MM_DD_SQL) },
        sectionId = this.sectionId,
        lastModified = this.lastModified,
        duplicateOk = this.duplicateOk == 1,
    )
}

fun BatchStudentRelationEntity.toDomain(): BatchStudentRelation {
    // Field-for-field copy, including a null endDate.
    return BatchStudentRelation(
        batchStudentRelationId = this.batchStudentRelationId,
        batchId = this.batchId,
        studentId = this.studentId,
        joinDate = this.joinDate,
        endDate = this.endDate,
        sectionId = this.sectionId,
        lastModified = this.lastModified,
        duplicateOk = this.duplicateOk,
    )
}

fun BatchStudentRelation.toDto(): BatchStudentRelationDto {
    // Reverse of the DTO mapper. A null endDate is sent as null. duplicateOk true becomes 1 and
    // false becomes 0, which BatchStudentRelationDto.toEntity reads back as true and false.
    return BatchStudentRelationDto(
        batchStudentRelationId = this.batchStudentRelationId,
        batchId = this.batchId,
        studentId = this.studentId,
        joinDate = this.joinDate.getStringFromDate(YYYY_MM_DD_SQL),
        endDate = this.endDate?.getStringFromDate(YYYY_MM_DD_SQL),
        sectionId = this.sectionId,
        lastModified = this.lastModified,
        duplicateOk = if (this.duplicateOk) 1 else 0,
    )
}

fun ClassWork.toEntity(): ClassWorkEntity {
    return ClassWorkEntity(
        classWorkId = this.classWorkId,
        batchId = this.batchId,
        classWorkInfo = this.classWorkInfo,
        date = this.date,
        teacherName = this.staffName,
        attachmentFileIds = this.attachmentFileIds,
        lastModified = this.lastModified,
        subjectId = this.subjectId,
    )
}

fun ClassWorkDto.toEntity(): ClassWorkEntity {
    // Unlike the other DTO mappers, this one passes classWorkId without !!. attachmentFileIds goes
    // through parseJsonAttachmentList to produce the entity's value, and date is parsed from its
    // YYYY_MM_DD_SQL string.
    return ClassWorkEntity(
        classWorkId = this.classWorkId,
        batchId = this.batchId,
        classWorkInfo = this.classWorkInfo,
        date = getDateFromString(this.date, YYYY_MM_DD_SQL),
        teacherName = this.teacherName,
        attachmentFileIds = parseJsonAttachmentList(this.attachmentFileIds),
        lastModified = this.lastModified,
        subjectId = this.subjectId,
    )
}

fun ClassWorkEntity.toDomain(): ClassWork {
    // A null attachment list in the entity becomes an empty list, so the domain model never holds
    // null there. teacherName is mapped back to staffName.
    return ClassWork(
        classWorkId = this.classWorkId,
        batchId = this.batchId,
        classWorkInfo = this.classWorkInfo,
        date = this.date,
        staffName = this.teacherName,
        attachmentFileIds = this.attachmentFileIds ?: emptyList(),
        lastModified = this.lastModified,
        subjectId = this.subjectId,
    )
}

fun ClassWork.toDto(): ClassWorkDto {
    // The attachment list is serialized with toJsonAttachmentList, the counterpart of the parser
    // used in ClassWorkDto.toEntity. staffName is sent under the DTO's teacherName.
    return ClassWorkDto(
        classWorkId = this.classWorkId,
        batchId = this.batchId,
        classWorkInfo = this.classWorkInfo,
        date = this.date.getStringFromDate(YYYY_MM_DD_SQL),
        teacherName = this.staffName,
        attachmentFileIds = toJsonAttachmentList(this.attachmentFileIds),
        lastModified = this.lastModified,
        subjectId = this.subjectId,
    )
}

fun DeleteRowDto.toEntity(): DeletedRowEntity {
    // Deletion markers only travel inward here: no domain or DTO form is built from
    // DeletedRowEntity in these mappers. All three fields are copied unchanged.
    return DeletedRowEntity(
        rowId = this.rowId,
        rowType = this.rowType,
        lastModified = this.lastModified,
    )
}

fun Enquiry.toEntity(): EnquiryEntity {
    // Both enquiry dates and the status stay typed in the entity.
    return EnquiryEntity(
        enquiryId = this.enquiryId,
        studentName = this.studentName,
        studentNumber = this.studentNumber,
        studentAddress = this.studentAddress,
        topic = this.topic,
        email = this.email,
        dateOfEnquiry = this.dateOfEnquiry,
        followUpDate = this.followUpDate,
        enquiryStatus = this.enquiryStatus,
        lastModified = this.lastModified,
    )
}

fun EnquiryDto.toEntity(): EnquiryEntity {
    // enquiryId must be present or !! throws. Both dates are parsed, and followUpDate gets no null
    // check, unlike endDate in BatchStudentRelationDto.toEntity. enquiryStatus goes through
    // toInt() and then the same ActiveCloseStatusTypeConverter used for batches.
    return EnquiryEntity(
        enquiryId = this.enquiryId!!,
        studentName = this.studentName,
        studentNumber = this.studentNumber,
        studentAddress = this.studentAddress,
        topic = this.topic,
        email = this.email,
        dateOfEnquiry = getDateFromString(this.dateOfEnquiry, YYYY_MM_DD_SQL),
        followUpDate = getDateFromString(this.followUpDate, YYYY_MM_DD_SQL),
        enquiryStatus = ActiveCloseStatusTypeConverter.toStatus(this.enquiryStatus.toInt()),
        lastModified = this.lastModified,
    )
}

fun EnquiryEntity.toDomain(): Enquiry {
    // Straight copy of all ten fields.
    return Enquiry(
        enquiryId = this.enquiryId,
        studentName = this.studentName,
        studentNumber = this.studentNumber,
        studentAddress = this.studentAddress,
        topic = this.topic,
        email = this.email,
        dateOfEnquiry = this.dateOfEnquiry,
        followUpDate = this.followUpDate,
        enquiryStatus = this.enquiryStatus,
        lastModified = this.lastModified,
    )
}

fun Enquiry.toDto(): EnquiryDto {
    // Mirrors EnquiryDto.toEntity: both dates are formatted with YYYY_MM_DD_SQL, and the status
    // becomes its int code.
    return EnquiryDto(
        enquiryId = this.enquiryId,
        studentName = this.studentName,
        studentNumber = this.studentNumber,
        studentAddress = this.studentAddress,
        topic = this.topic,
        email = this.email,
        dateOfEnquiry = this.dateOfEnquiry.getStringFromDate(YYYY_MM_DD_SQL),
        followUpDate = this.followUpDate.getStringFromDate(YYYY_MM_DD_SQL),
        enquiryStatus = ActiveCloseStatusTypeConverter.toInt(this.enquiryStatus),
        lastModified = this.lastModified,
    )
}

// Enquiry Note Mappers

fun EnquiryNote.toEntity(): EnquiryNoteEntity {
    // Straight copy; noteDate keeps its typed form.
    return EnquiryNoteEntity(
        enquiryNoteId = this.enquiryNoteId,
        enquiryId = this.enquiryId,
        note = this.note,
        noteDate = this.noteDate,
        lastModified = this.lastModified,
    )
}

fun EnquiryNoteEntity.toDomain(): EnquiryNote {
    // Field-for-field inverse of EnquiryNote.toEntity.
    return EnquiryNote(
        enquiryNoteId = this.enquiryNoteId,
        enquiryId = this.enquiryId,
        note = this.note,
        noteDate = this.noteDate,
        lastModified = this.lastModified,
    )
}

fun EnquiryNoteDto.toEntity(): EnquiryNoteEntity {
    // A null enquiryNoteId makes !! throw. noteDate is parsed from its YYYY_MM_DD_SQL string.
    return EnquiryNoteEntity(
        enquiryNoteId = this.enquiryNoteId!!,
        enquiryId = this.enquiryId,
        note = this.note,
        noteDate = getDateFromString(this.noteDate, YYYY_MM_DD_SQL),
        lastModified = this.lastModified,
    )
}

fun EnquiryNote.toDto(): EnquiryNoteDto {
    // noteDate is written back as a YYYY_MM_DD_SQL string, matching what EnquiryNoteDto.toEntity
    // parses.
    return EnquiryNoteDto(
        enquiryNoteId = this.enquiryNoteId,
        enquiryId = this.enquiryId,
        note = this.note,
        noteDate = this.noteDate.getStringFromDate(YYYY_MM_DD_SQL),
        lastModified = this.lastModified,
    )
}
