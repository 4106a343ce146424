/*
 * Defines Room schema migrations as top-level Migration objects, each with a start and end version
 * and a migrate body that runs raw SQLite DDL on the SQLiteConnection it is given. When these
 * objects are handed to Room, it chains those whose versions connect: a database at 29 opened as
 * 31 runs MIGRATION_29_30 and then MIGRATION_30_31. So the order of declaration here does not
 * matter, but each body assumes the schema that its start version left behind. The migrations
 * share no state, and the only shared value is LESSON_PLAN_DDL, used by MIGRATION_50_51.
 */
package database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Room applies this object only when the installed schema is exactly version 13, and afterwards
 * treats the database as version 14.
 */
val MIGRATION_13_14 = object : Migration(13, 14) {
    override fun migrate(connection: SQLiteConnection) {
        // SQLite appends lastSeen as a nullable INTEGER, so every existing Student row reads NULL
        // for it. ADD COLUMN is not idempotent: it throws if the column already exists, unlike the
        // IF NOT EXISTS guards used for tables and indices elsewhere.
        connection.execSQL("ALTER TABLE Student ADD COLUMN lastSeen INTEGER")
    }
}

/** Adds an attachmentFileIds column to classwork & homework. */
val MIGRATION_14_15 = object : Migration(14, 15) {
    override fun migrate(connection: SQLiteConnection) {
        // Both tables gain the same nullable TEXT column, and existing classwork and homework rows
        // start with NULL. The second statement runs only if the first succeeds, because a thrown
        // exception ends migrate.
        connection.execSQL("ALTER TABLE ClassWork ADD COLUMN attachmentFileIds TEXT")
        connection.execSQL("ALTER TABLE HomeWorkContainer ADD COLUMN attachmentFileIds TEXT")
    }
}

/** Announcement table. */
val MIGRATION_15_16 = object : Migration(15, 16) {
    override fun migrate(connection: SQLiteConnection) {
        // IF NOT EXISTS makes this a no-op when an Announcement table is already present, even one
        // with different columns. trimIndent only strips the shared leading spaces, which SQLite
        // would ignore anyway.
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS Announcement (
              announcementId INTEGER NOT NULL PRIMARY KEY,
              adminId INTEGER NOT NULL,
              title TEXT NOT NULL,
              message TEXT NOT NULL,
              targetType TEXT NOT NULL,
              targetBatchIds TEXT,
              createdAt INTEGER NOT NULL,
              isActive INTEGER NOT NULL,
              lastModified INTEGER NOT NULL
            )
        """.trimIndent())
    }
}

/** Online payments (Razorpay orders, payments and transfers). */
val MIGRATION_28_29 = object : Migration(28, 29) {
    override fun migrate(connection: SQLiteConnection) {
        // status and transferStatus carry DEFAULT 'pending', so an INSERT that omits them stores
        // 'pending'. razorpayOrderId is required while razorpayPaymentId, razorpayTransferId and
        // feeStudentRelationId are nullable, so a row can be stored with only the order id filled
        // in.
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS OnlinePayment (
              paymentId INTEGER NOT NULL PRIMARY KEY,
              adminId INTEGER NOT NULL,
              studentId INTEGER NOT NULL,
              feeStudentRelationId INTEGER,
              feeAmount REAL NOT NULL,
              chargedAmount REAL NOT NULL,
              platformFee REAL NOT NULL,
              feeBearerType TEXT NOT NULL,
              razorpayOrderId TEXT NOT NULL,
              razorpayPaymentId TEXT,
              status TEXT NOT NULL DEFAULT 'pending',
              razorpayTransferId TEXT,
              transferStatus TEXT NOT NULL DEFAULT 'pending',
              createdAt INTEGER NOT NULL,
              lastModified INTEGER NOT NULL
            )
        """.trimIndent())
    }
}

val MIGRATION_29_30 = object : Migration(29, 30) {
    override fun migrate(connection: SQLiteConnection) {
        // passingMarks is a nullable REAL, so existing exam containers get NULL rather than a zero
        // passing mark.
        connection.execSQL("ALTER TABLE ExamContainer ADD COLUMN passingMarks REAL")
    }
}

