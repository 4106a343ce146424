/*
 * Describes the sync progress of one named table and maps table names to readable labels and emoji
 * icons for display. The instance helpers pass this record's tableName to the companion mappings,
 * so code that has only a name can use the same lookups. calculateProgress derives a percentage
 * from the two counts and does not read the stored progressPercentage field.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Every field except tableName has a default, so serialized input can leave the counters, flags
 * and errorMessage out.
 */
@Serializable
data class SyncProgressInfo(
    val tableName: String,
    val currentCount: Int = 0,
    val totalCount: Int = 0,
    val progressPercentage: Int = 0,
    val isComplete: Boolean = false,
    val overallProgress: Int = 0,
    val currentTableIndex: Int = 0,
    val totalTables: Int = 0,
    val errorMessage: String? = null,
) {
    fun getDisplayName(): String {
        // Qualifying with Companion sends the call to the one-argument mapping and not to this
        // no-argument member of the same name.
        return Companion.getDisplayName(tableName)
    }

    fun getDisplayIcon(): String {
        return Companion.getDisplayIcon(tableName)
    }

    /**
     * The division is done in floating point and then truncated. For example, 1 of 3 gives 33.33
     * and returns 33, and 3 of 3 returns 100.
     */
    fun calculateProgress(): Int {
        return if (totalCount > 0) {
            ((currentCount.toFloat() / totalCount) * 100).toInt()
        } else {
            // A totalCount of zero or less counts as finished, so a table with nothing to sync
            // shows 100.
            100
        }
    }

    companion object {
        /**
         * The match is exact and case-sensitive. "Students" falls to the else branch, which
         * capitalizes only the first letter, so "feeTypes" becomes "FeeTypes" and an empty name
         * stays empty.
         */
        fun getDisplayName(tableName: String): String {
            return when (tableName) {
                "students" -> "Students"
                "staff" -> "Staff Members"
                "batches" -> "Batches"
                "enquiries" -> "Enquiries"
                "enquiryNotes" -> "Enquiry Notes"
                "attendance" -> "Attendance Records"
                "feePayments" -> "Fee Payments"
                "feeReceipts" -> "Fee Receipts"
                "homeWork" -> "Home Work"
                "exam" -> "Exam Records"
                "salaries" -> "Salary Records"
                "installments" -> "Installments"
                "expenses" -> "Expenses"
                "products" -> "Products"
                "productOrders" -> "Product Orders"
                "classWork" -> "Class Work"
                "settings" -> "Settings"
                "staffAttendance" -> "Staff Attendance"
                "teacherBatchRelations" -> "Teacher Assignments"
                "batchStudentRelations" -> "Batch Assignments"
                "feeStudentRelations" -> "Fee Assignments"
                "homeWorkContainers" -> "Home Work Templates"
                "examContainers" -> "Exam Templates"
                "galleryAlbums" -> "Photo Gallery"
                "galleryImages" -> "Gallery Photos"
                "feeCategories" -> "Fee Categories"
                "expenseCategories" -> "Expense Categories"
                "teacherPermissions" -> "Staff Permissions"
                "deletedRows" -> "Deleted Items"
                // Unknown tables fall back to their name with the first letter capitalized
                else -> tableName.replaceFirstChar { it.uppercase() }
            }
        }

        /**
         * Some icons are shared by several tables. For example, both relation tables get the link
         * icon, and the fallback icon is the same one used for productOrders.
         */
        fun getDisplayIcon(tableName: String): String {
            return when (tableName) {
                "students" -> "👨‍🎓"
                "staff" -> "👨‍🏫"
                "batches" -> "📚"
                "enquiries" -> "❓"
                "enquiryNotes" -> "📝"
                "attendance" -> "📝"
                "feePayments" -> "💸"
                "feeReceipts" -> "🧾"
                "homeWork" -> "📖"
                "exam" -> "📊"
                "salaries" -> "💵"
                "installments" -> "📅"
                "expenses" -> "💰"
                "products" -> "🛍️"
                "productOrders" -> "📦"
                "classWork" -> "📋"
                "settings" -> "⚙️"
                "staffAttendance" -> "⏰"
                "teacherBatchRelations", "batchStudentRelations" -> "🔗"
                "feeStudentRelations" -> "💰"
                "homeWorkContainers" -> "📂"
                "examContainers" -> "📄"
                "galleryAlbums" -> "🖼️"
                "galleryImages" -> "📷"
                "feeCategories" -> "💳"
                "expenseCategories" -> "🏷️"
                "teacherPermissions" -> "🔐"
                "deletedRows" -> "🗑️"
                else -> "📦"
            }
        }
    }
}
