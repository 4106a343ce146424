package ui.student.profile

/** The five tabs. */
enum class ProfileTab { Fees, Attendance, Studies, Details, FeePicture }
