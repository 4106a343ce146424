/*
 * Gathers the rows of each entity type in a student data sync into one kotlinx.serialization
 * payload, with the deleted-row records carried in their own list next to the entity lists.
 */
package repository

import data.network.dto.AttendanceDto
import data.network.dto.BatchDto
import data.network.dto.BatchStudentRelationDto
import data.network.dto.ClassWorkDto
import data.network.dto.DeleteRowDto
import data.network.dto.ExamContainerDto
import data.network.dto.ExamDto
import data.network.dto.FeeCategoryDto
import data.network.dto.FeePaymentDto
import data.network.dto.FeeReceiptDto
import data.network.dto.FeeStudentRelationDto
import data.network.dto.HomeWorkContainerDto
import data.network.dto.HomeWorkDto
import data.network.dto.InstallmentDto
import data.network.dto.StaffDto
import data.network.dto.StudentDto

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization gives any property whose key is missing from the input its default value.
 * A response that carries only some tables therefore still decodes, and every absent list comes
 * back empty rather than null. Both feeStudentRelation and fee decode from separate keys into
 * lists of FeeStudentRelationDto.
 */
@Serializable
data class StudentDataSyncResponse(
    val attendance: List<AttendanceDto> = emptyList(),
    val batchStudentRelation: List<BatchStudentRelationDto> = emptyList(),
    val exam: List<ExamDto> = emptyList(),
    val feeStudentRelation: List<FeeStudentRelationDto> = emptyList(),
    val feePayment: List<FeePaymentDto> = emptyList(),
    val feeReceipt: List<FeeReceiptDto> = emptyList(),
    val installment: List<InstallmentDto> = emptyList(),
    val homeWork: List<HomeWorkDto> = emptyList(),
    val batch: List<BatchDto> = emptyList(),
    val examContainer: List<ExamContainerDto> = emptyList(),
    val feeCategory: List<FeeCategoryDto> = emptyList(),
    val staff: List<StaffDto> = emptyList(),
    val student: List<StudentDto> = emptyList(),
    val classWork: List<ClassWorkDto> = emptyList(),
    val homeWorkContainer: List<HomeWorkContainerDto> = emptyList(),
    val deletedRows: List<DeleteRowDto> = emptyList(),
    val fee: List<FeeStudentRelationDto> = emptyList()
)
