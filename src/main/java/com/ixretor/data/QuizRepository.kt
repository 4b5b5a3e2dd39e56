/*
 * Supplies grammar-correction quiz questions, each with a wrong sentence, three options, the index
 * of the right option and explanations in Hindi and English. getQuestionsForRound builds a round.
 * A round that starts at index zero takes the fixed base questions in order. Every other slot is
 * filled by generateRandomQuestion, which fills one of six templates with randomly picked words.
 * No mutable state is kept, and ids come from the round's start index so they run on across
 * rounds.
 */
package com.ixretor.data

import kotlin.random.Random

/**
 * As an object this is one shared instance, set up on first access; baseQuestions is public but
 * read-only.
 */
object QuizRepository {
    // Base set of questions
    val baseQuestions = listOf(
        QuizQuestion(
            id = 1,
            question = "I goes to market yesterday.",
            options = listOf("I went to market yesterday.", "I go to market yesterday.", "I am go to market yesterday."),
            correctAnswerIndex = 0,
            explanationHindi = "Yesterday (बीता हुआ कल) की बात हो रही है, इसलिए Past tense में 'went' यूज़ होगा, 'goes' नहीं।",
            explanationEnglish = "Since the sentence refers to 'yesterday' (past time), we use the simple past tense 'went'."
        ),
        QuizQuestion(
            id = 2,
            question = "He is more taller than Rahul.",
            options = listOf("He is more tall than Rahul.", "He is taller than Rahul.", "He is tall than Rahul."),
            correctAnswerIndex = 1,
            explanationHindi = "Double comparative ('more taller') गलत है। 'Taller' अपने आप में comparative है।",
            explanationEnglish = "Avoid double comparatives. 'Taller' already expresses comparison, so 'more' is unnecessary."
        ),
        QuizQuestion(
            id = 3,
            question = "We discussed about the project.",
            options = listOf("We discussed the project.", "We discussed for the project.", "We discuss about the project."),
            correctAnswerIndex = 0,
            explanationHindi = "'Discuss' के साथ 'about' नहीं लगाया जाता। 'Discuss the project' सही है।",
            explanationEnglish = "The verb 'discuss' means 'to talk about', so preposition 'about' is redundant."
        ),
        QuizQuestion(
            id = 4,
            question = "She don't like tea.",
            options = listOf("She didn't liked tea.", "She doesn't like tea.", "She don't likes tea."),
            correctAnswerIndex = 1,
            explanationHindi = "She/He/It (Singular subject) के साथ 'doesn't' लगता है, 'don't' नहीं।",
            explanationEnglish = "With third-person singular subjects (He/She/It), use 'doesn't' instead of 'don't'."
        ),
        QuizQuestion(
            id = 5,
            question = "Please return back my book.",
            options = listOf("Please return my book.", "Please return back to my book.", "Please returning my book."),
            correctAnswerIndex = 0,
            explanationHindi = "'Return' का मतलब ही वापस करना होता है, इसलिए साथ में 'back' नहीं लगाते।",
            explanationEnglish = "'Return' already means to give back, so adding 'back' is repetitive."
        ),
        QuizQuestion(
            id = 6,
            question = "I am having two brothers.",
            options = listOf("I have two brothers.", "I am have two brothers.", "I having two brothers."),
            correctAnswerIndex = 0,
            explanationHindi = "Possession (अधिकार/रिश्ता) बताने के लिए Simple Present 'I have' इस्तेमाल होता है, 'am having' नहीं।",
            explanationEnglish = "Use 'I have' for permanent relationships or possession, not continuous form."
        )
    )

    // Random generator templates
    private val names = listOf("Rahul", "Priya", "Amit", "Neha", "Rohan", "Ananya", "Vikas", "Pooja", "Suresh", "Kavita")
    private val places = listOf("market", "office", "school", "delhi", "mumbai", "gym", "station", "park", "college")
    private val items = listOf("book", "laptop", "car", "phone", "pen", "bike", "bag", "key")
    /**
     * Every entry is a third-person singular subject, which is what makes "doesn't" the right
     * answer in the template that uses this list.
     */
    private val subjects = listOf("She", "He", "It", "Rohan", "Priya", "My friend")

