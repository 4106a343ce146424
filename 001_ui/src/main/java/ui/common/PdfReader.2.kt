package ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material.icons.outlined.ZoomIn
import androidx.compose.material.icons.outlined.ZoomOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.jetbrains.compose.resources.stringResource
import kotlinx.coroutines.launch
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.core_download
import lorriza.composeapp.generated.resources.pdf_cant_open
import lorriza.composeapp.generated.resources.pdf_open_other_app
import lorriza.composeapp.generated.resources.pdf_opening
import lorriza.composeapp.generated.resources.pdf_page_failed
import lorriza.composeapp.generated.resources.pdf_page_of
import lorriza.composeapp.generated.resources.pdf_send_whatsapp
import lorriza.composeapp.generated.resources.pdf_share
import lorriza.composeapp.generated.resources.pdf_zoom_in
import lorriza.composeapp.generated.resources.pdf_zoom_out
import platform.FileType
import platform.PdfPages
import platform.PdfSource
import platform.canSharePdf
import platform.isDesktop
import platform.openPdfElsewhere
import platform.saveFileToDownloadFolder
import platform.sharePdf
import ui.kit.KitIconButton
import ui.kit.KitPrimaryButton
import ui.kit.KitTextButton
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground
import utils.toastFileSaveResult

private const val SHARP_ZOOM = 1.6f  // beyond this the bitmap re-renders at 2×
/**
 * This upper bound on scale applies to pinching and the zoom-in button alike.
 */
private const val MAX_ZOOM = 4f
private const val DOUBLE_TAP_ZOOM = 2.5f

/** Hard cap on a re-rendered page's pixel width. */
private const val MAX_RENDER_PX = 2048

@Composable
fun PdfReaderHost() {
  val request by PdfReader.request.collectAsState()
  // Nothing is shown while there is no request.
  val current = request ?: return
  // Dismissing clears the shared request, which removes this dialog from composition.
  PdfReaderDialog(current.source, current.send, current.allowCopies) { PdfReader.request.value = null }
}

/**
 * A fullscreen PDF reader, independent of the calling screen: pinch/double-tap zoom and pan, zoom
 * buttons on desktop. The bottom bar shows WhatsApp Send when a send action is given, and Share plus
 * Download when copies are allowed.
 */
