package data.domain.useCaseModel

import data.localDb.entity.ExpenseEntity
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateIso8601Serializer as LocalDateSerializer
import kotlinx.serialization.Serializable

/**
 * The date uses LocalDateSerializer instead of a default serializer.
 */
@Serializable
data class ExpenseDataModel(

    val expenseId: Int,
    val expenseCategoryId: Int,
    val expenseCategoryName: String,

    val amount: Double,
    val name: String,

    @Serializable(with = LocalDateSerializer::class)
    val date: LocalDate,
) {

    /**
     * Each call stamps lastModified with the current epoch seconds, so converting the same model
     * twice gives entities with different timestamps.
     */
    fun getExpenseEntity(): ExpenseEntity {
        return ExpenseEntity(
            expenseId = expenseId,
            expenseCategoryId = expenseCategoryId,
            expenseDate = date,
            expenseName = name,
            expenseAmount = amount,
            remarks = "",
            lastModified = Clock.System.now().epochSeconds,
        )
    }
}
