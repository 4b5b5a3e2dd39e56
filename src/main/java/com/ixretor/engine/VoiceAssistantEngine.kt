/*
 * Answers a Hindi, English or Hinglish query by passing it through a fixed chain of matchers and
 * stopping at the first one that returns a VoiceAssistantResponse. processQuery drives the chain
 * on the IO dispatcher in this order: device and in-app commands, math, date and time, a
 * hard-coded fact table, and finally two blocking HTTP lookups that share the single OkHttpClient.
 * Every matcher uses plain substring tests on lowercased text, so when a query fits several
 * checks, the order of stages and of checks inside a stage decides which answer wins. Each
 * response carries Hindi display text, English display text, a spoken line and a source label, and
 * command responses also carry an AgentAction for the caller to perform. The network stages catch
 * every exception and report it as null, the same as a miss.
 */
package com.ixretor.engine

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Holds no state besides the shared client. Each matcher builds its result from its argument
 * alone; the date stage also reads the clock and the joke entry makes a random pick.
 */
object VoiceAssistantEngine {
    /**
     * One client is shared by both network stages and the translate client. Each call can block for up to 6 s to connect
     * plus 6 s per read, so a query that reaches both lookups may wait several such intervals
     * before returning null.
     */
    internal val client = OkHttpClient.Builder()
        .connectTimeout(6, TimeUnit.SECONDS)
        .readTimeout(6, TimeUnit.SECONDS)
        .build()

    /**
     * Runs on Dispatchers.IO because the last two stages call OkHttp's blocking execute(). Each
     * stage returns null to pass the query on, and return@withContext leaves with the first
     * non-null result.
     */
    suspend fun processQuery(userInput: String): VoiceAssistantResponse? = withContext(Dispatchers.IO) {
        // ── STAGE 1: AUTONOMOUS AGENT COMMANDS ──
        tryEvaluateAgentCommand(userInput)?.let { return@withContext it }

        // The command stage gets the raw text so that extracted search terms keep the user's
        // casing, while every later stage gets this copy. Locale.ROOT keeps case folding the same
        // on every device locale, for example for the Turkish dotted and dotless i.
        val lower = userInput.lowercase(Locale.ROOT)

        // ── STAGE 2: MATH & ARITHMETIC ──
        tryEvaluateMath(lower)?.let { return@withContext it }

        // ── STAGE 3: DATE & TIME QUERIES ──
        tryDateTimeQuery(lower)?.let { return@withContext it }

        // ── STAGE 4: OFFLINE KNOWLEDGE BASE ──
        queryOfflineKnowledgeBase(lower)?.let { return@withContext it }

        // ── STAGE 5: LIVE WIKIPEDIA SEARCH ──
        // Hinglish queries go to Hindi Wikipedia ("hi.wikipedia.org"), the rest to English Wikipedia
        val isHinglish = lower.contains("kya") || lower.contains("kaun") || lower.contains("kahan") || 
                         lower.contains("kisne") || lower.contains("kaise") || lower.contains("kab") || 
                         lower.contains("kitna") || lower.contains("kitne") || lower.contains("kisko")
        
        // Only one Wikipedia edition is tried, and a miss there goes straight to DuckDuckGo rather
        // than to the other language. The markers are substring tests, so any word that contains
        // one of them also selects Hindi.
        if (isHinglish) {
            queryWikipediaLang(lower, "hi")?.let { return@withContext it }
        } else {
            queryWikipediaLang(lower, "en")?.let { return@withContext it }
        }

        // ── STAGE 6: DUCKDUCKGO INSTANT ANSWER API ──
        queryDuckDuckGo(lower)?.let { return@withContext it }

        // Null tells the caller that no stage produced an answer, including the case where both
        // network lookups failed or timed out.
        null
    }