@Composable
private fun PdfReaderDialog(
  source: PdfSource,
  send: PdfReader.Send?,
  allowCopies: Boolean,
  onDismiss: () -> Unit,
) {
  // Without this the dialog would be limited to the platform's default width instead of filling
  // the screen.
  Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
    val pagesState = remember { mutableStateOf<PdfPages?>(null) }
    var pages by pagesState
    val failedState = remember { mutableStateOf(false) }
    var failed by failedState
    val listState = rememberLazyListState()

    var scale by remember { mutableFloatStateOf(1f) }
    var offsetX by remember { mutableFloatStateOf(0f) }
    val scope = rememberCoroutineScope()

    // (Re)read the file whenever the requested PDF changes.
    LaunchedEffect(source) { openPdfPages(source, failedState, pagesState) }
    // Hand the file to the OS viewer; the reader closes once that worked.
    val openElsewhere = { if (openPdfElsewhere(source)) onDismiss() }
    // This is a 1-based page number for the subtitle. derivedStateOf limits recomposition to the
    // moments the first visible index actually changes.
    val currentPage by remember { derivedStateOf { listState.firstVisibleItemIndex + 1 } }

    Column(Modifier.fillMaxSize().background(LorrizaAppTheme.colors.activityBackgroundColor)) {
      KitTopBar(
        title = source.title,
        onBack = onDismiss,
        subtitle = pages?.let { doc -> stringResource(Res.string.pdf_page_of, currentPage.coerceAtMost(doc.pageCount), doc.pageCount) },
        actions = {
          // Zoom buttons on desktop only; elsewhere pinch and double-tap zoom.
          if (isDesktop() && pages != null) {
            KitIconButton(
              icon = Icons.Outlined.ZoomOut,
              description = stringResource(Res.string.pdf_zoom_out),
              onClick = { val old = scale; scale = (scale / 1.5f).coerceAtLeast(1f); offsetX = if (scale == 1f) 0f else offsetX * (scale - 1f) / (old - 1f) },
            )
            KitIconButton(
              icon = Icons.Outlined.ZoomIn,
              description = stringResource(Res.string.pdf_zoom_in),
              onClick = { scale = (scale * 1.5f).coerceAtMost(MAX_ZOOM) },
            )
          }
          // Hand the file to the OS viewer; only offered when copies are allowed.
          if (allowCopies) {
            KitIconButton(
              icon = Icons.AutoMirrored.Outlined.OpenInNew,
              description = stringResource(Res.string.pdf_open_other_app),
              onClick = { openElsewhere() },
            )
          }
        },
      )

      Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        when {
          failed -> Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
          ) {
            Text(
              stringResource(Res.string.pdf_cant_open),
              color = LorrizaAppTheme.colors.textColorDark,
              textAlign = TextAlign.Center,
              style = LorrizaAppTheme.textStyles.normal.regular,
            )
            Spacer(Modifier.height(16.dp))
            if (allowCopies) KitPrimaryButton(stringResource(Res.string.pdf_open_other_app), onClick = { openElsewhere() })
          }
          pages == null -> Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
          ) {
            CircularProgressIndicator(color = LorrizaAppTheme.colors.primary)
            Spacer(Modifier.height(12.dp))
            Text(
              stringResource(Res.string.pdf_opening),
              color = LorrizaAppTheme.colors.textColorMedium,
              style = LorrizaAppTheme.textStyles.normal.regular,
            )
          }
          else -> PdfPageList(
            pages = pages!!,
            listState = listState,
            scale = scale,
            offsetX = offsetX,
            onTransform = { s, x -> scale = s; offsetX = x },
          )
        }
      }

      // Bottom actions: Share and Download only when copies are allowed; Download needs a
      // document's raw bytes.
      val document = if (allowCopies) source as? PdfSource.Document else null
      // Share needs both platform support and permission to make copies.
      val canShare = canSharePdf && allowCopies
      // The bottom bar, including its divider, is left out entirely when it would have no buttons.
      if (send != null || canShare || document != null) {
        Divider(color = LorrizaAppTheme.colors.overlayDark10)
        Row(
          Modifier.fillMaxWidth().bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor).padding(horizontal = 12.dp, vertical = 8.dp),
          horizontalArrangement = Arrangement.spacedBy(4.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // Share only where the platform supports it.
          if (canShare) KitTextButton(stringResource(Res.string.pdf_share), onClick = { sharePdf(source) })
          if (document != null) {
            KitTextButton(
              stringResource(Res.string.core_download),
              onClick = {
                saveFileToDownloadFolder(document.bytes, document.name, FileType.PDF) { result ->
                  toastFileSaveResult(result)
                }
              },
            )
          }
          Spacer(Modifier.weight(1f))
          // Width-capped so it never bloats.
          if (send != null) {
            Box(Modifier.widthIn(max = 260.dp)) {
              // The send runs in this dialog's scope, so it is cancelled if the reader leaves
              // composition.
              KitPrimaryButton(stringResource(Res.string.pdf_send_whatsapp), onClick = { scope.launch { runSend(send) } })
            }
          }
        }
      }
    }
  }
}

