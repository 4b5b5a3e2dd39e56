/*
 * Wraps the platform SpeechRecognizer in Compose state holders so a UI can observe recognition
 * progress, text and errors. The recognizer is created at construction when recognition is
 * available, or on demand by startListening. A single RecognitionListener writes every callback
 * into the shared state fields. startListening clears earlier text, builds the recognition intent
 * and moves to LISTENING, and the listener callbacks then move the state through PROCESSING to
 * IDLE or ERROR. destroy releases the recognizer, and a later startListening builds a fresh one.
 */
package com.ixretor.engine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.compose.runtime.mutableStateOf

class SpeechRecognitionHelper(private val context: Context) {

    /**
     * Set by startListening and the listener callbacks; ERROR and IDLE persist until the next
     * start, so the UI can read the last outcome.
     */
    enum class State {
        IDLE,
        LISTENING,
        PROCESSING,
        ERROR
    }

    val currentState = mutableStateOf(State.IDLE)
    /**
     * Holds only the top final match and stays empty when a session ends in an error or with no
     * matches.
     */
    val speechResult = mutableStateOf("")
    /**
     * Updated with each partial hypothesis and overwritten by the final match, so it is the field
     * that shows live text.
     */
    val partialSpeechResult = mutableStateOf("")
    val errorMessage = mutableStateOf("")

    /**
     * Null until init or startListening creates it, and null again after destroy.
     */
    private var speechRecognizer: SpeechRecognizer? = null
    
    // Recognition language modes with their locale codes and display labels
    enum class LangMode(val code: String, val label: String) {
        /**
         * HINDI_ENGLISH and HINDI_DEV both send hi-IN to the recognizer, so they differ only in
         * label; ENGLISH sends en-IN.
         */
        HINDI_ENGLISH("hi-IN", "Hindi / English (हिन्दी/English)"),
        ENGLISH("en-IN", "English Only"),
        HINDI_DEV("hi-IN", "Hindi Only (हिन्दी)")
    }
    
    /**
     * Read only as the default argument of startListening, so a change applies to the next session
     * and not to one in progress.
     */
    var currentLangMode = mutableStateOf(LangMode.HINDI_ENGLISH)

    init {
        // On devices without a recognition service no recognizer is created here, but
        // startListening still tries to create one.
        if (SpeechRecognizer.isRecognitionAvailable(context)) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
            setupListener()
        }
    }

    private fun setupListener() {
        speechRecognizer?.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {
                currentState.value = State.LISTENING
            }

            override fun onBeginningOfSpeech() {
                currentState.value = State.LISTENING
            }

            override fun onRmsChanged(rmsdB: Float) {
            }

            override fun onBufferReceived(buffer: ByteArray?) {
            }

            override fun onEndOfSpeech() {
                currentState.value = State.PROCESSING
            }

            // Only the audio, network and no-match codes get specific text; every other code,
            // timeouts included, falls to the generic message.
            override fun onError(error: Int) {
                currentState.value = State.ERROR
                errorMessage.value = when (error) {
                    SpeechRecognizer.ERROR_AUDIO -> "Audio recording error. Check mic permission."
                    SpeechRecognizer.ERROR_NETWORK -> "Network issue. Check internet connection."
                    SpeechRecognizer.ERROR_NO_MATCH -> "आवाज स्पष्ट नहीं सुनाई दी। फिर से बोलिए! 🎙️"
                    else -> "Speech recognition error. Try again or type text!"
                }
            }

            override fun onResults(results: Bundle?) {
                // Moves to IDLE even when there are no matches, which leaves speechResult at the
                // empty value startListening set.
                currentState.value = State.IDLE
                val matches = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                if (!matches.isNullOrEmpty()) {
                    // Index 0 is the highest-ranked of the up to five alternatives requested
                    // through EXTRA_MAX_RESULTS.
                    speechResult.value = matches[0]
                    partialSpeechResult.value = matches[0]
                }
            }

            override fun onPartialResults(partialResults: Bundle?) {
                val matches = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                if (!matches.isNullOrEmpty()) {
                    partialSpeechResult.value = matches[0]
                }
            }

            override fun onEvent(eventType: Int, params: Bundle?) {
            }
        })
    }

    /**
     * Start speech recognition. 
     * Allows specifying preferred locale code.
     */
    fun startListening(langCode: String = currentLangMode.value.code) {
        // Rebuilds the recognizer after destroy has set it to null, so listening can start again
        // without a new helper.
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
            setupListener()
        }

        // Clear current result states
        speechResult.value = ""
        partialSpeechResult.value = ""
        errorMessage.value = ""

        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            // The same code is passed as both language and preference, and ONLY_RETURN is false,
            // so results in other languages are still allowed.
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, langCode)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, langCode)
            putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, false)
            
            // Additional Hindi and English languages
            putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES", arrayOf("hi-IN", "en-IN", "en-US", "hi"))
            
            // Partial results go to onPartialResults, which updates partialSpeechResult while the
            // user speaks.
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
            
            // Silence lengths before recognition is considered complete
            putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 500L)
            putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 400L)
            
            // Request up to five alternative results
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
            
            putExtra(RecognizerIntent.EXTRA_PROMPT, "आनवी सुन रही है... हिन्दी या अंग्रेजी में बोलिए! 🎙️")
        }

        try {
            speechRecognizer?.startListening(intent)
            // LISTENING is set as soon as the request is made, without waiting for
            // onReadyForSpeech, which sets it again.
            currentState.value = State.LISTENING
        } catch (e: Exception) {
            // Exceptions from startListening reach the UI through errorMessage and are not passed
            // on to the caller.
            currentState.value = State.ERROR
            errorMessage.value = "Unable to start mic: ${e.localizedMessage}"
        }
    }

    fun stopListening() {
        try {
            speechRecognizer?.stopListening()
        } catch (e: Exception) {
            // safe ignore
        }
        // The state becomes IDLE at once, but the recognizer may still deliver onResults or
        // onError afterwards, and these overwrite it.
        currentState.value = State.IDLE
    }

    fun clearSpeechResult() {
        speechResult.value = ""
        partialSpeechResult.value = ""
    }

    fun destroy() {
        try {
            speechRecognizer?.destroy()
        } catch (e: Exception) {
            // ignore
        }
        // Setting the field to null lets startListening see that the recognizer was destroyed and
        // create a new one.
        speechRecognizer = null
    }
}
