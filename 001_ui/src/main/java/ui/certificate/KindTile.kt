/*
 * File-private holder pairing a label and a hint string resource.
 */
package ui.certificate

import org.jetbrains.compose.resources.StringResource

private class KindTile(val label: StringResource, val hint: StringResource)
