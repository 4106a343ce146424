/*
 * Maps suggestion categories to lowercase string keys and back.
 */
package ui.suggestion

enum class SuggestionCategory(val key: String) {
    Teaching("teaching"),
    Management("management"),
    Facilities("facilities"),
    Other("other");

    companion object {
        /**
         * The match is exact and case-sensitive, so "Teaching" or any unknown key yields Other.
         */
        fun from(key: String): SuggestionCategory =
            entries.firstOrNull { it.key == key } ?: Other
    }
}
