package ui.student.profile

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate

/**
 * One fee line on the ledger: dates, amounts, state and instalment progress.
 */
data class FeeLine(
    val name: String,
    val type: FeeType,
    val amount: Double,
    val owed: Double,
    val lateFee: Double,
    val dueFrom: LocalDate?,
    val dueTill: LocalDate?,
    val paidTill: LocalDate?,
    val aheadAmount: Double,
    val instalmentsPaid: Int,
    val instalments: Int,
    val state: FeeLineState
)
