/*
 * Holds everything the result card settings screen shows as one immutable value; every field is a
 * val, so any change means building a new instance with copy().
 */
package ui.exam.resultCard

import data.domain.model.CustomFieldDef
import data.domain.model.ExamSeries
import data.domain.model.ResultCardSettings

/**
 * Defaults give an empty, non-editable screen, a Making preview and hasLogo true; equals()
 * compares the preview ByteArray by reference, so a fresh array with equal bytes still counts as
 * changed.
 */
data class ResultCardSettingsUiState(

    val settings: ResultCardSettings = ResultCardSettings(),
    val series: List<ExamSeries> = emptyList(),
    val customFields: List<CustomFieldDef> = emptyList(),
    val excludedText: String = "",
    val passText: String = "33",
    val canEdit: Boolean = false,
    val gradeList: String = "",
    val changed: Boolean = false,
    val isSaving: Boolean = false,
    val preview: ByteArray? = null,
    val previewState: PreviewState = PreviewState.Making,
    val previewLandscape: Boolean = false,
    val open: Set<String> = emptySet(),

    val isNew: Boolean = false,
    val touched: Boolean = false,
    val zones: List<RcZone> = emptyList(),
    val sheet: String? = null,

    /** 所有科目名稱清單 */
    val subjects: List<String> = emptyList(),

    /** 目前系列的學生數量 */
    val studentCount: Int = 0,

    /** 每個自定義欄位的填入學生數（fieldId → 數量） */
    val fieldCounts: Map<String, Int> = emptyMap(),

    /** 是否有上傳學校 Logo */
    val hasLogo: Boolean = true,

    )