val MIGRATION_30_31 = object : Migration(30, 31) {
    override fun migrate(connection: SQLiteConnection) {
        // Indices for GalleryImage
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_GalleryImage_albumId ON GalleryImage(albumId)")
        
        // Indices for Subject and Section
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_Subject_batchId ON Subject(batchId)")
        // These indices need GalleryImage, Subject and Section to exist, which at version 30 they
        // do after MIGRATION_20_28, since CREATE INDEX on a missing table throws. The names follow
        // Room's index_<Table>_<column> pattern.
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_Section_batchId ON Section(batchId)")
    }
}

val MIGRATION_31_32 = object : Migration(31, 32) {
    override fun migrate(connection: SQLiteConnection) {
        // Student and Staff each gain a nullable TEXT customFields column, so all existing rows
        // start with NULL there.
        connection.execSQL("ALTER TABLE Student ADD COLUMN customFields TEXT")
        connection.execSQL("ALTER TABLE Staff ADD COLUMN customFields TEXT")
        // Dropping before recreating discards every existing CustomField row. The IF NOT EXISTS on
        // the next statement then always creates the table, because it was just dropped.
        // CustomField's fieldId is declared INTEGER without NOT NULL, unlike most keys in this
        // file.
        connection.execSQL("DROP TABLE IF EXISTS CustomField")
        // Recreate CustomField with the new schema
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS `CustomField` (`fieldId` INTEGER, `adminId` INTEGER NOT NULL, `entityType` INTEGER NOT NULL, `fieldKey` TEXT NOT NULL, `label` TEXT NOT NULL, `fieldType` INTEGER NOT NULL, `options` TEXT, `required` INTEGER NOT NULL, `defaultValue` TEXT, `validationRegex` TEXT, `minVal` TEXT, `maxVal` TEXT, `sortOrder` INTEGER NOT NULL, `showInList` INTEGER NOT NULL, `status` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`fieldId`))
        """.trimIndent())
    }
}

/**
 * Exam series, subjects, gallery, products and orders, sections, fitness
 * tests, batch day timings and the timetable tables.
 */
val MIGRATION_20_28 = object : Migration(20, 28) {
    // Room uses this single step only for a database at exactly version 20, covering eight version
    // increments at once. No FOREIGN KEY clauses appear, so SQLite enforces no order among these
    // statements, but any statement that throws ends migrate and leaves the later ones unrun.
    override fun migrate(connection: SQLiteConnection) {
        // New table: ExamSeries
        connection.execSQL("CREATE TABLE IF NOT EXISTS ExamSeries (\n  examSeriesId INTEGER NOT NULL PRIMARY KEY,\n  adminId INTEGER NOT NULL,\n  name TEXT NOT NULL,\n  startDate INTEGER,\n  endDate INTEGER,\n  lastModified INTEGER NOT NULL\n)")
        // ExamContainer new columns
        connection.execSQL("ALTER TABLE ExamContainer ADD COLUMN examSeriesId INTEGER")
        // examTime is TEXT while examDuration is INTEGER. Both are nullable, so existing exams
        // hold NULL for each, as they do for examSeriesId and subjectId.
        connection.execSQL("ALTER TABLE ExamContainer ADD COLUMN examTime TEXT")
        connection.execSQL("ALTER TABLE ExamContainer ADD COLUMN examDuration INTEGER")
        // New table: Subject
        connection.execSQL("CREATE TABLE IF NOT EXISTS Subject (\n  subjectId INTEGER NOT NULL PRIMARY KEY,\n  adminId INTEGER NOT NULL,\n  batchId INTEGER NOT NULL,\n  name TEXT NOT NULL,\n  lastModified INTEGER NOT NULL\n)")
        // ExamContainer subject
        connection.execSQL("ALTER TABLE ExamContainer ADD COLUMN subjectId INTEGER")
        // New table: GalleryAlbum
        connection.execSQL("CREATE TABLE IF NOT EXISTS GalleryAlbum (\n  albumId INTEGER NOT NULL PRIMARY KEY,\n  adminId INTEGER NOT NULL,\n  title TEXT NOT NULL,\n  description TEXT,\n  date INTEGER NOT NULL,\n  coverImageId TEXT,\n  lastModified INTEGER NOT NULL\n)")
        // New table: GalleryImage
        connection.execSQL("CREATE TABLE IF NOT EXISTS GalleryImage (\n  imageId INTEGER NOT NULL PRIMARY KEY,\n  adminId INTEGER NOT NULL,\n  albumId INTEGER NOT NULL,\n  fileId TEXT NOT NULL,\n  caption TEXT,\n  uploadDate INTEGER NOT NULL,\n  lastModified INTEGER NOT NULL\n)")
        // New table: Product
        connection.execSQL("CREATE TABLE IF NOT EXISTS Product (\n  productId INTEGER NOT NULL PRIMARY KEY,\n  adminId INTEGER NOT NULL,\n  name TEXT NOT NULL,\n  description TEXT,\n  price REAL NOT NULL,\n  stockQuantity INTEGER NOT NULL,\n  category TEXT NOT NULL,\n  imageIds TEXT,\n  isActive INTEGER NOT NULL,\n  lastModified INTEGER NOT NULL\n)")
        // New table: ProductOrder
        connection.execSQL("CREATE TABLE IF NOT EXISTS ProductOrder (\n  orderId INTEGER NOT NULL PRIMARY KEY,\n  adminId INTEGER NOT NULL,\n  studentId INTEGER NOT NULL,\n  productId INTEGER NOT NULL,\n  quantity INTEGER NOT NULL,\n  totalAmount REAL NOT NULL,\n  orderDate INTEGER NOT NULL,\n  status TEXT NOT NULL,\n  lastModified INTEGER NOT NULL\n)")
        // New table: Section
        connection.execSQL("CREATE TABLE IF NOT EXISTS Section (\n  sectionId INTEGER NOT NULL PRIMARY KEY,\n  adminId INTEGER NOT NULL,\n  batchId INTEGER NOT NULL,\n  name TEXT NOT NULL,\n  classTeacherId INTEGER,\n  lastModified INTEGER NOT NULL\n)")
        // New table: FitnessTest
        connection.execSQL("CREATE TABLE IF NOT EXISTS FitnessTest (\n  fitnessTestId INTEGER NOT NULL PRIMARY KEY,\n  adminId INTEGER NOT NULL,\n  studentId INTEGER NOT NULL,\n  date INTEGER NOT NULL,\n  height REAL NOT NULL,\n  weight REAL NOT NULL,\n  bmi TEXT NOT NULL,\n  bloodO2 REAL NOT NULL,\n  endurance REAL NOT NULL,\n  flexibility REAL NOT NULL,\n  strength REAL NOT NULL,\n  fat REAL NOT NULL,\n  rating INTEGER NOT NULL,\n  remarks TEXT,\n  lastModified INTEGER NOT NULL\n)")
        // BatchStudentRelation: new section column
        connection.execSQL("ALTER TABLE BatchStudentRelation ADD COLUMN sectionId INTEGER")
        // Batch: day timing columns
        connection.execSQL("ALTER TABLE Batch ADD COLUMN dayStartTime INTEGER")
        // dayStartTime and activeDays are nullable INTEGERs, so existing batches have neither set.
        // PeriodDefinition, TimetableSlot and BatchSubjectAssignment below refer to batches,
        // sections, subjects and staff only through plain INTEGER id columns.
        connection.execSQL("ALTER TABLE Batch ADD COLUMN activeDays INTEGER")
        // New table: PeriodDefinition (per-batch period/slot layout)
        connection.execSQL("CREATE TABLE IF NOT EXISTS PeriodDefinition (\n  periodDefinitionId INTEGER NOT NULL PRIMARY KEY,\n  adminId INTEGER NOT NULL,\n  batchId INTEGER NOT NULL,\n  label TEXT NOT NULL,\n  duration INTEGER NOT NULL,\n  isBreak INTEGER NOT NULL,\n  sortOrder INTEGER NOT NULL,\n  lastModified INTEGER NOT NULL\n)")
        // New table: TimetableSlot
        connection.execSQL("CREATE TABLE IF NOT EXISTS TimetableSlot (\n  timetableSlotId INTEGER NOT NULL PRIMARY KEY,\n  adminId INTEGER NOT NULL,\n  periodDefinitionId INTEGER NOT NULL,\n  sectionId INTEGER,\n  dayOfWeek INTEGER NOT NULL,\n  subjectId INTEGER NOT NULL,\n  staffId INTEGER NOT NULL,\n  lastModified INTEGER NOT NULL\n)")
        // New table: BatchSubjectAssignment
        connection.execSQL("CREATE TABLE IF NOT EXISTS BatchSubjectAssignment (\n  batchSubjectAssignmentId INTEGER NOT NULL PRIMARY KEY,\n  adminId INTEGER NOT NULL,\n  batchId INTEGER NOT NULL,\n  sectionId INTEGER,\n  subjectId INTEGER NOT NULL,\n  staffId INTEGER NOT NULL,\n  periodsPerWeek INTEGER,\n  lastModified INTEGER NOT NULL\n)")
    }
}

/** Chat conversation and message tables. */
val MIGRATION_16_17 = object : Migration(16, 17) {
    override fun migrate(connection: SQLiteConnection) {
        // ChatConversation keeps copies of the other user's name and picture and of the last
        // message text beside its ids. unreadCount and isDeleted are NOT NULL with no default, so
        // every insert must supply them.
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS ChatConversation (
              conversationId INTEGER NOT NULL PRIMARY KEY,
              adminId INTEGER NOT NULL,
              conversationType TEXT NOT NULL,
              otherUserType TEXT,
              otherUserId INTEGER,
              otherUserName TEXT,
              otherUserPic TEXT,
              batchId INTEGER,
              batchName TEXT,
              lastMessageText TEXT,
              lastMessageAt INTEGER NOT NULL,
              unreadCount INTEGER NOT NULL,
              isDeleted INTEGER NOT NULL,
              lastModified INTEGER NOT NULL
            )
        """.trimIndent())
        // ChatMessage links to its conversation only through conversationId with no foreign key.
        // SQLite therefore removes no messages when a ChatConversation row is deleted.
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS ChatMessage (
              messageId INTEGER NOT NULL PRIMARY KEY,
              conversationId INTEGER NOT NULL,
              senderType TEXT NOT NULL,
              senderId INTEGER NOT NULL,
              messageType TEXT NOT NULL,
              textContent TEXT,
              sentAt INTEGER NOT NULL,
              isRead INTEGER NOT NULL,
              lastModified INTEGER NOT NULL
            )
        """.trimIndent())
    }
}

/** Live classes — the OnlineLecture table. */
val MIGRATION_17_18 = object : Migration(17, 18) {
    override fun migrate(connection: SQLiteConnection) {
        // lectureId is INTEGER PRIMARY KEY, which SQLite makes an alias for the rowid, so
        // inserting NULL normally assigns one more than the largest existing id (41 gives 42).
        // Unlike most keys here, it lacks NOT NULL. batchId and studentId are both nullable.
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS OnlineLecture (
              lectureId INTEGER PRIMARY KEY,
              adminId INTEGER NOT NULL,
              teacherId INTEGER NOT NULL,
              teacherName TEXT NOT NULL,
              batchId INTEGER,
              studentId INTEGER,
              title TEXT NOT NULL,
              description TEXT,
              type TEXT NOT NULL,
              scheduledAt INTEGER NOT NULL,
              estimatedDuration INTEGER NOT NULL,
              status TEXT NOT NULL,
              roomName TEXT NOT NULL,
              actualStartAt INTEGER,
              actualEndAt INTEGER,
              cancelledReason TEXT,
              originalScheduledAt INTEGER,
              createdAt INTEGER NOT NULL,
              updatedAt INTEGER NOT NULL,
              lastModified INTEGER NOT NULL
            )
        """.trimIndent())
    }
}

