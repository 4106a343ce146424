package ui.studentApp.exams

import kotlin.comparisons.compareValues

// Orders map entries by the second element of their Pair key.
class StudentExamsPairSecondComparator<T> : Comparator<T> {
  /**
   * Each element must be a Map.Entry whose key is a Pair with a String? second, or the casts throw
   * ClassCastException. Null seconds sort first.
   */
  override fun compare(
    a: T,
    b: T
  ) = compareValues(
      ((a as Map.Entry<*,*>).key as Pair<*,*>).second as String?, 
      ((b as Map.Entry<*,*>).key as Pair<*,*>).second as String?)
}
