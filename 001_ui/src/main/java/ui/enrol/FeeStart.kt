package ui.enrol

/** Where a fee row's first installment sits, relative to the joining date. */
internal enum class FeeStart { WithClass, NextMonth, Pick, FromJoiningDay, FromFirstOfMonth }
