/*
 * Builds and checks the local SQLite schema that Room opens for this app. createAllTables runs one
 * CREATE TABLE per entity table plus its CREATE INDEX statements, then writes a hash string into
 * room_master_table. onValidateSchema rebuilds the expected shape of each table as a TableInfo and
 * compares it with what TableInfo.read finds on the live connection. The two methods share no
 * state but must agree column for column: every name, type, NOT NULL flag, primary-key position,
 * default and index in the SQL has a twin in the validation maps, so editing one side alone makes
 * the next open fail. Validation stops at the first table that differs and returns a false result
 * with an Expected/Found message; a true result comes only when every table matches.
 */
package database

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

// Room open delegate for LocalDatabase_Impl: it creates every table and validates the schema of
// each against its entity definition; LocalDatabase_Impl adds the drop and open steps.
abstract class LocalDatabaseOpenDelegate(
    val localDatabase: LocalDatabase_Impl
) : RoomOpenDelegate(54, "f0dd4409d482bd979dedad5b138ad1e8", "9957b63d9adb67e09eac3183435e28f5") {
    // Creates every table and index, then the Room master table and its identity row.
    override fun createAllTables(connection: SQLiteConnection) {
        // Announcement's key is declared INTEGER NOT NULL, unlike the bare INTEGER keys of most
        // older tables, so onValidateSchema expects notNull true for announcementId. imageFileId
        // and targetBatchIds are the only nullable columns; every other column must be supplied on
        // insert. IF NOT EXISTS makes rerunning this statement harmless, but it also leaves an
        // existing table with an older shape untouched, and only the later validation notices
        // that.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Announcement` (`announcementId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `imageFileId` TEXT, `targetType` TEXT NOT NULL, `targetBatchIds` TEXT, `createdAt` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`announcementId`))")
        // attendanceId is a bare INTEGER PRIMARY KEY, which SQLite treats as an alias of the
        // rowid: inserting NULL for it makes SQLite assign the next rowid. checkInTime,
        // checkOutTime and remark are also nullable. The three indices below are the only extra
        // structure this table gets, and onValidateSchema expects exactly these three.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Attendance` (`attendanceId` INTEGER, `batchStudentRelationId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `attendanceStatus` INTEGER NOT NULL, `attendanceDate` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `checkInTime` INTEGER, `checkOutTime` INTEGER, `remark` TEXT, PRIMARY KEY(`attendanceId`))")
        // Composite index in the order batchId, attendanceDate, attendanceStatus. SQLite can use
        // it for a filter on batchId alone, on batchId plus attendanceDate, or on all three,
        // because those are leading prefixes; a filter on attendanceDate alone cannot start from
        // it. Reordering the columns here requires the same order in the matching TableInfo.Index.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Attendance_batchId_attendanceDate_attendanceStatus` ON `Attendance` (`batchId`, `attendanceDate`, `attendanceStatus`)")
        // Leading column studentId with attendanceDate second, so a lookup for one student over a
        // date range can use this index.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Attendance_studentId_attendanceDate` ON `Attendance` (`studentId`, `attendanceDate`)")
        // Same pairing keyed by batchStudentRelationId instead of studentId, so lookups by that
        // relation id plus date can use it.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Attendance_batchStudentRelationId_attendanceDate` ON `Attendance` (`batchStudentRelationId`, `attendanceDate`)")
        // batchImage is stored as INTEGER NOT NULL rather than text, while dayStartTime and
        // activeDays are nullable INTEGER columns. batchId is a bare INTEGER key, so a NULL insert
        // gets an assigned rowid.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Batch` (`batchId` INTEGER, `batchImage` INTEGER NOT NULL, `batchName` TEXT NOT NULL, `batchStatus` INTEGER NOT NULL, `dayStartTime` INTEGER, `activeDays` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`batchId`))")
        // duplicateOk is NOT NULL with DEFAULT 0, so an insert that names no value for it stores
        // 0. The default is also what lets SQLite accept ALTER TABLE ADD COLUMN for a NOT NULL
        // column on a table that already holds rows. onValidateSchema passes "0" as the expected
        // default for this column, so changing the SQL default means changing that string too.
        // endDate and sectionId are nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `BatchStudentRelation` (`batchStudentRelationId` INTEGER, `batchId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `joinDate` INTEGER NOT NULL, `endDate` INTEGER, `sectionId` INTEGER, `lastModified` INTEGER NOT NULL, `duplicateOk` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`batchStudentRelationId`))")
        // Single-column index on batchId; the validation side lists it with one ASC column.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_BatchStudentRelation_batchId` ON `BatchStudentRelation` (`batchId`)")
        // Single-column index on studentId, paired with the batchId index above; onValidateSchema
        // expects both.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_BatchStudentRelation_studentId` ON `BatchStudentRelation` (`studentId`)")
        // studentAddress, topic and email are nullable, while followUpDate is NOT NULL, so every
        // enquiry row carries a follow-up value. enquiryId is a bare INTEGER key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Enquiry` (`enquiryId` INTEGER, `studentName` TEXT NOT NULL, `studentNumber` TEXT NOT NULL, `studentAddress` TEXT, `topic` TEXT, `email` TEXT, `dateOfEnquiry` INTEGER NOT NULL, `followUpDate` INTEGER NOT NULL, `enquiryStatus` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`enquiryId`))")
        // enquiryId is a plain NOT NULL integer with no FOREIGN KEY clause, so the database itself
        // neither checks that the enquiry exists nor removes notes when an Enquiry row is deleted;
        // any such cleanup has to be done by the code that writes these tables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `EnquiryNote` (`enquiryNoteId` INTEGER, `enquiryId` INTEGER NOT NULL, `note` TEXT NOT NULL, `noteDate` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`enquiryNoteId`))")
        // Marks columns are REAL: examMaxMarks is required and passingMarks may be NULL.
        // components sits after lastModified, so in SELECT * results it is the last column.
        // examSeriesId, examTime, examDuration and subjectId are all nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ExamContainer` (`examContainerId` INTEGER, `batchId` INTEGER NOT NULL, `examDate` INTEGER NOT NULL, `examTopic` TEXT NOT NULL, `examMaxMarks` REAL NOT NULL, `passingMarks` REAL, `examSeriesId` INTEGER, `examTime` TEXT, `examDuration` INTEGER, `subjectId` INTEGER, `lastModified` INTEGER NOT NULL, `components` TEXT, PRIMARY KEY(`examContainerId`))")
        // examMarks is REAL NOT NULL and isPresent is an INTEGER NOT NULL column; componentMarks
        // is nullable TEXT placed after lastModified. Two single-column indices follow on
        // examContainerId and studentId.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Exam` (`examId` INTEGER, `examContainerId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `examMarks` REAL NOT NULL, `isPresent` INTEGER NOT NULL, `remarks` TEXT, `lastModified` INTEGER NOT NULL, `componentMarks` TEXT, PRIMARY KEY(`examId`))")
        // Index on examContainerId so rows for one exam container can be fetched without reading
        // the whole table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Exam_examContainerId` ON `Exam` (`examContainerId`)")
        // Index on studentId for per-student reads of Exam rows; the validation side lists it
        // under the same name.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Exam_studentId` ON `Exam` (`studentId`)")
        // icon is the only nullable non-key column and comes after lastModified, so this table's
        // column order differs from the name, lastModified order of IncomeCategory.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ExpenseCategory` (`expenseCategoryId` INTEGER, `expenseCategoryName` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, `icon` TEXT, PRIMARY KEY(`expenseCategoryId`))")
        // expenseCategoryId is a NOT NULL integer with no FOREIGN KEY, so an expense can reference
        // a category id that has no ExpenseCategory row. remarks is the only nullable non-key
        // column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Expense` (`expenseId` INTEGER, `expenseCategoryId` INTEGER NOT NULL, `expenseDate` INTEGER NOT NULL, `expenseName` TEXT NOT NULL, `expenseAmount` REAL NOT NULL, `remarks` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`expenseId`))")
        // paymentMode here is TEXT, while FeeReceipt declares a column of the same name as INTEGER
        // NOT NULL; values cannot be moved between the two tables without conversion. amount and
        // discount are REAL NOT NULL; feesFromDate and feesToDate are nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Fee` (`feeId` INTEGER, `studentId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `batchStudentRelationId` INTEGER NOT NULL, `feeReceivedDate` INTEGER NOT NULL, `feesFromDate` INTEGER, `feesToDate` INTEGER, `amount` REAL NOT NULL, `discount` REAL NOT NULL, `paymentMode` TEXT, `remarks` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`feeId`))")
        // Every non-key column is NOT NULL: feeCategoryName, defaultFeeType (INTEGER),
        // defaultAmount (REAL) and lastModified.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FeeCategory` (`feeCategoryId` INTEGER, `feeCategoryName` TEXT NOT NULL, `defaultFeeType` INTEGER NOT NULL, `defaultAmount` REAL NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`feeCategoryId`))")
        // Carries several ids side by side (feeReceiptId, batchStudentRelationId, batchId,
        // studentId, feeStudentRelationId), all NOT NULL; installmentId may be NULL, as may
        // installmentAsString, fromDate and toDate. paidAmount, discount and lateFee are REAL NOT
        // NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FeePayment` (`feePaymentId` INTEGER, `feeReceiptId` INTEGER NOT NULL, `batchStudentRelationId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `feeStudentRelationId` INTEGER NOT NULL, `installmentId` INTEGER, `installmentAsString` TEXT, `fromDate` INTEGER, `toDate` INTEGER, `paidAmount` REAL NOT NULL, `discount` REAL NOT NULL, `lateFee` REAL NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`feePaymentId`))")
        // Index on feeReceiptId, so payments belonging to one receipt can be looked up through it.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FeePayment_feeReceiptId` ON `FeePayment` (`feeReceiptId`)")
        // Index on feeStudentRelationId; both FeePayment indices must also appear in the
        // validation set.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FeePayment_feeStudentRelationId` ON `FeePayment` (`feeStudentRelationId`)")
        // receiptNo is TEXT NOT NULL but carries no UNIQUE constraint, so the database accepts two
        // receipts with the same number. paymentMode is INTEGER NOT NULL here; description is
        // nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FeeReceipt` (`feeReceiptId` INTEGER, `batchStudentRelationId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `receiptNo` TEXT NOT NULL, `paymentDate` INTEGER NOT NULL, `paymentMode` INTEGER NOT NULL, `description` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`feeReceiptId`))")
        // batchId is nullable in this table, although it is NOT NULL in BatchStudentRelation,
        // FeePayment, FeeReceipt and Installment. feeEndOnDate, ignoreDueTill and description may
        // be NULL; feeStartFromDate, feeAmount, isAdvance and partialFeeSupport are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FeeStudentRelation` (`feeStudentRelationId` INTEGER, `feeCategoryId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `batchStudentRelationId` INTEGER NOT NULL, `batchId` INTEGER, `feeType` INTEGER NOT NULL, `feeAmount` REAL NOT NULL, `isAdvance` INTEGER NOT NULL, `partialFeeSupport` INTEGER NOT NULL, `feeStartFromDate` INTEGER NOT NULL, `feeEndOnDate` INTEGER, `ignoreDueTill` INTEGER, `description` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`feeStudentRelationId`))")
        // Index on batchStudentRelationId for FeeStudentRelation lookups by that id.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FeeStudentRelation_batchStudentRelationId` ON `FeeStudentRelation` (`batchStudentRelationId`)")
        // Index on studentId; the two FeeStudentRelation indices appear in the same order in the
        // validation code, though order inside the set does not matter.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FeeStudentRelation_studentId` ON `FeeStudentRelation` (`studentId`)")
        // label is the only nullable non-key column; installmentAmount is REAL NOT NULL and
        // installmentDueDate INTEGER NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Installment` (`installmentId` INTEGER, `feeStudentRelationId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `batchStudentRelationId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `label` TEXT, `installmentAmount` REAL NOT NULL, `installmentDueDate` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`installmentId`))")
        // Single index on feeStudentRelationId, matching the one TableInfo.Index the validation
        // expects for Installment.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Installment_feeStudentRelationId` ON `Installment` (`feeStudentRelationId`)")
        // paidLeaveDays is REAL NOT NULL DEFAULT 0 and is the last column; rows inserted without
        // it store 0. Staff has a column of the same name that is nullable and has no default, so
        // the two are not interchangeable in shape.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Salary` (`salaryId` INTEGER, `staffId` INTEGER NOT NULL, `paymentDate` INTEGER NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `paidAmount` REAL NOT NULL, `deduction` REAL NOT NULL, `paymentMode` TEXT, `remarks` TEXT, `lastModified` INTEGER NOT NULL, `paidLeaveDays` REAL NOT NULL DEFAULT 0, PRIMARY KEY(`salaryId`))")
        // Five REAL NOT NULL amounts (attendanceDaySalaryAmount, attendanceDayDeductionAmount,
        // attendanceDayBonusAmount, workHours, workRate) must all be supplied on insert;
        // checkInTime and checkOutTime come after lastModified and may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StaffAttendance` (`staffAttendanceId` INTEGER, `staffId` INTEGER NOT NULL, `attendanceStatus` INTEGER NOT NULL, `extraNote` TEXT, `attendanceDate` INTEGER NOT NULL, `attendanceDaySalaryAmount` REAL NOT NULL, `attendanceDayDeductionAmount` REAL NOT NULL, `attendanceDayBonusAmount` REAL NOT NULL, `workHours` REAL NOT NULL, `workRate` REAL NOT NULL, `lastModified` INTEGER NOT NULL, `checkInTime` INTEGER, `checkOutTime` INTEGER, PRIMARY KEY(`staffAttendanceId`))")
        // Composite index with staffId first and attendanceDate second, so per-staff date lookups
        // can use it; a filter on attendanceDate alone cannot.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_StaffAttendance_staffId_attendanceDate` ON `StaffAttendance` (`staffId`, `attendanceDate`)")
        // mobile, mobile2 and password are all TEXT NOT NULL, so an insert must provide a non-null
        // value for each. customFields, paidLeaveDays (REAL) and paidLeavePer follow lastModified
        // and are nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Staff` (`staffId` INTEGER, `name` TEXT NOT NULL, `pic` TEXT, `mobile` TEXT NOT NULL, `mobile2` TEXT NOT NULL, `address` TEXT, `gender` INTEGER NOT NULL, `position` TEXT, `salaryType` INTEGER NOT NULL, `salary` REAL NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER, `qualification` TEXT, `status` INTEGER NOT NULL, `password` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, `customFields` TEXT, `paidLeaveDays` REAL, `paidLeavePer` TEXT, PRIMARY KEY(`staffId`))")
        // name, father, mobileW, mobileT and password are required TEXT; mother, dob, address and
        // the other descriptive fields may be NULL. dob here is a nullable INTEGER, whereas
        // AdmissionForm stores dob as TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Student` (`studentId` INTEGER, `pic` TEXT, `name` TEXT NOT NULL, `father` TEXT NOT NULL, `mother` TEXT, `dob` INTEGER, `gender` INTEGER NOT NULL, `mobileW` TEXT NOT NULL, `mobileT` TEXT NOT NULL, `address` TEXT, `aadharNumber` TEXT, `caste` TEXT, `schoolName` TEXT, `rollNumber` INTEGER, `standard` TEXT, `status` INTEGER NOT NULL, `password` TEXT NOT NULL, `lastSeen` INTEGER, `lastModified` INTEGER NOT NULL, `customFields` TEXT, PRIMARY KEY(`studentId`))")
        // subjectId is nullable and placed after lastModified; classWorkInfo and teacherName are
        // required TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ClassWork` (`classWorkId` INTEGER, `batchId` INTEGER NOT NULL, `classWorkInfo` TEXT NOT NULL, `date` INTEGER NOT NULL, `teacherName` TEXT NOT NULL, `attachmentFileIds` TEXT, `lastModified` INTEGER NOT NULL, `subjectId` INTEGER, PRIMARY KEY(`classWorkId`))")
        // homeWorkInfo is nullable here, while HomeWork declares its own homeWorkInfo as TEXT NOT
        // NULL, so copying from a container with a NULL value into a HomeWork row would fail the
        // constraint. dueDate, subjectId and sectionId come after lastModified and may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `HomeWorkContainer` (`homeWorkContainerId` INTEGER, `batchId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `homeWorkInfo` TEXT, `attachmentFileIds` TEXT, `lastModified` INTEGER NOT NULL, `dueDate` INTEGER, `subjectId` INTEGER, `sectionId` INTEGER, PRIMARY KEY(`homeWorkContainerId`))")
        // homeWorkContainerId is nullable, so a HomeWork row can exist with no container.
        // teacherRemark and parentRemark may be NULL; status and homeWorkInfo are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `HomeWork` (`homeWorkId` INTEGER, `homeWorkContainerId` INTEGER, `batchId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `batchStudentRelationId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `status` INTEGER NOT NULL, `homeWorkInfo` TEXT NOT NULL, `teacherRemark` TEXT, `parentRemark` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`homeWorkId`))")
        // Index on homeWorkContainerId so rows of one container can be found through it; NULL
        // values are stored in the index too.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_HomeWork_homeWorkContainerId` ON `HomeWork` (`homeWorkContainerId`)")
        // Index on studentId for per-student HomeWork reads.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_HomeWork_studentId` ON `HomeWork` (`studentId`)")
        // roomId is declared last yet is the key, INTEGER PRIMARY KEY AUTOINCREMENT. AUTOINCREMENT
        // makes SQLite keep the highest id ever used in its sqlite_sequence table, so an id freed
        // by a delete is not handed out again. rowId, rowType and lastModified are all NOT NULL,
        // and there is no index on rowId or rowType.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DeletedRow` (`rowId` INTEGER NOT NULL, `rowType` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `roomId` INTEGER PRIMARY KEY AUTOINCREMENT)")
        // No UNIQUE constraint covers staffId with batchId, so the database accepts the same staff
        // and batch pair more than once.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StaffBatchRelation` (`relationId` INTEGER, `staffId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`relationId`))")
        // permissions is a single TEXT NOT NULL column per row; staffId carries no UNIQUE
        // constraint, so more than one row per staff id is possible.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StaffPermission` (`permissionId` INTEGER, `staffId` INTEGER NOT NULL, `permissions` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`permissionId`))")
        // entryLogId is INTEGER NOT NULL with the key, unlike the bare keys of the neighbouring
        // staff tables. isBefore and isAfter are nullable TEXT; event is an INTEGER NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StaffEntryLog` (`entryLogId` INTEGER NOT NULL, `staffId` INTEGER NOT NULL, `event` INTEGER NOT NULL, `isBefore` TEXT, `isAfter` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`entryLogId`))")
        // conversationId is a NOT NULL key. allowStudentReply, unreadCount and isDeleted are
        // INTEGER NOT NULL columns, so a conversation marked deleted stays as a row with its flag
        // set; the other-user and batch columns may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ChatConversation` (`conversationId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `conversationType` TEXT NOT NULL, `otherUserType` TEXT, `otherUserId` INTEGER, `otherUserName` TEXT, `otherUserPic` TEXT, `batchId` INTEGER, `batchName` TEXT, `allowStudentReply` INTEGER NOT NULL, `lastMessageText` TEXT, `lastMessageAt` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`conversationId`))")
        // messageId is a NOT NULL key. status is TEXT NOT NULL and localError nullable TEXT;
        // replyToMessageId is a nullable integer with no FOREIGN KEY, so it may name a message
        // that is not stored locally. The attachment columns may all be NULL together for a
        // text-only message.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessage` (`messageId` INTEGER NOT NULL, `conversationId` INTEGER NOT NULL, `senderType` TEXT NOT NULL, `senderId` INTEGER NOT NULL, `messageType` TEXT NOT NULL, `textContent` TEXT, `attachmentUrl` TEXT, `attachmentName` TEXT, `attachmentSize` INTEGER, `attachmentMimeType` TEXT, `attachmentThumbUrl` TEXT, `replyToMessageId` INTEGER, `senderName` TEXT, `senderPic` TEXT, `senderGender` INTEGER, `sentAt` INTEGER NOT NULL, `deliveredAt` INTEGER, `isRead` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `status` TEXT NOT NULL, `localError` TEXT, PRIMARY KEY(`messageId`))")
        // lectureId is a bare INTEGER key, so SQLite assigns it when NULL is inserted. batchId and
        // studentId are both nullable; roomName, type and status are required TEXT, and
        // externalUrl and externalProvider sit after lastModified as nullable TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `OnlineLecture` (`lectureId` INTEGER, `adminId` INTEGER NOT NULL, `teacherId` INTEGER NOT NULL, `teacherName` TEXT NOT NULL, `batchId` INTEGER, `studentId` INTEGER, `title` TEXT NOT NULL, `description` TEXT, `type` TEXT NOT NULL, `scheduledAt` INTEGER NOT NULL, `estimatedDuration` INTEGER NOT NULL, `status` TEXT NOT NULL, `roomName` TEXT NOT NULL, `actualStartAt` INTEGER, `actualEndAt` INTEGER, `cancelledReason` TEXT, `originalScheduledAt` INTEGER, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `externalUrl` TEXT, `externalProvider` TEXT, PRIMARY KEY(`lectureId`))")
        // examSeriesId is a NOT NULL key; startDate and endDate may be NULL, so a series can exist
        // without a date range.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ExamSeries` (`examSeriesId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `name` TEXT NOT NULL, `startDate` INTEGER, `endDate` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`examSeriesId`))")
        // All columns are NOT NULL, including batchId, so every subject row is tied to a batch id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Subject` (`subjectId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `name` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`subjectId`))")
        // Index on batchId, matching the single index the Subject validation expects.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Subject_batchId` ON `Subject` (`batchId`)")
        // classTeacherId is the only nullable column; batchId is required and indexed below.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Section` (`sectionId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `name` TEXT NOT NULL, `classTeacherId` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`sectionId`))")
        // Index on batchId for Section lookups per batch.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Section_batchId` ON `Section` (`batchId`)")
        // coverImageId is nullable TEXT, as is description; title and date are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `GalleryAlbum` (`albumId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `date` INTEGER NOT NULL, `coverImageId` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`albumId`))")
        // fileId is TEXT NOT NULL and albumId INTEGER NOT NULL; caption may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `GalleryImage` (`imageId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `fileId` TEXT NOT NULL, `caption` TEXT, `uploadDate` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`imageId`))")
        // Index on albumId so the images of one album can be found through it.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_GalleryImage_albumId` ON `GalleryImage` (`albumId`)")
        // price is REAL NOT NULL and stockQuantity INTEGER NOT NULL; description and imageIds are
        // the nullable columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Product` (`productId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `price` REAL NOT NULL, `stockQuantity` INTEGER NOT NULL, `category` TEXT NOT NULL, `imageIds` TEXT, `isActive` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`productId`))")
        // totalAmount is stored as its own REAL NOT NULL column beside quantity; nothing in the
        // schema ties it to Product.price. status is TEXT NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ProductOrder` (`orderId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `quantity` INTEGER NOT NULL, `totalAmount` REAL NOT NULL, `orderDate` INTEGER NOT NULL, `status` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`orderId`))")
        // bmi is TEXT NOT NULL while height, weight, bloodO2, endurance, flexibility, strength and
        // fat are REAL NOT NULL; rating is INTEGER NOT NULL and remarks the only nullable non-key
        // column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FitnessTest` (`fitnessTestId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `height` REAL NOT NULL, `weight` REAL NOT NULL, `bmi` TEXT NOT NULL, `bloodO2` REAL NOT NULL, `endurance` REAL NOT NULL, `flexibility` REAL NOT NULL, `strength` REAL NOT NULL, `fat` REAL NOT NULL, `rating` INTEGER NOT NULL, `remarks` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`fitnessTestId`))")
        // sortOrder is INTEGER NOT NULL, and isBreak is an INTEGER NOT NULL flag column; every
        // column in this table is required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PeriodDefinition` (`periodDefinitionId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `label` TEXT NOT NULL, `duration` INTEGER NOT NULL, `isBreak` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`periodDefinitionId`))")
        // sectionId is the only nullable column; periodDefinitionId, dayOfWeek, subjectId and
        // staffId are required integers with no FOREIGN KEY clauses.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TimetableSlot` (`timetableSlotId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `periodDefinitionId` INTEGER NOT NULL, `sectionId` INTEGER, `dayOfWeek` INTEGER NOT NULL, `subjectId` INTEGER NOT NULL, `staffId` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`timetableSlotId`))")
        // sectionId and periodsPerWeek are nullable; batchId, subjectId and staffId are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `BatchSubjectAssignment` (`batchSubjectAssignmentId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `sectionId` INTEGER, `subjectId` INTEGER NOT NULL, `staffId` INTEGER NOT NULL, `periodsPerWeek` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`batchSubjectAssignmentId`))")
        // feeAmount, chargedAmount and platformFee are separate REAL NOT NULL columns. The order
        // id column is TEXT NOT NULL, while the payment id and transfer id columns are nullable,
        // so a row can be stored before those ids exist; feeStudentRelationId is also nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `OnlinePayment` (`paymentId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `feeStudentRelationId` INTEGER, `feeAmount` REAL NOT NULL, `chargedAmount` REAL NOT NULL, `platformFee` REAL NOT NULL, `feeBearerType` TEXT NOT NULL, `razorpayOrderId` TEXT NOT NULL, `razorpayPaymentId` TEXT, `status` TEXT NOT NULL, `razorpayTransferId` TEXT, `transferStatus` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`paymentId`))")
        // fieldId is a bare INTEGER key. options, defaultValue, validationRegex, minVal and maxVal
        // are nullable TEXT; minVal and maxVal are text rather than numbers. required, isUnique,
        // showInList and status are INTEGER NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CustomField` (`fieldId` INTEGER, `adminId` INTEGER NOT NULL, `entityType` INTEGER NOT NULL, `fieldKey` TEXT NOT NULL, `label` TEXT NOT NULL, `fieldType` INTEGER NOT NULL, `options` TEXT, `required` INTEGER NOT NULL, `isUnique` INTEGER NOT NULL, `defaultValue` TEXT, `validationRegex` TEXT, `minVal` TEXT, `maxVal` TEXT, `sortOrder` INTEGER NOT NULL, `showInList` INTEGER NOT NULL, `status` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`fieldId`))")
        // fileId is TEXT NOT NULL and sizeBytes INTEGER NOT NULL; fileName, mimeType, subject,
        // targetBatchIds and uploadedByStaffId may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StudyMaterial` (`materialId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `fileId` TEXT NOT NULL, `fileName` TEXT, `mimeType` TEXT, `sizeBytes` INTEGER NOT NULL, `subject` TEXT, `targetType` TEXT NOT NULL, `targetBatchIds` TEXT, `uploadedByStaffId` INTEGER, `isActive` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`materialId`))")
        // Two required non-key columns only: incomeCategoryName and lastModified.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `IncomeCategory` (`incomeCategoryId` INTEGER, `incomeCategoryName` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`incomeCategoryId`))")
        // incomeCategoryId is a required integer with no FOREIGN KEY. Unlike Expense, this table
        // has no remarks column, and every non-key column is NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Income` (`incomeId` INTEGER, `incomeCategoryId` INTEGER NOT NULL, `incomeDate` INTEGER NOT NULL, `incomeName` TEXT NOT NULL, `incomeAmount` REAL NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`incomeId`))")
        // subjectType and subjectId are both required integers; appliedByStaffId and
        // reviewedByStaffId are nullable, and reason is nullable TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LeaveRequest` (`leaveId` INTEGER, `subjectType` INTEGER NOT NULL, `subjectId` INTEGER NOT NULL, `fromDate` INTEGER NOT NULL, `toDate` INTEGER NOT NULL, `reason` TEXT, `leaveType` INTEGER NOT NULL, `status` INTEGER NOT NULL, `appliedByStaffId` INTEGER, `reviewedByStaffId` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`leaveId`))")
        // amount and percent are both REAL NOT NULL, so a row always carries both values; maxCap
        // is nullable REAL and slabs nullable TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LateFeeRule` (`lateFeeRuleId` INTEGER, `mode` INTEGER NOT NULL, `amount` REAL NOT NULL, `percent` REAL NOT NULL, `graceDays` INTEGER NOT NULL, `maxCap` REAL, `slabs` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`lateFeeRuleId`))")
        // showResultsToStudents is INTEGER NOT NULL; endDate and targetBatchIds may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Poll` (`pollId` INTEGER, `adminId` INTEGER NOT NULL, `question` TEXT NOT NULL, `targetType` TEXT NOT NULL, `targetBatchIds` TEXT, `showResultsToStudents` INTEGER NOT NULL, `endDate` INTEGER, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`pollId`))")
        // pollId is a required integer with no FOREIGN KEY; optionText and sortOrder are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PollOption` (`pollOptionId` INTEGER, `adminId` INTEGER NOT NULL, `pollId` INTEGER NOT NULL, `optionText` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`pollOptionId`))")
        // selectedPollOptionId and votedAt are nullable. There is no UNIQUE constraint on pollId
        // with studentId, so the database accepts more than one vote row for the same pair.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PollVote` (`pollVoteId` INTEGER, `adminId` INTEGER NOT NULL, `pollId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `selectedPollOptionId` INTEGER, `votedAt` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`pollVoteId`))")
        // screenshotFileId is TEXT NOT NULL and verifiedStatus INTEGER NOT NULL; uploadDate and
        // reviewedDate may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PaymentConfirmation` (`confirmationId` INTEGER, `adminId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `screenshotFileId` TEXT NOT NULL, `verifiedStatus` INTEGER NOT NULL, `uploadDate` INTEGER, `reviewedDate` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`confirmationId`))")
        // formId is a NOT NULL key. dob is TEXT here, while Student.dob is INTEGER, so moving a
        // value between them needs conversion. Only name, mobileT, status, submittedAt and
        // lastModified are required besides the key and adminId; studentId is nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AdmissionForm` (`formId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `name` TEXT NOT NULL, `father` TEXT, `mother` TEXT, `dob` TEXT, `gender` INTEGER, `mobileT` TEXT NOT NULL, `mobileW` TEXT, `address` TEXT, `aadharNumber` TEXT, `caste` TEXT, `schoolName` TEXT, `standard` TEXT, `pic` TEXT, `batchId` INTEGER, `customFields` TEXT, `submittedAt` INTEGER NOT NULL, `reviewedAt` INTEGER, `reviewedBy` TEXT, `studentId` INTEGER, `rejectReason` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`formId`))")
        // fromDate and toDate are INTEGER NOT NULL, while startTime and endTime are nullable TEXT.
        // appliesToAllBatches and visibleToStudents are INTEGER NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CalendarEntry` (`calendarEntryId` INTEGER NOT NULL, `entryType` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `category` INTEGER NOT NULL, `fromDate` INTEGER NOT NULL, `toDate` INTEGER NOT NULL, `startTime` TEXT, `endTime` TEXT, `appliesToAllBatches` INTEGER NOT NULL, `visibleToStudents` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`calendarEntryId`))")
        // assignedTo is required and assignedBy nullable; completedAt is nullable, and dueDate and
        // status are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StaffTask` (`staffTaskId` INTEGER NOT NULL, `assignedTo` INTEGER NOT NULL, `assignedBy` INTEGER, `title` TEXT NOT NULL, `description` TEXT, `dueDate` INTEGER NOT NULL, `status` INTEGER NOT NULL, `completedAt` INTEGER, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`staffTaskId`))")
        // createdByStaffId is the only nullable non-text column; noteDate and createdAt are
        // separate required INTEGER columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StudentNote` (`studentNoteId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `note` TEXT NOT NULL, `noteDate` INTEGER NOT NULL, `createdByStaffId` INTEGER, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`studentNoteId`))")
        // subjectId, staffId, actualText, classWorkId and movedFromId are nullable; planText and
        // status are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LessonPlan` (`lessonPlanId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `subjectId` INTEGER, `staffId` INTEGER, `planDate` INTEGER NOT NULL, `planText` TEXT NOT NULL, `status` INTEGER NOT NULL, `actualText` TEXT, `classWorkId` INTEGER, `movedFromId` INTEGER, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`lessonPlanId`))")
        // Runs after every entity table exists. The table holds one id column and one hash string
        // column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE against the fixed id overwrites the single row instead of adding a
        // second one on reruns. The string written is the same one passed as the first hash to the
        // RoomOpenDelegate constructor.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f0dd4409d482bd979dedad5b138ad1e8')")
    }

  /**
   * Builds an expected TableInfo for each table in the same order as createAllTables, reads the
   * actual TableInfo from the connection and compares the two, returning a false result on the
   * first mismatch. Each block has the same shape: a column map, empty foreign-key set, an index
   * set filled only when the table has indices, then read and compare.
   */
  override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
    // Expected columns are keyed by name in a map, so the order of the put calls does not affect
    // the comparison; only each Column's own fields do.
    val _columnsAnnouncement: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsAnnouncement.put("announcementId", TableInfo.Column("announcementId", "INTEGER", true, 1,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsAnnouncement.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAnnouncement.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAnnouncement.put("message", TableInfo.Column("message", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // false marks imageFileId as nullable, matching the missing NOT NULL in its CREATE statement;
    // a mismatch in either direction fails validation for this table.
    _columnsAnnouncement.put("imageFileId", TableInfo.Column("imageFileId", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAnnouncement.put("targetType", TableInfo.Column("targetType", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAnnouncement.put("targetBatchIds", TableInfo.Column("targetBatchIds", "TEXT", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsAnnouncement.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAnnouncement.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAnnouncement.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    // Empty because no CREATE statement declares a FOREIGN KEY; cross-table ids such as adminId
    // are plain integers that the database does not check.
    val _foreignKeysAnnouncement: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    // Announcement has no CREATE INDEX, so the expected set is empty; adding an index to the SQL
    // without adding it here makes this table fail validation.
    val _indicesAnnouncement: MutableSet<TableInfo.Index> = mutableSetOf()
    // Bundles name, columns, foreign keys and indices into the expected TableInfo that equals
    // compares against the database.
    val _infoAnnouncement: TableInfo = TableInfo("Announcement", _columnsAnnouncement,
        _foreignKeysAnnouncement, _indicesAnnouncement)
    // TableInfo.read queries the connection for the table's real columns, foreign keys and
    // indices. If the table is absent, no columns come back, so the comparison below fails and the
    // Found part shows an empty column map.
    val _existingAnnouncement: TableInfo = read(connection, "Announcement")
    // Structural equality: the same set of column names with matching type, notNull, key position
    // and, where one is expected, default; the same foreign keys; and matching indices.
    if (!_infoAnnouncement.equals(_existingAnnouncement)) {
      // Returning here ends validation, so later tables are not read. After trimMargin strips the
      // bars and the blank first lines, the message reads the table and entity line, a line "
      // Expected:", the expected TableInfo, a line " Found:", then the TableInfo read from disk.
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Announcement(data.localDb.entity.AnnouncementEntity).
              | Expected:
              |""".trimMargin() + _infoAnnouncement + """
              |
              | Found:
              |""".trimMargin() + _existingAnnouncement)
    }
    // Ten columns expected; attendanceId, checkInTime, checkOutTime and remark are the four
    // nullable ones, as in the CREATE statement.
    val _columnsAttendance: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsAttendance.put("attendanceId", TableInfo.Column("attendanceId", "INTEGER", false, 1,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsAttendance.put("batchStudentRelationId", TableInfo.Column("batchStudentRelationId",
        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsAttendance.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAttendance.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAttendance.put("attendanceStatus", TableInfo.Column("attendanceStatus", "INTEGER", true,
        0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsAttendance.put("attendanceDate", TableInfo.Column("attendanceDate", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsAttendance.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsAttendance.put("checkInTime", TableInfo.Column("checkInTime", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAttendance.put("checkOutTime", TableInfo.Column("checkOutTime", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsAttendance.put("remark", TableInfo.Column("remark", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // No foreign keys, as for every table in this schema.
    val _foreignKeysAttendance: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesAttendance: MutableSet<TableInfo.Index> = mutableSetOf()
    // Each Index gives name, unique flag, column list and sort orders. The columns must be listed
    // in CREATE INDEX order, batchId, attendanceDate, attendanceStatus, and the orders are ASC
    // because the SQL names no direction and ascending is SQLite's default.
    _indicesAttendance.add(TableInfo.Index("index_Attendance_batchId_attendanceDate_attendanceStatus",
        false, listOf("batchId", "attendanceDate", "attendanceStatus"), listOf("ASC", "ASC", "ASC")))
    // Two-column index; both lists have two entries, one order per column.
    _indicesAttendance.add(TableInfo.Index("index_Attendance_studentId_attendanceDate", false,
        listOf("studentId", "attendanceDate"), listOf("ASC", "ASC")))
    // The third Attendance index; all three are non-unique, matching CREATE INDEX without UNIQUE.
    _indicesAttendance.add(TableInfo.Index("index_Attendance_batchStudentRelationId_attendanceDate",
        false, listOf("batchStudentRelationId", "attendanceDate"), listOf("ASC", "ASC")))
    val _infoAttendance: TableInfo = TableInfo("Attendance", _columnsAttendance,
        _foreignKeysAttendance, _indicesAttendance)
    // Reads the live Attendance table including its indices, so a missing or reshaped index shows
    // up here as well as a column change.
    val _existingAttendance: TableInfo = read(connection, "Attendance")
    if (!_infoAttendance.equals(_existingAttendance)) {
      // Mismatch message for Attendance; like every failure branch, it returns before any later
      // table is checked.
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Attendance(data.localDb.entity.AttendanceEntity).
              | Expected:
              |""".trimMargin() + _infoAttendance + """
              |
              | Found:
              |""".trimMargin() + _existingAttendance)
    }
    // Seven columns; batchId, dayStartTime and activeDays are the nullable ones.
    val _columnsBatch: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // Bare INTEGER key, so notNull is false and position 1.
    _columnsBatch.put("batchId", TableInfo.Column("batchId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    // batchImage is expected as INTEGER and required, matching the SQL, not as text.
    _columnsBatch.put("batchImage", TableInfo.Column("batchImage", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsBatch.put("batchName", TableInfo.Column("batchName", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsBatch.put("batchStatus", TableInfo.Column("batchStatus", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsBatch.put("dayStartTime", TableInfo.Column("dayStartTime", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsBatch.put("activeDays", TableInfo.Column("activeDays", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsBatch.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysBatch: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    // Batch has no indices, so this set stays empty.
    val _indicesBatch: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoBatch: TableInfo = TableInfo("Batch", _columnsBatch, _foreignKeysBatch, _indicesBatch)
    // Actual Batch shape from the database, compared next.
    val _existingBatch: TableInfo = read(connection, "Batch")
    if (!_infoBatch.equals(_existingBatch)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Batch(data.localDb.entity.BatchEntity).
              | Expected:
              |""".trimMargin() + _infoBatch + """
              |
              | Found:
              |""".trimMargin() + _existingBatch)
    }
    // Eight columns, ending with duplicateOk, the only column in this table that carries a
    // default.
    val _columnsBatchStudentRelation: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // Key column is nullable with position 1, following the bare INTEGER key in the SQL.
    _columnsBatchStudentRelation.put("batchStudentRelationId", TableInfo.Column("batchStudentRelationId",
        "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsBatchStudentRelation.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsBatchStudentRelation.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsBatchStudentRelation.put("joinDate", TableInfo.Column("joinDate", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    // endDate is nullable, matching its plain INTEGER declaration.
    _columnsBatchStudentRelation.put("endDate", TableInfo.Column("endDate", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsBatchStudentRelation.put("sectionId", TableInfo.Column("sectionId", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsBatchStudentRelation.put("lastModified", TableInfo.Column("lastModified", "INTEGER",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    // The fifth argument "0" is the expected default and must match the DEFAULT 0 in the CREATE
    // statement. A non-null expected default is checked against the default the database reports,
    // so changing either side alone fails validation.
    _columnsBatchStudentRelation.put("duplicateOk", TableInfo.Column("duplicateOk", "INTEGER", true,
        0, "0", TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysBatchStudentRelation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesBatchStudentRelation: MutableSet<TableInfo.Index> = mutableSetOf()
    // Two single-column indices, on batchId and on studentId, each with one ASC order.
    _indicesBatchStudentRelation.add(TableInfo.Index("index_BatchStudentRelation_batchId", false,
        listOf("batchId"), listOf("ASC")))
    _indicesBatchStudentRelation.add(TableInfo.Index("index_BatchStudentRelation_studentId", false,
        listOf("studentId"), listOf("ASC")))
    val _infoBatchStudentRelation: TableInfo = TableInfo("BatchStudentRelation",
        _columnsBatchStudentRelation, _foreignKeysBatchStudentRelation, _indicesBatchStudentRelation)
    // Reads BatchStudentRelation including its defaults and indices for the comparison below.
    val _existingBatchStudentRelation: TableInfo = read(connection, "BatchStudentRelation")
    if (!_infoBatchStudentRelation.equals(_existingBatchStudentRelation)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |BatchStudentRelation(data.localDb.entity.BatchStudentRelationEntity).
              | Expected:
              |""".trimMargin() + _infoBatchStudentRelation + """
              |
              | Found:
              |""".trimMargin() + _existingBatchStudentRelation)
    }
    // Ten columns; enquiryId, studentAddress, topic and email are nullable.
    val _columnsEnquiry: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsEnquiry.put("enquiryId", TableInfo.Column("enquiryId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsEnquiry.put("studentName", TableInfo.Column("studentName", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsEnquiry.put("studentNumber", TableInfo.Column("studentNumber", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsEnquiry.put("studentAddress", TableInfo.Column("studentAddress", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsEnquiry.put("topic", TableInfo.Column("topic", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsEnquiry.put("email", TableInfo.Column("email", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsEnquiry.put("dateOfEnquiry", TableInfo.Column("dateOfEnquiry", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // followUpDate is expected as required, matching INTEGER NOT NULL in the SQL.
    _columnsEnquiry.put("followUpDate", TableInfo.Column("followUpDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsEnquiry.put("enquiryStatus", TableInfo.Column("enquiryStatus", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsEnquiry.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysEnquiry: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    // Enquiry has no indices.
    val _indicesEnquiry: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoEnquiry: TableInfo = TableInfo("Enquiry", _columnsEnquiry, _foreignKeysEnquiry,
        _indicesEnquiry)
    val _existingEnquiry: TableInfo = read(connection, "Enquiry")
    if (!_infoEnquiry.equals(_existingEnquiry)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Enquiry(data.localDb.entity.EnquiryEntity).
              | Expected:
              |""".trimMargin() + _infoEnquiry + """
              |
              | Found:
              |""".trimMargin() + _existingEnquiry)
    }
    // Five columns, and only the key is nullable.
    val _columnsEnquiryNote: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsEnquiryNote.put("enquiryNoteId", TableInfo.Column("enquiryNoteId", "INTEGER", false, 1,
        null, TableInfo.CREATED_FROM_ENTITY))
    // enquiryId is required here, matching the SQL, though no foreign key backs it.
    _columnsEnquiryNote.put("enquiryId", TableInfo.Column("enquiryId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsEnquiryNote.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsEnquiryNote.put("noteDate", TableInfo.Column("noteDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsEnquiryNote.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysEnquiryNote: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesEnquiryNote: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoEnquiryNote: TableInfo = TableInfo("EnquiryNote", _columnsEnquiryNote,
        _foreignKeysEnquiryNote, _indicesEnquiryNote)
    // Live EnquiryNote shape for comparison.
    val _existingEnquiryNote: TableInfo = read(connection, "EnquiryNote")
    if (!_infoEnquiryNote.equals(_existingEnquiryNote)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |EnquiryNote(data.localDb.entity.EnquiryNoteEntity).
              | Expected:
              |""".trimMargin() + _infoEnquiryNote + """
              |
              | Found:
              |""".trimMargin() + _existingEnquiryNote)
    }
    // Twelve columns; the key, passingMarks, examSeriesId, examTime, examDuration, subjectId and
    // components are the seven nullable ones.
    val _columnsExamContainer: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsExamContainer.put("examContainerId", TableInfo.Column("examContainerId", "INTEGER",
        false, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsExamContainer.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExamContainer.put("examDate", TableInfo.Column("examDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExamContainer.put("examTopic", TableInfo.Column("examTopic", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // Declared type "REAL" must match the REAL in the CREATE statement; examMaxMarks is required.
    _columnsExamContainer.put("examMaxMarks", TableInfo.Column("examMaxMarks", "REAL", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    // passingMarks is REAL but nullable.
    _columnsExamContainer.put("passingMarks", TableInfo.Column("passingMarks", "REAL", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsExamContainer.put("examSeriesId", TableInfo.Column("examSeriesId", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsExamContainer.put("examTime", TableInfo.Column("examTime", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExamContainer.put("examDuration", TableInfo.Column("examDuration", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsExamContainer.put("subjectId", TableInfo.Column("subjectId", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExamContainer.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    // components is expected last in the map only by convention; because columns are keyed by
    // name, its position here does not matter to the comparison.
    _columnsExamContainer.put("components", TableInfo.Column("components", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysExamContainer: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesExamContainer: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoExamContainer: TableInfo = TableInfo("ExamContainer", _columnsExamContainer,
        _foreignKeysExamContainer, _indicesExamContainer)
    // Live ExamContainer shape for comparison.
    val _existingExamContainer: TableInfo = read(connection, "ExamContainer")
    if (!_infoExamContainer.equals(_existingExamContainer)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |ExamContainer(data.localDb.entity.ExamContainerEntity).
              | Expected:
              |""".trimMargin() + _infoExamContainer + """
              |
              | Found:
              |""".trimMargin() + _existingExamContainer)
    }
    // Nine columns; examId, remarks and componentMarks are nullable.
    val _columnsExam: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsExam.put("examId", TableInfo.Column("examId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExam.put("examContainerId", TableInfo.Column("examContainerId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExam.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExam.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // examMarks is REAL and required.
    _columnsExam.put("examMarks", TableInfo.Column("examMarks", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExam.put("isPresent", TableInfo.Column("isPresent", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExam.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExam.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExam.put("componentMarks", TableInfo.Column("componentMarks", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysExam: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesExam: MutableSet<TableInfo.Index> = mutableSetOf()
    // Index on examContainerId, paired with the studentId index below; both are non-unique.
    _indicesExam.add(TableInfo.Index("index_Exam_examContainerId", false,
        listOf("examContainerId"), listOf("ASC")))
    // Second Exam index, one column and one ASC order.
    _indicesExam.add(TableInfo.Index("index_Exam_studentId", false, listOf("studentId"),
        listOf("ASC")))
    val _infoExam: TableInfo = TableInfo("Exam", _columnsExam, _foreignKeysExam, _indicesExam)
    // Live Exam table with indices, read for the comparison below.
    val _existingExam: TableInfo = read(connection, "Exam")
    if (!_infoExam.equals(_existingExam)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Exam(data.localDb.entity.ExamEntity).
              | Expected:
              |""".trimMargin() + _infoExam + """
              |
              | Found:
              |""".trimMargin() + _existingExam)
    }
    // Four columns; the key and icon are nullable.
    val _columnsExpenseCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsExpenseCategory.put("expenseCategoryId", TableInfo.Column("expenseCategoryId", "INTEGER",
        false, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsExpenseCategory.put("expenseCategoryName", TableInfo.Column("expenseCategoryName", "TEXT",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsExpenseCategory.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    // icon is nullable TEXT, matching the SQL.
    _columnsExpenseCategory.put("icon", TableInfo.Column("icon", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysExpenseCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesExpenseCategory: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoExpenseCategory: TableInfo = TableInfo("ExpenseCategory", _columnsExpenseCategory,
        _foreignKeysExpenseCategory, _indicesExpenseCategory)
    // Live ExpenseCategory shape for comparison.
    val _existingExpenseCategory: TableInfo = read(connection, "ExpenseCategory")
    if (!_infoExpenseCategory.equals(_existingExpenseCategory)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |ExpenseCategory(data.localDb.entity.ExpenseCategoryEntity).
              | Expected:
              |""".trimMargin() + _infoExpenseCategory + """
              |
              | Found:
              |""".trimMargin() + _existingExpenseCategory)
    }
    // Seven columns; the key and remarks are nullable.
    val _columnsExpense: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsExpense.put("expenseId", TableInfo.Column("expenseId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    // expenseCategoryId is required, mirroring the SQL.
    _columnsExpense.put("expenseCategoryId", TableInfo.Column("expenseCategoryId", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsExpense.put("expenseDate", TableInfo.Column("expenseDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExpense.put("expenseName", TableInfo.Column("expenseName", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExpense.put("expenseAmount", TableInfo.Column("expenseAmount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExpense.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExpense.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysExpense: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesExpense: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoExpense: TableInfo = TableInfo("Expense", _columnsExpense, _foreignKeysExpense,
        _indicesExpense)
    // Live Expense shape for comparison.
    val _existingExpense: TableInfo = read(connection, "Expense")
    if (!_infoExpense.equals(_existingExpense)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Expense(data.localDb.entity.ExpenseEntity).
              | Expected:
              |""".trimMargin() + _infoExpense + """
              |
              | Found:
              |""".trimMargin() + _existingExpense)
    }
    // Twelve columns; the key, feesFromDate, feesToDate, paymentMode and remarks are nullable.
    val _columnsFee: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsFee.put("feeId", TableInfo.Column("feeId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFee.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFee.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFee.put("batchStudentRelationId", TableInfo.Column("batchStudentRelationId", "INTEGER",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFee.put("feeReceivedDate", TableInfo.Column("feeReceivedDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFee.put("feesFromDate", TableInfo.Column("feesFromDate", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFee.put("feesToDate", TableInfo.Column("feesToDate", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // amount is REAL and required, as is discount below.
    _columnsFee.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFee.put("discount", TableInfo.Column("discount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // paymentMode is expected as nullable TEXT here; FeeReceipt's column of the same name is
    // expected as INTEGER, so the two checks differ.
    _columnsFee.put("paymentMode", TableInfo.Column("paymentMode", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFee.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFee.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysFee: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesFee: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoFee: TableInfo = TableInfo("Fee", _columnsFee, _foreignKeysFee, _indicesFee)
    // Live Fee shape for comparison.
    val _existingFee: TableInfo = read(connection, "Fee")
    if (!_infoFee.equals(_existingFee)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Fee(data.localDb.entity.FeeEntity).
              | Expected:
              |""".trimMargin() + _infoFee + """
              |
              | Found:
              |""".trimMargin() + _existingFee)
    }
    // Five columns; only the key is nullable.
    val _columnsFeeCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsFeeCategory.put("feeCategoryId", TableInfo.Column("feeCategoryId", "INTEGER", false, 1,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeCategory.put("feeCategoryName", TableInfo.Column("feeCategoryName", "TEXT", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeCategory.put("defaultFeeType", TableInfo.Column("defaultFeeType", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    // defaultAmount is REAL and required.
    _columnsFeeCategory.put("defaultAmount", TableInfo.Column("defaultAmount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeCategory.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysFeeCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesFeeCategory: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoFeeCategory: TableInfo = TableInfo("FeeCategory", _columnsFeeCategory,
        _foreignKeysFeeCategory, _indicesFeeCategory)
    // Live FeeCategory shape for comparison.
    val _existingFeeCategory: TableInfo = read(connection, "FeeCategory")
    if (!_infoFeeCategory.equals(_existingFeeCategory)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |FeeCategory(data.localDb.entity.FeeCategoryEntity).
              | Expected:
              |""".trimMargin() + _infoFeeCategory + """
              |
              | Found:
              |""".trimMargin() + _existingFeeCategory)
    }
    // Fourteen columns; the key, installmentId, installmentAsString, fromDate and toDate are
    // nullable.
    val _columnsFeePayment: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsFeePayment.put("feePaymentId", TableInfo.Column("feePaymentId", "INTEGER", false, 1,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFeePayment.put("feeReceiptId", TableInfo.Column("feeReceiptId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeePayment.put("batchStudentRelationId", TableInfo.Column("batchStudentRelationId",
        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFeePayment.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeePayment.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeePayment.put("feeStudentRelationId", TableInfo.Column("feeStudentRelationId",
        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    // installmentId is the one nullable id in this table.
    _columnsFeePayment.put("installmentId", TableInfo.Column("installmentId", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFeePayment.put("installmentAsString", TableInfo.Column("installmentAsString", "TEXT",
        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFeePayment.put("fromDate", TableInfo.Column("fromDate", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeePayment.put("toDate", TableInfo.Column("toDate", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeePayment.put("paidAmount", TableInfo.Column("paidAmount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeePayment.put("discount", TableInfo.Column("discount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // lateFee is REAL and required, like paidAmount and discount.
    _columnsFeePayment.put("lateFee", TableInfo.Column("lateFee", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeePayment.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysFeePayment: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesFeePayment: MutableSet<TableInfo.Index> = mutableSetOf()
    // Index on feeReceiptId, followed by one on feeStudentRelationId; both must exist on disk.
    _indicesFeePayment.add(TableInfo.Index("index_FeePayment_feeReceiptId", false, listOf("feeReceiptId"),
        listOf("ASC")))
    _indicesFeePayment.add(TableInfo.Index("index_FeePayment_feeStudentRelationId", false,
        listOf("feeStudentRelationId"), listOf("ASC")))
    val _infoFeePayment: TableInfo = TableInfo("FeePayment", _columnsFeePayment, _foreignKeysFeePayment,
        _indicesFeePayment)
    // Live FeePayment shape including both indices.
    val _existingFeePayment: TableInfo = read(connection, "FeePayment")
    if (!_infoFeePayment.equals(_existingFeePayment)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |FeePayment(data.localDb.entity.FeePaymentEntity).
              | Expected:
              |""".trimMargin() + _infoFeePayment + """
              |
              | Found:
              |""".trimMargin() + _existingFeePayment)
    }
    // Nine columns; the key and description are nullable.
    val _columnsFeeReceipt: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsFeeReceipt.put("feeReceiptId", TableInfo.Column("feeReceiptId", "INTEGER", false, 1,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeReceipt.put("batchStudentRelationId", TableInfo.Column("batchStudentRelationId",
        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeReceipt.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeReceipt.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // receiptNo is required TEXT; no uniqueness is expected because the SQL declares none.
    _columnsFeeReceipt.put("receiptNo", TableInfo.Column("receiptNo", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeReceipt.put("paymentDate", TableInfo.Column("paymentDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // paymentMode is INTEGER and required here, matching this table's SQL.
    _columnsFeeReceipt.put("paymentMode", TableInfo.Column("paymentMode", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeReceipt.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeReceipt.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysFeeReceipt: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesFeeReceipt: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoFeeReceipt: TableInfo = TableInfo("FeeReceipt", _columnsFeeReceipt,
        _foreignKeysFeeReceipt, _indicesFeeReceipt)
    // Live FeeReceipt shape for comparison.
    val _existingFeeReceipt: TableInfo = read(connection, "FeeReceipt")
    if (!_infoFeeReceipt.equals(_existingFeeReceipt)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |FeeReceipt(data.localDb.entity.FeeReceiptEntity).
              | Expected:
              |""".trimMargin() + _infoFeeReceipt + """
              |
              | Found:
              |""".trimMargin() + _existingFeeReceipt)
    }
    // Fourteen columns; the key, batchId, feeEndOnDate, ignoreDueTill and description are
    // nullable.
    val _columnsFeeStudentRelation: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsFeeStudentRelation.put("feeStudentRelationId",
        TableInfo.Column("feeStudentRelationId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeStudentRelation.put("feeCategoryId", TableInfo.Column("feeCategoryId", "INTEGER", true,
        0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeStudentRelation.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeStudentRelation.put("batchStudentRelationId",
        TableInfo.Column("batchStudentRelationId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // batchId is expected nullable in this table only among the fee tables.
    _columnsFeeStudentRelation.put("batchId", TableInfo.Column("batchId", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeStudentRelation.put("feeType", TableInfo.Column("feeType", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeStudentRelation.put("feeAmount", TableInfo.Column("feeAmount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeStudentRelation.put("isAdvance", TableInfo.Column("isAdvance", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeStudentRelation.put("partialFeeSupport", TableInfo.Column("partialFeeSupport",
        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    // feeStartFromDate is required while feeEndOnDate below is nullable.
    _columnsFeeStudentRelation.put("feeStartFromDate", TableInfo.Column("feeStartFromDate", "INTEGER",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeStudentRelation.put("feeEndOnDate", TableInfo.Column("feeEndOnDate", "INTEGER", false,
        0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeStudentRelation.put("ignoreDueTill", TableInfo.Column("ignoreDueTill", "INTEGER",
        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeStudentRelation.put("description", TableInfo.Column("description", "TEXT", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFeeStudentRelation.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true,
        0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysFeeStudentRelation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesFeeStudentRelation: MutableSet<TableInfo.Index> = mutableSetOf()
    // Two non-unique indices, on batchStudentRelationId and on studentId.
    _indicesFeeStudentRelation.add(TableInfo.Index("index_FeeStudentRelation_batchStudentRelationId",
        false, listOf("batchStudentRelationId"), listOf("ASC")))
    _indicesFeeStudentRelation.add(TableInfo.Index("index_FeeStudentRelation_studentId", false,
        listOf("studentId"), listOf("ASC")))
    val _infoFeeStudentRelation: TableInfo = TableInfo("FeeStudentRelation", _columnsFeeStudentRelation,
        _foreignKeysFeeStudentRelation, _indicesFeeStudentRelation)
    // Live FeeStudentRelation shape including both indices.
    val _existingFeeStudentRelation: TableInfo = read(connection, "FeeStudentRelation")
    if (!_infoFeeStudentRelation.equals(_existingFeeStudentRelation)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |FeeStudentRelation(data.localDb.entity.FeeStudentRelationEntity).
              | Expected:
              |""".trimMargin() + _infoFeeStudentRelation + """
              |
              | Found:
              |""".trimMargin() + _existingFeeStudentRelation)
    }
    // Nine columns; the key and label are nullable.
    val _columnsInstallment: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsInstallment.put("installmentId", TableInfo.Column("installmentId", "INTEGER", false, 1,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsInstallment.put("feeStudentRelationId", TableInfo.Column("feeStudentRelationId", "INTEGER",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsInstallment.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsInstallment.put("batchStudentRelationId", TableInfo.Column("batchStudentRelationId",
        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsInstallment.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsInstallment.put("label", TableInfo.Column("label", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // installmentAmount is REAL and required.
    _columnsInstallment.put("installmentAmount", TableInfo.Column("installmentAmount", "REAL", true,
        0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsInstallment.put("installmentDueDate", TableInfo.Column("installmentDueDate", "INTEGER",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsInstallment.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysInstallment: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesInstallment: MutableSet<TableInfo.Index> = mutableSetOf()
    // The single Installment index, on feeStudentRelationId.
    _indicesInstallment.add(TableInfo.Index("index_Installment_feeStudentRelationId", false,
        listOf("feeStudentRelationId"), listOf("ASC")))
    val _infoInstallment: TableInfo = TableInfo("Installment", _columnsInstallment,
        _foreignKeysInstallment, _indicesInstallment)
    // Live Installment shape for comparison.
    val _existingInstallment: TableInfo = read(connection, "Installment")
    if (!_infoInstallment.equals(_existingInstallment)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Installment(data.localDb.entity.InstallmentEntity).
              | Expected:
              |""".trimMargin() + _infoInstallment + """
              |
              | Found:
              |""".trimMargin() + _existingInstallment)
    }
    // Eleven columns; the key, paymentMode and remarks are nullable.
    val _columnsSalary: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsSalary.put("salaryId", TableInfo.Column("salaryId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSalary.put("staffId", TableInfo.Column("staffId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSalary.put("paymentDate", TableInfo.Column("paymentDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSalary.put("startDate", TableInfo.Column("startDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSalary.put("endDate", TableInfo.Column("endDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // paidAmount is REAL and required, as is deduction below.
    _columnsSalary.put("paidAmount", TableInfo.Column("paidAmount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSalary.put("deduction", TableInfo.Column("deduction", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSalary.put("paymentMode", TableInfo.Column("paymentMode", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSalary.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSalary.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // Default "0" here must match DEFAULT 0 in the SQL; with notNull true, a row inserted without
    // paidLeaveDays stores 0.
    _columnsSalary.put("paidLeaveDays", TableInfo.Column("paidLeaveDays", "REAL", true, 0, "0",
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysSalary: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesSalary: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoSalary: TableInfo = TableInfo("Salary", _columnsSalary, _foreignKeysSalary, _indicesSalary)
    // Live Salary shape for comparison, including the paidLeaveDays default.
    val _existingSalary: TableInfo = read(connection, "Salary")
    if (!_infoSalary.equals(_existingSalary)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Salary(data.localDb.entity.SalaryEntity).
              | Expected:
              |""".trimMargin() + _infoSalary + """
              |
              | Found:
              |""".trimMargin() + _existingSalary)
    }
    // Thirteen columns; the key, extraNote, checkInTime and checkOutTime are nullable.
    val _columnsStaffAttendance: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsStaffAttendance.put("staffAttendanceId", TableInfo.Column("staffAttendanceId", "INTEGER",
        false, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffAttendance.put("staffId", TableInfo.Column("staffId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffAttendance.put("attendanceStatus", TableInfo.Column("attendanceStatus", "INTEGER",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffAttendance.put("extraNote", TableInfo.Column("extraNote", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffAttendance.put("attendanceDate", TableInfo.Column("attendanceDate", "INTEGER", true,
        0, null, TableInfo.CREATED_FROM_ENTITY))
    // One of five REAL amounts this table expects as required; the others follow below.
    _columnsStaffAttendance.put("attendanceDaySalaryAmount",
        TableInfo.Column("attendanceDaySalaryAmount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffAttendance.put("attendanceDayDeductionAmount",
        TableInfo.Column("attendanceDayDeductionAmount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffAttendance.put("attendanceDayBonusAmount",
        TableInfo.Column("attendanceDayBonusAmount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffAttendance.put("workHours", TableInfo.Column("workHours", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffAttendance.put("workRate", TableInfo.Column("workRate", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffAttendance.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffAttendance.put("checkInTime", TableInfo.Column("checkInTime", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffAttendance.put("checkOutTime", TableInfo.Column("checkOutTime", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysStaffAttendance: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesStaffAttendance: MutableSet<TableInfo.Index> = mutableSetOf()
    // Composite index in the order staffId then attendanceDate, with one ASC per column.
    _indicesStaffAttendance.add(TableInfo.Index("index_StaffAttendance_staffId_attendanceDate", false,
        listOf("staffId", "attendanceDate"), listOf("ASC", "ASC")))
    val _infoStaffAttendance: TableInfo = TableInfo("StaffAttendance", _columnsStaffAttendance,
        _foreignKeysStaffAttendance, _indicesStaffAttendance)
    // Live StaffAttendance shape including its index.
    val _existingStaffAttendance: TableInfo = read(connection, "StaffAttendance")
    if (!_infoStaffAttendance.equals(_existingStaffAttendance)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |StaffAttendance(data.localDb.entity.StaffAttendanceEntity).
              | Expected:
              |""".trimMargin() + _infoStaffAttendance + """
              |
              | Found:
              |""".trimMargin() + _existingStaffAttendance)
    }
    // Nineteen columns; mobile2 and password are required TEXT.
    val _columnsStaff: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsStaff.put("staffId", TableInfo.Column("staffId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("mobile", TableInfo.Column("mobile", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // mobile2 is required, matching TEXT NOT NULL in the SQL.
    _columnsStaff.put("mobile2", TableInfo.Column("mobile2", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("address", TableInfo.Column("address", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("gender", TableInfo.Column("gender", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("position", TableInfo.Column("position", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("salaryType", TableInfo.Column("salaryType", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("salary", TableInfo.Column("salary", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("startDate", TableInfo.Column("startDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("endDate", TableInfo.Column("endDate", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("qualification", TableInfo.Column("qualification", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("password", TableInfo.Column("password", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("customFields", TableInfo.Column("customFields", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // paidLeaveDays is nullable REAL with no default here, unlike Salary's column of the same
    // name.
    _columnsStaff.put("paidLeaveDays", TableInfo.Column("paidLeaveDays", "REAL", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaff.put("paidLeavePer", TableInfo.Column("paidLeavePer", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysStaff: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesStaff: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoStaff: TableInfo = TableInfo("Staff", _columnsStaff, _foreignKeysStaff, _indicesStaff)
    // Live Staff shape for comparison.
    val _existingStaff: TableInfo = read(connection, "Staff")
    if (!_infoStaff.equals(_existingStaff)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Staff(data.localDb.entity.StaffEntity).
              | Expected:
              |""".trimMargin() + _infoStaff + """
              |
              | Found:
              |""".trimMargin() + _existingStaff)
    }
    // Twenty columns; name, father, mobileW, mobileT and password are the required TEXT columns.
    val _columnsStudent: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsStudent.put("studentId", TableInfo.Column("studentId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("father", TableInfo.Column("father", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("mother", TableInfo.Column("mother", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // dob is expected as nullable INTEGER, unlike AdmissionForm's TEXT dob.
    _columnsStudent.put("dob", TableInfo.Column("dob", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("gender", TableInfo.Column("gender", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("mobileW", TableInfo.Column("mobileW", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("mobileT", TableInfo.Column("mobileT", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("address", TableInfo.Column("address", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("aadharNumber", TableInfo.Column("aadharNumber", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("caste", TableInfo.Column("caste", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("schoolName", TableInfo.Column("schoolName", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // rollNumber is a nullable INTEGER.
    _columnsStudent.put("rollNumber", TableInfo.Column("rollNumber", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("standard", TableInfo.Column("standard", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("password", TableInfo.Column("password", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("lastSeen", TableInfo.Column("lastSeen", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudent.put("customFields", TableInfo.Column("customFields", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysStudent: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesStudent: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoStudent: TableInfo = TableInfo("Student", _columnsStudent, _foreignKeysStudent,
        _indicesStudent)
    // Live Student shape for comparison.
    val _existingStudent: TableInfo = read(connection, "Student")
    if (!_infoStudent.equals(_existingStudent)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Student(data.localDb.entity.StudentEntity).
              | Expected:
              |""".trimMargin() + _infoStudent + """
              |
              | Found:
              |""".trimMargin() + _existingStudent)
    }
    // Eight columns; the key, attachmentFileIds and subjectId are nullable.
    val _columnsClassWork: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsClassWork.put("classWorkId", TableInfo.Column("classWorkId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsClassWork.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsClassWork.put("classWorkInfo", TableInfo.Column("classWorkInfo", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsClassWork.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // teacherName is required TEXT.
    _columnsClassWork.put("teacherName", TableInfo.Column("teacherName", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsClassWork.put("attachmentFileIds", TableInfo.Column("attachmentFileIds", "TEXT", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsClassWork.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsClassWork.put("subjectId", TableInfo.Column("subjectId", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysClassWork: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesClassWork: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoClassWork: TableInfo = TableInfo("ClassWork", _columnsClassWork, _foreignKeysClassWork,
        _indicesClassWork)
    // Live ClassWork shape for comparison.
    val _existingClassWork: TableInfo = read(connection, "ClassWork")
    if (!_infoClassWork.equals(_existingClassWork)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |ClassWork(data.localDb.entity.ClassWorkEntity).
              | Expected:
              |""".trimMargin() + _infoClassWork + """
              |
              | Found:
              |""".trimMargin() + _existingClassWork)
    }
    // Nine columns; only batchId, date and lastModified are required.
    val _columnsHomeWorkContainer: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsHomeWorkContainer.put("homeWorkContainerId", TableInfo.Column("homeWorkContainerId",
        "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWorkContainer.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWorkContainer.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // homeWorkInfo is nullable here but required in HomeWork.
    _columnsHomeWorkContainer.put("homeWorkInfo", TableInfo.Column("homeWorkInfo", "TEXT", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWorkContainer.put("attachmentFileIds", TableInfo.Column("attachmentFileIds", "TEXT",
        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWorkContainer.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWorkContainer.put("dueDate", TableInfo.Column("dueDate", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWorkContainer.put("subjectId", TableInfo.Column("subjectId", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWorkContainer.put("sectionId", TableInfo.Column("sectionId", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysHomeWorkContainer: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesHomeWorkContainer: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoHomeWorkContainer: TableInfo = TableInfo("HomeWorkContainer", _columnsHomeWorkContainer,
        _foreignKeysHomeWorkContainer, _indicesHomeWorkContainer)
    // Live HomeWorkContainer shape for comparison.
    val _existingHomeWorkContainer: TableInfo = read(connection, "HomeWorkContainer")
    if (!_infoHomeWorkContainer.equals(_existingHomeWorkContainer)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |HomeWorkContainer(data.localDb.entity.HomeWorkContainerEntity).
              | Expected:
              |""".trimMargin() + _infoHomeWorkContainer + """
              |
              | Found:
              |""".trimMargin() + _existingHomeWorkContainer)
    }
    // Eleven columns; the key, homeWorkContainerId, teacherRemark and parentRemark are nullable.
    val _columnsHomeWork: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsHomeWork.put("homeWorkId", TableInfo.Column("homeWorkId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    // homeWorkContainerId is nullable, allowing HomeWork rows without a container.
    _columnsHomeWork.put("homeWorkContainerId", TableInfo.Column("homeWorkContainerId", "INTEGER",
        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWork.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWork.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWork.put("batchStudentRelationId", TableInfo.Column("batchStudentRelationId",
        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWork.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWork.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWork.put("homeWorkInfo", TableInfo.Column("homeWorkInfo", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWork.put("teacherRemark", TableInfo.Column("teacherRemark", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWork.put("parentRemark", TableInfo.Column("parentRemark", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsHomeWork.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysHomeWork: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesHomeWork: MutableSet<TableInfo.Index> = mutableSetOf()
    // Index on homeWorkContainerId, then one on studentId.
    _indicesHomeWork.add(TableInfo.Index("index_HomeWork_homeWorkContainerId", false,
        listOf("homeWorkContainerId"), listOf("ASC")))
    _indicesHomeWork.add(TableInfo.Index("index_HomeWork_studentId", false, listOf("studentId"),
        listOf("ASC")))
    val _infoHomeWork: TableInfo = TableInfo("HomeWork", _columnsHomeWork, _foreignKeysHomeWork,
        _indicesHomeWork)
    // Live HomeWork shape including both indices.
    val _existingHomeWork: TableInfo = read(connection, "HomeWork")
    if (!_infoHomeWork.equals(_existingHomeWork)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |HomeWork(data.localDb.entity.HomeWorkEntity).
              | Expected:
              |""".trimMargin() + _infoHomeWork + """
              |
              | Found:
              |""".trimMargin() + _existingHomeWork)
    }
    // Four columns, with the key roomId last in the SQL.
    val _columnsDeletedRow: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsDeletedRow.put("rowId", TableInfo.Column("rowId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsDeletedRow.put("rowType", TableInfo.Column("rowType", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsDeletedRow.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsDeletedRow.put("roomId", TableInfo.Column("roomId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysDeletedRow: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesDeletedRow: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoDeletedRow: TableInfo = TableInfo("DeletedRow", _columnsDeletedRow, _foreignKeysDeletedRow,
        _indicesDeletedRow)
    // Live DeletedRow shape for comparison.
    val _existingDeletedRow: TableInfo = read(connection, "DeletedRow")
    if (!_infoDeletedRow.equals(_existingDeletedRow)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |DeletedRow(data.localDb.entity.DeletedRowEntity).
              | Expected:
              |""".trimMargin() + _infoDeletedRow + """
              |
              | Found:
              |""".trimMargin() + _existingDeletedRow)
    }
    // Four columns; only relationId is nullable.
    val _columnsStaffBatchRelation: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsStaffBatchRelation.put("relationId", TableInfo.Column("relationId", "INTEGER", false, 1,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffBatchRelation.put("staffId", TableInfo.Column("staffId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffBatchRelation.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffBatchRelation.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true,
        0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysStaffBatchRelation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesStaffBatchRelation: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoStaffBatchRelation: TableInfo = TableInfo("StaffBatchRelation",
        _columnsStaffBatchRelation, _foreignKeysStaffBatchRelation, _indicesStaffBatchRelation)
    // Live StaffBatchRelation shape for comparison.
    val _existingStaffBatchRelation: TableInfo = read(connection, "StaffBatchRelation")
    if (!_infoStaffBatchRelation.equals(_existingStaffBatchRelation)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |StaffBatchRelation(data.localDb.entity.StaffBatchRelationEntity).
              | Expected:
              |""".trimMargin() + _infoStaffBatchRelation + """
              |
              | Found:
              |""".trimMargin() + _existingStaffBatchRelation)
    }
    // Four columns; only permissionId is nullable.
    val _columnsStaffPermission: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsStaffPermission.put("permissionId", TableInfo.Column("permissionId", "INTEGER", false, 1,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffPermission.put("staffId", TableInfo.Column("staffId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // permissions is required TEXT.
    _columnsStaffPermission.put("permissions", TableInfo.Column("permissions", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffPermission.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysStaffPermission: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesStaffPermission: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoStaffPermission: TableInfo = TableInfo("StaffPermission", _columnsStaffPermission,
        _foreignKeysStaffPermission, _indicesStaffPermission)
    // Live StaffPermission shape for comparison.
    val _existingStaffPermission: TableInfo = read(connection, "StaffPermission")
    if (!_infoStaffPermission.equals(_existingStaffPermission)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |StaffPermission(data.localDb.entity.StaffPermissionEntity).
              | Expected:
              |""".trimMargin() + _infoStaffPermission + """
              |
              | Found:
              |""".trimMargin() + _existingStaffPermission)
    }
    // Six columns; isBefore and isAfter are nullable.
    val _columnsStaffEntryLog: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // notNull is true for this key because the SQL declares entryLogId INTEGER NOT NULL; the bare
    // keys of the other staff tables expect false.
    _columnsStaffEntryLog.put("entryLogId", TableInfo.Column("entryLogId", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffEntryLog.put("staffId", TableInfo.Column("staffId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffEntryLog.put("event", TableInfo.Column("event", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffEntryLog.put("isBefore", TableInfo.Column("isBefore", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffEntryLog.put("isAfter", TableInfo.Column("isAfter", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffEntryLog.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysStaffEntryLog: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesStaffEntryLog: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoStaffEntryLog: TableInfo = TableInfo("StaffEntryLog", _columnsStaffEntryLog,
        _foreignKeysStaffEntryLog, _indicesStaffEntryLog)
    // Live StaffEntryLog shape for comparison.
    val _existingStaffEntryLog: TableInfo = read(connection, "StaffEntryLog")
    if (!_infoStaffEntryLog.equals(_existingStaffEntryLog)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |StaffEntryLog(data.localDb.entity.StaffEntryLogEntity).
              | Expected:
              |""".trimMargin() + _infoStaffEntryLog + """
              |
              | Found:
              |""".trimMargin() + _existingStaffEntryLog)
    }
    // Fifteen columns with a required key; otherUserType, otherUserId, otherUserName,
    // otherUserPic, batchId, batchName and lastMessageText are nullable.
    val _columnsChatConversation: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsChatConversation.put("conversationId", TableInfo.Column("conversationId", "INTEGER", true,
        1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsChatConversation.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatConversation.put("conversationType", TableInfo.Column("conversationType", "TEXT", true,
        0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsChatConversation.put("otherUserType", TableInfo.Column("otherUserType", "TEXT", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsChatConversation.put("otherUserId", TableInfo.Column("otherUserId", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsChatConversation.put("otherUserName", TableInfo.Column("otherUserName", "TEXT", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsChatConversation.put("otherUserPic", TableInfo.Column("otherUserPic", "TEXT", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsChatConversation.put("batchId", TableInfo.Column("batchId", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatConversation.put("batchName", TableInfo.Column("batchName", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatConversation.put("allowStudentReply", TableInfo.Column("allowStudentReply", "INTEGER",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsChatConversation.put("lastMessageText", TableInfo.Column("lastMessageText", "TEXT", false,
        0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsChatConversation.put("lastMessageAt", TableInfo.Column("lastMessageAt", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    // unreadCount is a required INTEGER.
    _columnsChatConversation.put("unreadCount", TableInfo.Column("unreadCount", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsChatConversation.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatConversation.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysChatConversation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesChatConversation: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoChatConversation: TableInfo = TableInfo("ChatConversation", _columnsChatConversation,
        _foreignKeysChatConversation, _indicesChatConversation)
    // Live ChatConversation shape for comparison.
    val _existingChatConversation: TableInfo = read(connection, "ChatConversation")
    if (!_infoChatConversation.equals(_existingChatConversation)) {
      // The message names ConversationEntity, which does not follow the ChatConversation table
      // name; search by that name when tracing this table's entity.
      return RoomOpenDelegate.ValidationResult(false,
          """
              |ChatConversation(data.localDb.entity.ConversationEntity).
              | Expected:
              |""".trimMargin() + _infoChatConversation + """
              |
              | Found:
              |""".trimMargin() + _existingChatConversation)
    }
    // Twenty-one columns with a required key; status is required TEXT and localError nullable.
    val _columnsChatMessage: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsChatMessage.put("messageId", TableInfo.Column("messageId", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("conversationId", TableInfo.Column("conversationId", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("senderType", TableInfo.Column("senderType", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("senderId", TableInfo.Column("senderId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("messageType", TableInfo.Column("messageType", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("textContent", TableInfo.Column("textContent", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("attachmentUrl", TableInfo.Column("attachmentUrl", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("attachmentName", TableInfo.Column("attachmentName", "TEXT", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("attachmentSize", TableInfo.Column("attachmentSize", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("attachmentMimeType", TableInfo.Column("attachmentMimeType", "TEXT",
        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("attachmentThumbUrl", TableInfo.Column("attachmentThumbUrl", "TEXT",
        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    // replyToMessageId is a nullable INTEGER with no foreign key expected.
    _columnsChatMessage.put("replyToMessageId", TableInfo.Column("replyToMessageId", "INTEGER", false,
        0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("senderName", TableInfo.Column("senderName", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("senderPic", TableInfo.Column("senderPic", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("senderGender", TableInfo.Column("senderGender", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("sentAt", TableInfo.Column("sentAt", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("deliveredAt", TableInfo.Column("deliveredAt", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsChatMessage.put("localError", TableInfo.Column("localError", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysChatMessage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesChatMessage: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoChatMessage: TableInfo = TableInfo("ChatMessage", _columnsChatMessage,
        _foreignKeysChatMessage, _indicesChatMessage)
    // Live ChatMessage shape for comparison.
    val _existingChatMessage: TableInfo = read(connection, "ChatMessage")
    if (!_infoChatMessage.equals(_existingChatMessage)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |ChatMessage(data.localDb.entity.ChatMessageEntity).
              | Expected:
              |""".trimMargin() + _infoChatMessage + """
              |
              | Found:
              |""".trimMargin() + _existingChatMessage)
    }
    // Twenty-two columns; lectureId is a bare key and so expected nullable.
    val _columnsOnlineLecture: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsOnlineLecture.put("lectureId", TableInfo.Column("lectureId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("teacherId", TableInfo.Column("teacherId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("teacherName", TableInfo.Column("teacherName", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // batchId and studentId below are both nullable.
    _columnsOnlineLecture.put("batchId", TableInfo.Column("batchId", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("studentId", TableInfo.Column("studentId", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("scheduledAt", TableInfo.Column("scheduledAt", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("estimatedDuration", TableInfo.Column("estimatedDuration", "INTEGER",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("roomName", TableInfo.Column("roomName", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("actualStartAt", TableInfo.Column("actualStartAt", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("actualEndAt", TableInfo.Column("actualEndAt", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("cancelledReason", TableInfo.Column("cancelledReason", "TEXT", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("originalScheduledAt", TableInfo.Column("originalScheduledAt", "INTEGER",
        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    // externalUrl and externalProvider are nullable TEXT after lastModified.
    _columnsOnlineLecture.put("externalUrl", TableInfo.Column("externalUrl", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlineLecture.put("externalProvider", TableInfo.Column("externalProvider", "TEXT", false,
        0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysOnlineLecture: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesOnlineLecture: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoOnlineLecture: TableInfo = TableInfo("OnlineLecture", _columnsOnlineLecture,
        _foreignKeysOnlineLecture, _indicesOnlineLecture)
    // Live OnlineLecture shape for comparison.
    val _existingOnlineLecture: TableInfo = read(connection, "OnlineLecture")
    if (!_infoOnlineLecture.equals(_existingOnlineLecture)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |OnlineLecture(data.localDb.entity.OnlineLectureEntity).
              | Expected:
              |""".trimMargin() + _infoOnlineLecture + """
              |
              | Found:
              |""".trimMargin() + _existingOnlineLecture)
    }
    // Six columns with a required key; startDate and endDate are nullable.
    val _columnsExamSeries: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsExamSeries.put("examSeriesId", TableInfo.Column("examSeriesId", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExamSeries.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExamSeries.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExamSeries.put("startDate", TableInfo.Column("startDate", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExamSeries.put("endDate", TableInfo.Column("endDate", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsExamSeries.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysExamSeries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesExamSeries: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoExamSeries: TableInfo = TableInfo("ExamSeries", _columnsExamSeries, _foreignKeysExamSeries,
        _indicesExamSeries)
    // Live ExamSeries shape for comparison.
    val _existingExamSeries: TableInfo = read(connection, "ExamSeries")
    if (!_infoExamSeries.equals(_existingExamSeries)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |ExamSeries(data.localDb.entity.ExamSeriesEntity).
              | Expected:
              |""".trimMargin() + _infoExamSeries + """
              |
              | Found:
              |""".trimMargin() + _existingExamSeries)
    }
    // Five columns, all required including the key.
    val _columnsSubject: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsSubject.put("subjectId", TableInfo.Column("subjectId", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSubject.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSubject.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSubject.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSubject.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysSubject: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesSubject: MutableSet<TableInfo.Index> = mutableSetOf()
    // Single index on batchId for Subject.
    _indicesSubject.add(TableInfo.Index("index_Subject_batchId", false, listOf("batchId"),
        listOf("ASC")))
    val _infoSubject: TableInfo = TableInfo("Subject", _columnsSubject, _foreignKeysSubject,
        _indicesSubject)
    // Live Subject shape including its index.
    val _existingSubject: TableInfo = read(connection, "Subject")
    if (!_infoSubject.equals(_existingSubject)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Subject(data.localDb.entity.SubjectEntity).
              | Expected:
              |""".trimMargin() + _infoSubject + """
              |
              | Found:
              |""".trimMargin() + _existingSubject)
    }
    // Six columns with a required key; only classTeacherId is nullable.
    val _columnsSection: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsSection.put("sectionId", TableInfo.Column("sectionId", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSection.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSection.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSection.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsSection.put("classTeacherId", TableInfo.Column("classTeacherId", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSection.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysSection: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesSection: MutableSet<TableInfo.Index> = mutableSetOf()
    // Single index on batchId for Section.
    _indicesSection.add(TableInfo.Index("index_Section_batchId", false, listOf("batchId"),
        listOf("ASC")))
    val _infoSection: TableInfo = TableInfo("Section", _columnsSection, _foreignKeysSection,
        _indicesSection)
    // Live Section shape including its index.
    val _existingSection: TableInfo = read(connection, "Section")
    if (!_infoSection.equals(_existingSection)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Section(data.localDb.entity.SectionEntity).
              | Expected:
              |""".trimMargin() + _infoSection + """
              |
              | Found:
              |""".trimMargin() + _existingSection)
    }
    // Seven columns with a required key; description and coverImageId are nullable.
    val _columnsGalleryAlbum: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsGalleryAlbum.put("albumId", TableInfo.Column("albumId", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsGalleryAlbum.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsGalleryAlbum.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsGalleryAlbum.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsGalleryAlbum.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsGalleryAlbum.put("coverImageId", TableInfo.Column("coverImageId", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsGalleryAlbum.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysGalleryAlbum: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesGalleryAlbum: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoGalleryAlbum: TableInfo = TableInfo("GalleryAlbum", _columnsGalleryAlbum,
        _foreignKeysGalleryAlbum, _indicesGalleryAlbum)
    // Live GalleryAlbum shape for comparison.
    val _existingGalleryAlbum: TableInfo = read(connection, "GalleryAlbum")
    if (!_infoGalleryAlbum.equals(_existingGalleryAlbum)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |GalleryAlbum(data.localDb.entity.GalleryAlbumEntity).
              | Expected:
              |""".trimMargin() + _infoGalleryAlbum + """
              |
              | Found:
              |""".trimMargin() + _existingGalleryAlbum)
    }
    // Seven columns with a required key; only caption is nullable.
    val _columnsGalleryImage: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsGalleryImage.put("imageId", TableInfo.Column("imageId", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsGalleryImage.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsGalleryImage.put("albumId", TableInfo.Column("albumId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsGalleryImage.put("fileId", TableInfo.Column("fileId", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsGalleryImage.put("caption", TableInfo.Column("caption", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsGalleryImage.put("uploadDate", TableInfo.Column("uploadDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsGalleryImage.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysGalleryImage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesGalleryImage: MutableSet<TableInfo.Index> = mutableSetOf()
    // Single index on albumId.
    _indicesGalleryImage.add(TableInfo.Index("index_GalleryImage_albumId", false, listOf("albumId"),
        listOf("ASC")))
    val _infoGalleryImage: TableInfo = TableInfo("GalleryImage", _columnsGalleryImage,
        _foreignKeysGalleryImage, _indicesGalleryImage)
    // Live GalleryImage shape including its index.
    val _existingGalleryImage: TableInfo = read(connection, "GalleryImage")
    if (!_infoGalleryImage.equals(_existingGalleryImage)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |GalleryImage(data.localDb.entity.GalleryImageEntity).
              | Expected:
              |""".trimMargin() + _infoGalleryImage + """
              |
              | Found:
              |""".trimMargin() + _existingGalleryImage)
    }
    // Ten columns with a required key; description and imageIds are nullable.
    val _columnsProduct: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsProduct.put("productId", TableInfo.Column("productId", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsProduct.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsProduct.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsProduct.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // price is REAL and required.
    _columnsProduct.put("price", TableInfo.Column("price", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsProduct.put("stockQuantity", TableInfo.Column("stockQuantity", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsProduct.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsProduct.put("imageIds", TableInfo.Column("imageIds", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsProduct.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsProduct.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysProduct: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesProduct: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoProduct: TableInfo = TableInfo("Product", _columnsProduct, _foreignKeysProduct,
        _indicesProduct)
    // Live Product shape for comparison.
    val _existingProduct: TableInfo = read(connection, "Product")
    if (!_infoProduct.equals(_existingProduct)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Product(data.localDb.entity.ProductEntity).
              | Expected:
              |""".trimMargin() + _infoProduct + """
              |
              | Found:
              |""".trimMargin() + _existingProduct)
    }
    // Nine columns, all required.
    val _columnsProductOrder: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsProductOrder.put("orderId", TableInfo.Column("orderId", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsProductOrder.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsProductOrder.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsProductOrder.put("productId", TableInfo.Column("productId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsProductOrder.put("quantity", TableInfo.Column("quantity", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // totalAmount is REAL and required.
    _columnsProductOrder.put("totalAmount", TableInfo.Column("totalAmount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsProductOrder.put("orderDate", TableInfo.Column("orderDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsProductOrder.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsProductOrder.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysProductOrder: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesProductOrder: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoProductOrder: TableInfo = TableInfo("ProductOrder", _columnsProductOrder,
        _foreignKeysProductOrder, _indicesProductOrder)
    // Live ProductOrder shape for comparison.
    val _existingProductOrder: TableInfo = read(connection, "ProductOrder")
    if (!_infoProductOrder.equals(_existingProductOrder)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |ProductOrder(data.localDb.entity.ProductOrderEntity).
              | Expected:
              |""".trimMargin() + _infoProductOrder + """
              |
              | Found:
              |""".trimMargin() + _existingProductOrder)
    }
    // Fifteen columns with a required key; only remarks is nullable.
    val _columnsFitnessTest: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsFitnessTest.put("fitnessTestId", TableInfo.Column("fitnessTestId", "INTEGER", true, 1,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsFitnessTest.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFitnessTest.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFitnessTest.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFitnessTest.put("height", TableInfo.Column("height", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFitnessTest.put("weight", TableInfo.Column("weight", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // bmi is expected as TEXT, while the measurements around it are REAL.
    _columnsFitnessTest.put("bmi", TableInfo.Column("bmi", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFitnessTest.put("bloodO2", TableInfo.Column("bloodO2", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFitnessTest.put("endurance", TableInfo.Column("endurance", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFitnessTest.put("flexibility", TableInfo.Column("flexibility", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFitnessTest.put("strength", TableInfo.Column("strength", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFitnessTest.put("fat", TableInfo.Column("fat", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFitnessTest.put("rating", TableInfo.Column("rating", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFitnessTest.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsFitnessTest.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysFitnessTest: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesFitnessTest: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoFitnessTest: TableInfo = TableInfo("FitnessTest", _columnsFitnessTest,
        _foreignKeysFitnessTest, _indicesFitnessTest)
    // Live FitnessTest shape for comparison.
    val _existingFitnessTest: TableInfo = read(connection, "FitnessTest")
    if (!_infoFitnessTest.equals(_existingFitnessTest)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |FitnessTest(data.localDb.entity.FitnessTestEntity).
              | Expected:
              |""".trimMargin() + _infoFitnessTest + """
              |
              | Found:
              |""".trimMargin() + _existingFitnessTest)
    }
    // Eight columns, all required.
    val _columnsPeriodDefinition: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsPeriodDefinition.put("periodDefinitionId", TableInfo.Column("periodDefinitionId",
        "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPeriodDefinition.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPeriodDefinition.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPeriodDefinition.put("label", TableInfo.Column("label", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPeriodDefinition.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPeriodDefinition.put("isBreak", TableInfo.Column("isBreak", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // sortOrder is a required INTEGER.
    _columnsPeriodDefinition.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPeriodDefinition.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysPeriodDefinition: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesPeriodDefinition: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoPeriodDefinition: TableInfo = TableInfo("PeriodDefinition", _columnsPeriodDefinition,
        _foreignKeysPeriodDefinition, _indicesPeriodDefinition)
    // Live PeriodDefinition shape for comparison.
    val _existingPeriodDefinition: TableInfo = read(connection, "PeriodDefinition")
    if (!_infoPeriodDefinition.equals(_existingPeriodDefinition)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |PeriodDefinition(data.localDb.entity.PeriodDefinitionEntity).
              | Expected:
              |""".trimMargin() + _infoPeriodDefinition + """
              |
              | Found:
              |""".trimMargin() + _existingPeriodDefinition)
    }
    // Eight columns with a required key; only sectionId is nullable.
    val _columnsTimetableSlot: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsTimetableSlot.put("timetableSlotId", TableInfo.Column("timetableSlotId", "INTEGER", true,
        1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsTimetableSlot.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsTimetableSlot.put("periodDefinitionId", TableInfo.Column("periodDefinitionId", "INTEGER",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsTimetableSlot.put("sectionId", TableInfo.Column("sectionId", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsTimetableSlot.put("dayOfWeek", TableInfo.Column("dayOfWeek", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsTimetableSlot.put("subjectId", TableInfo.Column("subjectId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsTimetableSlot.put("staffId", TableInfo.Column("staffId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsTimetableSlot.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysTimetableSlot: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesTimetableSlot: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoTimetableSlot: TableInfo = TableInfo("TimetableSlot", _columnsTimetableSlot,
        _foreignKeysTimetableSlot, _indicesTimetableSlot)
    // Live TimetableSlot shape for comparison.
    val _existingTimetableSlot: TableInfo = read(connection, "TimetableSlot")
    if (!_infoTimetableSlot.equals(_existingTimetableSlot)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |TimetableSlot(data.localDb.entity.TimetableSlotEntity).
              | Expected:
              |""".trimMargin() + _infoTimetableSlot + """
              |
              | Found:
              |""".trimMargin() + _existingTimetableSlot)
    }
    // Eight columns with a required key; sectionId and periodsPerWeek are nullable.
    val _columnsBatchSubjectAssignment: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsBatchSubjectAssignment.put("batchSubjectAssignmentId",
        TableInfo.Column("batchSubjectAssignmentId", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsBatchSubjectAssignment.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsBatchSubjectAssignment.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsBatchSubjectAssignment.put("sectionId", TableInfo.Column("sectionId", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsBatchSubjectAssignment.put("subjectId", TableInfo.Column("subjectId", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsBatchSubjectAssignment.put("staffId", TableInfo.Column("staffId", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    // periodsPerWeek is a nullable INTEGER.
    _columnsBatchSubjectAssignment.put("periodsPerWeek", TableInfo.Column("periodsPerWeek", "INTEGER",
        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsBatchSubjectAssignment.put("lastModified", TableInfo.Column("lastModified", "INTEGER",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysBatchSubjectAssignment: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesBatchSubjectAssignment: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoBatchSubjectAssignment: TableInfo = TableInfo("BatchSubjectAssignment",
        _columnsBatchSubjectAssignment, _foreignKeysBatchSubjectAssignment,
        _indicesBatchSubjectAssignment)
    // Live BatchSubjectAssignment shape for comparison.
    val _existingBatchSubjectAssignment: TableInfo = read(connection, "BatchSubjectAssignment")
    if (!_infoBatchSubjectAssignment.equals(_existingBatchSubjectAssignment)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |BatchSubjectAssignment(data.localDb.entity.BatchSubjectAssignmentEntity).
              | Expected:
              |""".trimMargin() + _infoBatchSubjectAssignment + """
              |
              | Found:
              |""".trimMargin() + _existingBatchSubjectAssignment)
    }
    // Fifteen columns with a required key; feeStudentRelationId and the payment and transfer id
    // columns are nullable.
    val _columnsOnlinePayment: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsOnlinePayment.put("paymentId", TableInfo.Column("paymentId", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlinePayment.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlinePayment.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlinePayment.put("feeStudentRelationId", TableInfo.Column("feeStudentRelationId",
        "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlinePayment.put("feeAmount", TableInfo.Column("feeAmount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlinePayment.put("chargedAmount", TableInfo.Column("chargedAmount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // platformFee is REAL and required, like feeAmount and chargedAmount.
    _columnsOnlinePayment.put("platformFee", TableInfo.Column("platformFee", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlinePayment.put("feeBearerType", TableInfo.Column("feeBearerType", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlinePayment.put("razorpayOrderId", TableInfo.Column("razorpayOrderId", "TEXT", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlinePayment.put("razorpayPaymentId", TableInfo.Column("razorpayPaymentId", "TEXT",
        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlinePayment.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlinePayment.put("razorpayTransferId", TableInfo.Column("razorpayTransferId", "TEXT",
        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlinePayment.put("transferStatus", TableInfo.Column("transferStatus", "TEXT", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlinePayment.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsOnlinePayment.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysOnlinePayment: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesOnlinePayment: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoOnlinePayment: TableInfo = TableInfo("OnlinePayment", _columnsOnlinePayment,
        _foreignKeysOnlinePayment, _indicesOnlinePayment)
    // Live OnlinePayment shape for comparison.
    val _existingOnlinePayment: TableInfo = read(connection, "OnlinePayment")
    if (!_infoOnlinePayment.equals(_existingOnlinePayment)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |OnlinePayment(data.localDb.entity.OnlinePaymentEntity).
              | Expected:
              |""".trimMargin() + _infoOnlinePayment + """
              |
              | Found:
              |""".trimMargin() + _existingOnlinePayment)
    }
    // Seventeen columns; fieldId is a bare key and so expected nullable.
    val _columnsCustomField: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsCustomField.put("fieldId", TableInfo.Column("fieldId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCustomField.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCustomField.put("entityType", TableInfo.Column("entityType", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCustomField.put("fieldKey", TableInfo.Column("fieldKey", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCustomField.put("label", TableInfo.Column("label", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCustomField.put("fieldType", TableInfo.Column("fieldType", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCustomField.put("options", TableInfo.Column("options", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCustomField.put("required", TableInfo.Column("required", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCustomField.put("isUnique", TableInfo.Column("isUnique", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCustomField.put("defaultValue", TableInfo.Column("defaultValue", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCustomField.put("validationRegex", TableInfo.Column("validationRegex", "TEXT", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    // minVal and maxVal are expected as nullable TEXT, not numbers.
    _columnsCustomField.put("minVal", TableInfo.Column("minVal", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCustomField.put("maxVal", TableInfo.Column("maxVal", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCustomField.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCustomField.put("showInList", TableInfo.Column("showInList", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCustomField.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCustomField.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysCustomField: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesCustomField: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoCustomField: TableInfo = TableInfo("CustomField", _columnsCustomField,
        _foreignKeysCustomField, _indicesCustomField)
    // Live CustomField shape for comparison.
    val _existingCustomField: TableInfo = read(connection, "CustomField")
    if (!_infoCustomField.equals(_existingCustomField)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |CustomField(data.localDb.entity.CustomFieldEntity).
              | Expected:
              |""".trimMargin() + _infoCustomField + """
              |
              | Found:
              |""".trimMargin() + _existingCustomField)
    }
    // Fifteen columns with a required key; description, fileName, mimeType, subject,
    // targetBatchIds and uploadedByStaffId are nullable.
    val _columnsStudyMaterial: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsStudyMaterial.put("materialId", TableInfo.Column("materialId", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudyMaterial.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudyMaterial.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudyMaterial.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudyMaterial.put("fileId", TableInfo.Column("fileId", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudyMaterial.put("fileName", TableInfo.Column("fileName", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudyMaterial.put("mimeType", TableInfo.Column("mimeType", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // sizeBytes is a required INTEGER.
    _columnsStudyMaterial.put("sizeBytes", TableInfo.Column("sizeBytes", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudyMaterial.put("subject", TableInfo.Column("subject", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudyMaterial.put("targetType", TableInfo.Column("targetType", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudyMaterial.put("targetBatchIds", TableInfo.Column("targetBatchIds", "TEXT", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStudyMaterial.put("uploadedByStaffId", TableInfo.Column("uploadedByStaffId", "INTEGER",
        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStudyMaterial.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudyMaterial.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudyMaterial.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysStudyMaterial: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesStudyMaterial: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoStudyMaterial: TableInfo = TableInfo("StudyMaterial", _columnsStudyMaterial,
        _foreignKeysStudyMaterial, _indicesStudyMaterial)
    // Live StudyMaterial shape for comparison.
    val _existingStudyMaterial: TableInfo = read(connection, "StudyMaterial")
    if (!_infoStudyMaterial.equals(_existingStudyMaterial)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |StudyMaterial(data.localDb.entity.StudyMaterialEntity).
              | Expected:
              |""".trimMargin() + _infoStudyMaterial + """
              |
              | Found:
              |""".trimMargin() + _existingStudyMaterial)
    }
    // Three columns; only the key is nullable.
    val _columnsIncomeCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsIncomeCategory.put("incomeCategoryId", TableInfo.Column("incomeCategoryId", "INTEGER",
        false, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsIncomeCategory.put("incomeCategoryName", TableInfo.Column("incomeCategoryName", "TEXT",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsIncomeCategory.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysIncomeCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesIncomeCategory: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoIncomeCategory: TableInfo = TableInfo("IncomeCategory", _columnsIncomeCategory,
        _foreignKeysIncomeCategory, _indicesIncomeCategory)
    // Live IncomeCategory shape for comparison.
    val _existingIncomeCategory: TableInfo = read(connection, "IncomeCategory")
    if (!_infoIncomeCategory.equals(_existingIncomeCategory)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |IncomeCategory(data.localDb.entity.IncomeCategoryEntity).
              | Expected:
              |""".trimMargin() + _infoIncomeCategory + """
              |
              | Found:
              |""".trimMargin() + _existingIncomeCategory)
    }
    // Six columns; only the key is nullable.
    val _columnsIncome: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsIncome.put("incomeId", TableInfo.Column("incomeId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsIncome.put("incomeCategoryId", TableInfo.Column("incomeCategoryId", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsIncome.put("incomeDate", TableInfo.Column("incomeDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsIncome.put("incomeName", TableInfo.Column("incomeName", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // incomeAmount is REAL and required.
    _columnsIncome.put("incomeAmount", TableInfo.Column("incomeAmount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsIncome.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysIncome: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesIncome: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoIncome: TableInfo = TableInfo("Income", _columnsIncome, _foreignKeysIncome,
        _indicesIncome)
    // Live Income shape for comparison.
    val _existingIncome: TableInfo = read(connection, "Income")
    if (!_infoIncome.equals(_existingIncome)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Income(data.localDb.entity.IncomeEntity).
              | Expected:
              |""".trimMargin() + _infoIncome + """
              |
              | Found:
              |""".trimMargin() + _existingIncome)
    }
    // Eleven columns; the key, reason, appliedByStaffId and reviewedByStaffId are nullable.
    val _columnsLeaveRequest: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsLeaveRequest.put("leaveId", TableInfo.Column("leaveId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLeaveRequest.put("subjectType", TableInfo.Column("subjectType", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLeaveRequest.put("subjectId", TableInfo.Column("subjectId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLeaveRequest.put("fromDate", TableInfo.Column("fromDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLeaveRequest.put("toDate", TableInfo.Column("toDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLeaveRequest.put("reason", TableInfo.Column("reason", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLeaveRequest.put("leaveType", TableInfo.Column("leaveType", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLeaveRequest.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLeaveRequest.put("appliedByStaffId", TableInfo.Column("appliedByStaffId", "INTEGER", false,
        0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsLeaveRequest.put("reviewedByStaffId", TableInfo.Column("reviewedByStaffId", "INTEGER",
        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsLeaveRequest.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysLeaveRequest: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesLeaveRequest: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoLeaveRequest: TableInfo = TableInfo("LeaveRequest", _columnsLeaveRequest,
        _foreignKeysLeaveRequest, _indicesLeaveRequest)
    // Live LeaveRequest shape for comparison.
    val _existingLeaveRequest: TableInfo = read(connection, "LeaveRequest")
    if (!_infoLeaveRequest.equals(_existingLeaveRequest)) {
      // The message names LeaveEntity rather than a name matching the LeaveRequest table.
      return RoomOpenDelegate.ValidationResult(false,
          """
              |LeaveRequest(data.localDb.entity.LeaveEntity).
              | Expected:
              |""".trimMargin() + _infoLeaveRequest + """
              |
              | Found:
              |""".trimMargin() + _existingLeaveRequest)
    }
    // Eight columns; the key, maxCap and slabs are nullable.
    val _columnsLateFeeRule: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsLateFeeRule.put("lateFeeRuleId", TableInfo.Column("lateFeeRuleId", "INTEGER", false, 1,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsLateFeeRule.put("mode", TableInfo.Column("mode", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLateFeeRule.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLateFeeRule.put("percent", TableInfo.Column("percent", "REAL", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLateFeeRule.put("graceDays", TableInfo.Column("graceDays", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // maxCap is nullable REAL while amount and percent above are required.
    _columnsLateFeeRule.put("maxCap", TableInfo.Column("maxCap", "REAL", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLateFeeRule.put("slabs", TableInfo.Column("slabs", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLateFeeRule.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysLateFeeRule: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesLateFeeRule: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoLateFeeRule: TableInfo = TableInfo("LateFeeRule", _columnsLateFeeRule,
        _foreignKeysLateFeeRule, _indicesLateFeeRule)
    // Live LateFeeRule shape for comparison.
    val _existingLateFeeRule: TableInfo = read(connection, "LateFeeRule")
    if (!_infoLateFeeRule.equals(_existingLateFeeRule)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |LateFeeRule(data.localDb.entity.LateFeeRuleEntity).
              | Expected:
              |""".trimMargin() + _infoLateFeeRule + """
              |
              | Found:
              |""".trimMargin() + _existingLateFeeRule)
    }
    // Nine columns; the key, targetBatchIds and endDate are nullable.
    val _columnsPoll: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsPoll.put("pollId", TableInfo.Column("pollId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPoll.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPoll.put("question", TableInfo.Column("question", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPoll.put("targetType", TableInfo.Column("targetType", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPoll.put("targetBatchIds", TableInfo.Column("targetBatchIds", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPoll.put("showResultsToStudents", TableInfo.Column("showResultsToStudents", "INTEGER",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPoll.put("endDate", TableInfo.Column("endDate", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPoll.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPoll.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysPoll: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesPoll: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoPoll: TableInfo = TableInfo("Poll", _columnsPoll, _foreignKeysPoll, _indicesPoll)
    // Live Poll shape for comparison.
    val _existingPoll: TableInfo = read(connection, "Poll")
    if (!_infoPoll.equals(_existingPoll)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |Poll(data.localDb.entity.PollEntity).
              | Expected:
              |""".trimMargin() + _infoPoll + """
              |
              | Found:
              |""".trimMargin() + _existingPoll)
    }
    // Six columns; only the key is nullable.
    val _columnsPollOption: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsPollOption.put("pollOptionId", TableInfo.Column("pollOptionId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPollOption.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPollOption.put("pollId", TableInfo.Column("pollId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPollOption.put("optionText", TableInfo.Column("optionText", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPollOption.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPollOption.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysPollOption: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesPollOption: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoPollOption: TableInfo = TableInfo("PollOption", _columnsPollOption, _foreignKeysPollOption,
        _indicesPollOption)
    // Live PollOption shape for comparison.
    val _existingPollOption: TableInfo = read(connection, "PollOption")
    if (!_infoPollOption.equals(_existingPollOption)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |PollOption(data.localDb.entity.PollOptionEntity).
              | Expected:
              |""".trimMargin() + _infoPollOption + """
              |
              | Found:
              |""".trimMargin() + _existingPollOption)
    }
    // Seven columns; the key, selectedPollOptionId and votedAt are nullable.
    val _columnsPollVote: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsPollVote.put("pollVoteId", TableInfo.Column("pollVoteId", "INTEGER", false, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPollVote.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPollVote.put("pollId", TableInfo.Column("pollId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPollVote.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPollVote.put("selectedPollOptionId", TableInfo.Column("selectedPollOptionId", "INTEGER",
        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPollVote.put("votedAt", TableInfo.Column("votedAt", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPollVote.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysPollVote: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesPollVote: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoPollVote: TableInfo = TableInfo("PollVote", _columnsPollVote, _foreignKeysPollVote,
        _indicesPollVote)
    // Live PollVote shape for comparison.
    val _existingPollVote: TableInfo = read(connection, "PollVote")
    if (!_infoPollVote.equals(_existingPollVote)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |PollVote(data.localDb.entity.PollVoteEntity).
              | Expected:
              |""".trimMargin() + _infoPollVote + """
              |
              | Found:
              |""".trimMargin() + _existingPollVote)
    }
    // Nine columns; the key, uploadDate and reviewedDate are nullable.
    val _columnsPaymentConfirmation: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsPaymentConfirmation.put("confirmationId", TableInfo.Column("confirmationId", "INTEGER",
        false, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPaymentConfirmation.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsPaymentConfirmation.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPaymentConfirmation.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // screenshotFileId is required TEXT.
    _columnsPaymentConfirmation.put("screenshotFileId", TableInfo.Column("screenshotFileId", "TEXT",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPaymentConfirmation.put("verifiedStatus", TableInfo.Column("verifiedStatus", "INTEGER",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPaymentConfirmation.put("uploadDate", TableInfo.Column("uploadDate", "INTEGER", false, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPaymentConfirmation.put("reviewedDate", TableInfo.Column("reviewedDate", "INTEGER", false,
        0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPaymentConfirmation.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true,
        0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysPaymentConfirmation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesPaymentConfirmation: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoPaymentConfirmation: TableInfo = TableInfo("PaymentConfirmation",
        _columnsPaymentConfirmation, _foreignKeysPaymentConfirmation, _indicesPaymentConfirmation)
    // Live PaymentConfirmation shape for comparison.
    val _existingPaymentConfirmation: TableInfo = read(connection, "PaymentConfirmation")
    if (!_infoPaymentConfirmation.equals(_existingPaymentConfirmation)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |PaymentConfirmation(data.localDb.entity.PaymentConfirmationEntity).
              | Expected:
              |""".trimMargin() + _infoPaymentConfirmation + """
              |
              | Found:
              |""".trimMargin() + _existingPaymentConfirmation)
    }
    // Twenty-four columns with a required key.
    val _columnsAdmissionForm: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsAdmissionForm.put("formId", TableInfo.Column("formId", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("adminId", TableInfo.Column("adminId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("father", TableInfo.Column("father", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("mother", TableInfo.Column("mother", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // dob is expected as nullable TEXT, matching this table's SQL and differing from Student's
    // INTEGER dob.
    _columnsAdmissionForm.put("dob", TableInfo.Column("dob", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("gender", TableInfo.Column("gender", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("mobileT", TableInfo.Column("mobileT", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("mobileW", TableInfo.Column("mobileW", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("address", TableInfo.Column("address", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("aadharNumber", TableInfo.Column("aadharNumber", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("caste", TableInfo.Column("caste", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("schoolName", TableInfo.Column("schoolName", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("standard", TableInfo.Column("standard", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("batchId", TableInfo.Column("batchId", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("customFields", TableInfo.Column("customFields", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("submittedAt", TableInfo.Column("submittedAt", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("reviewedAt", TableInfo.Column("reviewedAt", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("reviewedBy", TableInfo.Column("reviewedBy", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // studentId is nullable here.
    _columnsAdmissionForm.put("studentId", TableInfo.Column("studentId", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("rejectReason", TableInfo.Column("rejectReason", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsAdmissionForm.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysAdmissionForm: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesAdmissionForm: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoAdmissionForm: TableInfo = TableInfo("AdmissionForm", _columnsAdmissionForm,
        _foreignKeysAdmissionForm, _indicesAdmissionForm)
    // Live AdmissionForm shape for comparison.
    val _existingAdmissionForm: TableInfo = read(connection, "AdmissionForm")
    if (!_infoAdmissionForm.equals(_existingAdmissionForm)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |AdmissionForm(data.localDb.entity.AdmissionFormEntity).
              | Expected:
              |""".trimMargin() + _infoAdmissionForm + """
              |
              | Found:
              |""".trimMargin() + _existingAdmissionForm)
    }
    // Twelve columns with a required key; description, startTime and endTime are nullable.
    val _columnsCalendarEntry: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsCalendarEntry.put("calendarEntryId", TableInfo.Column("calendarEntryId", "INTEGER", true,
        1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsCalendarEntry.put("entryType", TableInfo.Column("entryType", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCalendarEntry.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCalendarEntry.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCalendarEntry.put("category", TableInfo.Column("category", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCalendarEntry.put("fromDate", TableInfo.Column("fromDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCalendarEntry.put("toDate", TableInfo.Column("toDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // startTime and endTime are TEXT, unlike the INTEGER fromDate and toDate.
    _columnsCalendarEntry.put("startTime", TableInfo.Column("startTime", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCalendarEntry.put("endTime", TableInfo.Column("endTime", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsCalendarEntry.put("appliesToAllBatches", TableInfo.Column("appliesToAllBatches", "INTEGER",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsCalendarEntry.put("visibleToStudents", TableInfo.Column("visibleToStudents", "INTEGER",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsCalendarEntry.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysCalendarEntry: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesCalendarEntry: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoCalendarEntry: TableInfo = TableInfo("CalendarEntry", _columnsCalendarEntry,
        _foreignKeysCalendarEntry, _indicesCalendarEntry)
    // Live CalendarEntry shape for comparison.
    val _existingCalendarEntry: TableInfo = read(connection, "CalendarEntry")
    if (!_infoCalendarEntry.equals(_existingCalendarEntry)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |CalendarEntry(data.localDb.entity.CalendarEntryEntity).
              | Expected:
              |""".trimMargin() + _infoCalendarEntry + """
              |
              | Found:
              |""".trimMargin() + _existingCalendarEntry)
    }
    // Nine columns with a required key; assignedBy, description and completedAt are nullable.
    val _columnsStaffTask: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsStaffTask.put("staffTaskId", TableInfo.Column("staffTaskId", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffTask.put("assignedTo", TableInfo.Column("assignedTo", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffTask.put("assignedBy", TableInfo.Column("assignedBy", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffTask.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffTask.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffTask.put("dueDate", TableInfo.Column("dueDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffTask.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffTask.put("completedAt", TableInfo.Column("completedAt", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStaffTask.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysStaffTask: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesStaffTask: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoStaffTask: TableInfo = TableInfo("StaffTask", _columnsStaffTask, _foreignKeysStaffTask,
        _indicesStaffTask)
    // Live StaffTask shape for comparison.
    val _existingStaffTask: TableInfo = read(connection, "StaffTask")
    if (!_infoStaffTask.equals(_existingStaffTask)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |StaffTask(data.localDb.entity.StaffTaskEntity).
              | Expected:
              |""".trimMargin() + _infoStaffTask + """
              |
              | Found:
              |""".trimMargin() + _existingStaffTask)
    }
    // Seven columns with a required key; only createdByStaffId is nullable.
    val _columnsStudentNote: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsStudentNote.put("studentNoteId", TableInfo.Column("studentNoteId", "INTEGER", true, 1,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStudentNote.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudentNote.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudentNote.put("noteDate", TableInfo.Column("noteDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudentNote.put("createdByStaffId", TableInfo.Column("createdByStaffId", "INTEGER", false,
        0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStudentNote.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsStudentNote.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysStudentNote: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesStudentNote: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoStudentNote: TableInfo = TableInfo("StudentNote", _columnsStudentNote,
        _foreignKeysStudentNote, _indicesStudentNote)
    // Live StudentNote shape for comparison.
    val _existingStudentNote: TableInfo = read(connection, "StudentNote")
    if (!_infoStudentNote.equals(_existingStudentNote)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |StudentNote(data.localDb.entity.StudentNoteEntity).
              | Expected:
              |""".trimMargin() + _infoStudentNote + """
              |
              | Found:
              |""".trimMargin() + _existingStudentNote)
    }
    // Twelve columns with a required key; subjectId, staffId, actualText, classWorkId and
    // movedFromId are nullable.
    val _columnsLessonPlan: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsLessonPlan.put("lessonPlanId", TableInfo.Column("lessonPlanId", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLessonPlan.put("batchId", TableInfo.Column("batchId", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLessonPlan.put("subjectId", TableInfo.Column("subjectId", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLessonPlan.put("staffId", TableInfo.Column("staffId", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLessonPlan.put("planDate", TableInfo.Column("planDate", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLessonPlan.put("planText", TableInfo.Column("planText", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLessonPlan.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLessonPlan.put("actualText", TableInfo.Column("actualText", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLessonPlan.put("classWorkId", TableInfo.Column("classWorkId", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLessonPlan.put("movedFromId", TableInfo.Column("movedFromId", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLessonPlan.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsLessonPlan.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysLessonPlan: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesLessonPlan: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoLessonPlan: TableInfo = TableInfo("LessonPlan", _columnsLessonPlan, _foreignKeysLessonPlan,
        _indicesLessonPlan)
    // Live LessonPlan shape for comparison; this is the last table read.
    val _existingLessonPlan: TableInfo = read(connection, "LessonPlan")
    if (!_infoLessonPlan.equals(_existingLessonPlan)) {
      return RoomOpenDelegate.ValidationResult(false,
          """
              |LessonPlan(data.localDb.entity.LessonPlanEntity).
              | Expected:
              |""".trimMargin() + _infoLessonPlan + """
              |
              | Found:
              |""".trimMargin() + _existingLessonPlan)
    }
    // Reached only after every table has compared equal; the true result carries no message.
    return RoomOpenDelegate.ValidationResult(true, null)
  }
}
