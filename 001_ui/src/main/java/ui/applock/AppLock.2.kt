/*
 * Flags a PIN as too easy when all its characters match, its digits step by one, or it is a listed
 * PIN.
 */
package ui.applock

fun pinTooEasy(p: String): Boolean {
    if (p.toSet().size == 1) return true                      // 1111
    val d = p.map { it.code - '0'.code }
    val up = d.zipWithNext().all { (a, b) -> b == a + 1 }
    val down = d.zipWithNext().all { (a, b) -> b == a - 1 }   // 1234 or 4321
    // An empty PIN has no pairs, so both checks pass and it counts as too easy.
    if (up || down) return true
    if (p in setOf("1212", "1122", "6969", "1004", "2580")) return true
    return false
}
