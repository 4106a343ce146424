package repository

/**
 * Table codes skip values (5, 6, 9–11, 14, 16, 18–20 and 26 have no constant), so they are not
 * indexes or counts.
 */
private const val TableCodeAttendance: Int = 1

private const val TableCodeBatch: Int = 2

private const val TableCodeBatchStudentRelation: Int = 3

private const val TableCodeClassWork: Int = 4

private const val TableCodeExam: Int = 7

private const val TableCodeExamContainer: Int = 8

private const val TableCodeHomeWork: Int = 12

private const val TableCodeHomeWorkContainer: Int = 13

private const val TableCodeStaff: Int = 15

private const val TableCodeStudent: Int = 17

private const val TableCodeFeeCategory: Int = 21

private const val TableCodeFeeStudentRelation: Int = 22

private const val TableCodeFeeReceipt: Int = 23

private const val TableCodeFeePayment: Int = 24

private const val TableCodeInstallment: Int = 25

private const val TableCodeExamSeries: Int = 27

private const val TableCodeSubject: Int = 28
