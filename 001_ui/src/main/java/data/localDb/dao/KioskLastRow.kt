package data.localDb.dao

/**
 * Pairs a name with a Long time value.
 */
data class KioskLastRow(val name: String, val time: Long)
