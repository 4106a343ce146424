/*
 * Collects the saved config and wraps the chosen screen in AppTheme, so a change to theme mode or
 * accent redraws the window at once. Each screen gets its own view model and calls onNavigate to
 * switch screens, rather than switching inside the window.
 */
package com.jalletia.selnonor

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalletia.selnonor.config.ConfigManager
import com.jalletia.selnonor.ui.Screen
import com.jalletia.selnonor.ui.config.ConfigScreen
import com.jalletia.selnonor.ui.config.ConfigViewModel
import com.jalletia.selnonor.ui.status.StatusScreen
import com.jalletia.selnonor.ui.status.StatusViewModel
import com.jalletia.selnonor.ui.theme.AppTheme

/**
 * The window's content: the given screen in the saved theme. Moving to another screen goes through
 * onNavigate, so the tray menu and the window agree on what is shown.
 */
@Composable
fun App(initialScreen: Screen, onNavigate: (Screen) -> Unit) {
    // Changes to the saved config flow in here, so the theme follows them without a restart.
    val config by ConfigManager.config.collectAsState()
    AppTheme(config.themeMode, config.accentColor) {
        Surface(modifier = Modifier.fillMaxSize()) {
            // The caller decides which screen is shown; this composable only draws it.
            when (initialScreen) {
                // The Settings button asks the caller to show CONFIG.
                Screen.STATUS -> StatusScreen(
                    viewModel = viewModel { StatusViewModel() },
                    onOpenSettings = { onNavigate(Screen.CONFIG) },
                )
                // Saving and cancelling both return to STATUS through the caller.
                Screen.CONFIG -> ConfigScreen(
                    viewModel = viewModel { ConfigViewModel() },
                    onSaved = { onNavigate(Screen.STATUS) },
                    onCancel = { onNavigate(Screen.STATUS) },
                )
            }
        }
    }
}
