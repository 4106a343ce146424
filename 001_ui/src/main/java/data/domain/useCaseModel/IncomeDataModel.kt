/*
 * Holds one income record with its category name, serialized with the date as ISO-8601 text, and
 * maps it to an IncomeEntity.
 */
package data.domain.useCaseModel

import data.localDb.entity.IncomeEntity
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateIso8601Serializer as LocalDateSerializer
import kotlinx.serialization.Serializable

@Serializable
data class IncomeDataModel(
    val incomeId: Int,
    val incomeCategoryId: Int,
    val incomeCategoryName: String,
    val amount: Double,
    val name: String,
    @Serializable(with = LocalDateSerializer::class)
    val date: LocalDate
){

    fun getIncomeEntity():IncomeEntity{
        // Each call stamps lastModified with the current epoch seconds, and incomeCategoryName is
        // not carried over.
        return IncomeEntity(incomeId = incomeId, incomeCategoryId = incomeCategoryId, incomeDate = date, incomeName = name, incomeAmount = amount, lastModified = Clock.System.now().epochSeconds)
    }
}
