package ui.theme

// All languages the app can be rendered in.
enum class AppLanguage { EN, HI, GU, MR, BN, KN, PA, TA, TE, OR, UR, FR, AR }
