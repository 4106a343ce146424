/*
 * Names which figure a HomeStat's value holds, through its kind field.
 */
package ui.home.model

enum class HomeStatKind {
    Students,
    PaidThisMonth,
    PaidToday,
    StaffPresent,
    Batches,
}
