package ui.settings.idCardDesign

/** Which roster the maker works over — students or staff. */
enum class IdCardFor { Students, Staff }