/**
 * Check-in/check-out times on Attendance (student) and
 * StaffAttendance (staff).
 */
val MIGRATION_18_19 = object : Migration(18, 19) {
    override fun migrate(connection: SQLiteConnection) {
        // Four nullable INTEGER columns are added, two per attendance table, so every existing
        // Attendance and StaffAttendance row has NULL check-in and check-out times.
        connection.execSQL("ALTER TABLE Attendance ADD COLUMN checkInTime INTEGER")
        connection.execSQL("ALTER TABLE Attendance ADD COLUMN checkOutTime INTEGER")
        connection.execSQL("ALTER TABLE StaffAttendance ADD COLUMN checkInTime INTEGER")
        connection.execSQL("ALTER TABLE StaffAttendance ADD COLUMN checkOutTime INTEGER")
    }
}

/**
 * Extends ChatMessage with attachment metadata (url/name/size/mime +
 * optional thumbnail), a quoted-reply target, sender display fields,
 * a delivery status and a local error.
 */
val MIGRATION_19_20 = object : Migration(19, 20) {
    override fun migrate(connection: SQLiteConnection) {
        // Each added column is appended after the existing ones in the order of these statements,
        // and all of them except status are nullable.
        connection.execSQL("ALTER TABLE ChatMessage ADD COLUMN attachmentUrl TEXT")
        connection.execSQL("ALTER TABLE ChatMessage ADD COLUMN attachmentName TEXT")
        connection.execSQL("ALTER TABLE ChatMessage ADD COLUMN attachmentSize INTEGER")
        connection.execSQL("ALTER TABLE ChatMessage ADD COLUMN attachmentMimeType TEXT")
        connection.execSQL("ALTER TABLE ChatMessage ADD COLUMN attachmentThumbUrl TEXT")
        connection.execSQL("ALTER TABLE ChatMessage ADD COLUMN replyToMessageId INTEGER")
        connection.execSQL("ALTER TABLE ChatMessage ADD COLUMN senderName TEXT")
        connection.execSQL("ALTER TABLE ChatMessage ADD COLUMN senderPic TEXT")
        connection.execSQL("ALTER TABLE ChatMessage ADD COLUMN senderGender INTEGER")
        // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given. DEFAULT
        // 'SENT' satisfies that and marks every existing message as SENT.
        connection.execSQL("ALTER TABLE ChatMessage ADD COLUMN status TEXT NOT NULL DEFAULT 'SENT'")
        connection.execSQL("ALTER TABLE ChatMessage ADD COLUMN localError TEXT")
    }
}

