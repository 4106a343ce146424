/*
 * Declares the user actions of the marks patterns screen: editing patterns by part index,
 * assigning a pattern to a series, and editing the grade scale. Every method has an empty default
 * body, so implementers override only those they handle.
 */
package ui.exam.patterns

import utils.BaseInterActor

interface MarksPatternsInterActor : BaseInterActor {
    // Pattern library editor
    fun newPattern() {}
    fun editPattern(id: String) {}
    fun closeEditor() {}
    fun setName(text: String) {}
    fun setPartName(index: Int, text: String) {}
    fun setPartMax(index: Int, text: String) {}
    fun addPart() {}
    fun removePart(index: Int) {}
    fun savePattern() {}
    fun deletePattern() {}

    // Series pickers
    fun setSeriesPattern(seriesId: Int, patternId: String?) {}

    // Grade scale editor
    fun setGradeFrom(index: Int, text: String) {}
    fun setGradeLabel(index: Int, text: String) {}
    fun addGrade() {}
    fun removeGrade(index: Int) {}
    fun resetGrades() {}
    fun saveGrades() {}
}
