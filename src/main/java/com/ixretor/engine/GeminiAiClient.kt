/*
 * Fetches one English-teacher reply from the Gemini generateContent endpoint and turns it into an
 * EnglishTeacherAiEngine.AiTeacherResponse. queryGeminiAi builds a request with a fixed system
 * instruction and the user's text, sends it on the IO dispatcher through the shared client, then
 * pulls the model's text out of the first candidate and parses it as JSON. The reply fields and
 * the optional correction are read through the text helper, which maps missing or JSON-null values
 * to empty strings. A missing key, an HTTP error, a blank required field or any exception gives
 * null.
 */
package com.ixretor.engine

import com.ixretor.data.GrammarCorrection
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Asks Gemini for a teacher reply. The key comes from Java system property gemini.api.key; without
 * it, or on any failure, the result is null and the caller uses its local handling.
 */
object GeminiAiClient {
    /**
     * One client serves every call: connecting may take up to 6 seconds and each read up to 15
     * seconds before the call fails and yields null.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(6, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * The key names here must match the ones read after parsing; teacherReply and
     * englishAudioSpeech are required, and the correction fields map one to one onto
     * GrammarCorrection.
     */
    private const val INSTRUCTION =
        "You are Aanvi, a friendly English teacher for Hindi speakers. Answer ONLY with a JSON object " +
            "with these keys: \"teacherReply\" (your reply in Hindi/Hinglish mixed with English), " +
            "\"englishAudioSpeech\" (the English sentence to speak aloud), \"correction\" (null, or an " +
            "object with hasCorrection, originalSentence, correctedSentence, explanationHindi, " +
            "explanationEnglish, naturalAlternative, keyGrammarRule) and \"followUpQuestion\"."

    /**
     * The key is read on every call, so setting or clearing the property takes effect on the next
     * request.
     */
    suspend fun queryGeminiAi(text: String): EnglishTeacherAiEngine.AiTeacherResponse? {
        val key = System.getProperty("gemini.api.key")
        if (key.isNullOrBlank()) return null
        // execute() blocks the thread, so the whole request and parse run on the IO dispatcher and
        // the caller only suspends.
        return withContext(Dispatchers.IO) {
            try {
                // The body has three parts: the instruction as systemInstruction, the user's text
                // as one user turn, and responseMimeType set so the model is asked for JSON.
                val body = JSONObject()
                    .put("systemInstruction", JSONObject().put("parts", JSONArray().put(JSONObject().put("text", INSTRUCTION))))
                    .put("contents", JSONArray().put(JSONObject().put("role", "user")
                        .put("parts", JSONArray().put(JSONObject().put("text", text)))))
                    .put("generationConfig", JSONObject().put("responseMimeType", "application/json"))
                // apiUrl leaves this URL unchanged unless ixretor.api.base is set, in which case
                // the host and path are appended to that base.
                val request = Request.Builder()
                    .url(apiUrl("https://generativelanguage.googleapis.com/v1beta/models/gemini-2.0-flash:generateContent"))
                    .addHeader("x-goog-api-key", key)
                    .post(body.toString().toRequestBody("application/json".toMediaType()))
                    .build()

                // use closes the response on every path, including the early null returns.
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) return@withContext null
                    val bodyStr = response.body?.string() ?: return@withContext null
                    // Reads candidates[0].content.parts[0].text; if any level is missing, a
                    // JSONException is thrown and the catch turns it into null.
                    val reply = JSONObject(bodyStr).getJSONArray("candidates").getJSONObject(0)
                        .getJSONObject("content").getJSONArray("parts").getJSONObject(0).getString("text")
                    // The model may wrap its JSON in ```json fences, so only the outermost braces are kept.
                    val json = JSONObject(reply.substring(reply.indexOf('{'), reply.lastIndexOf('}') + 1))
                    // If the reply has no '{', indexOf gives -1 and substring throws, which also
                    // ends in null.
                    val teacherReply = json.text("teacherReply")
                    val speech = json.text("englishAudioSpeech")
                    // Both texts are needed, one to show and one to speak, so an answer lacking
                    // either is treated as no answer.
                    if (teacherReply.isBlank() || speech.isBlank()) return@withContext null
                    // optJSONObject gives null both when correction is absent and when it is JSON
                    // null, so either case leaves correction null.
                    val correction = json.optJSONObject("correction")?.let {
                        GrammarCorrection(
                            hasCorrection = it.optBoolean("hasCorrection", false),
                            originalSentence = it.text("originalSentence"),
                            correctedSentence = it.text("correctedSentence"),
                            explanationHindi = it.text("explanationHindi"),
                            explanationEnglish = it.text("explanationEnglish"),
                            naturalAlternative = it.text("naturalAlternative"),
                            keyGrammarRule = it.text("keyGrammarRule")
                        )
                    }
                    // followUpQuestion is optional; when it is missing it becomes "".
                    EnglishTeacherAiEngine.AiTeacherResponse(teacherReply, speech, correction, json.text("followUpQuestion"))
                }
            } catch (e: Exception) {
                // Network or parsing failure: no answer
                null
            }
        }
    }

    /** A missing or JSON-null value reads as "" rather than the text "null". */
    private fun JSONObject.text(name: String): String = if (isNull(name)) "" else optString(name, "")
}
