/*
 * Possible values of each FeeLine's state field.
 */
package ui.student.profile

enum class FeeLineState { Owes, Ahead, UpToDate, Paid }