    // Generate a random question with the given id
    fun generateRandomQuestion(id: Int): QuizQuestion {
        // The upper bound is exclusive, so type is 0 to 5: 0 to 4 have their own branches and 5
        // reaches else, giving six templates with equal chance.
        val type = Random.nextInt(0, 6)
        // All five values are drawn on every call, even though each template uses only some of
        // them.
        val name1 = names.random()
        // Drawing from the names minus name1 keeps the comparison template from comparing a name
        // with itself; it needs at least two distinct names, since random() on an empty list
        // throws.
        val name2 = names.filter { it != name1 }.random()
        val place = places.random()
        val item = items.random()
        val subject = subjects.random()

        // In each branch correctAnswerIndex must equal the position of the right option: templates
        // 1 and 3 put it second (index 1), the rest first (index 0), so reordering options means
        // changing the index too.
        return when (type) {
            0 -> {
                QuizQuestion(
                    id = id,
                    question = "$name1 goes to $place yesterday.",
                    options = listOf("$name1 went to $place yesterday.", "$name1 goes to $place yesterday.", "$name1 is gone to $place yesterday."),
                    correctAnswerIndex = 0,
                    explanationHindi = "'Yesterday' बीते हुए समय की बात है, इसलिए Past Tense 'went' प्रयोग करें।",
                    explanationEnglish = "Use simple past tense 'went' for events that happened yesterday."
                )
            }
            1 -> {
                // For example, subject "My friend" and item "pen" give "My friend don't want this
                // pen.", with "My friend doesn't want this pen." at index 1.
                QuizQuestion(
                    id = id,
                    question = "$subject don't want this $item.",
                    options = listOf("$subject didn't wanted this $item.", "$subject doesn't want this $item.", "$subject don't wants this $item."),
                    correctAnswerIndex = 1,
                    explanationHindi = "He/She/Singular Subject के साथ 'doesn't' का प्रयोग होता है, 'don't' नहीं।",
                    explanationEnglish = "Use 'doesn't' with singular third-person subjects."
                )
            }
            2 -> {
                // Only name1 and item are used here; place, name2 and subject are discarded.
                QuizQuestion(
                    id = id,
                    question = "Please revert back to $name1 about the $item.",
                    options = listOf("Please revert to $name1 about the $item.", "Please revert back to $name1 about the $item.", "Please reverting back to $name1 about the $item."),
                    correctAnswerIndex = 0,
                    explanationHindi = "'Revert' का अर्थ ही जवाब देना होता है, इसलिए साथ में 'back' नहीं लगाते।",
                    explanationEnglish = "'Revert' already means reply. Adding 'back' is redundant."
                )
            }
            3 -> {
                // This is the only template that uses name2, relying on it differing from name1.
                QuizQuestion(
                    id = id,
                    question = "$name1 is more smarter than $name2.",
                    options = listOf("$name1 is more smart than $name2.", "$name1 is smarter than $name2.", "$name1 is smart than $name2."),
                    correctAnswerIndex = 1,
                    explanationHindi = "Double comparative ('more smarter') गलत है। 'Smarter' अपने आप में तुलनात्मक है।",
                    explanationEnglish = "Avoid double comparatives like 'more smarter'."
                )
            }
            4 -> {
                QuizQuestion(
                    id = id,
                    question = "Did $name1 went to $place?",
                    options = listOf("Did $name1 go to $place?", "Did $name1 went to $place?", "Did $name1 gone to $place?"),
                    correctAnswerIndex = 0,
                    explanationHindi = "'Did' के साथ हमेशा Verb की 1st Form (go) आती है, 2nd Form (went) नहीं।",
                    explanationEnglish = "Always use the base form of verb after 'Did'."
                )
            }
            else -> {
                // Reached only when type is 5.
                QuizQuestion(
                    id = id,
                    question = "$name1 is having a new $item.",
                    options = listOf("$name1 has a new $item.", "$name1 is having a new $item.", "$name1 having a new $item."),
                    correctAnswerIndex = 0,
                    explanationHindi = "वस्तु पर अधिकार बताने के लिए 'has' का प्रयोग होता है, 'is having' नहीं।",
                    explanationEnglish = "Use 'has' for possession instead of continuous form 'is having'."
                )
            }
        }
    }

    // Fetch questions for a round (5 by default)
    fun getQuestionsForRound(startIndex: Int, count: Int = 5): List<QuizQuestion> {
        // startIndex counts questions already served, so ids run from startIndex + 1; with count 0
        // or less the loop does not run and an empty list is returned.
        val questions = mutableListOf<QuizQuestion>()
        for (i in 0 until count) {
            val qId = startIndex + i + 1
            // Base questions are used only for the round starting at 0, in order until they run
            // out. With the default count of 5, ids 1–5 are base questions 1–5 and the sixth is
            // never reached. startIndex 5 gives ids 6–10, all generated, and startIndex 0 with
            // count 8 gives six base questions, then generated ids 7 and 8.
            if (i < baseQuestions.size && startIndex == 0) {
                // Since startIndex is 0 here, qId is i + 1 and matches the base ids as written.
                questions.add(baseQuestions[i].copy(id = qId))
            } else {
                questions.add(generateRandomQuestion(qId))
            }
        }
        return questions
    }
}
