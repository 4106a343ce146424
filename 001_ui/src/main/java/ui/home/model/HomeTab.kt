package ui.home.model

/** Top-level tabs of the home screen. */
enum class HomeTab { Home, Institute, Attendance, Revenue, Settings }
