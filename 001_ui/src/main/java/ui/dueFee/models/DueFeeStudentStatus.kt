/*
 * Three fixed student status choices for due-fee views: Any, Active, Close.
 */
package ui.dueFee.models

enum class DueFeeStudentStatus {
    Any, Active, Close
}
