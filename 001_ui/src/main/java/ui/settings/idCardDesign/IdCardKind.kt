package ui.settings.idCardDesign

/** Which of the two documents the maker mints. */
enum class IdCardKind { IdCard, KioskQr }
