/*
 * Names the record fields a search hit can match; SearchMatch pairs one with its text.
 */
package ui.search.model

enum class SearchField {
    Father,
    Mother,
    Mobile,
    WhatsApp,
    AltMobile,
    RollNo,
    Standard,
    School,
    Aadhaar,
    Address,

    Position,
    Category
}
