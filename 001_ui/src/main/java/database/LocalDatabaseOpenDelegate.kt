package database

import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

// Room open delegate for LocalDatabase_Impl.
class LocalDatabaseOpenDelegate(
    val localDatabase: LocalDatabase_Impl
) : RoomOpenDelegate(54, "f0dd4409d482bd979dedad5b138ad1e8", "99ce58adc3c1e47d3a04bd36ed1eb6d2") {
    // Creates every table and index, then the Room master table and its identity row.
    override fun createAllTables(connection: SQLiteConnection) {
        // IF NOT EXISTS turns each statement into a no-op when the object is already present, so
        // it never changes an existing table. A column change needs the version passed to the
        // constructor (54) raised plus a migration, or Room's identity check rejects the file.
        // Announcement's key is declared NOT NULL, so each row must arrive with its id already
        // set.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Announcement` (`announcementId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `imageFileId` TEXT, `targetType` TEXT NOT NULL, `targetBatchIds` TEXT, `createdAt` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`announcementId`))")
        // A nullable INTEGER PRIMARY KEY is an alias for SQLite's rowid. Inserting null assigns
        // the current largest id plus one: with ids 1, 2 and 5, the next row gets 6. If the row
        // holding the largest id is deleted, that id can be handed out again.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Attendance` (`attendanceId` INTEGER, `batchStudentRelationId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `attendanceStatus` INTEGER NOT NULL, `attendanceDate` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `checkInTime` INTEGER, `checkOutTime` INTEGER, `remark` TEXT, PRIMARY KEY(`attendanceId`))")
        // Column order matters, because SQLite can only use a leading prefix of this index. A
        // query on batchId, or on batchId plus attendanceDate, or on all three columns can use it.
        // A query on attendanceDate or attendanceStatus alone cannot.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Attendance_batchId_attendanceDate_attendanceStatus` ON `Attendance` (`batchId`, `attendanceDate`, `attendanceStatus`)")
        // Serves per-student lookups over a date range. studentId must be fixed by equality for
        // the attendanceDate part to narrow the scan.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Attendance_studentId_attendanceDate` ON `Attendance` (`studentId`, `attendanceDate`)")
        // Same prefix rule as the batch index above: batchStudentRelationId leads, so a filter on
        // the date alone falls back to a full scan.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Attendance_batchStudentRelationId_attendanceDate` ON `Attendance` (`batchStudentRelationId`, `attendanceDate`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Batch` (`batchId` INTEGER, `batchImage` INTEGER NOT NULL, `batchName` TEXT NOT NULL, `batchStatus` INTEGER NOT NULL, `dayStartTime` INTEGER, `activeDays` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`batchId`))")
        // duplicateOk carries DEFAULT 0, so an insert that leaves the column out stores 0 rather
        // than failing NOT NULL. Room's schema check compares column defaults, so this value must
        // match the default declared on the entity.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `BatchStudentRelation` (`batchStudentRelationId` INTEGER, `batchId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `joinDate` INTEGER NOT NULL, `endDate` INTEGER, `sectionId` INTEGER, `lastModified` INTEGER NOT NULL, `duplicateOk` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`batchStudentRelationId`))")
        // Room checks index names and columns against the entity on open, so renaming an index
        // here without the matching entity change makes validation fail.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_BatchStudentRelation_batchId` ON `BatchStudentRelation` (`batchId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_BatchStudentRelation_studentId` ON `BatchStudentRelation` (`studentId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Enquiry` (`enquiryId` INTEGER, `studentName` TEXT NOT NULL, `studentNumber` TEXT NOT NULL, `studentAddress` TEXT, `topic` TEXT, `email` TEXT, `dateOfEnquiry` INTEGER NOT NULL, `followUpDate` INTEGER NOT NULL, `enquiryStatus` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`enquiryId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `EnquiryNote` (`enquiryNoteId` INTEGER, `enquiryId` INTEGER NOT NULL, `note` TEXT NOT NULL, `noteDate` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`enquiryNoteId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ExamContainer` (`examContainerId` INTEGER, `batchId` INTEGER NOT NULL, `examDate` INTEGER NOT NULL, `examTopic` TEXT NOT NULL, `examMaxMarks` REAL NOT NULL, `passingMarks` REAL, `examSeriesId` INTEGER, `examTime` TEXT, `examDuration` INTEGER, `subjectId` INTEGER, `lastModified` INTEGER NOT NULL, `components` TEXT, PRIMARY KEY(`examContainerId`))")
        // No table declares FOREIGN KEY. SQLite therefore never checks that examContainerId,
        // batchId or studentId point at an existing row, and deleting an ExamContainer leaves its
        // Exam rows in place. Reads must tolerate references to missing parents.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Exam` (`examId` INTEGER, `examContainerId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `examMarks` REAL NOT NULL, `isPresent` INTEGER NOT NULL, `remarks` TEXT, `lastModified` INTEGER NOT NULL, `componentMarks` TEXT, PRIMARY KEY(`examId`))")
        // Speeds loading every mark for one exam container. Without this index, each such read
        // scans the whole Exam table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Exam_examContainerId` ON `Exam` (`examContainerId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Exam_studentId` ON `Exam` (`studentId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ExpenseCategory` (`expenseCategoryId` INTEGER, `expenseCategoryName` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, `icon` TEXT, PRIMARY KEY(`expenseCategoryId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Expense` (`expenseId` INTEGER, `expenseCategoryId` INTEGER NOT NULL, `expenseDate` INTEGER NOT NULL, `expenseName` TEXT NOT NULL, `expenseAmount` REAL NOT NULL, `remarks` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`expenseId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Fee` (`feeId` INTEGER, `studentId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `batchStudentRelationId` INTEGER NOT NULL, `feeReceivedDate` INTEGER NOT NULL, `feesFromDate` INTEGER, `feesToDate` INTEGER, `amount` REAL NOT NULL, `discount` REAL NOT NULL, `paymentMode` TEXT, `remarks` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`feeId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FeeCategory` (`feeCategoryId` INTEGER, `feeCategoryName` TEXT NOT NULL, `defaultFeeType` INTEGER NOT NULL, `defaultAmount` REAL NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`feeCategoryId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FeePayment` (`feePaymentId` INTEGER, `feeReceiptId` INTEGER NOT NULL, `batchStudentRelationId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `feeStudentRelationId` INTEGER NOT NULL, `installmentId` INTEGER, `installmentAsString` TEXT, `fromDate` INTEGER, `toDate` INTEGER, `paidAmount` REAL NOT NULL, `discount` REAL NOT NULL, `lateFee` REAL NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`feePaymentId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FeePayment_feeReceiptId` ON `FeePayment` (`feeReceiptId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FeePayment_feeStudentRelationId` ON `FeePayment` (`feeStudentRelationId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FeeReceipt` (`feeReceiptId` INTEGER, `batchStudentRelationId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `receiptNo` TEXT NOT NULL, `paymentDate` INTEGER NOT NULL, `paymentMode` INTEGER NOT NULL, `description` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`feeReceiptId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FeeStudentRelation` (`feeStudentRelationId` INTEGER, `feeCategoryId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `batchStudentRelationId` INTEGER NOT NULL, `batchId` INTEGER, `feeType` INTEGER NOT NULL, `feeAmount` REAL NOT NULL, `isAdvance` INTEGER NOT NULL, `partialFeeSupport` INTEGER NOT NULL, `feeStartFromDate` INTEGER NOT NULL, `feeEndOnDate` INTEGER, `ignoreDueTill` INTEGER, `description` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`feeStudentRelationId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FeeStudentRelation_batchStudentRelationId` ON `FeeStudentRelation` (`batchStudentRelationId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FeeStudentRelation_studentId` ON `FeeStudentRelation` (`studentId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Installment` (`installmentId` INTEGER, `feeStudentRelationId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `batchStudentRelationId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `label` TEXT, `installmentAmount` REAL NOT NULL, `installmentDueDate` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`installmentId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Installment_feeStudentRelationId` ON `Installment` (`feeStudentRelationId`)")
        // paidLeaveDays is REAL NOT NULL DEFAULT 0, so older insert paths that omit it store 0.0.
        // As with duplicateOk, the default here must stay in step with the entity for Room's check
        // to pass.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Salary` (`salaryId` INTEGER, `staffId` INTEGER NOT NULL, `paymentDate` INTEGER NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `paidAmount` REAL NOT NULL, `deduction` REAL NOT NULL, `paymentMode` TEXT, `remarks` TEXT, `lastModified` INTEGER NOT NULL, `paidLeaveDays` REAL NOT NULL DEFAULT 0, PRIMARY KEY(`salaryId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StaffAttendance` (`staffAttendanceId` INTEGER, `staffId` INTEGER NOT NULL, `attendanceStatus` INTEGER NOT NULL, `extraNote` TEXT, `attendanceDate` INTEGER NOT NULL, `attendanceDaySalaryAmount` REAL NOT NULL, `attendanceDayDeductionAmount` REAL NOT NULL, `attendanceDayBonusAmount` REAL NOT NULL, `workHours` REAL NOT NULL, `workRate` REAL NOT NULL, `lastModified` INTEGER NOT NULL, `checkInTime` INTEGER, `checkOutTime` INTEGER, PRIMARY KEY(`staffAttendanceId`))")
        // Leading staffId lets one staff member's attendance over a date range be read from the
        // index. A lookup by date across all staff cannot use it.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_StaffAttendance_staffId_attendanceDate` ON `StaffAttendance` (`staffId`, `attendanceDate`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Staff` (`staffId` INTEGER, `name` TEXT NOT NULL, `pic` TEXT, `mobile` TEXT NOT NULL, `mobile2` TEXT NOT NULL, `address` TEXT, `gender` INTEGER NOT NULL, `position` TEXT, `salaryType` INTEGER NOT NULL, `salary` REAL NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER, `qualification` TEXT, `status` INTEGER NOT NULL, `password` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, `customFields` TEXT, `paidLeaveDays` REAL, `paidLeavePer` TEXT, PRIMARY KEY(`staffId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Student` (`studentId` INTEGER, `pic` TEXT, `name` TEXT NOT NULL, `father` TEXT NOT NULL, `mother` TEXT, `dob` INTEGER, `gender` INTEGER NOT NULL, `mobileW` TEXT NOT NULL, `mobileT` TEXT NOT NULL, `address` TEXT, `aadharNumber` TEXT, `caste` TEXT, `schoolName` TEXT, `rollNumber` INTEGER, `standard` TEXT, `status` INTEGER NOT NULL, `password` TEXT NOT NULL, `lastSeen` INTEGER, `lastModified` INTEGER NOT NULL, `customFields` TEXT, PRIMARY KEY(`studentId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ClassWork` (`classWorkId` INTEGER, `batchId` INTEGER NOT NULL, `classWorkInfo` TEXT NOT NULL, `date` INTEGER NOT NULL, `teacherName` TEXT NOT NULL, `attachmentFileIds` TEXT, `lastModified` INTEGER NOT NULL, `subjectId` INTEGER, PRIMARY KEY(`classWorkId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `HomeWorkContainer` (`homeWorkContainerId` INTEGER, `batchId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `homeWorkInfo` TEXT, `attachmentFileIds` TEXT, `lastModified` INTEGER NOT NULL, `dueDate` INTEGER, `subjectId` INTEGER, `sectionId` INTEGER, PRIMARY KEY(`homeWorkContainerId`))")
        // homeWorkContainerId is nullable and has no foreign key, so a HomeWork row can exist with
        // no container. Code grouping by container must handle null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `HomeWork` (`homeWorkId` INTEGER, `homeWorkContainerId` INTEGER, `batchId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `batchStudentRelationId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `status` INTEGER NOT NULL, `homeWorkInfo` TEXT NOT NULL, `teacherRemark` TEXT, `parentRemark` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`homeWorkId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_HomeWork_homeWorkContainerId` ON `HomeWork` (`homeWorkContainerId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_HomeWork_studentId` ON `HomeWork` (`studentId`)")
        // DeletedRow is the one table with AUTOINCREMENT on its key. roomId values are never
        // reused, even after the highest row is deleted, because SQLite records the largest id
        // ever issued in sqlite_sequence. rowId is not a key: the same rowId can appear once per
        // rowType, and more than once for the same pair.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DeletedRow` (`rowId` INTEGER NOT NULL, `rowType` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `roomId` INTEGER PRIMARY KEY AUTOINCREMENT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StaffBatchRelation` (`relationId` INTEGER, `staffId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`relationId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StaffPermission` (`permissionId` INTEGER, `staffId` INTEGER NOT NULL, `permissions` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`permissionId`))")
        // Unlike most tables here, StaffEntryLog's key is NOT NULL, so the writer must supply
        // entryLogId.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StaffEntryLog` (`entryLogId` INTEGER NOT NULL, `staffId` INTEGER NOT NULL, `event` INTEGER NOT NULL, `isBefore` TEXT, `isAfter` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`entryLogId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ChatConversation` (`conversationId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `conversationType` TEXT NOT NULL, `otherUserType` TEXT, `otherUserId` INTEGER, `otherUserName` TEXT, `otherUserPic` TEXT, `batchId` INTEGER, `batchName` TEXT, `allowStudentReply` INTEGER NOT NULL, `lastMessageText` TEXT, `lastMessageAt` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`conversationId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessage` (`messageId` INTEGER NOT NULL, `conversationId` INTEGER NOT NULL, `senderType` TEXT NOT NULL, `senderId` INTEGER NOT NULL, `messageType` TEXT NOT NULL, `textContent` TEXT, `attachmentUrl` TEXT, `attachmentName` TEXT, `attachmentSize` INTEGER, `attachmentMimeType` TEXT, `attachmentThumbUrl` TEXT, `replyToMessageId` INTEGER, `senderName` TEXT, `senderPic` TEXT, `senderGender` INTEGER, `sentAt` INTEGER NOT NULL, `deliveredAt` INTEGER, `isRead` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `status` TEXT NOT NULL, `localError` TEXT, PRIMARY KEY(`messageId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `OnlineLecture` (`lectureId` INTEGER, `adminId` INTEGER NOT NULL, `teacherId` INTEGER NOT NULL, `teacherName` TEXT NOT NULL, `batchId` INTEGER, `studentId` INTEGER, `title` TEXT NOT NULL, `description` TEXT, `type` TEXT NOT NULL, `scheduledAt` INTEGER NOT NULL, `estimatedDuration` INTEGER NOT NULL, `status` TEXT NOT NULL, `roomName` TEXT NOT NULL, `actualStartAt` INTEGER, `actualEndAt` INTEGER, `cancelledReason` TEXT, `originalScheduledAt` INTEGER, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `externalUrl` TEXT, `externalProvider` TEXT, PRIMARY KEY(`lectureId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ExamSeries` (`examSeriesId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `name` TEXT NOT NULL, `startDate` INTEGER, `endDate` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`examSeriesId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Subject` (`subjectId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `name` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`subjectId`))")
        // Subject and Section are both indexed on batchId, which leads each index, to list them
        // per batch.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Subject_batchId` ON `Subject` (`batchId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Section` (`sectionId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `name` TEXT NOT NULL, `classTeacherId` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`sectionId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Section_batchId` ON `Section` (`batchId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `GalleryAlbum` (`albumId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `date` INTEGER NOT NULL, `coverImageId` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`albumId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `GalleryImage` (`imageId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `fileId` TEXT NOT NULL, `caption` TEXT, `uploadDate` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`imageId`))")
        // Lets the images of one album be listed without scanning every GalleryImage row.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_GalleryImage_albumId` ON `GalleryImage` (`albumId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Product` (`productId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `price` REAL NOT NULL, `stockQuantity` INTEGER NOT NULL, `category` TEXT NOT NULL, `imageIds` TEXT, `isActive` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`productId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ProductOrder` (`orderId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `quantity` INTEGER NOT NULL, `totalAmount` REAL NOT NULL, `orderDate` INTEGER NOT NULL, `status` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`orderId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FitnessTest` (`fitnessTestId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `height` REAL NOT NULL, `weight` REAL NOT NULL, `bmi` TEXT NOT NULL, `bloodO2` REAL NOT NULL, `endurance` REAL NOT NULL, `flexibility` REAL NOT NULL, `strength` REAL NOT NULL, `fat` REAL NOT NULL, `rating` INTEGER NOT NULL, `remarks` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`fitnessTestId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PeriodDefinition` (`periodDefinitionId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `label` TEXT NOT NULL, `duration` INTEGER NOT NULL, `isBreak` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`periodDefinitionId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TimetableSlot` (`timetableSlotId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `periodDefinitionId` INTEGER NOT NULL, `sectionId` INTEGER, `dayOfWeek` INTEGER NOT NULL, `subjectId` INTEGER NOT NULL, `staffId` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`timetableSlotId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `BatchSubjectAssignment` (`batchSubjectAssignmentId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `sectionId` INTEGER, `subjectId` INTEGER NOT NULL, `staffId` INTEGER NOT NULL, `periodsPerWeek` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`batchSubjectAssignmentId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `OnlinePayment` (`paymentId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `feeStudentRelationId` INTEGER, `feeAmount` REAL NOT NULL, `chargedAmount` REAL NOT NULL, `platformFee` REAL NOT NULL, `feeBearerType` TEXT NOT NULL, `razorpayOrderId` TEXT NOT NULL, `razorpayPaymentId` TEXT, `status` TEXT NOT NULL, `razorpayTransferId` TEXT, `transferStatus` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`paymentId`))")
        // isUnique and required are stored as plain 0/1 values. No column in this table, or any
        // other created here, carries a UNIQUE constraint, so any uniqueness is enforced only by
        // the code that writes rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CustomField` (`fieldId` INTEGER, `adminId` INTEGER NOT NULL, `entityType` INTEGER NOT NULL, `fieldKey` TEXT NOT NULL, `label` TEXT NOT NULL, `fieldType` INTEGER NOT NULL, `options` TEXT, `required` INTEGER NOT NULL, `isUnique` INTEGER NOT NULL, `defaultValue` TEXT, `validationRegex` TEXT, `minVal` TEXT, `maxVal` TEXT, `sortOrder` INTEGER NOT NULL, `showInList` INTEGER NOT NULL, `status` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`fieldId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StudyMaterial` (`materialId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `fileId` TEXT NOT NULL, `fileName` TEXT, `mimeType` TEXT, `sizeBytes` INTEGER NOT NULL, `subject` TEXT, `targetType` TEXT NOT NULL, `targetBatchIds` TEXT, `uploadedByStaffId` INTEGER, `isActive` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`materialId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `IncomeCategory` (`incomeCategoryId` INTEGER, `incomeCategoryName` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`incomeCategoryId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Income` (`incomeId` INTEGER, `incomeCategoryId` INTEGER NOT NULL, `incomeDate` INTEGER NOT NULL, `incomeName` TEXT NOT NULL, `incomeAmount` REAL NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`incomeId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LeaveRequest` (`leaveId` INTEGER, `subjectType` INTEGER NOT NULL, `subjectId` INTEGER NOT NULL, `fromDate` INTEGER NOT NULL, `toDate` INTEGER NOT NULL, `reason` TEXT, `leaveType` INTEGER NOT NULL, `status` INTEGER NOT NULL, `appliedByStaffId` INTEGER, `reviewedByStaffId` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`leaveId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LateFeeRule` (`lateFeeRuleId` INTEGER, `mode` INTEGER NOT NULL, `amount` REAL NOT NULL, `percent` REAL NOT NULL, `graceDays` INTEGER NOT NULL, `maxCap` REAL, `slabs` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`lateFeeRuleId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Poll` (`pollId` INTEGER, `adminId` INTEGER NOT NULL, `question` TEXT NOT NULL, `targetType` TEXT NOT NULL, `targetBatchIds` TEXT, `showResultsToStudents` INTEGER NOT NULL, `endDate` INTEGER, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`pollId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PollOption` (`pollOptionId` INTEGER, `adminId` INTEGER NOT NULL, `pollId` INTEGER NOT NULL, `optionText` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`pollOptionId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PollVote` (`pollVoteId` INTEGER, `adminId` INTEGER NOT NULL, `pollId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `selectedPollOptionId` INTEGER, `votedAt` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`pollVoteId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PaymentConfirmation` (`confirmationId` INTEGER, `adminId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `screenshotFileId` TEXT NOT NULL, `verifiedStatus` INTEGER NOT NULL, `uploadDate` INTEGER, `reviewedDate` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`confirmationId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AdmissionForm` (`formId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `name` TEXT NOT NULL, `father` TEXT, `mother` TEXT, `dob` TEXT, `gender` INTEGER, `mobileT` TEXT NOT NULL, `mobileW` TEXT, `address` TEXT, `aadharNumber` TEXT, `caste` TEXT, `schoolName` TEXT, `standard` TEXT, `pic` TEXT, `batchId` INTEGER, `customFields` TEXT, `submittedAt` INTEGER NOT NULL, `reviewedAt` INTEGER, `reviewedBy` TEXT, `studentId` INTEGER, `rejectReason` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`formId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CalendarEntry` (`calendarEntryId` INTEGER NOT NULL, `entryType` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `category` INTEGER NOT NULL, `fromDate` INTEGER NOT NULL, `toDate` INTEGER NOT NULL, `startTime` TEXT, `endTime` TEXT, `appliesToAllBatches` INTEGER NOT NULL, `visibleToStudents` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`calendarEntryId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StaffTask` (`staffTaskId` INTEGER NOT NULL, `assignedTo` INTEGER NOT NULL, `assignedBy` INTEGER, `title` TEXT NOT NULL, `description` TEXT, `dueDate` INTEGER NOT NULL, `status` INTEGER NOT NULL, `completedAt` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`staffTaskId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StudentNote` (`studentNoteId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `note` TEXT NOT NULL, `noteDate` INTEGER NOT NULL, `createdByStaffId` INTEGER, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`studentNoteId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LessonPlan` (`lessonPlanId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `subjectId` INTEGER, `staffId` INTEGER, `planDate` INTEGER NOT NULL, `planText` TEXT NOT NULL, `status` INTEGER NOT NULL, `actualText` TEXT, `classWorkId` INTEGER, `movedFromId` INTEGER, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`lessonPlanId`))")
        // Room reads this single-row table on every open to compare the stored schema hash with
        // the one compiled into the app.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This row runs last, so if any earlier statement throws, no identity hash is recorded for
        // the file. The hash must equal the identity hash passed to the constructor. A mismatch on
        // a later open makes Room refuse the database at the same version. INSERT OR REPLACE with
        // a fixed id keeps the table at exactly one row, overwriting rather than adding on
        // repeated runs.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f0dd4409d482bd979dedad5b138ad1e8')")
    }

}
