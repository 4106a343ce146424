package ui.student.listhelp

/**
 * One parsed student row; [cells] are keyed by column name, [warnings]
 * holds the flags raised for this row.
 */
data class StudentListRow(
    val index: Int,
    val cells: Map<String, String>,
    val checked: Boolean = true,
    val warnings: List<String> = emptyList(),
) {
    /**
     * A column key missing from cells reads as an empty string, never null.
     */
    val name: String get() = cells["Name"].orEmpty()
    val father: String get() = cells["Father"].orEmpty()
    val phone: String get() = cells["PrimaryNumber"].orEmpty()
    val standard: String get() = cells["Standard"].orEmpty()
    val gender: String get() = cells["Gender"].orEmpty()
}
