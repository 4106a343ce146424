package ui.enrol

/** Where a fee row's first installment sits, relative to the joining date. */
enum class FeeStart { WithClass, NextMonth, Pick, FromJoiningDay, FromFirstOfMonth }
