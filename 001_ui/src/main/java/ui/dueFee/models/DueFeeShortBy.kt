/*
 * Three fixed choices for ordering due-fee lists: Name, Amount, Date.
 */
package ui.dueFee.models

enum class DueFeeShortBy {
    Name, Amount, Date
}
