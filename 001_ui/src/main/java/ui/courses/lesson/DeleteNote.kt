/*
 * Deletes one note by its id; DeleteNoteCollector applies the result.
 */
package ui.courses.lesson

import data.network.dto.CourseNoteDto

internal suspend fun CourseLessonViewModel.deleteNote(note: CourseNoteDto) {
    repository.deleteNote(note.noteId).collect(DeleteNoteCollector(this))
}
