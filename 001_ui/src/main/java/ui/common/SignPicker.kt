/*
 * Captures freehand drags as short line segments in a shared SignatureState and draws them live
 * over the pad. On request, it rasterises those segments into an ImageBitmap. Drag events add
 * segments, onSizeChanged records the pad's pixel size, and the draw modifier repaints every
 * stored segment. Caller-supplied actions receive a handler whose COMPLETE branch needs a measured
 * pad and at least one segment before it produces a bitmap.
 */
package ui.common

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Paints each segment onto a fresh bitmap of the given size. Density is fixed at 1, so the Dp
 * stroke converts one to one: a size of 5 gives a 15-pixel round-capped stroke, which matches the
 * live drawing's width.
 */
fun toImageBitmap(width: Int,
                  height: Int,
                  signatureColor: Color,
                  signatureSize: Float,
                  signatureSignatureLines: List<SignatureLine>): ImageBitmap {
  val bitmap = ImageBitmap(width, height)
  with(CanvasDrawScope()) {
    draw(
      density = Density(1f, 1f),
      layoutDirection = LayoutDirection.Ltr,
      canvas = Canvas(bitmap),
      size = Size(width.toFloat(), height.toFloat())
    ) {
      signatureSignatureLines.forEach { signatureLine ->
        drawLine(
          color = signatureColor,
          start = signatureLine.start,
          end = signatureLine.end,
          strokeWidth = Dp(signatureSize * 3).toPx(),
          cap = StrokeCap.Round
        )
      }
    }
  }
  return bitmap
}


@Composable
fun SignPicker(
  onComplete: (ImageBitmap?) -> Unit,
  modifier: Modifier = Modifier,
  signatureColor: Color = Color.Black,
  signatureThickness: Dp = 5.dp,
  state: SignatureState = rememberSignatureState(),
  actions: @Composable (onAction: (SignatureAction) -> Unit) -> Unit
) {

  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    val pointerInput: PointerInputEventHandler = remember(state) {
      PointerInputEventHandler {
        detectDragGestures { change, dragAmount ->
          change.consume()
          state.addSignatureLine(
            SignatureLine(
              start = change.position - dragAmount,
              end = change.position
            )
          )
        }
      }
    }

    // The size is stored in pixels, the same space as the pointer positions, so segment
    // coordinates map directly onto the bitmap built later.
    val onSize: (IntSize) -> Unit = remember(state) {
      { size: IntSize ->
        state.padSize = size
      }
    }

    val drawWithContent: ContentDrawScope.() -> Unit =
      remember(state, signatureColor, signatureThickness) {
        {
          // Drawing the content first keeps the strokes on top of it.
          drawContent()
          state.signatureLines.forEach { signatureLine ->
            drawLine(
              color = signatureColor,
              start = signatureLine.start,
              end = signatureLine.end,
              strokeWidth = signatureThickness.value * 3f,
              cap = StrokeCap.Round
            )
          }
        }
      }

    val onAction: (SignatureAction) -> Unit =
      remember(
        state,
        onComplete,
        signatureColor,
        signatureThickness
      ) {
        {
          when (it) {
            SignatureAction.CLEAR -> {
              state.clearSignatureLines()
            }

            SignatureAction.COMPLETE -> {
              val padSize = state.padSize
              // Yields null when nothing has been drawn or the pad has not been measured yet, so a
              // zero-sized bitmap is never requested.
              val result: ImageBitmap? = if (
                state.signatureLines.isNotEmpty() &&
                padSize.width > 0 &&
                padSize.height > 0
              )
                // The bitmap is handed to the state through updateSignature before onComplete
                // receives it.
                toImageBitmap(
                  padSize.width,
                  padSize.height,
                  signatureColor,
                  signatureThickness.value,
                  state.signatureLines
                ).also(state::updateSignature) else
                null
              onComplete.invoke(result)
            }
          }
        }
      }

    Box(modifier = modifier
      .pointerInput(
        key1 = true,
        block = pointerInput
      )
      .onSizeChanged(onSize)
      .drawWithContent(
        onDraw = drawWithContent
      ))
    // Lets the caller place its own controls beneath the pad and send CLEAR or COMPLETE through
    // onAction.
    actions(onAction)
  }
}

@Composable
fun rememberSignatureState() = remember {
  SignatureState()
}
