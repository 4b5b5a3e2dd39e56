package com.ixretor

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import com.ixretor.engine.SpeechRecognitionHelper
import com.ixretor.engine.TtsManager
import com.ixretor.ui.theme.EnglishPrecticeTheme

/**
 * Both engines live for exactly one activity instance and are released in onDestroy.
 */
class MainActivity : ComponentActivity() {
    private lateinit var ttsManager: TtsManager
    private lateinit var speechHelper: SpeechRecognitionHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Create both helpers before setContent, because the composable receives them and reading
        // an unassigned lateinit property would throw.
        ttsManager = TtsManager(this)
        speechHelper = SpeechRecognitionHelper(this)
        
        setContent {
            EnglishPrecticeTheme(darkTheme = true) { // Always dark mode
                MainAppScreen(ttsManager, speechHelper)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ttsManager.shutdown()
        speechHelper.destroy()
    }
}
