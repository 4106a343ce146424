/*
 * Immutable row model joining a fee–student relation id with its fee category, type, start date
 * and amount, plus installments that default to an empty list.
 */
package com.symeren.tufeelive.ui.main.student.addFee.model

import data.domain.model.Installment
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate

data class FeeStudentRelationDataItemModel(
    val feeStudentRelationId : Int,
    val feeCategoryName : String,
    val feeType : FeeType,
    val feeStartFromDate : LocalDate,
    val feeAmount : Double,
    val installments : List<Installment> = emptyList()
)
