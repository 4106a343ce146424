/*
 * Assigns a distinct integer code to each named table, as compile-time constants running from 1 to
 * 45 and then 49 to 52. Because they are const val, each value is copied into its users at compile
 * time, so renumbering one means recompiling every user.
 */
package data.network

/**
 * Numbering starts at 1, and no constant is set to 0.
 */
const val TableCodeAttendance = 1
const val TableCodeBatch = 2
const val TableCodeBatchStudentRelation = 3
const val TableCodeClassWork = 4
const val TableCodeEnquiry = 5
const val TableCodeEnquiryNote = 6
const val TableCodeExam = 7
const val TableCodeExamContainer = 8
const val TableCodeExpense = 9
const val TableCodeExpenseCategory = 10
const val TableCodeFee = 11
const val TableCodeHomeWork = 12
const val TableCodeHomeWorkContainer = 13
const val TableCodeSalary = 14
const val TableCodeStaff = 15
const val TableCodeStaffAttendance = 16
const val TableCodeStudent = 17
const val TableCodeDeletedRows = 18
const val TableCodeLastModifiedRows = 19
const val TableCodeTeacherBatchRelation = 20
const val TableCodeFeeCategory = 21
const val TableCodeFeeStudentRelation = 22
const val TableCodeFeeReceipt = 23
const val TableCodeFeePayment = 24
const val TableCodeInstallment = 25
const val TableCodeAnnouncement = 26
const val TableCodeExamSeries = 27
const val TableCodeSubject = 28
const val TableCodeGalleryAlbum = 29
const val TableCodeGalleryImage = 30
const val TableCodeProduct = 31
const val TableCodeProductOrder = 32
const val TableCodeSection = 33
const val TableCodeFitnessTest = 34
const val TableCodePeriodDefinition = 35
const val TableCodeTimetableSlot = 36
const val TableCodeBatchSubjectAssignment = 37
const val TableCodeIncome = 38
const val TableCodeIncomeCategory = 39
const val TableCodeLeave = 40
const val TableCodeLateFeeRule = 41
const val TableCodePoll = 42
const val TableCodePollOption = 43
const val TableCodePollVote = 44
const val TableCodeCalendarEntry = 45
/**
 * Numbering jumps here from 45 to 49, and no constant in this list takes 46, 47 or 48.
 */
const val TableCodeStaffTask = 49
const val TableCodeStudyMaterial = 50
const val TableCodeStudentNote = 51
/**
 * The highest value in the list is 52, and any new code must avoid every value already used.
 */
const val TableCodeLessonPlan = 52
