/*
 * Declares the callbacks a study-material screen can invoke: searching, opening an add or edit
 * sheet, editing its fields and batch choices, picking a file, saving and deleting.
 */
package ui.studyMaterial

import data.domain.model.StudyMaterial
import filePicker.FilePickerResult
import utils.BaseInterActor

interface StudyMaterialInterActor : BaseInterActor {
    fun updateSearchQuery(query: String)
    fun startAdd()
    fun editMaterial(material: StudyMaterial)
    fun dismissSheet()
    fun updateTitle(value: String)
    fun updateDescription(value: String)
    fun updateSubject(value: String)
    fun toggleBatch(batchId: Int)
    fun updateBatchQuery(value: String)
    fun openFilePicker()
    fun onFilePicked(result: FilePickerResult)
    fun save()
    fun deleteVerify(materialId: Int?)
    fun delete()
}
