/*
 * Enumerates input field kinds, each mapped to a fixed integer code.
 */
package data.domain.model

enum class FieldType(val code: Int) {
    TEXT(1),
    LONG_TEXT(2),
    NUMBER(3),
    DECIMAL(4),
    DATE(5),
    BOOLEAN(6),
    SELECT(7),
    MULTI_SELECT(8),
    PHONE(9),
    EMAIL(10),
    AUTO_SEQUENCE(11);

    companion object {
        /**
         * Unknown codes fall back to TEXT, so fromCode(99) returns TEXT instead of throwing.
         */
        fun fromCode(code: Int) = entries.firstOrNull { it.code == code } ?: TEXT
    }
}
