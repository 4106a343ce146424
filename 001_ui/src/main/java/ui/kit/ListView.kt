package ui.kit

import utils.SharePref

/** Remember a list view mode across sessions, falling back to [default]. */
inline fun <reified E : Enum<E>> SharePref.listView(key: String, default: E): E =
    listView(key)?.let { name -> enumValues<E>().firstOrNull { it.name == name } } ?: default

/**
 * Stores the constant name. Renaming an enum constant makes listView fall back to default.
 */
fun SharePref.saveListView(key: String, value: Enum<*>) = setListView(key, value.name)
