/*
 * Late fee modes, with a parser that ignores case.
 */
package data.localDb.enumPackage

enum class LateFeeMode {
    FLAT,
    PER_DAY,
    PERCENT_ONCE,
    SLAB;

    companion object {

        fun fromString(value: String?): LateFeeMode {

            // Null or unknown text defaults to FLAT, so "per_day" gives PER_DAY.
            return entries.find {

                it.name.equals(
                    value,
                    ignoreCase = true
                )

            } ?: FLAT
        }
    }
}
