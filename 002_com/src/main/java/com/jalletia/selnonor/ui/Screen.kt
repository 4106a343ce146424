package com.jalletia.selnonor.ui

/** The screens the window can show; the tray menu opens each one. */
enum class Screen {
    STATUS, CONFIG
}