/** Unique-value flag on custom fields. */
val MIGRATION_42_43 = object : Migration(42, 43) {
    override fun migrate(connection: SQLiteConnection) {
        // The NOT NULL column needs the DEFAULT here, and every existing custom field gets
        // isUnique 0. It alters the CustomField table as recreated in MIGRATION_31_32.
        connection.execSQL("ALTER TABLE CustomField ADD COLUMN isUnique INTEGER NOT NULL DEFAULT 0")
    }
}

/** Study Materials — files shared with students. */
val MIGRATION_43_44 = object : Migration(43, 44) {
    override fun migrate(connection: SQLiteConnection) {
        // The key is declared separately as PRIMARY KEY(`materialId`) on an INTEGER NOT NULL
        // column, in the backtick-quoted style Room uses in its own generated DDL. sizeBytes,
        // isActive and createdAt are required on every insert.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StudyMaterial` (`materialId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `fileId` TEXT NOT NULL, `fileName` TEXT, `mimeType` TEXT, `sizeBytes` INTEGER NOT NULL, `subject` TEXT, `targetType` TEXT NOT NULL, `targetBatchIds` TEXT, `uploadedByStaffId` INTEGER, `isActive` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`materialId`))")
    }
}

/** Student Notes — per-student notes written by staff. */
val MIGRATION_44_45 = object : Migration(44, 45) {
    override fun migrate(connection: SQLiteConnection) {
        // StudentNote ties to a student only through studentId. createdByStaffId is nullable, so a
        // note can be stored without a staff id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StudentNote` (`studentNoteId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `note` TEXT NOT NULL, `noteDate` INTEGER NOT NULL, `createdByStaffId` INTEGER, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`studentNoteId`))")
    }
}

