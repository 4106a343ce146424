/*
 * Orders strings by splitting each into alternating digit and non-digit runs, then comparing the
 * runs pairwise: numerically for two digit runs, case-insensitively otherwise.
 */
package utils

import kotlin.text.Regex

/**
 * Natural-order string comparator: digit runs compare by numeric value (so "10" > "9").
 */
val naturalOrder: Comparator<String> = Comparator { a, b ->
    val chunk = Regex("\\d+|\\D+")
    val x = chunk.findAll(a).map { it.value }.toList()
    val y = chunk.findAll(b).map { it.value }.toList()
    val n = minOf(x.size, y.size)
    var result = 0
    for (i in 0 until n) {
        val p = x[i]; val q = y[i]
        val c = if (p[0].isDigit() && q[0].isDigit()) {
            // Leading zeros are stripped and the shorter run sorts first, so "9" precedes "10" and
            // "007" ties "7".
            p.trimStart('0').length.compareTo(q.trimStart('0').length)
                .let { if (it != 0) it else p.trimStart('0').compareTo(q.trimStart('0')) }
        } else p.compareTo(q, ignoreCase = true)
        if (c != 0) { result = c; break }
    }
    if (result != 0) result else x.size.compareTo(y.size)
}
