package ui.settings.feePayments

/** The state of sending the saved bank details: skipped (nothing to send), saving, saved or failed. */
enum class BankSyncHint { Skipped, Saving, Saved, Failed }
