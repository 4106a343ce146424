package ui.settings.idCardDesign

// Default LazyList contentType: every item gets the same (null) type
internal val PeoplePickerNullContentType = { _: Any? ->
    null
}
