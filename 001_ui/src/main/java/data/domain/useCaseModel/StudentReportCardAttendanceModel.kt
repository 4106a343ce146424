/*
 * Holds one batch's attendance totals, split into present, absent, leave and holiday counts, with
 * a companion sample instance.
 */
package data.domain.useCaseModel

data class StudentReportCardAttendanceModel(
    val batchName: String,
    val presentCount: Int,
    val absentCount: Int,
    val leaveCount: Int,
    val holidayCount: Int
){
    companion object {
        /**
         * The getter builds a new instance with the same fixed values on every read.
         */
        val fakeData: StudentReportCardAttendanceModel
            get() = StudentReportCardAttendanceModel(
                batchName = "10th Science",
                presentCount = 10,
                absentCount = 12,
                leaveCount = 12,
                holidayCount = 0
            )

    }

}
