/*
 * Renders a grammar quiz that shows one incorrect sentence and asks the player to pick the correct
 * version from a list of options. Five remembered values drive the screen: the round counter, the
 * current batch of questions from QuizRepository, the position in that batch, the chosen option
 * index and the running score. A tap records the choice, adds points when it matches
 * correctAnswerIndex and passes a spoken message to onSpeakText. The choice then locks the options
 * and reveals colours, icons, the explanation card and a button that advances or loads the next
 * batch.
 */
package com.ixretor.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixretor.data.QuizRepository
import com.ixretor.ui.components.RobotAvatar
import com.ixretor.ui.components.RobotState
import com.ixretor.ui.theme.amberAccent
import com.ixretor.ui.theme.cyanPrimary
import com.ixretor.ui.theme.errorRed
import com.ixretor.ui.theme.neonGreen

@Composable
fun QuizScreen(onSpeakText: (String) -> Unit) {
    // Each value is held with remember, so it survives recomposition while the screen stays in
    // composition, and changing any of them redraws the parts that read it.
    var round by remember { mutableIntStateOf(0) }
    // The first batch is requested with offset 0 and size 5, which matches round 0 because the
    // button later passes round * 5. The list must not be empty, since questions[0] is read at
    // once and an empty List throws IndexOutOfBoundsException.
    var questions by remember { mutableStateOf(QuizRepository.getQuestionsForRound(0, 5)) }
    var questionIndex by remember { mutableIntStateOf(0) }
    // Holds the picked option index, or null while the current question is unanswered; this one
    // value locks the choices and reveals every answer element.
    var selected by remember { mutableStateOf<Int?>(null) }
    // Grows by 10 per correct pick and is not reset when a new round loads, so it totals across
    // rounds: 4 correct in round one and 3 in round two show 70 pts.
    var score by remember { mutableIntStateOf(0) }

    // Read again on every recomposition, so changing questionIndex or questions switches the
    // displayed question with no other bookkeeping.
    val question = questions[questionIndex]
    val hasAnswered = selected != null
    // When nothing is selected, null never equals the Int correctAnswerIndex, so this is false. Read it
    // only after checking hasAnswered.
    val isCorrect = selected == question.correctAnswerIndex

    // Scrolling keeps the explanation card and the button reachable when the answer panel makes
    // the column taller than the screen.
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Score row
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Round is zero-based in state but shown plus one, so round 0 reads #1 and round 2
            // reads #3.
            Text(
                text = "Grammar Challenge 🎯 (#${round + 1})",
                color = cyanPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.weight(1f))
            Text(
                text = "Score: $score pts",
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(amberAccent.copy(alpha = 0.15f))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = amberAccent,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(Modifier.height(16.dp))

        // Robot avatar reaction
        RobotAvatar(
            state = when {
                // The order matters: hasAnswered is tested first because isCorrect is false before
                // any pick, which would otherwise show THINKING for an unanswered question.
                !hasAnswered -> RobotState.IDLE
                isCorrect -> RobotState.HAPPY
                else -> RobotState.THINKING
            },
            size = 100.dp,
            false
        )

        Spacer(Modifier.height(12.dp))

        // Query Bubble
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, cyanPrimary.copy(alpha = 0.4f), RoundedCornerShape(20.dp)),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFF141C2B))
        ) {
            Column(modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.Start) {
                // Shows a one-based position, so questionIndex 2 in a set of 5 reads Question 3 of
                // 5.
                Text(
                    text = "Question ${questionIndex + 1} of ${questions.size}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    text = "Find the correct sentence for:",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(8.dp))
                
                // Displaying the intentionally incorrect sentence
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(errorRed.copy(alpha = 0.15f))
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Filled.Error, contentDescription = "Wrong", tint = errorRed)
                    Spacer(Modifier.width(8.dp))
                    // Shows the question text inside quotes next to the error icon, as the
                    // sentence the player has to correct.
                    Text(
                        text = "❌ \"${question.question}\"",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }

        Spacer(Modifier.height(16.dp))

        // MCQ choices list
        Text(
            text = "Select Correct Sentence:",
            modifier = Modifier.align(Alignment.Start),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(8.dp))

        // The index is 0-based and must line up with correctAnswerIndex. It is also used for the letter
        // label, so index 2 shows "C.".
        question.options.forEachIndexed { index, option ->
            val isSelected = selected == index
            // Compared for every option regardless of which one was picked, so the right answer is
            // revealed even after a wrong pick.
            val isOptionCorrect = index == question.correctAnswerIndex
            
            // Before any answer all options share the neutral colour. After an answer the correct
            // option is tested before the selected one, so a right pick shows green, not red: with
            // correctAnswerIndex 1 and a pick of 3, option B turns green, D turns red and the rest
            // stay neutral.
            val backgroundColor = when {
                !hasAnswered -> Color(0xFF1E293B)
                isOptionCorrect -> neonGreen.copy(alpha = 0.2f)
                isSelected -> errorRed.copy(alpha = 0.2f)
                else -> Color(0xFF1E293B)
            }
            // Uses the same branch order as the background, so fill and border always agree for
            // each option.
            val borderColor = when {
                !hasAnswered -> Color(0xFF334155)
                isOptionCorrect -> neonGreen
                isSelected -> errorRed
                else -> Color(0xFF334155)
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(backgroundColor)
                    .border(1.5.dp, borderColor, RoundedCornerShape(14.dp))
                    .clickable(enabled = !hasAnswered) {
                        // Setting selected makes hasAnswered true on the next recomposition, which
                        // disables this clickable, so each question can add points only once.
                        selected = index
                        // Compares index directly instead of reading isCorrect, because isCorrect
                        // was computed from the value selected had before this tap.
                        if (index == question.correctAnswerIndex) {
                            score += 10
                            onSpeakText("Correct answer! Great job!")
                        } else {
                            onSpeakText("Oops! Check the Hindi explanation below.")
                        }
                    }
                    .padding(14.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "${('A' + index)}.",
                        color = cyanPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = option,
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    // Icons follow the colour rules: the correct option gets a check, a wrong pick
                    // gets the error icon, and every other option gets none.
                    if (hasAnswered) {
                        if (isOptionCorrect) {
                            Icon(Icons.Filled.CheckCircle, contentDescription = "Correct", tint = neonGreen)
                        } else if (isSelected) {
                            Icon(Icons.Filled.Error, contentDescription = "Wrong", tint = errorRed)
                        }
                    }
                }
            }
        }

        // After answering explanation panel
        if (hasAnswered) {
            Spacer(Modifier.height(14.dp))
            // The panel is composed only while selected is non-null, so clearing selected from the
            // button removes it again.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, amberAccent.copy(alpha = 0.4f), RoundedCornerShape(16.dp)),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFF141C2B))
            ) {
                Column(modifier = Modifier.padding(14.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "🇮🇳 Meera's Hindi Rule:",
                            color = amberAccent,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(Modifier.weight(1f))
                        // This indexes options with correctAnswerIndex, so it must be a valid
                        // position in options.
                        IconButton(onClick = {
                            onSpeakText(question.options[question.correctAnswerIndex])
                        }) {
                            Icon(Icons.Filled.VolumeUp, contentDescription = "Speak", tint = cyanPrimary)
                        }
                    }
                    // Both explanation texts come from the current question, so the panel always
                    // explains the question on screen.
                    Text(
                        text = question.explanationHindi,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 13.sp
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = "English: ${question.explanationEnglish}",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 11.sp
                    )
                }
            }

            Spacer(Modifier.height(16.dp))

            // Only the press after the last question advances round, so the header number counts
            // sets. The next set starts at question index round * 5, which is passed to
            // getQuestionsForRound.
            Button(
                onClick = {
                    if (questionIndex < questions.size - 1) {
                        // Clearing selected re-enables the options and hides the panel, so the
                        // next question starts unanswered.
                        questionIndex++
                        selected = null
                    } else {
                        // Last question of the set answered: load a new set of questions
                        round++
                        questions = QuizRepository.getQuestionsForRound(round * 5, 5)
                        // Both resets are needed: an old index could point past the end of a
                        // shorter new batch, and a kept selection would show the first new
                        // question as already answered.
                        questionIndex = 0
                        selected = null
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(containerColor = cyanPrimary)
            ) {
                // The label uses the same test as onClick, so it names the action the press will
                // take: in a set of 5, index 4 is not below 4, so the last question shows the
                // round label.
                Text(
                    text = if (questionIndex < questions.size - 1) "Next Question ➔" else "Next Dynamic Round (अगला लेवल) 🔄",
                    color = Color(0xFF0A0E17),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
