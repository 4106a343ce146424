/*
 * Holds counts of students on the app and in total, plus those not on it.
 */
package ui.insights

import ui.student.repository.model.StudentSearchItem

data class AppUse(val onApp: Int, val total: Int, val notOnApp: List<StudentSearchItem>)
