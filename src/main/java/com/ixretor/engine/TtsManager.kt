/*
 * Wraps TextToSpeech so a Compose UI can observe readiness and speaking state and be told when an
 * utterance finishes. Construction starts binding to the engine. onInit then picks a locale,
 * pitch, rate and voice, marks the manager ready and installs the progress listener. speak is
 * ignored until then; after that it flushes any current speech and queues the new text, while the
 * listener updates isSpeaking and calls the stored completion callback. shutdown releases the
 * engine for good.
 */
package com.ixretor.engine

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.compose.runtime.mutableStateOf
import java.util.Locale

class TtsManager(context: Context) : TextToSpeech.OnInitListener {

    /**
     * Because this object is passed as the init listener, onInit runs asynchronously after
     * construction, so callers must wait for isInitialized.
     */
    private var tts: TextToSpeech? = TextToSpeech(context.applicationContext, this)
    
    /**
     * Becomes true only when initialization succeeds; on failure it stays false and speak does
     * nothing.
     */
    val isInitialized = mutableStateOf(false)
    val isSpeaking = mutableStateOf(false)
    
    /**
     * Kept across calls; speak replaces it only when given a non-null callback.
     */
    var onSpeechCompletedListener: (() -> Unit)? = null

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            // Prefer English (India)
            val result = tts?.setLanguage(Locale.Builder().setLanguage("en").setRegion("IN").build())
            
            // Tries en-IN, then hi-IN, then US English; any result other than missing data or not
            // supported ends the chain.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                // Fall back to Hindi (India), then US English
                val fallbackResult = tts?.setLanguage(Locale.Builder().setLanguage("hi").setRegion("IN").build())
                // US English is set when Hindi is LANG_MISSING_DATA or LANG_NOT_SUPPORTED.
                if (fallbackResult == TextToSpeech.LANG_MISSING_DATA || fallbackResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                    tts?.setLanguage(Locale.US)
                }
            }
            
            // Set pitch and speech rate
            tts?.setPitch(1.12f) // Slightly higher pitch
            tts?.setSpeechRate(0.95f) // Slightly slower speech rate
            
            // Prefer an Indian female voice, then any Indian voice, then any female voice
            try {
                val voices = tts?.voices
                if (!voices.isNullOrEmpty()) {
                    // Three passes in priority order: first a voice that is Indian by locale or
                    // name and also contains a female-name substring, then any name containing
                    // en-in or hi-in, then any name containing female or girl. If none match, the
                    // engine default stays.
                    val preferredVoice = voices.find {
                        val name = it.name.lowercase()
                        val lang = it.locale.language.lowercase()
                        val country = it.locale.country.lowercase()
                        
                        val isIndian = (lang == "en" && country == "in") || (lang == "hi" && country == "in") || name.contains("en-in") || name.contains("hi-in")
                        val isFemale = name.contains("female") || name.contains("girl") || name.contains("-d-") || name.contains("-c-") || name.contains("f00") || name.contains("-f-")
                        
                        isIndian && isFemale
                    } ?: voices.find {
                        val name = it.name.lowercase()
                        name.contains("en-in") || name.contains("hi-in")
                    } ?: voices.find {
                        val name = it.name.lowercase()
                        name.contains("female") || name.contains("girl")
                    }
                    
                    if (preferredVoice != null) {
                        tts?.setVoice(preferredVoice)
                    }
                }
            } catch (e: Exception) {
                // Safe fallback if voice lookup crashes
            }
            
            // Set before the progress listener is attached, so a speak call in that gap gets no
            // isSpeaking or completion updates.
            isInitialized.value = true
            
            tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {
                    isSpeaking.value = true
                }

                override fun onDone(utteranceId: String?) {
                    isSpeaking.value = false
                    // Fires after every finished utterance, including for a callback left over
                    // from an earlier speak call.
                    onSpeechCompletedListener?.invoke()
                }

                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) {
                    // The completion callback is not called on error, so a caller waiting on it
                    // gets no signal.
                    isSpeaking.value = false
                }
            })
        }
    }

    /**
     * Speak text out loud. Registers a callback when speech ends.
     */
    fun speak(text: String, onComplete: (() -> Unit)? = null) {
        // Text passed before onInit succeeds is dropped, not queued.
        if (!isInitialized.value) return
        
        // Cancel ongoing speech queue
        tts?.stop()
        
        if (onComplete != null) {
            // A null onComplete keeps the previous callback, which then fires again when this
            // utterance ends.
            onSpeechCompletedListener = onComplete
        }
        
        // Ensure settings are applied right before speaking
        tts?.setPitch(1.12f)
        tts?.setSpeechRate(0.95f)
        
        // The id is a millisecond timestamp, and the listener callbacks never read it.
        val utteranceId = System.currentTimeMillis().toString()
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
    }

    fun stop() {
        tts?.stop()
        // Cleared here directly because the listener does not override onStop, so it does nothing
        // when speech is interrupted.
        isSpeaking.value = false
    }

    fun shutdown() {
        tts?.stop()
        tts?.shutdown()
        // After this, speak and stop do nothing through the null tts, and a new TtsManager is
        // needed to speak again.
        tts = null
    }
}
