/*
 * Holds, as one immutable value, what a course lesson screen shows. This covers the lesson's
 * identity and content, links to neighbouring lessons, and playback and device-limit details. It
 * also covers player settings, quiz info, and the notes and doubts panel with its drafts.
 * Playback, quiz, notes and doubts keep the network-layer types as they arrive.
 */
package ui.courses.lesson

import data.network.dto.CourseDoubtDto
import data.network.dto.CourseNoteDto
import data.network.dto.CoursePlayDto
import data.network.dto.CourseQuizInfoDto

/**
 * A no-argument instance stands for a lesson still loading: isLoading is true, ids are 0, and
 * content fields are empty or null. Being a data class, a new state comes from copy, which keeps
 * every field not named.
 */
data class CourseLessonUiState(
    val lessonId: Int = 0, val courseId: Int = 0, val isPreview: Boolean = false,
    val isLoading: Boolean = true, val title: String = "", val type: String = "",
    val textContent: String? = null, val fileName: String? = null, val linkUrl: String? = null,
    val completed: Boolean = false, val position: Int = 0, val lessonCount: Int = 0,
    val previous: LessonRef? = null, val next: LessonRef? = null,
    val play: CoursePlayDto? = null,
    val blocked: String? = null, val unlockAt: Long? = null, val maxDevices: Int = 2,
    val canOpenInBrowser: Boolean = false,
    val stoppedElsewhere: Boolean = false,
    val capturing: Boolean = false,
    val fullscreen: Boolean = false,
    val speed: Float = 1f, val dataSaver: Boolean = false, val audioLanguagesEnabled: Boolean = true,
    val audioLanguage: String = "hi", val isWorking: Boolean = false,
    val quiz: CourseQuizInfoDto? = null,
    // Notes and doubts extras.
    val extrasTab: Int = 0,
    val notes: List<CourseNoteDto>? = null, val noteDraft: String = "",
    val editingNoteId: Int? = null, val deleteNote: CourseNoteDto? = null,
    val doubts: List<CourseDoubtDto>? = null, val doubtDraft: String = "", val doubtsEnabled: Boolean = false,
    // Position for the player to seek to, if any.
    val seekToMs: Long? = null,
)
