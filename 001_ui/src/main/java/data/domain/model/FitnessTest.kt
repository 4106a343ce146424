/*
 * Records one student's fitness test on a date: body measurements, test scores, a rating and
 * optional remarks.
 */
package data.domain.model

import kotlinx.datetime.LocalDate

/**
 * bmi is a String, not computed here from height and weight.
 */
data class FitnessTest(
    val fitnessTestId : Int?,
    val adminId : Int,
    val studentId : Int,
    val date : LocalDate,
    val height : Double,
    val weight : Double,
    val bmi : String,
    val bloodO2 : Double,
    val endurance : Double,
    val flexibility : Double,
    val strength : Double,
    val fat : Double,
    val rating : Int,
    val remarks : String?,
    val lastModified : Long
)
