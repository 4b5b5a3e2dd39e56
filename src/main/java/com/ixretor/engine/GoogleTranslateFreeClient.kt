package com.ixretor.engine

import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray

/**
 * Translates text to English through Google Translate's free "gtx" endpoint. Every failure gives
 * null, so callers fall back to their own handling.
 */
object GoogleTranslateFreeClient {
    suspend fun translateToEnglish(text: String): String? = withContext(Dispatchers.IO) {
        try {
            val url = apiUrl(
                "https://translate.googleapis.com/translate_a/single?client=gtx&sl=auto&tl=en&dt=t&q=" +
                    URLEncoder.encode(text, "UTF-8")
            )
            val request = Request.Builder()
                .url(url)
                .addHeader("User-Agent", "Mozilla/5.0")
                .get()
                .build()

            VoiceAssistantEngine.client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@withContext null
                val bodyStr = response.body?.string() ?: return@withContext null
                // Element 0 holds one array per sentence segment; element 0 of each is its
                // translation.
                val segments = JSONArray(bodyStr).getJSONArray(0)
                val translated = buildString {
                    for (i in 0 until segments.length()) {
                        val segment = segments.optJSONArray(i) ?: continue
                        if (!segment.isNull(0)) append(segment.optString(0, ""))
                    }
                }.trim()
                translated.ifBlank { null }
            }
        } catch (e: Exception) {
            // Network or parsing failure: no translation
            null
        }
    }
}
