/*
 * Maps each lesson plan status to a fixed integer code and back.
 */
package data.domain.model

enum class LessonPlanStatus(val code: Int) {
    Planned(0),
    Done(1),
    Partly(2),
    NotDone(3);

    companion object {
        /**
         * Any unknown code, such as 7, falls back to Planned instead of failing.
         */
        fun of(code: Int): LessonPlanStatus = entries.firstOrNull { it.code == code } ?: Planned
    }
}
