package ui.settings.idCardDesign

// LazyList contentType: looks up the content type of the item at the given index
internal fun <T> PeoplePickerItemType(contentType: (T) -> Any?, items: List<T>): (Int) -> Any? = { index ->
    contentType(items[index])
}
