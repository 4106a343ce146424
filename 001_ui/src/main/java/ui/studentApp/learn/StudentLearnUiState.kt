package ui.studentApp.learn

import data.domain.useCaseModel.ClassWorkModel
import data.domain.useCaseModel.StudentProfileHomeworkModel
import data.network.dto.QuizListDto

/**
 * What the page shows.
 *
 * **Alert counts are derived** ([openHomework]), never stored: they are
 * computed from the loaded lists, so every state that populates those lists
 * lights them too.
 */
data class StudentLearnUiState(
    val section: LearnSection? = null,

    val homework: List<StudentProfileHomeworkModel> = emptyList(),
    val homeworkLoaded: Boolean = false,
    /** ids the student just ticked as done this visit — optimistic, so the
     *  checkmark lands before the next fetch confirms it. */
    val ticked: Set<Int> = emptySet(),

    val classwork: List<ClassWorkModel> = emptyList(),
    val classworkLoaded: Boolean = false,

    val quizzes: QuizListDto? = null,
    /** Message when Quizzes readiness fails. */
    val quizzesError: String? = null,

    /** Per-section feature flags. Defaults: Homework + Classwork on,
     *  Study Material off. Quizzes have no flag — that tab shows whenever the
     *  quiz list has content (or [hadQuizzes] is set). */
    val homeworkEnabled: Boolean = true,
    val classworkEnabled: Boolean = true,
    val studyMaterialEnabled: Boolean = false,

    /** Whether this visit ever had quizzes. Once set, the Quizzes tab stays
     *  shown even if the quiz list becomes empty. */
    val hadQuizzes: Boolean = false,

    /**
     * Quiz-completion counter; the pill cheers on each change.
     * 0 is the launch state — no cheer.
     */
    val cheer: Int = 0,
) {
    /** Section order: homework → classwork → quizzes. */
    val sections: List<LearnSection>
        get() = buildList {
            // The order of these adds is the tab order, and studyMaterialEnabled has no effect on
            // this list.
            if (homeworkEnabled) add(LearnSection.Homework)
            if (classworkEnabled) add(LearnSection.Classwork)
            // A null quiz DTO and a null or empty inner list both count as empty, so the tab shows
            // only through hadQuizzes. quizzesError does not affect visibility.
            if (hadQuizzes || !quizzes?.quizzes.isNullOrEmpty()) {
                add(LearnSection.Quizzes)
            }
            // Study material is not listed here.
        }

    /**
     * Status 1 counts as done whatever ticked holds, so a local tick can mark an item done but
     * never undo one.
     */
    fun isDone(h: StudentProfileHomeworkModel) =
        h.status == 1 || h.homeWorkId in ticked

    /**
     * Recomputed on every read. Three items, one with status 1 and one ticked, gives 1; an empty
     * list gives 0.
     */
    val openHomework: Int get() = homework.count { !isDone(it) }
}
