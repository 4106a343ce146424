/*
 * Converts database rows into UI search items and domain models. One function folds flat
 * student-and-batch join rows into one search item per student. It takes personal fields from the
 * first row of each student and builds the batch list from rows that carry a relation id. The
 * other maps entities to domain objects by each element's runtime type, then casts the results to
 * the caller's type.
 */
package utils

import data.domain.parseCustomFieldsString
import data.domain.toDomain
import data.domain.useCaseModel.StudentDataWithBatchRelationObject
import data.localDb.entity.BatchEntity
import data.localDb.entity.EnquiryEntity
import data.localDb.entity.ExamEntity
import data.localDb.entity.ExpenseCategoryEntity
import data.localDb.entity.FeeCategoryEntity
import data.localDb.entity.StaffEntity
import data.localDb.entity.StudentEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import kotlinx.datetime.LocalDate
import ui.student.repository.model.AssignedBatchStudentSearchItem
import ui.student.repository.model.StudentSearchItem

object DataMappers {
    fun mapStudentWithBatchesToSearchItems(
        studentData: List<StudentDataWithBatchRelationObject>
    ): List<StudentSearchItem> {
        // groupBy keeps students in first-seen order and rows in input order; for example, rows
        // (s1,b1), (s1,b2), (s2,no batch) yield two items: s1 with two batches and s2 with an
        // empty batch list.
        return studentData.groupBy { it.studentId }.map { (studentId, relations) ->
            val firstRelation = relations.first()
            // Inside the batch list, a row with a relation id is expected to also have batchId and
            // joinDate set, because the non-null assertions throw otherwise.
            StudentSearchItem(
                studentId = studentId,
                status = firstRelation.status,
                pic = firstRelation.pic,
                name = firstRelation.name,
                fatherName = firstRelation.father,
                motherName = firstRelation.mother.orEmpty(),
                dob = firstRelation.dob?.getStringFromDate(DateFormat.DD_MM_YYYY).orEmpty(),
                gender = firstRelation.gender,
                address = firstRelation.address,
                standard = firstRelation.standard.orEmpty(),
                rollNumber = firstRelation.rollNumber ?: 0,
                aadharNumber = firstRelation.aadharNumber.orEmpty(),
                caste = firstRelation.caste.orEmpty(),
                schoolName = firstRelation.schoolName.orEmpty(),
                password = firstRelation.password,
                mobileT = firstRelation.mobileT,
                mobileW = firstRelation.mobileW,
                lastSeen = firstRelation.lastSeen,
                customFields = parseCustomFieldsString(firstRelation.customFields),
                assignedBatchStudentSearchItem = relations
                    .filter { it.batchStudentRelationId != null }
                    .map { batch ->
                        AssignedBatchStudentSearchItem(
                            batchId = batch.batchId!!,
                            batchStudentRelationId = batch.batchStudentRelationId!!,
                            batchName = batch.batchName.orEmpty(),
                            joinDate = batch.joinDate!!,
                            endDate = batch.endDate
                        )
                    }
            )
        }
    }

    /**
     * An empty list returns empty. An element whose type has no branch throws
     * IllegalArgumentException.
     */
    inline fun <T, reified R> mapEntityListToDomain(entities: List<T>): List<R> {
        return entities.map { entity ->
            when (entity) {
                is BatchEntity -> entity.toDomain()
                is StudentEntity -> entity.toDomain()
                is StaffEntity -> entity.toDomain()
                is ExpenseCategoryEntity -> entity.toDomain()
                is FeeCategoryEntity -> entity.toDomain()
                is ExamEntity -> entity.toDomain()
                is EnquiryEntity -> entity.toDomain()
                else -> throw IllegalArgumentException("Unsupported entity type: ${entity!!::class}")
            } as R
        }
    }
}
