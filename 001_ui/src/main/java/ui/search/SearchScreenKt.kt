/*
 * Builds parts of the search screen: a lazy-list item holding a talk card whose text depends on
 * whether a search has run, and a clickable result row. The row highlights the query in the
 * result's primary text and in its first match, and shows a plain subtitle only when there is no
 * match. Both take their text styles and colors from LorrizaAppTheme.
 */
package ui.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.search_talk_found
import lorriza.composeapp.generated.resources.search_talk_none
import lorriza.composeapp.generated.resources.search_talk_start
import ui.kit.KitTalkCard
import ui.search.components.HighlightedText
import ui.search.components.labelRes
import ui.search.model.SearchResult
import ui.theme.LorrizaAppTheme

// Talk card shown above the results: a prompt before searching, otherwise the number of hits.
internal fun LazyListScope.searchTalkItem(uiState: SearchUiState, q: String, jobs: List<*>) {
  item {
    val lines = buildList {
      when {
        // The hit count shows only when hasSearched is set and q has two or more characters, so a
        // one-character query brings back the start prompt even after a search.
        uiState.hasSearched && q.length >= 2 -> {
          // The total adds jobs.size to resultCount; for example, 3 results and 2 jobs give 5 in
          // the found message, and 0 of each selects the none message.
          val total = uiState.resultCount + jobs.size
          if (total == 0) {
            add(stringResource(Res.string.search_talk_none, q))
          } else {
            add(stringResource(Res.string.search_talk_found, total, q))
          }
        }
        else -> add(stringResource(Res.string.search_talk_start))
      }
    }
    KitTalkCard(
      lines = lines,
      modifier = Modifier.padding(16.dp),
    )
  }
}

@Composable
internal fun ResultRow(
  result: SearchResult,
  query: String,
  subtitle: String,
  leading: @Composable () -> Unit,
  trailing: @Composable () -> Unit = {},
  onClick: () -> Unit,
) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .clickable(onClick = onClick)
      .padding(horizontal = 12.dp, vertical = 10.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    leading()
    // weight(1f) gives the text column the width left over after leading and trailing, which keeps
    // trailing at the row's end.
    Column(
      modifier = Modifier
        .weight(1f)
        .padding(horizontal = 12.dp),
    ) {
      HighlightedText(
        text = result.primary,
        query = query,
        style = LorrizaAppTheme.textStyles.medium.small.copy(color = LorrizaAppTheme.colors.textColorDark),
      )
      val match = result.matches.firstOrNull()
      // Only the first match is shown, prefixed by its field label; without one, a non-blank
      // subtitle is shown on a single line instead.
      if (match != null) {
        HighlightedText(
          text = "${stringResource(match.field.labelRes)} · ${match.value}",
          query = query,
          style = LorrizaAppTheme.textStyles.normal.extraSmall.copy(color = LorrizaAppTheme.colors.textColorMedium),
        )
      } else if (subtitle.isNotBlank()) {
        Text(
          text = subtitle,
          style = LorrizaAppTheme.textStyles.normal.extraSmall,
          color = LorrizaAppTheme.colors.textColorLight,
          maxLines = 1,
        )
      }
    }
    trailing()
  }
}
