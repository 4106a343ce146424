/*
 * Lists the three states a homework entry can be in.
 */
package ui.studentApp.homework

enum class HomeworkStatus {
    ASSIGNED,
    SUBMITTED,
    NOT_SUBMITTED
}
