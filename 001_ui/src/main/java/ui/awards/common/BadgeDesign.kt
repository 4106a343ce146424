/*
 * Holds a badge design; suits() accepts any institute type when types contains "all", and
 * otherwise matches the lowercased type, so a null type matches only through "all".
 */
package ui.awards.common

data class BadgeDesign(val iconId: Int, val names: List<String>, val types: List<String>) {
  fun suits(instituteType: String?): Boolean {
    return "all" in types || instituteType?.lowercase() in types
  }
}
