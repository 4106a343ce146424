/*
 * Holds one decoded response that carries every kind of record as a separate list, from attendance
 * and fees through staff, homework, settings, permissions and deleted rows.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AllDataResponse(
    val attendance: List<AttendanceDto> = emptyList(),
    val batch: List<BatchDto> = emptyList(),
    val batchStudentRelation: List<BatchStudentRelationDto> = emptyList(),
    val examContainer: List<ExamContainerDto> = emptyList(),
    val exam: List<ExamDto> = emptyList(),
    val feeCategory: List<FeeCategoryDto> = emptyList(),
    val feePayment: List<FeePaymentDto> = emptyList(),
    val feeStudentRelation: List<FeeStudentRelationDto> = emptyList(),
    val feeReceipt: List<FeeReceiptDto> = emptyList(),
    val installment: List<InstallmentDto> = emptyList(),
    val enquiry: List<EnquiryDto> = emptyList(),
    val enquiryNote: List<EnquiryNoteDto> = emptyList(),
    val expense: List<ExpenseDto> = emptyList(),
    val expenseCategory: List<ExpenseCategoryDto> = emptyList(),
    val staff: List<StaffDto> = emptyList(),
    @SerialName("teacherBatchRelation")
    val staffBatchRelation: List<StaffBatchRelationDto> = emptyList(),
    @SerialName("staffAttendance")
    val staffAttendances: List<StaffAttendanceDto> = emptyList(),
    @SerialName("salary")
    val salaries: List<SalaryDto> = emptyList(),
    @SerialName("student")
    val students: List<StudentDto> = emptyList(),
    @SerialName("classWork")
    val classWorks: List<ClassWorkDto> = emptyList(),
    @SerialName("homeWorkContainer")
    val homeWorkContainers: List<HomeWorkContainerDto> = emptyList(),
    @SerialName("homeWork")
    val homeWorks: List<HomeWorkDto> = emptyList(),
    @SerialName("settings")
    val userSettings: List<UserSettingsDto> = emptyList(),
    @SerialName("teacherPermission")
    val permissions: List<StaffPermissionDto> = emptyList(),
    @SerialName("deletedRows")
    val deletedRows: List<DeleteRowDto> = emptyList()
)
