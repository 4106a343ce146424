package ui.studentApp.exams

import kotlin.comparisons.compareValues

// Orders map entries by their String key.
class StudentExamsKeyComparator<T> : Comparator<T> {
  /**
   * Each element must be a Map.Entry with a String? key, or the cast throws ClassCastException.
   * Null keys sort first.
   */
  override fun compare(
    a: T,
    b: T
  ) = compareValues(
      (a as Map.Entry<*,*>).key as String?, 
      (b as Map.Entry<*,*>).key as String?)
}
