package com.jalletia.selnonor.update

/** A major.minor.patch version; a pre-release or build suffix is ignored when comparing. */
data class SemVer(val major: Int, val minor: Int, val patch: Int) {

    fun isNewerThan(other: SemVer): Boolean =
        compareValuesBy(this, other, { it.major }, { it.minor }, { it.patch }) > 0

    companion object {
        private val PATTERN = Regex("""[vV]?(\d+)\.(\d+)(?:\.(\d+))?([-+].*)?""")

        /** Reads "1.2.3", "v1.2" or "1.2.3-beta"; anything else gives null. */
        fun parseOrNull(text: String): SemVer? {
            val match = PATTERN.matchEntire(text.trim()) ?: return null
            val (major, minor, patch) = match.destructured
            return SemVer(major.toInt(), minor.toInt(), patch.ifEmpty { "0" }.toInt())
        }
    }
}