/** Homework structure — optional due date + subject/section scope on
 *  the container, and a subject on classwork. */
val MIGRATION_45_46 = object : Migration(45, 46) {
    override fun migrate(connection: SQLiteConnection) {
        // All four new columns are nullable INTEGERs. Existing homework containers therefore have
        // no due date, subject or section, and existing classwork has no subject.
        connection.execSQL("ALTER TABLE HomeWorkContainer ADD COLUMN dueDate INTEGER")
        connection.execSQL("ALTER TABLE HomeWorkContainer ADD COLUMN subjectId INTEGER")
        connection.execSQL("ALTER TABLE HomeWorkContainer ADD COLUMN sectionId INTEGER")
        connection.execSQL("ALTER TABLE ClassWork ADD COLUMN subjectId INTEGER")
    }
}

/** Indices for the attendance, batch membership, exam, fee and
 *  homework lookups. */
val MIGRATION_46_47 = object : Migration(46, 47) {
    override fun migrate(connection: SQLiteConnection) {
        // Column order in a composite index matters. This one serves WHERE batchId = ? AND
        // attendanceDate = ?, optionally with attendanceStatus too. A filter on attendanceDate
        // alone cannot use it, because batchId is the leftmost column.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Attendance_batchId_attendanceDate_attendanceStatus` ON `Attendance` (`batchId`, `attendanceDate`, `attendanceStatus`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Attendance_studentId_attendanceDate` ON `Attendance` (`studentId`, `attendanceDate`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Attendance_batchStudentRelationId_attendanceDate` ON `Attendance` (`batchStudentRelationId`, `attendanceDate`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_BatchStudentRelation_batchId` ON `BatchStudentRelation` (`batchId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_BatchStudentRelation_studentId` ON `BatchStudentRelation` (`studentId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Exam_examContainerId` ON `Exam` (`examContainerId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Exam_studentId` ON `Exam` (`studentId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_StaffAttendance_staffId_attendanceDate` ON `StaffAttendance` (`staffId`, `attendanceDate`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FeePayment_feeReceiptId` ON `FeePayment` (`feeReceiptId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FeePayment_feeStudentRelationId` ON `FeePayment` (`feeStudentRelationId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FeeStudentRelation_batchStudentRelationId` ON `FeeStudentRelation` (`batchStudentRelationId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FeeStudentRelation_studentId` ON `FeeStudentRelation` (`studentId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_HomeWork_homeWorkContainerId` ON `HomeWork` (`homeWorkContainerId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_HomeWork_studentId` ON `HomeWork` (`studentId`)")
        // Every index uses IF NOT EXISTS, so any index already present is skipped without error.
        // Each named table and column must exist, or that statement throws and ends the migration.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Installment_feeStudentRelationId` ON `Installment` (`feeStudentRelationId`)")
    }
}

