/*
 * Bundles student, fee and batch-relation lists; with no defaults, all three must be passed.
 */
package data.domain.useCaseModel

import data.localDb.entity.FeeEntity
import data.localDb.entity.StudentEntity

data class DueFeeFlowResult(
    val students: List<StudentEntity>,
    val fees: List<FeeEntity>,
    val batchStudentRelations: List<StudentDueBatchDatabaseModel>
)
