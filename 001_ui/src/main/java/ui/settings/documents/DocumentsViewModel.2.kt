/*
 * Backs the documents settings screen: it holds the receipt style, design family, file type and
 * preview images in one state flow, and writes style and family edits to the stored feature config
 * on the server. Setters update the state at once and then start a single saving job; each new
 * save cancels the one before it, so only the latest edit is sent. If a save fails, style and
 * family go back to the stored values and an error toast is shown. Previews are rendered from
 * sample receipt data, cached by style and family, and tracked so the same preview is never
 * rendered twice at once.
 */
package ui.settings.documents

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.network.Status
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import platform.FileType
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.ActivityLog
import repository.DocumentRepository
import repository.NetworkRepository
import ui.exam.schoolResultsOn
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf_switch_failed
import org.jetbrains.compose.resources.getString
import utils.DateFormat
import utils.SharePref
import utils.adminData
import utils.getStringFromDate
import utils.newLocalDate
import utils.documentHelper.DesignFamily
import utils.documentHelper.DocumentStyle
import utils.documentHelper.FeeReceiptDesigns
import utils.documentHelper.ReceiptDesign
import utils.documentHelper.ReceiptStyle

class DocumentsViewModel(
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val networkRepository: NetworkRepository,
    private val documentRepository: DocumentRepository,
) : ViewModel() {

    /**
     * Starts from shared preferences. With no stored feature config, families are off and editing
     * is allowed, because a null examsEnabled is not equal to false.
     */
    private val _uiState = MutableStateFlow(
        DocumentsUiState(
            style = savedStyle(),
            family = savedFamily(),
            familiesOn = sharePref.featureConfig?.documentFamiliesEnabled ?: false,
            isAdmin = sharePref.isAdmin,
            docType = if (sharePref.isPNG) "PNG" else "PDF",
            canEdit = sharePref.featureConfig?.examsEnabled != false,
            resultCardOn = sharePref.schoolResultsOn(),
        )
    )
    val uiState = _uiState.asStateFlow()

    /**
     * Holds the one pending save; save cancels it before launching the next.
     */
    private var saving: Job? = null
    /**
     * A key is added before the render starts and removed when it ends, so repeated loadPreview
     * calls for that key return early.
     */
    private val loading = mutableSetOf<String>()   // previews being generated

    /**
     * Falls back to defaults when nothing is stored; also used to roll back after a failed save.
     */
    private fun savedStyle() = sharePref.featureConfig?.receiptStyle ?: ReceiptStyle()
    private fun savedFamily() =
        sharePref.featureConfig?.documentStyle?.family ?: DesignFamily.Classic

    /** Edit the receipt style locally, then persist a full snapshot of the feature config. */
    private fun change(debounceMs: Long = 0, edit: (ReceiptStyle) -> ReceiptStyle) {
        // When editing is disabled, neither the state nor the server changes.
        if (!_uiState.value.canEdit) return
        val newStyle = edit(_uiState.value.style)
        _uiState.update { it.copy(style = newStyle) }
        save(debounceMs) { it.copy(receiptStyle = newStyle) }
    }

    private fun save(debounceMs: Long = 0, edit: (FeatureConfig) -> FeatureConfig) {
        // Cancelling restarts the debounce, so with the 900 ms footer delay only text left
        // unchanged for 900 ms is sent.
        saving?.cancel()
        saving = viewModelScope.launch {
            if (debounceMs > 0) delay(debounceMs)
            // Uses COACHING when there is no admin data, so a default config can still be built.
            val type = sharePref.currentUser.adminData?.instituteType
                ?: InstituteType.COACHING
            val current = sharePref.featureConfig ?: FeatureConfig.forType(type)
            val state = _uiState.value
            // Style and family come from the current state, not from the edit, so this save also
            // carries earlier edits whose jobs were cancelled, such as a design change quickly
            // followed by a family change.
            val updated = edit(current).copy(
                receiptStyle = state.style,
                documentStyle = if (state.familiesOn)
                    (current.documentStyle ?: DocumentStyle()).copy(family = state.family)
                else current.documentStyle,
            )
            // Suspends until the first result that is not LOADING.
            val result = networkRepository.upsert(updated).first { it.status != Status.LOADING }
            if (result.status == Status.SUCCESS) sharePref.userSettings = result.data
            else {
                // Rolls back both fields, since either one may have been in the failed save.
                _uiState.update { it.copy(style = savedStyle(), family = savedFamily()) }
                Toast.show(ToastData(getString(Res.string.uxf_switch_failed), ToastType.Error))
            }
        }
    }

    val interActor = object : DocumentsInterActor {
        override fun onBack() = navigator.navigate(NavigationCommand.Back)
        override fun open(type: DocumentType) {
            ActivityLog.action("ui2_documents_open", type.name)
            navigator.navigate(NavigationCommand.To(type.route))
        }
        override fun setDocType(type: String) {
            ActivityLog.action("ui2_documents_file_type", type)
            // valueOf needs the exact name of a FileType constant.
            sharePref.userPrefDocType = FileType.valueOf(type)
            _uiState.update { it.copy(docType = type) }
        }
        override fun setDesign(design: ReceiptDesign) {
            ActivityLog.action("ui2_receipt_design", design.name)
            change { it.copy(design = design) }
        }

        override fun setFamily(family: DesignFamily) {
            // Returns early when editing is disabled, families are off or the family is already
            // selected, so no needless save is sent.
            if (!_uiState.value.canEdit || !_uiState.value.familiesOn || family == _uiState.value.family) return
            ActivityLog.action("ui2_document_family", family.name)
            _uiState.update { it.copy(family = family) }
            save { it.copy(documentStyle = (it.documentStyle ?: DocumentStyle()).copy(family = family)) }
        }

        override fun setShowDues(on: Boolean) = change { it.copy(showDues = on) }
        override fun setShowLogo(on: Boolean) = change { it.copy(showLogo = on) }
        override fun setShowSignature(on: Boolean) = change { it.copy(showSignature = on) }
        // Keeps the first 200 characters of the note.
        override fun setFooterNote(note: String) = change(debounceMs = 900) {
            it.copy(footerNote = note.take(200))
        }

        override fun loadPreview() {
            val style = _uiState.value.style
            val family = _uiState.value.family
            val key = previewKey(style, family)
            // A cached null from a failed render also counts as present, so a failure is not
            // retried here.
            if (_uiState.value.previews.containsKey(key) || key in loading) return
            loading.add(key)
            viewModelScope.launch {
                val data = FeeReceiptDesigns.sample(
                    sharePref.instituteDetails,
                    getStringFromDate(newLocalDate(), DateFormat.EEEE_DD_MMM_YYYY),
                )
                val (html, width, height) = FeeReceiptDesigns.preview(style, data, family)
                // Any exception or non-success status gives null bytes, which are cached under the
                // key.
                val bytes = runCatching {
                    documentRepository.generateIdCard(html, width.toInt(), height.toInt())
                        .first { it.status != Status.LOADING }
                }
                    .getOrNull()?.takeIf { it.status == Status.SUCCESS }?.data
                loading.remove(key)
                _uiState.update { it.copy(previews = it.previews + (key to bytes)) }
            }
        }

        override fun retryPreview() {
            val key = previewKey(_uiState.value.style, _uiState.value.family)
            // Removing the cached entry lets loadPreview get past its guard.
            _uiState.update { it.copy(previews = it.previews - key) }
            loadPreview()
        }
    }
}