    // ── AGENTIC COMMAND PARSER ──
    internal fun tryEvaluateAgentCommand(input: String): VoiceAssistantResponse? {
        // Checks for device and in-app commands in a fixed order and returns the first match, so a
        // query naming two targets gets whichever check comes first. The lowercased copy is used
        // only for matching; query extraction below works on the original input with ignoreCase so
        // the search text keeps its casing. Returns null when no trigger word is present.
        val lower = input.lowercase(Locale.ROOT)

        // 1. Launch Apps
        if (lower.contains("whatsapp") || lower.contains("व्हाट्सएप") || lower.contains("watsapp")) {
            // Carries a package name and a display label; this method only describes the launch,
            // and the caller performs it.
            return VoiceAssistantResponse(
                hindi = "व्हाट्सएप खोला जा रहा है... 📲",
                english = "Opening WhatsApp...",
                speak = "Opening WhatsApp.",
                sourceLabel = "Agent Action",
                action = AgentAction.LaunchApp("com.whatsapp", "WhatsApp")
            )
        }
        // A mention of the video app becomes a search when any play or search word is also
        // present; otherwise the app is just opened.
        if (lower.contains("youtube") || lower.contains("यूट्यूब")) {
            // Check if query is a song play command
            if (lower.contains("search") || lower.contains("song") || lower.contains("gaana") || lower.contains("chalao") || lower.contains("play") || lower.contains("dhoondho") || lower.contains("चलाओ")) {
                // "par search karo" must be removed before the bare "par" and "search", or the text
                // "search karo" would be left in the query. Removals are plain substring cuts, not
                // whole words.
                var query = input.replace("youtube", "", ignoreCase = true)
                    .replace("यूट्यूब", "", ignoreCase = true)
                    .replace("par search karo", "", ignoreCase = true)
                    .replace("search", "", ignoreCase = true)
                    .replace("dhoondho", "", ignoreCase = true)
                    .replace("par", "", ignoreCase = true)
                    .replace("chalao", "", ignoreCase = true)
                    .replace("play", "", ignoreCase = true)
                    .replace("song", "", ignoreCase = true)
                    .replace("gaana", "", ignoreCase = true)
                    .replace("पर", "", ignoreCase = true)
                    .replace("चलाओ", "", ignoreCase = true)
                    .trim()
                // Example: 'YouTube par gaana chalao' loses 'YouTube', 'par', 'chalao' and 'gaana'
                // in turn, trims to an empty string and so searches 'Latest Songs'.
                if (query.isBlank()) query = "Latest Songs"
                return VoiceAssistantResponse(
                    hindi = "यूट्यूब पर '$query' चलाया जा रहा है... 🎬",
                    english = "Playing '$query' on YouTube...",
                    speak = "Playing $query on YouTube.",
                    sourceLabel = "Agent Action",
                    action = AgentAction.SearchYoutube(query)
                )
            }
            // Reached for any mention of the video app that has no play or search word.
            return VoiceAssistantResponse(
                hindi = "यूट्यूब खोला जा रहा है... 🎬",
                english = "Opening YouTube...",
                speak = "Opening YouTube.",
                sourceLabel = "Agent Action",
                action = AgentAction.LaunchApp("com.google.android.youtube", "YouTube")
            )
        }

        // 2. Camera actions
        if (lower.contains("camera") || lower.contains("कैमरा") || lower.contains("photo khincho") || lower.contains("photo kheencho") || lower.contains("फोटो खींचो")) {
            // Passes the standard image-capture intent action; how it is started is up to the
            // caller.
            return VoiceAssistantResponse(
                hindi = "कैमरा खोला जा रहा है... 📷",
                english = "Opening Camera...",
                speak = "Opening Camera.",
                sourceLabel = "Agent Action",
                action = AgentAction.OpenSystemFeature(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, "Camera")
            )
        }

        // 3. Web search queries
        if (lower.contains("google search") || lower.contains("google par search") || lower.contains("गूगल पर सर्च")) {
            // The longer 'google par search karo' is removed before 'google par search' so that
            // 'karo' is not left behind. Example: 'Google search weather Delhi' loses 'Google
            // search' and trims to 'weather Delhi'.
            var query = input.replace("google search", "", ignoreCase = true)
                .replace("google par search karo", "", ignoreCase = true)
                .replace("google par search", "", ignoreCase = true)
                .replace("गूगल पर सर्च करो", "", ignoreCase = true)
                .trim()
            // A trigger phrase with nothing after it searches 'Latest News' instead of an empty
            // string.
            if (query.isBlank()) query = "Latest News"
            return VoiceAssistantResponse(
                hindi = "गूगल पर '$query' खोजा जा रहा है... 🔍",
                english = "Searching '$query' on Google...",
                speak = "Searching $query on Google.",
                sourceLabel = "Agent Action",
                action = AgentAction.SearchGoogle(query)
            )
        }

        // 4. Chrome browser
        if (lower.contains("chrome") || lower.contains("क्रोम") || lower.contains("browser")) {
            // Any text containing 'browser' also lands here, because this check is only a
            // substring test.
            return VoiceAssistantResponse(
                hindi = "गूगल क्रोम ब्राउज़र खोला जा रहा है... 🌐",
                english = "Opening Chrome browser...",
                speak = "Opening Chrome browser.",
                sourceLabel = "Agent Action",
                action = AgentAction.LaunchApp("com.android.chrome", "Chrome")
            )
        }

        // 5. Flashlight Toggle
        if (lower.contains("flashlight") || lower.contains("torch") || lower.contains("टॉर्च") || lower.contains("फ्लैशलाइट")) {
            // Turning off needs an explicit off word; any other mention of the torch or flashlight
            // turns it on. 'band' and 'off' are matched as substrings, so they also count inside
            // longer words.
            val isOff = lower.contains("off") || lower.contains("band") || lower.contains("बंद")
            return if (isOff) {
                VoiceAssistantResponse(
                    hindi = "टॉर्च (Flashlight) बंद कर दी गई है! 🔦",
                    english = "Flashlight turned off.",
                    speak = "Flashlight turned off.",
                    sourceLabel = "Agent Action",
                    action = AgentAction.ToggleFlashlight(false)
                )
            } else {
                VoiceAssistantResponse(
                    hindi = "टॉर्च (Flashlight) चालू कर दी गई है! 🔦",
                    english = "Flashlight turned on.",
                    speak = "Flashlight turned on.",
                    sourceLabel = "Agent Action",
                    action = AgentAction.ToggleFlashlight(true)
                )
            }
        }

        // 6. Settings
        if (lower.contains("settings") || lower.contains("setting kholo") || lower.contains("सेटिंग्स") || lower.contains("सेटिंग")) {
            // Opens the system settings screen through its standard intent action.
            return VoiceAssistantResponse(
                hindi = "डिवाइस सेटिंग्स खोली जा रही हैं... ⚙️",
                english = "Opening Settings...",
                speak = "Opening Settings.",
                sourceLabel = "Agent Action",
                action = AgentAction.OpenSystemFeature(android.provider.Settings.ACTION_SETTINGS, "Settings")
            )
        }

        // 7. Dialer / Calling
        if (lower.contains("dialer") || lower.contains("phone app") || lower.contains("dial pad") || lower.contains("फोन ऐप")) {
            // Uses the dial action, which opens the dial pad without placing a call.
            return VoiceAssistantResponse(
                hindi = "फोन डायल पैड खोला जा रहा है... 📞",
                english = "Opening Phone Dialer...",
                speak = "Opening Phone Dialer.",
                sourceLabel = "Agent Action",
                action = AgentAction.OpenSystemFeature(android.content.Intent.ACTION_DIAL, "Phone")
            )
        }

        // 8. In-app navigation
        if (lower.contains("quiz kholo") || lower.contains("quiz par jao") || lower.contains("क्विज़ खोलो")) {
            // The screen key is a plain string handed to the caller, so a mistyped key is not
            // caught at compile time.
            return VoiceAssistantResponse(
                hindi = "क्विज़ सेक्शन में ले जाया जा रहा है... 🎯",
                english = "Opening Quiz section...",
                speak = "Opening Quiz section.",
                sourceLabel = "Agent Action",
                action = AgentAction.NavigateAppScreen("QUIZ")
            )
        }
        if (lower.contains("vocab kholo") || lower.contains("vocab par jao") || lower.contains("शब्दावली खोलो")) {
            return VoiceAssistantResponse(
                hindi = "शब्दावली (Vocabulary) सेक्शन खोला जा रहा है... 📚",
                english = "Opening Vocabulary section...",
                speak = "Opening Vocabulary section.",
                sourceLabel = "Agent Action",
                action = AgentAction.NavigateAppScreen("VOCAB")
            )
        }
        if (lower.contains("chat kholo") || lower.contains("chat par jao") || lower.contains("चैट खोलो")) {
            return VoiceAssistantResponse(
                hindi = "इंग्लिश चैट सेक्शन में ले जाया जा रहा है... 💬",
                english = "Opening English Chat section...",
                speak = "Opening English Chat section.",
                sourceLabel = "Agent Action",
                action = AgentAction.NavigateAppScreen("CHAT")
            )
        }

        // Null lets processQuery move on to the math stage.
        return null
    }

