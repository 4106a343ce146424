/*
 * One installment row, with amount and due date kept as text, each beside its own error string.
 */
package ui.student.repository.model

data class InstallmentDataItem(
    val installmentId: Int? = null,
    val amount: String = "",
    val amountError: String = "",
    val dueDate: String = "",
    val dueDateError: String = "",
)
