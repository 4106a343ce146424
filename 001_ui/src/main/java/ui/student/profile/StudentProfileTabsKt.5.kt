package ui.student.profile