    // ── MATH EVALUATOR ──
    internal fun tryEvaluateMath(input: String): VoiceAssistantResponse? {
        // Tries square root, then percentage, then two-number arithmetic. Each block needs a
        // trigger word and enough numbers, and a block that finds too few numbers falls through to
        // the next instead of returning. Numbers are unsigned because the patterns take only
        // digits and dots, so a leading minus is never part of a number.
        val lower = input.lowercase(Locale.ROOT)

        // 1. Square Root Queries (e.g., "square root of 144", "144 ka vargmool")
        if (lower.contains("square root") || lower.contains("वर्गमूल") || lower.contains("vargmool")) {
            // Strips everything except digits and dots and parses what is left as one number. If
            // that does not parse (no digits, or more than one dot), the block is skipped and the
            // later checks run.
            val digits = lower.replace(Regex("[^0-9.]"), "").toDoubleOrNull()
            if (digits != null) {
                val sqrtVal = sqrt(digits)
                // Whole results print without decimals and others with two places: sqrt(144) =
                // 12.0 prints '12', and sqrt(2) prints '1.41'. Locale.US keeps the decimal
                // separator a dot.
                val formatted = if (sqrtVal % 1.0 == 0.0) sqrtVal.toLong().toString() else String.format(Locale.US, "%.2f", sqrtVal)
                val hindi = "$digits का वर्गमूल (Square Root) = $formatted"
                val english = "The square root of $digits is $formatted."
                // The positional arguments are Hindi text, English text, spoken text and source
                // label; the English line is also the spoken line.
                return VoiceAssistantResponse(hindi, english, english, "Math")
            }
        }

        // 2. Percentage Queries (e.g., "10 percent of 500", "500 ka 10% kitna hota hai")
        if (lower.contains("percent") || lower.contains("%") || lower.contains("प्रतिशत")) {
            // Numbers are taken in the order they appear, with the first treated as the percentage
            // and the second as the base. So '10 percent of 500' gives [10, 500] and 10 × 500 /
            // 100 = 50, printed '50'.
            val numbers = Regex("[0-9.]+").findAll(lower).mapNotNull { it.value.toDoubleOrNull() }.toList()
            // With fewer than two numbers nothing is returned here, and the arithmetic check below
            // still runs.
            if (numbers.size >= 2) {
                val pct = numbers[0]
                val value = numbers[1]
                val res = (pct * value) / 100.0
                val formatted = if (res % 1.0 == 0.0) res.toLong().toString() else String.format(Locale.US, "%.2f", res)
                val hindi = "$value का $pct% = $formatted"
                val english = "$pct percent of $value is $formatted."
                return VoiceAssistantResponse(hindi, english, english, "Math")
            }
        }

        // 3. Standard arithmetic operations (+, -, *, /, plus, minus, multiply, divide)
        if (lower.contains("+") || lower.contains("-") || lower.contains("*") || lower.contains("/") ||
            lower.contains("plus") || lower.contains("minus") || lower.contains("multiply") || lower.contains("into") || lower.contains("divide") ||
            lower.contains("jod") || lower.contains("जोड़") || lower.contains("घटाव") || lower.contains("गुणा") || lower.contains("भाग") ||
            lower.contains("kitna hota")) {
            
            // Only the first two numbers are used, and any further ones are ignored.
            val numbers = Regex("[0-9.]+").findAll(lower).mapNotNull { it.value.toDoubleOrNull() }.toList()
            if (numbers.size >= 2) {
                // Example: '25 plus 17' gives [25, 17], matches the plus branch and yields the
                // English text '25 plus 17 equals 42.'
                val num1 = numbers[0]
                val num2 = numbers[1]
                // Addition is the fallback when no operator matches or the divisor is zero
                var result = num1 + num2
                var opHindi = "प्लस"
                var opEng = "plus"

                // The operator checks run in this order, so a query containing both '+' and '*'
                // adds, and '-' wins over '*' and '/'. Example: '12 into 3' has no plus or minus
                // word, matches 'into', and gives 36.
                if (lower.contains("+") || lower.contains("plus") || lower.contains("जोड़") || lower.contains("jod")) {
                    result = num1 + num2
                    opHindi = "प्लस"
                    opEng = "plus"
                } else if (lower.contains("-") || lower.contains("minus") || lower.contains("घटा")) {
                    result = num1 - num2
                    opHindi = "माइनस"
                    opEng = "minus"
                } else if (lower.contains("*") || lower.contains("multiply") || lower.contains("into") || lower.contains("गुणा")) {
                    result = num1 * num2
                    opHindi = "गुणा"
                    opEng = "multiplied by"
                } else if (lower.contains("/") || lower.contains("divide") || lower.contains("भाग")) {
                    // Example: '7 / 2' gives 3.5, which the result formatting below prints as
                    // '3.50'.
                    if (num2 != 0.0) {
                        result = num1 / num2
                        opHindi = "भागे"
                        opEng = "divided by"
                    } else {
                        opHindi = "प्लस"
                        opEng = "plus"
                        result = num1 + num2
                    }
                }

                // Operands print without a decimal part when whole (12.0 becomes '12') and
                // otherwise through Double.toString (2.5 stays '2.5'). Only the result is rounded
                // to two places, so 10 / 3 prints '3.33'.
                val n1Str = if (num1 % 1.0 == 0.0) num1.toLong().toString() else num1.toString()
                val n2Str = if (num2 % 1.0 == 0.0) num2.toLong().toString() else num2.toString()
                val resStr = if (result % 1.0 == 0.0) result.toLong().toString() else String.format(Locale.US, "%.2f", result)

                val hindi = "$n1Str $opHindi $n2Str = $resStr"
                val english = "$n1Str $opEng $n2Str equals $resStr."
                // The spoken line differs from the English one only in saying 'is equal to'
                // instead of 'equals'.
                return VoiceAssistantResponse(hindi, english, "$n1Str $opEng $n2Str is equal to $resStr.", "Math")
            }
        }

        // Null when no trigger word matched or too few numbers were found.
        return null
    }

