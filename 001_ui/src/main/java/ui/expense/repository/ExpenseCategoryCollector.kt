/*
 * Turns each list emitted by a flow of mixed database entities into a list of ExpenseCategory
 * domain objects, converting each element according to its runtime type. ExpenseCategoryFlow
 * places it between the raw source and the real collector, so every list is mapped before it
 * reaches the caller.
 */
package ui.expense.repository

import data.domain.toDomain
import data.domain.model.ExpenseCategory
import data.localDb.entity.BatchEntity
import data.localDb.entity.EnquiryEntity
import data.localDb.entity.ExamEntity
import data.localDb.entity.ExpenseCategoryEntity
import data.localDb.entity.FeeCategoryEntity
import data.localDb.entity.StaffEntity
import data.localDb.entity.StudentEntity
import kotlinx.coroutines.flow.FlowCollector

class ExpenseCategoryCollector(
    private val downstream: FlowCollector<List<ExpenseCategory>>
) : FlowCollector<List<Any>> {
    override suspend fun emit(value: List<Any>) {
        // Order and size are kept, and an empty list emits an empty list. An element of any type
        // not listed throws, which ends the whole collection.
        downstream.emit(value.map { categoryEntity ->
            when (categoryEntity) {
                is BatchEntity -> categoryEntity.toDomain()
                is StudentEntity -> categoryEntity.toDomain()
                is StaffEntity -> categoryEntity.toDomain()
                is ExpenseCategoryEntity -> categoryEntity.toDomain()
                is FeeCategoryEntity -> categoryEntity.toDomain()
                is ExamEntity -> categoryEntity.toDomain()
                is EnquiryEntity -> categoryEntity.toDomain()
                else -> throw IllegalArgumentException("Unsupported entity type: ${categoryEntity::class}")
            } as ExpenseCategory
        })
    }
}
