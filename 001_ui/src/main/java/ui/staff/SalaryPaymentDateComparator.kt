package ui.staff

import data.domain.model.Salary

import java.util.Comparator

import kotlin.comparisons.compareValues

// Orders salaries by payment date, latest first.
class SalaryPaymentDateComparator : Comparator<Salary> {
    /**
     * The arguments are swapped to sort in descending order, and equal dates compare as zero.
     */
    override fun compare(first: Salary, second: Salary): Int = compareValues(second.paymentDate, first.paymentDate)
}