    // ── DATE & TIME EVALUATOR ──
    internal fun tryDateTimeQuery(input: String): VoiceAssistantResponse? {
        // Detects four kinds of request by keyword and answers only one of them. When several
        // flags are set, the first applies in the order time, date, day, year.
        val lower = input.lowercase(Locale.ROOT)
        val isTime = lower.contains("time") || lower.contains("समय") || lower.contains("kya baj") || lower.contains("kitne baje")
        val isDate = lower.contains("date") || lower.contains("तारीख") || lower.contains("दिनांक") || lower.contains("aaj kya date")
        // These are substring tests, so 'what is today' counts as a day query because 'today'
        // contains 'day'.
        val isDay = lower.contains("day") || lower.contains("दिन") || lower.contains("aaj kaun sa din") || lower.contains("aaj kya din")
        val isYear = lower.contains("year") || lower.contains("साल") || lower.contains("varsh")

        // Returns before reading the clock when none of the four kinds is asked for.
        if (!isTime && !isDate && !isDay && !isYear) return null

        // One Date instance feeds all four formats, so the parts always agree, even across
        // midnight.
        val now = Date()
        // Fresh formatters are made on each call because SimpleDateFormat instances are not
        // thread-safe, so none is shared between concurrent queries. Locale.US fixes English month
        // and day names and AM/PM, and the device's default time zone applies.
        val timeFormat = SimpleDateFormat("hh:mm a", Locale.US)
        val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.US)
        val dayFormat = SimpleDateFormat("EEEE", Locale.US)
        val yearFormat = SimpleDateFormat("yyyy", Locale.US)

        val timeStr = timeFormat.format(now)
        val dateStr = dateFormat.format(now)
        val dayStr = dayFormat.format(now)
        val yearStr = yearFormat.format(now)

        // This mapping works because dayFormat uses Locale.US and so yields English names; any
        // other name falls back to itself.
        val dayHindi = when (dayStr.lowercase(Locale.ROOT)) {
            "monday" -> "सोमवार (Monday)"
            "tuesday" -> "मंगलवार (Tuesday)"
            "wednesday" -> "बुधवार (Wednesday)"
            "thursday" -> "गुरुवार (Thursday)"
            "friday" -> "शुक्रवार (Friday)"
            "saturday" -> "शनिवार (Saturday)"
            "sunday" -> "रविवार (Sunday)"
            else -> dayStr
        }

