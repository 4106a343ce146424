/*
 * Maps stored integer codes to custom field entity types.
 */
package data.domain.model

enum class CustomFieldEntityType(val code: Int) {
    STUDENT(1),
    STAFF(2);

    companion object {
        /**
         * Any unknown code falls back to STUDENT, so code 3 yields STUDENT.
         */
        fun fromCode(code: Int): CustomFieldEntityType =
            entries.find { it.code == code } ?: STUDENT
    }
}
