package ui.exam.seriesBatchDetail

import data.domain.useCaseModel.AdmitCardRow

/** Sort admit card rows by exam date ascending; null dates sort first. */
internal class AdmitCardExamDateComparator : Comparator<AdmitCardRow> {
  override fun compare(a: AdmitCardRow, b: AdmitCardRow): Int {
    // Equal dates give 0, leaving their relative order to the sort.
    return compareValues(a.examDate, b.examDate)
  }
}
