package ui.quiz.common

/** Question types, keyed by their stored `type` string; unknown keys fall back to [Mcq]. */
enum class QuizType(val key: String) {
    Mcq("mcq"), Fill("fill"), Match("match"), Tf("tf");

    companion object {
        /**
         * A null or unrecognised key yields Mcq, never null.
         */
        fun of(key: String?): QuizType = entries.firstOrNull { it.key == key } ?: Mcq
    }
}
