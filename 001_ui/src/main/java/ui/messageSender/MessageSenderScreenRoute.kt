package ui.messageSender

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of the message sender: the remaining recipients of the batch, each with its own
 * send button, and the auto-send start/stop with its countdown; resumes the auto-send chain on
 * each resume.
 */
@Composable
fun MessageSenderScreen() {
    val viewModel = koinViewModel<MessageSenderViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    LifecycleResumeEffect(viewModel) {
        viewModel.interActor.onResume()
        onPauseOrDispose { }
    }
    MessageSenderScreen(uiState, viewModel.interActor)
}

@Composable
fun MessageSenderScreen(uiState: MessageSenderUiState, interActor: MessageSenderInterActor) {
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = interActor::backPress) { Text("Back") }
            Text("${uiState.title} (${uiState.total - uiState.messageList.size}/${uiState.total})")
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { interActor.startOrStopAutoSend(!uiState.isSendProcessRunning) }) {
                Text(if (uiState.isSendProcessRunning) "Stop" else "Send all")
            }
            uiState.nextMessageTo?.let {
                Button(onClick = interActor::sendMessageWithoutWait) {
                    Text("Next: ${it.name} in ${uiState.nextMessageIn}s")
                }
            }
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            items(uiState.messageList) { item ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("${item.name} · ${item.number}")
                        Text(item.message, maxLines = 2)
                    }
                    Button(onClick = { interActor.sendSingleMessage(item) }) {
                        Text(if (uiState.isWhatsApp) "WhatsApp" else "SMS")
                    }
                }
            }
        }
    }
}
