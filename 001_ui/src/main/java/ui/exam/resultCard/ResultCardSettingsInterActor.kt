/*
 * Declares the user actions of the result-card settings screen. Each has an empty default body, so
 * an implementer overrides only the actions it handles.
 */
package ui.exam.resultCard

import data.domain.model.ResultCardSettings
import utils.BaseInterActor

interface ResultCardSettingsInterActor : BaseInterActor {
    fun onResume() {}
    /**
     * Takes a function that maps the current settings to new ones, rather than a finished value.
     */
    fun edit(f: (ResultCardSettings) -> ResultCardSettings) {}
    fun toggle(section: String) {}
    fun toggleField(key: String) {}
    fun addLogo() {}
    fun toggleTerm(seriesId: Int) {}
    fun moveTerm(seriesId: Int, by: Int) {}
    fun renameTerm(seriesId: Int, name: String) {}
    fun setExcluded(text: String) {}
    fun toggleExcluded(subject: String) {}
    fun setPass(text: String) {}
    fun stepPass(by: Int) {}
    fun fillLabels(lang: String) {}
    fun setDesign(design: String) {}
    fun retryPreview() {}
    fun save() {}
    fun openSheet(id: String?) {}
    fun openGrades() {}
}
