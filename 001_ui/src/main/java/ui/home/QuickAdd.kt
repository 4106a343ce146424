/*
 * Declares seven fixed quick-add choices; reordering the constants changes their ordinal values.
 */
package ui.home

enum class QuickAdd { Student, Staff, Batch, Exam, Expense, Enquiry, CollectFee }
