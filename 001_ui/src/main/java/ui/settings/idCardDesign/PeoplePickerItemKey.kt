package ui.settings.idCardDesign

// LazyList key: looks up the key of the item at the given index
internal fun <T> PeoplePickerItemKey(key: (T) -> Any, items: List<T>): (index: Int) -> Any = { index ->
    key(items[index])
}