/** A column of rendered pages with pinch-to-zoom and horizontal pan; panned by dragging while zoomed. */
@Composable
private fun PdfPageList(
  pages: PdfPages,
  listState: LazyListState,
  scale: Float,
  offsetX: Float,
  onTransform: (Float, Float) -> Unit,
) {
  // The pointer-input blocks are keyed on Unit (registered once), so they must read the latest
  // zoom/pan through state — capturing the composition-time `scale`/`offsetX` would be stale after
  // the first pinch. Synced every recomposition, and read live by both the gesture and double-tap.
  val scaleNow = remember { mutableFloatStateOf(scale) }
  val offsetNow = remember { mutableFloatStateOf(offsetX) }
  scaleNow.floatValue = scale
  offsetNow.floatValue = offsetX

  BoxWithConstraints(
    Modifier.fillMaxSize().clipToBounds().background(LorrizaAppTheme.colors.overlayDark10)
      .pointerInput(Unit) {
        // Zooming at 1× leaves pan untouched so vertical scrolls fall through to the lazy column;
        // while zoomed, a drag pans (clamped) and consumes itself. Ends once the last finger lifts.
        awaitEachGesture {
          // The lazy column may already have consumed the down, so unconsumed input is not
          // required here, or pinches starting over a page would be missed.
          awaitFirstDown(requireUnconsumed = false)
          // Each gesture starts from the live zoom and pan, which the double-tap or zoom buttons
          // may have changed since the last gesture.
          var gestureScale = scaleNow.floatValue
          var gestureOffsetX = offsetNow.floatValue
          do {
            val event = awaitPointerEvent()
            val zoomChange = event.calculateZoom()
            val pan = event.calculatePan()
            val newScale = (gestureScale * zoomChange).coerceIn(1f, MAX_ZOOM)
            // At 1× the offset is always reset to 0 so the page sits centred again.
            val newOffsetX = if (newScale == 1f) 0f else {
              // graphicsLayer scales about the centre, so a zoomed page overhangs by (scale - 1) ×
              // width / 2 on each side, and that is the furthest it may pan. For example, a width
              // of 1000 px at 2× allows ±500 px.
              val max = size.width * (newScale - 1f) / 2f
              (gestureOffsetX + pan.x).coerceIn(-max, max)
            }
            val zooming = zoomChange != 1f
            // This uses the scale from before this event, so a drag at 1× is never treated as a
            // pan and the list keeps scrolling.
            val panning = gestureScale > 1f && pan.x != 0f
            if (zooming || panning) {
              gestureScale = newScale
              gestureOffsetX = newOffsetX
              onTransform(gestureScale, gestureOffsetX)
              // Consuming stops the lazy column from scrolling the same movement while zooming or
              // panning.
              event.changes.forEach { it.consume() }
              // While zooming, align the list to the top of the current page.
              if (zooming && gestureScale > 1f && gestureScale < MAX_ZOOM) {
                // Scrolling back by the first item's offset puts the top of that page at the top
                // of the viewport. This is skipped at the 1× and MAX_ZOOM bounds, where the scale
                // no longer changes.
                listState.dispatchRawDelta(-listState.firstVisibleItemScrollOffset.toFloat())
              }
            }
          } while (event.changes.any { it.pressed })
        }
      }
      .pointerInput(Unit) {
        // Double-tap to snap between fit and a comfortable zoom.
        detectTapGestures(onDoubleTap = {
          if (scaleNow.floatValue > 1f) onTransform(1f, 0f) else onTransform(DOUBLE_TAP_ZOOM, 0f)
        })
      },
  ) {
    // Pages leave 8dp of margin on each side and are never wider than 900dp.
    val pageWidth = minOf(maxWidth - 16.dp, 900.dp)
    val baseWidthPx = with(LocalDensity.current) { pageWidth.roundToPx() }
    // Render higher-res only once zoomed past a threshold, and clamp the width so a large page
    // can't allocate an enormous bitmap.
    val renderPx = (if (scale > SHARP_ZOOM) baseWidthPx * 2 else baseWidthPx).coerceAtMost(MAX_RENDER_PX)

    LazyColumn(
      modifier = Modifier.fillMaxSize().graphicsLayer { scaleX = scale; scaleY = scale; translationX = offsetX },
      state = listState,
      verticalArrangement = Arrangement.spacedBy(8.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
      contentPadding = PaddingValues(vertical = 8.dp),
    ) {
      // Keys are page indices, so each page keeps its remembered bitmap while it scrolls.
      items(pages.pageCount, key = { it }) { index ->
        PdfPage(pages, index, renderPx, Modifier.width(pageWidth).aspectRatio(1f / pages.aspect(index)))
      }
    }
  }
}

@Composable
private fun PdfPage(pages: PdfPages, index: Int, renderPx: Int, modifier: Modifier) {
  // Start empty and render the page at the requested resolution; re-render when the render width
  // changes, replacing the bitmap only on success so a failed re-render keeps the page.
  var bitmap by remember(index) { mutableStateOf<ImageBitmap?>(null) }
  var failed by remember(index) { mutableStateOf(false) }
  // Keyed on renderPx, so a zoom crossing SHARP_ZOOM renders the page again at the new width.
  LaunchedEffect(index, renderPx) {
    val decoded = pages.render(index, renderPx)
    // failed is set only when nothing was shown yet. After a failed re-render, the
    // lower-resolution bitmap stays visible.
    if (decoded != null) bitmap = decoded else if (bitmap == null) failed = true
  }

  Box(modifier.background(Color.White), contentAlignment = Alignment.Center) {
    val bmp = bitmap
    when {
      bmp != null -> Image(bitmap = bmp, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
      failed -> Text(
        stringResource(Res.string.pdf_page_failed),
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        color = Color.DarkGray,
        textAlign = TextAlign.Center,
        style = LorrizaAppTheme.textStyles.normal.small,
      )
      else -> CircularProgressIndicator(modifier = Modifier.size(24.dp), color = LorrizaAppTheme.colors.primary, strokeWidth = 2.dp)
    }
  }
}
