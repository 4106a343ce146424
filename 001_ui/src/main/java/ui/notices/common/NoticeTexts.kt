/*
 * Fills looked-up string patterns by replacing each %N$d or %N$s with the Nth argument; missing
 * resources yield empty text, unmatched placeholders stay literal.
 */
package ui.notices.common

import org.jetbrains.compose.resources.StringResource

class NoticeTexts internal constructor(
  private val raw: Map<StringResource, String>,
) {
  operator fun invoke(res: StringResource, vararg args: Any): String {
    val pattern = raw[res].orEmpty()
    return PLACEHOLDER.replace(pattern) { m ->
      val idx = m.groupValues[1].toInt() - 1
      args.getOrNull(idx)?.toString() ?: m.value
    }
  }

  private companion object {
    val PLACEHOLDER = Regex("%(\\d+)\\$[ds]")
  }
}