        return when {
            isTime -> {
                VoiceAssistantResponse(
                    hindi = "अभी समय $timeStr हुआ है।",
                    english = "The current time is $timeStr.",
                    speak = "The current time is $timeStr.",
                    sourceLabel = "Time"
                )
            }
            // A date answer also names the weekday, in its Hindi and English forms.
            isDate -> {
                VoiceAssistantResponse(
                    hindi = "आज की तारीख $dateStr है और दिन $dayHindi है।",
                    english = "Today's date is $dateStr ($dayStr).",
                    speak = "Today's date is $dateStr, $dayStr.",
                    sourceLabel = "Date"
                )
            }
            isDay -> {
                VoiceAssistantResponse(
                    hindi = "आज $dayHindi है।",
                    english = "Today is $dayStr.",
                    speak = "Today is $dayStr.",
                    sourceLabel = "Day"
                )
            }
            else -> {
                // Reached only when isYear is the sole flag set.
                VoiceAssistantResponse(
                    hindi = "अभी वर्ष $yearStr चल रहा है।",
                    english = "The current year is $yearStr.",
                    speak = "The current year is $yearStr.",
                    sourceLabel = "Year"
                )
            }
        }
    }

    // ── OFFLINE FAST-ACCESS KNOWLEDGE BASE ──
    internal fun queryOfflineKnowledgeBase(input: String): VoiceAssistantResponse? {
        // Matches a fixed list of questions by keyword from top to bottom, and the first hit
        // returns canned text, so a query touching two topics gets the earlier one. Most entries
        // need a single keyword; the invention entries need a subject word and an invention word
        // together. Returns null so the network stages can try.
        val lower = input.lowercase(Locale.ROOT)

        // Famous Places
        if (lower.contains("taj mahal") || lower.contains("ताजमहल") || lower.contains("tajmahal")) {
            return VoiceAssistantResponse(
                hindi = "ताजमहल उत्तर प्रदेश के आगरा शहर में स्थित है। इसे मुग़ल सम्राट शाहजहाँ ने अपनी पत्नी मुमताज़ महल की याद में बनवाया था।",
                english = "The Taj Mahal is located in Agra, India. It was built by Mughal emperor Shah Jahan in memory of his wife Mumtaz Mahal.",
                speak = "The Taj Mahal is located in Agra, India. It was built by Mughal emperor Shah Jahan.",
                sourceLabel = "History"
            )
        }
        if (lower.contains("red fort") || lower.contains("lal quila") || lower.contains("लाल किला")) {
            return VoiceAssistantResponse(
                hindi = "लाल किला दिल्ली में स्थित एक ऐतिहासिक किला है, जिसे मुग़ल सम्राट शाहजहाँ ने बनवाया था।",
                english = "The Red Fort is a historic fort in Delhi, built by Mughal emperor Shah Jahan.",
                speak = "The Red Fort is located in Delhi and was built by Shah Jahan.",
                sourceLabel = "History"
            )
        }

        // Indian Culture & History
        if (lower.contains("ramayana") || lower.contains("रामायण")) {
            return VoiceAssistantResponse(
                hindi = "रामायण की रचना महर्षि वाल्मीकि (Valmiki) ने की थी।",
                english = "The Ramayana was composed by Sage Valmiki.",
                speak = "The Ramayana was composed by Sage Valmiki.",
                sourceLabel = "Indian Culture"
            )
        }
        if (lower.contains("mahabharata") || lower.contains("महाभारत")) {
            return VoiceAssistantResponse(
                hindi = "महाभारत की रचना महर्षि वेदव्यास (Ved Vyas) ने की थी।",
                english = "The Mahabharata was written by Sage Ved Vyas.",
                speak = "The Mahabharata was written by Sage Ved Vyas.",
                sourceLabel = "Indian Culture"
            )
        }
        if (lower.contains("father of nation") || lower.contains("rashtrapita") || lower.contains("राष्ट्रपिता")) {
            return VoiceAssistantResponse(
                hindi = "भारत के राष्ट्रपिता महात्मा गांधी (Mahatma Gandhi) हैं।",
                english = "Mahatma Gandhi is known as the Father of the Nation in India.",
                speak = "Mahatma Gandhi is known as the Father of the Nation in India.",
                sourceLabel = "GK"
            )
        }
        // Any mention of the constitution matches, whatever is asked about it.
        if (lower.contains("constitution") || lower.contains("samvidhan") || lower.contains("संविधान")) {
            return VoiceAssistantResponse(
                hindi = "भारतीय संविधान के मुख्य शिल्पकार डॉ. बी. आर. अम्बेडकर (Dr. B. R. Ambedkar) हैं। भारत का संविधान 26 जनवरी 1950 को लागू हुआ था।",
                english = "Dr. B. R. Ambedkar is known as the architect of the Constitution of India, which came into effect on 26 January 1950.",
                speak = "Dr. B. R. Ambedkar is the chief architect of the Constitution of India.",
                sourceLabel = "GK"
            )
        }

        // GK, Inventions & Science
        if (lower.contains("computer") && (lower.contains("invent") || lower.contains("banaya") || lower.contains("aavishkar") || lower.contains("आविष्कार"))) {
            // Both a subject word and an invention word are required, so a plain question about
            // computers falls through to the lookups.
            return VoiceAssistantResponse(
                hindi = "कंप्यूटर का पिता (Father of Computer) चार्ल्स बैबेज (Charles Babbage) को कहा जाता है।",
                english = "Charles Babbage is considered the Father of the Computer.",
                speak = "Charles Babbage is considered the Father of the Computer.",
                sourceLabel = "Inventions"
            )
        }
        // A 'phone app' command never reaches this check, because the command stage handles it
        // first and returns the dialer action.
        if ((lower.contains("telephone") || lower.contains("mobile") || lower.contains("phone")) && (lower.contains("invent") || lower.contains("banaya") || lower.contains("aavishkar") || lower.contains("आविष्कार"))) {
            return VoiceAssistantResponse(
                hindi = "टेलीफोन का आविष्कार अलेक्जेंडर ग्राहम बेल (Alexander Graham Bell) ने किया था।",
                english = "The telephone was invented by Alexander Graham Bell.",
                speak = "The telephone was invented by Alexander Graham Bell.",
                sourceLabel = "Inventions"
            )
        }
        if ((lower.contains("bulb") || lower.contains("light bulb")) && (lower.contains("invent") || lower.contains("banaya") || lower.contains("aavishkar") || lower.contains("आविष्कार"))) {
            return VoiceAssistantResponse(
                hindi = "बिजली के बल्ब का आविष्कार थॉमस अल्वा एडिसन (Thomas Alva Edison) ने किया था।",
                english = "The electric light bulb was invented by Thomas Alva Edison.",
                speak = "The electric light bulb was invented by Thomas Alva Edison.",
                sourceLabel = "Inventions"
            )
        }
        if ((lower.contains("airplane") || lower.contains("aeroplane") || lower.contains("hawai jahaj")) && (lower.contains("invent") || lower.contains("banaya") || lower.contains("aavishkar") || lower.contains("आविष्कार"))) {
            return VoiceAssistantResponse(
                hindi = "हवाई जहाज का आविष्कार राइट बंधुओं (Wright Brothers - Orville and Wilbur Wright) ने 1903 में किया था।",
                english = "The airplane was invented by the Wright Brothers in 1903.",
                speak = "The airplane was invented by the Wright Brothers.",
                sourceLabel = "Inventions"
            )
        }

        // Health & Vitamins
        if (lower.contains("vitamin c") || lower.contains("विटामिन सी")) {
            return VoiceAssistantResponse(
                hindi = "विटामिन सी आंवला, नींबू, संतरा, मिर्च और खट्टे फलों में प्रचुर मात्रा में पाया जाता है।",
                english = "Vitamin C is rich in citrus fruits like lemons, oranges, amla, and tomatoes.",
                speak = "Vitamin C is found in citrus fruits like lemons, oranges, and amla.",
                sourceLabel = "Health"
            )
        }
        // The vitamin checks are independent, so a query naming two vitamins gets the first one in
        // the order C, A, D.
        if (lower.contains("vitamin a") || lower.contains("विटामिन ए")) {
            return VoiceAssistantResponse(
                hindi = "विटामिन ए गाजर, पपीता, दूध, हरी पत्तेदार सब्जियों और मछली के तेल में पाया जाता है। यह आँखों के लिए बहुत फायदेमंद है।",
                english = "Vitamin A is rich in carrots, papaya, milk, and green leafy vegetables. It is good for eyesight.",
                speak = "Vitamin A is found in carrots, papaya, and milk.",
                sourceLabel = "Health"
            )
        }
        if (lower.contains("vitamin d") || lower.contains("विटामिन डी")) {
            return VoiceAssistantResponse(
                hindi = "विटामिन डी का सबसे मुख्य स्रोत सूर्य का प्रकाश (Sunlight) है। यह हड्डियों के लिए आवश्यक है।",
                english = "The primary source of Vitamin D is Sunlight. It is essential for healthy bones.",
                speak = "The primary source of Vitamin D is Sunlight.",
                sourceLabel = "Health"
            )
        }
        // The Devanagari word for bones is enough on its own to match this entry.
        if (lower.contains("bones in human body") || lower.contains("manushya me kitni haddi") || lower.contains("हड्डियाँ")) {
            return VoiceAssistantResponse(
                hindi = "एक वयस्क मनुष्य के शरीर में कुल 206 हड्डियाँ होती हैं।",
                english = "An adult human body has 206 bones.",
                speak = "An adult human body has 206 bones.",
                sourceLabel = "Science"
            )
        }

        // Geography
        if (lower.contains("capital of india") || lower.contains("bharat ki rajdhani") || lower.contains("भारत की राजधानी")) {
            return VoiceAssistantResponse(
                hindi = "भारत की राजधानी नई दिल्ली (New Delhi) है।",
                english = "The capital of India is New Delhi.",
                speak = "The capital of India is New Delhi.",
                sourceLabel = "Geography"
            )
        }
        // 'pradhanmantri' matches on its own, so it already covers the longer 'bharat ke
        // pradhanmantri'.
        if (lower.contains("prime minister of india") || lower.contains("bharat ke pradhanmantri") || lower.contains("प्रधान मंत्री") || lower.contains("pradhanmantri")) {
            return VoiceAssistantResponse(
                hindi = "भारत के वर्तमान प्रधानमंत्री श्री नरेंद्र मोदी (Narendra Modi) हैं।",
                english = "The Prime Minister of India is Shri Narendra Modi.",
                speak = "The Prime Minister of India is Shri Narendra Modi.",
                sourceLabel = "GK"
            )
        }
        if (lower.contains("president of india") || lower.contains("rashtrapati") || lower.contains("राष्ट्रपति")) {
            return VoiceAssistantResponse(
                hindi = "भारत की वर्तमान राष्ट्रपति श्रीमती द्रौपदी मुर्मू (Droupadi Murmu) हैं।",
                english = "The President of India is Smt. Droupadi Murmu.",
                speak = "The President of India is Smt. Droupadi Murmu.",
                sourceLabel = "GK"
            )
        }
        if (lower.contains("national animal") || lower.contains("rashtriya pashu") || lower.contains("राष्ट्रीय पशु")) {
            return VoiceAssistantResponse(
                hindi = "भारत का राष्ट्रीय पशु बाघ (Bengal Tiger) है।",
                english = "The national animal of India is the Bengal Tiger.",
                speak = "The national animal of India is the Bengal Tiger.",
                sourceLabel = "GK"
            )
        }
        if (lower.contains("national bird") || lower.contains("rashtriya pakshi") || lower.contains("राष्ट्रीय पक्षी")) {
            return VoiceAssistantResponse(
                hindi = "भारत का राष्ट्रीय पक्षी मोर (Peacock) है।",
                english = "The national bird of India is the Peacock.",
                speak = "The national bird of India is the Peacock.",
                sourceLabel = "GK"
            )
        }
        if (lower.contains("national flower") || lower.contains("rashtriya phool") || lower.contains("राष्ट्रीय फूल")) {
            return VoiceAssistantResponse(
                hindi = "भारत का राष्ट्रीय फूल कमल (Lotus) है।",
                english = "The national flower of India is the Lotus.",
                speak = "The national flower of India is the Lotus.",
                sourceLabel = "GK"
            )
        }

        // Scientific facts
        if (lower.contains("sun rise") || lower.contains("suraj") || lower.contains("सूरज") || lower.contains("sun rises")) {
            // Any mention of the sun's Hindi name returns the rise-and-set fact, whatever the
            // question.
            return VoiceAssistantResponse(
                hindi = "सूरज पूर्व (East) दिशा से उगता है और पश्चिम (West) दिशा में डूबता है।",
                english = "The sun rises in the East and sets in the West.",
                speak = "The sun rises in the East and sets in the West.",
                sourceLabel = "Science"
            )
        }
        // Only a question that contains one of these exact phrases matches.
        if (lower.contains("how many planets") || lower.contains("kitne grah") || lower.contains("सौरमंडल में कितने ग्रह")) {
            return VoiceAssistantResponse(
                hindi = "हमारे सौरमंडल में कुल 8 ग्रह हैं: बुध, शुक्र, पृथ्वी, मंगल, बृहस्पति, शनि, अरुण, और वरुण। सबसे बड़ा ग्रह बृहस्पति (Jupiter) है।",
                english = "There are 8 planets in our Solar System: Mercury, Venus, Earth, Mars, Jupiter, Saturn, Uranus, and Neptune.",
                speak = "There are 8 planets in our solar system.",
                sourceLabel = "Science"
            )
        }
        if (lower.contains("longest river") || lower.contains("sabse lambi nadi") || lower.contains("सबसे लंबी नदी")) {
            return VoiceAssistantResponse(
                hindi = "भारत की सबसे लंबी नदी गंगा नदी (Ganga River) है, जिसकी लंबाई लगभग 2,525 किलोमीटर है।",
                english = "The longest river in India is the Ganga River (approx 2,525 km).",
                speak = "The longest river in India is the Ganga River.",
                sourceLabel = "Geography"
            )
        }

        // Cooking & Recipes
        if (lower.contains("chai kaise") || lower.contains("how to make tea") || lower.contains("चाय कैसे")) {
            return VoiceAssistantResponse(
                hindi = "चाय बनाने की विधि:\n1. 1 कप पानी में चायपत्ती, अदरक और इलायची उबालें।\n2. 1/2 कप दूध और चीनी डालकर 2 मिनट उबालें।",
                english = "To make tea: Boil water with tea leaves, ginger, and cardamom. Add milk and sugar, boil for 2 minutes.",
                speak = "Boil water with tea leaves, ginger and cardamom. Add milk and sugar, boil and serve hot tea!",
                sourceLabel = "Recipe"
            )
        }

        // Humor
        if (lower.contains("joke") || lower.contains("chutkula") || lower.contains("चुटकुला") || lower.contains("हंसाओ") || lower.contains("hansao")) {
            // There are two fixed jokes, and random() picks one on each call, so repeated requests
            // can return the same one.
            val jokes = listOf(
                Pair("टीचर: '15 फलों के नाम बताओ?'\nछात्र: 'आम, अमरूद, और 1 दर्जन केले!' 🍌", "Teacher: 'Name 15 fruits?' Student: 'Apple, Mango, and 1 dozen Bananas!'"),
                Pair("पप्पू: 'मम्मी, मच्छर मुझे काट रहे हैं!'\nमम्मी: 'ऑल-आउट जला दे!'\nपप्पू: 'लेकिन मच्छर तो इन-आउट हो रहे हैं!' 🦟", "Pappu: 'Mom, mosquitoes are biting me!' Mom: 'Turn on All-Out!' Pappu: 'But mosquitoes are flying in and out!'")
            )
            val randomJoke = jokes.random()
            // The English text is also what gets spoken.
            return VoiceAssistantResponse(randomJoke.first, randomJoke.second, randomJoke.second, "Humor")
        }

        // AI Identity
        // The Hinglish phrases count only when they ask about the assistant ("tumhe kisne banaya");
        // "python kisne banaya" goes on to the lookups.
        val asksAboutAssistant = Regex("\\b(tum|tumhe|tumko|tujhe|aap|aapko|apko) (kisse|kisne) banaya").containsMatchIn(lower)
        // The regex needs one of the listed pronouns as a whole word, one space, 'kisse' or
        // 'kisne', one space, then 'banaya'. So 'aapko kisne banaya' matches, but 'aapko kisne bhi
        // banaya' does not.
        if (lower.contains("who made you") || asksAboutAssistant || lower.contains("आपका निर्माण")) {
            return VoiceAssistantResponse(
                hindi = "मुझे Android Developers द्वारा Kotlin और AI Engine का उपयोग करके बनाया गया है। मैं आपकी AI Voice Assistant हूँ!",
                english = "I was built using Kotlin and AI Engine by Android Developers to be your AI Voice Assistant!",
                speak = "I was created using Kotlin and AI Engine by expert Android Developers.",
                sourceLabel = "About AI"
            )
        }

        // Gravity & Scientific Formulas
        if (lower.contains("gravity") || lower.contains("gurutvakarshan") || lower.contains("गुरुत्वाकर्षण")) {
            return VoiceAssistantResponse(
                hindi = "गुरुत्वाकर्षण (Gravity) वह बल है जो चीजों को पृथ्वी की ओर खींचता है। इसकी खोज सर आइजैक न्यूटन ने की थी।",
                english = "Gravity is the force that pulls objects toward Earth. Sir Isaac Newton discovered it.",
                speak = "Gravity is the force that pulls objects toward Earth, discovered by Sir Isaac Newton.",
                sourceLabel = "Science"
            )
        }
        // Only these exact phrases match; 'water formula' does not.
        if (lower.contains("formula of water") || lower.contains("pani ka formula") || lower.contains("पानी का रासायनिक सूत्र")) {
            return VoiceAssistantResponse(
                hindi = "पानी का रासायनिक सूत्र H₂O (हाइड्रोजन और ऑक्सीजन) है।",
                english = "The chemical formula of water is H2O.",
                speak = "The chemical formula of water is H 2 O.",
                sourceLabel = "Science"
            )
        }

        // Null hands the query on to the Wikipedia stage.
        return null
    }

    // ── WIKIPEDIA API (MULTILINGUAL SUPPORT) ──
    internal fun queryWikipediaLang(query: String, lang: String): VoiceAssistantResponse? {
        // Strips common question phrases, looks up what is left as a page title on the chosen
        // edition's REST summary endpoint, and turns the page extract into an answer. Null comes
        // back for an empty remainder, a non-2xx status, an empty extract, a disambiguation page,
        // or any caught exception from the network or JSON parsing.
        try {
            // Only these six phrases are removed, and they are removed as substrings. Example:
            // 'what is photosynthesis' becomes 'photosynthesis'.
            var searchQuery = query
                .replace("what is", "", ignoreCase = true)
                .replace("who is", "", ignoreCase = true)
                .replace("tell me about", "", ignoreCase = true)
                .replace("kisne banaya", "", ignoreCase = true)
                .replace("kahan hai", "", ignoreCase = true)
                .replace("kya hai", "", ignoreCase = true)
                .trim()

            // Stops before any network call when the query held nothing but a question phrase,
            // such as 'kya hai'.
            if (searchQuery.isBlank()) return null

            // The remainder is URL-encoded so that spaces and non-ASCII text, including
            // Devanagari, can be placed in the path.
            val safeQuery = URLEncoder.encode(searchQuery, "UTF-8")
            // The lang argument becomes the subdomain, 'hi' or 'en' as passed by processQuery;
            // apiUrl wraps the address before use.
            val url = apiUrl("https://$lang.wikipedia.org/api/rest_v1/page/summary/$safeQuery")

            val request = Request.Builder()
                .url(url)
                .addHeader("User-Agent", "EnglishPracticeApp/1.0")
                .get()
                .build()

            // use closes the response on every path, including the early returns inside the block.
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    // A missing body ends the lookup with null. Because use is inline, this return
                    // leaves the whole function, not just the lambda.
                    val bodyStr = response.body?.string() ?: return null
                    val json = JSONObject(bodyStr)
                    // optString with a default means a missing field does not throw, and the title
                    // falls back to the search text.
                    var extract = json.optString("extract", "")
                    val title = json.optString("title", searchQuery)

                    // An extract that says 'may refer to' comes from a disambiguation list and
                    // gives no answer.
                    if (extract.isNotBlank() && !extract.contains("may refer to", ignoreCase = true)) {
                        // Cap summary length
                        if (extract.length > 250) {
                            // Keeps the text at exactly 250 characters, 247 of the extract plus
                            // the three-dot suffix. An extract of exactly 250 characters is left
                            // whole.
                            extract = extract.substring(0, 247) + "..."
                        }

                        val hindi = "$title: $extract"
                        val english = "$title: $extract"
                        // Both display fields hold the same text, since the extract is in the
                        // edition's own language; the spoken form puts a full stop after the
                        // title.
                        return VoiceAssistantResponse(hindi, english, "$title. $extract", "Fact")
                    }
                }
            }
        } catch (e: Exception) {
            // Network or parsing failure: no answer
        }
        // Reached on every miss and after any caught exception.
        return null
    }

    // ── DUCKDUCKGO API ──
    internal fun queryDuckDuckGo(query: String): VoiceAssistantResponse? {
        // Asks the DuckDuckGo Instant Answer API about the whole lowercased query and returns the
        // abstract unchanged in all three text fields. Only AbstractText is read, so a response
        // that carries another kind of answer still gives null.
        try {
            val encodedQuery = URLEncoder.encode(query, "UTF-8")
            // format=json asks for JSON, no_html=1 asks for text without markup, and
            // skip_disambig=1 asks the service to skip disambiguation results.
            val url = apiUrl("https://api.duckduckgo.com/?q=$encodedQuery&format=json&no_html=1&skip_disambig=1")

            val request = Request.Builder()
                .url(url)
                .addHeader("User-Agent", "Mozilla/5.0")
                .get()
                .build()

            // execute() blocks the calling thread until a response arrives or a timeout fires,
            // which is why processQuery runs on the IO dispatcher.
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val bodyStr = response.body?.string() ?: return null
                    // A body that is not valid JSON throws here and is caught below as a miss.
                    val json = JSONObject(bodyStr)
                    val abstractText = json.optString("AbstractText", "")

                    if (abstractText.isNotBlank()) {
                        // Unlike the Wikipedia stage, this one does not shorten the text, so the
                        // abstract is used at full length.
                        return VoiceAssistantResponse(abstractText, abstractText, abstractText, "Fact")
                    }
                }
            }
        } catch (e: Exception) {
            // Network or parsing failure: no answer
        }
        // Null for an empty abstract, a non-2xx status or any caught exception.
        return null
    }
}
