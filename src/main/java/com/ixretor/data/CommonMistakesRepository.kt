/*
 * Holds a fixed, in-memory list of grammar tips. Each tip pairs an incorrect sentence with its
 * corrected form, a short title and explanations in Hindi and English. The list is built once,
 * when the object is first used, and no code here ever changes it.
 */
package com.ixretor.data

object CommonMistakesRepository {

    /**
     * listOf gives a read-only list of five tips in the order they are written. Each incorrectForm
     * differs from its correctForm by the one error the title names; for example, "Did you went"
     * becomes "Did you go". The Hindi explanations mix Devanagari with English grammar terms such
     * as "1st Form" and "Subject", so they keep the same terms that the English explanations use.
     */
    val tips = listOf(
        GrammarTip(
            title = "Discuss vs Discuss About",
            incorrectForm = "We will discuss about this topic tomorrow.",
            correctForm = "We will discuss this topic tomorrow.",
            hindiExplanation = "'Discuss' का मतलब ही 'के बारे में बात करना' होता है। इसके साथ 'about' नहीं लगाया जाता।",
            englishExplanation = "The word 'discuss' already includes 'about'. Adding 'about' is redundant."
        ),
        GrammarTip(
            title = "Revert vs Revert Back",
            incorrectForm = "Please revert back to my email.",
            correctForm = "Please revert to my email.",
            hindiExplanation = "'Revert' का मतलब 'जवाब देना / वापस आना' होता है। साथ में 'back' नहीं यूज़ करते।",
            englishExplanation = "'Revert' means reply or return. Adding 'back' creates repetition."
        ),
        GrammarTip(
            title = "Using 'Did' in Past Questions",
            incorrectForm = "Did you went to office yesterday?",
            correctForm = "Did you go to office yesterday?",
            hindiExplanation = "'Did' के साथ हमेशा Verbs की 1st Form (1st Form of Verb like 'go') लगती है, 2nd Form ('went') नहीं।",
            englishExplanation = "Always use the base form of the verb (1st form) after auxiliary verb 'Did'."
        ),
        GrammarTip(
            title = "Me & My Friend",
            incorrectForm = "Me and my friend visited the museum.",
            correctForm = "My friend and I visited the museum.",
            hindiExplanation = "Subject के रूप में हमेशा 'I' का इस्तेमाल होता है ('Me' का नहीं) और दूसरे व्यक्ति का नाम पहले आता है।",
            englishExplanation = "Use 'I' as subject and mention the other person first."
        ),
        GrammarTip(
            title = " Cousin Sister / Cousin Brother",
            incorrectForm = "She is my cousin sister.",
            correctForm = "She is my cousin.",
            hindiExplanation = "English में 'cousin sister' या 'cousin brother' नहीं बोला जाता, केवल 'cousin' ही सही है। Gender बताने के लिए He/She का इस्तेमाल करें।",
            englishExplanation = "In standard English, use 'cousin'. Gender is indicated by pronouns like He or She."
        )
    )
}
