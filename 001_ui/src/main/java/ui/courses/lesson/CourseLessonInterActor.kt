package ui.courses.lesson

import data.network.dto.CourseDoubtDto
import data.network.dto.CourseNoteDto
import utils.BaseInterActor

interface CourseLessonInterActor : BaseInterActor {

    /**
     * Reports player progress in milliseconds, whereas seekTo takes whole seconds.
     */
    fun onPlayerTick(positionMs: Long, durationMs: Long, isPlaying: Boolean)

    /** The player reached the end of the video. */
    fun onPlaybackEnded()

    /** A screen capture of the given [kind] was just taken. */
    fun onCaptured(kind: String)

    /** Screen capture state changed. */
    fun onCaptureChanged(capturing: Boolean)

    fun toggleFullscreen()

    fun cycleSpeed()

    fun toggleDataSaver()

    /**
     * The language list defaults to empty, so callers may omit it.
     */
    fun switchAudioLanguage(available: List<String> = emptyList())

    fun setAudioLanguage(code: String)

    fun playAgain()

    fun openInBrowser()

    fun openFile()

    fun openLink()

    fun markDone()

    fun goTo(lesson: LessonRef)

    fun reload()

    fun startQuiz()

    fun seeQuizAnswers()

    fun refreshQuiz()

    fun selectExtrasTab(tab: Int)

    fun updateNoteDraft(value: String)

    fun saveNote()

    fun editNote(note: CourseNoteDto)

    fun cancelEditNote()

    /**
     * Accepts null as well as a note.
     */
    fun askDeleteNote(note: CourseNoteDto?)

    /** Deletes the note selected via [askDeleteNote]. */
    fun deleteNote()

    /**
     * Seconds, not the milliseconds reported by onPlayerTick.
     */
    fun seekTo(seconds: Int)

    /** Resets the seek request once the player has consumed it. */
    fun seekHandled()

    fun updateDoubtDraft(value: String)

    fun askDoubt()

    fun withdrawDoubt(doubt: CourseDoubtDto)
}