/** Admission Form — submitted forms and their review state. */
val MIGRATION_47_48 = object : Migration(47, 48) {
    override fun migrate(connection: SQLiteConnection) {
        // Besides formId, only adminId, status, name, mobileT, submittedAt and lastModified are
        // NOT NULL. reviewedAt, reviewedBy, studentId and rejectReason are nullable, so a
        // submitted form can be stored before any of them has a value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AdmissionForm` (`formId` INTEGER NOT NULL, `adminId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `name` TEXT NOT NULL, `father` TEXT, `mother` TEXT, `dob` TEXT, `gender` INTEGER, `mobileT` TEXT NOT NULL, `mobileW` TEXT, `address` TEXT, `aadharNumber` TEXT, `caste` TEXT, `schoolName` TEXT, `standard` TEXT, `pic` TEXT, `batchId` INTEGER, `customFields` TEXT, `submittedAt` INTEGER NOT NULL, `reviewedAt` INTEGER, `reviewedBy` TEXT, `studentId` INTEGER, `rejectReason` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`formId`))")
    }
}

/** Expense categories — category icons. */
val MIGRATION_48_49 = object : Migration(48, 49) {
    override fun migrate(connection: SQLiteConnection) {
        // Existing expense categories get a NULL icon.
        connection.execSQL("ALTER TABLE ExpenseCategory ADD COLUMN icon TEXT")
    }
}

