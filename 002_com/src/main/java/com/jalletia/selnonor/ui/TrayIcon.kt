package com.jalletia.selnonor.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import org.jetbrains.compose.resources.painterResource
import selnonor.composeapp.generated.resources.Res
import selnonor.composeapp.generated.resources.compose_multiplatform

/** Icon of the tray entry and of the window. */
@Composable
fun trayIconPainter(): Painter = painterResource(Res.drawable.compose_multiplatform)