/** Per-membership "allow duplicate" flag, stored as INTEGER NOT NULL
 *  DEFAULT 0. */
val MIGRATION_49_50 = object : Migration(49, 50) {
    override fun migrate(connection: SQLiteConnection) {
        // Every existing BatchStudentRelation row gets duplicateOk 0 through the default, which
        // SQLite requires when adding a NOT NULL column.
        connection.execSQL("ALTER TABLE BatchStudentRelation ADD COLUMN duplicateOk INTEGER NOT NULL DEFAULT 0")
    }
}

/** Lesson plans. */
val MIGRATION_50_51 = object : Migration(50, 51) {
    override fun migrate(connection: SQLiteConnection) {
        // The statement comes from the LESSON_PLAN_DDL constant rather than an inline string.
        connection.execSQL(LESSON_PLAN_DDL)
    }
}

/** Attendance — an optional remark. */
val MIGRATION_51_52 = object : Migration(51, 52) {
    override fun migrate(connection: SQLiteConnection) {
        // Existing attendance rows get a NULL remark.
        connection.execSQL("ALTER TABLE `Attendance` ADD COLUMN `remark` TEXT")
    }
}

/** Staff — paid leave allowance on Staff, and paidLeaveDays on Salary. */
val MIGRATION_52_53 = object : Migration(52, 53) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `Staff` ADD COLUMN `paidLeaveDays` REAL")
        connection.execSQL("ALTER TABLE `Staff` ADD COLUMN `paidLeavePer` TEXT")
        // On Salary the column is NOT NULL DEFAULT 0, so every existing salary row records 0 paid
        // leave days. The two Staff columns stay NULL for existing staff. paidLeaveDays is REAL on
        // both tables.
        connection.execSQL("ALTER TABLE `Salary` ADD COLUMN `paidLeaveDays` REAL NOT NULL DEFAULT 0")
    }
}

/** Component-wise marks — an exam container can carry a component
 *  setup, and each student's Exam row stores the per-component marks.
 *  Both new columns are TEXT. lastModified is reset to 0 on both tables. */
val MIGRATION_53_54 = object : Migration(53, 54) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `ExamContainer` ADD COLUMN `components` TEXT")
        connection.execSQL("ALTER TABLE `Exam` ADD COLUMN `componentMarks` TEXT")
        // These UPDATEs run after the ADD COLUMN statements, so every row's lastModified becomes 0
        // while its new components or componentMarks value is still NULL. 0 is below any positive
        // value, so a row previously stamped 500 now compares as older than one stamped 1.
        connection.execSQL("UPDATE `ExamContainer` SET `lastModified` = 0")
        connection.execSQL("UPDATE `Exam` SET `lastModified` = 0")
    }
}

/**
 * A compile-time constant holding the LessonPlan DDL that MIGRATION_50_51 runs. lessonPlanId is
 * the single-column INTEGER primary key, and subjectId, staffId, actualText, classWorkId and
 * movedFromId are nullable.
 */
const val LESSON_PLAN_DDL = "CREATE TABLE IF NOT EXISTS `LessonPlan` (`lessonPlanId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `subjectId` INTEGER, `staffId` INTEGER, `planDate` INTEGER NOT NULL, `planText` TEXT NOT NULL, `status` INTEGER NOT NULL, `actualText` TEXT, `classWorkId` INTEGER, `movedFromId` INTEGER, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`lessonPlanId`))"
