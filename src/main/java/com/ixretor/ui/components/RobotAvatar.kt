/*
 * Draws an animated robot avatar whose colours, eyes and mouth change with a RobotState, with an
 * optional status badge underneath. One infinite transition drives two values: a vertical bob
 * applied to the whole avatar, and a scale pulse used only by the glow ring. The avatar is a Box
 * stacking a radial glow behind a Canvas. The Canvas paints the robot back to front, so later
 * shapes cover earlier ones.
 */
package com.ixretor.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixretor.ui.theme.AmberAccent
import com.ixretor.ui.theme.CyanPrimary
import com.ixretor.ui.theme.ElectricPurple
import com.ixretor.ui.theme.NeonGreen

@Composable
fun RobotAvatar(
    state: RobotState = RobotState.IDLE,
    size: Dp = 120.dp,
    showBadge: Boolean = true,
    onClick: () -> Unit = {}
) {
    // Both animations share this transition, so they start together and run for as long as the
    // composable stays in composition.
    val infiniteTransition = rememberInfiniteTransition(label = "robot_anim")
    // Runs from -4 to 4 and back, 1500 ms each way, giving a full up-and-down cycle of 3 s. The
    // value is used as a dp offset.
    val bobbing = infiniteTransition.animateFloat(
        initialValue = -4f, targetValue = 4f,
        animationSpec = infiniteRepeatable(tween(1500, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "bobbing"
    )
    // Scale factor from 0.95 to 1.08 and back, 1000 ms each way. Only the glow ring reads it.
    val pulse = infiniteTransition.animateFloat(
        initialValue = 0.95f, targetValue = 1.08f,
        animationSpec = infiniteRepeatable(tween(1000, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "pulse"
    )
    // The click target is the Column, so tapping the badge triggers onClick as well as tapping the
    // robot.
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The offset shifts where the Box is drawn but not the space it takes in the Column, so
        // bobbing never pushes the badge up or down.
        Box(
            modifier = Modifier
                .size(size)
                .offset(y = bobbing.value.dp),
            contentAlignment = Alignment.Center
        ) {
            // Outer glow ring
            val glowColor = when(state) {
                // Any state not listed, such as the default IDLE, falls to the else branch and
                // gets a dimmer cyan at 60% alpha.
                RobotState.LISTENING -> NeonGreen
                RobotState.SPEAKING -> CyanPrimary
                RobotState.THINKING -> AmberAccent
                RobotState.HAPPY -> ElectricPurple
                else -> CyanPrimary.copy(alpha = 0.6f)
            }
            // This is drawn first, so it sits behind the Canvas. It fades from 35% to 8% alpha and
            // then to transparent toward the rim. It pulses only while listening or speaking.
            Box(
                modifier = Modifier
                    .size(size)
                    .scale(if (state == RobotState.LISTENING || state == RobotState.SPEAKING) pulse.value else 1f)
                    .clip(CircleShape)
                    .background(
                        brush = Brush.radialGradient(
                            listOf(glowColor.copy(alpha = 0.35f), glowColor.copy(alpha = 0.08f), Color.Transparent)
                        )
                    )
            )
            // Canvas robot drawing
            Canvas(modifier = Modifier.size(size * 0.85f)) {
                // Here `size` is the Dp parameter, not DrawScope.size, converted with the scope's
                // density. For 120 dp at density 2 this gives 240 px × 0.85 = 204 px, which
                // matches the Canvas edge. All shape positions below are fractions of w and h.
                val w = size.toPx() * 0.85f
                val h = size.toPx() * 0.85f
                val bodyColor = Color(0xFF1E293B)
                val antennaColor = CyanPrimary

                // Antenna
                drawLine(antennaColor, Offset(w/2, h*0.08f), Offset(w/2, h*0.28f), strokeWidth = 6f)
                // HAPPY takes the else branch, so it still gets purple here, the same as its glow
                // colour.
                val antennaTipColor = when(state) {
                    RobotState.LISTENING -> NeonGreen
                    RobotState.SPEAKING -> CyanPrimary
                    RobotState.THINKING -> AmberAccent
                    else -> ElectricPurple
                }
                // Radii and stroke widths in this Canvas are fixed pixel values, so they do not
                // grow or shrink with the size parameter.
                drawCircle(antennaTipColor, radius = 12f, center = Offset(w/2, h*0.08f))

                // Side panels
                val visorColor = Color(0xFF334155)
                // The side panels span 0.08–0.18 w and 0.82–0.92 w. The body spans 0.16–0.84 w and
                // is drawn afterwards, so it covers the panels' inner edges.
                drawRoundRect(visorColor, topLeft = Offset(w*0.08f, h*0.45f), size = Size(w*0.1f, h*0.2f), cornerRadius = CornerRadius(8f, 8f))
                drawRoundRect(visorColor, topLeft = Offset(w*0.82f, h*0.45f), size = Size(w*0.1f, h*0.2f), cornerRadius = CornerRadius(8f, 8f))

                // Body
                drawRoundRect(
                    bodyColor,
                    topLeft = Offset(w*0.16f, h*0.28f),
                    size = Size(w*0.68f, h*0.58f),
                    cornerRadius = CornerRadius(32f, 32f)
                )
                // This outline uses the same rectangle as the fill and comes after it, so the
                // stroke is drawn on top of the fill rather than hidden by it.
                drawRoundRect(
                    antennaColor,
                    topLeft = Offset(w*0.16f, h*0.28f),
                    size = Size(w*0.68f, h*0.58f),
                    cornerRadius = CornerRadius(32f, 32f),
                    style = Stroke(width = 4f)
                )
                // Chest panel
                drawRoundRect(Color(0xFF0F172A), topLeft = Offset(w*0.24f, h*0.38f), size = Size(w*0.52f, h*0.32f), cornerRadius = CornerRadius(20f, 20f))

                // This colour is shared by the eyes, the speaking bars and the straight mouth.
                val accent = when(state) {
                    RobotState.LISTENING -> NeonGreen
                    RobotState.SPEAKING -> CyanPrimary
                    RobotState.THINKING -> AmberAccent
                    RobotState.HAPPY -> ElectricPurple
                    else -> CyanPrimary
                }

                // Eyes
                val leftEyeX = w*0.38f; val rightEyeX = w*0.62f; val eyeY = h*0.48f
                // The eyes are drawn after the chest panel, which they sit inside. At w = 204 the
                // eye centres fall at about x 77.5 and 126.5, y 97.9.
                if (state == RobotState.HAPPY) {
                    // Happy eyes = ^
                    val leftEyePath = Path().apply { moveTo(leftEyeX-12f, eyeY+4f); quadraticTo(leftEyeX, eyeY-12f, leftEyeX+12f, eyeY+4f) }
                    // Each curve starts 12 px left and 4 px below the centre, pulls toward a
                    // control point 12 px above, and ends 12 px right, forming an upward arch.
                    val rightEyePath = Path().apply { moveTo(rightEyeX-12f, eyeY+4f); quadraticTo(rightEyeX, eyeY-12f, rightEyeX+12f, eyeY+4f) }
                    drawPath(leftEyePath, accent, style = Stroke(width = 6f))
                    drawPath(rightEyePath, accent, style = Stroke(width = 6f))
                } else {
                    // These non-happy eyes are used by every state except HAPPY.
                    drawCircle(accent, radius = 10f, center = Offset(leftEyeX, eyeY))
                    drawCircle(accent, radius = 10f, center = Offset(rightEyeX, eyeY))
                    // Shine
                    drawCircle(Color.White, radius = 3f, center = Offset(leftEyeX-3f, eyeY-3f))
                    // The white highlight is offset 3 px up and left of each eye centre.
                    drawCircle(Color.White, radius = 3f, center = Offset(rightEyeX-3f, eyeY-3f))
                }

                // Mouth
                val mouthY = h * 0.62f
                // This branch is checked before LISTENING. Any other state, HAPPY included, falls
                // through to the straight line.
                if (state == RobotState.SPEAKING) {
                    // Wave mouth bars
                    val bars = listOf(8f, 18f, 12f, 22f, 10f)
                    // Bar i starts at leftEyeX + 12i and is centred vertically on mouthY. Five 6
                    // px bars span 54 px from the left eye's x, so the pattern is not centred on
                    // w/2. The bar heights are fixed, so the bars do not animate.
                    bars.forEachIndexed { i, barH ->
                        drawRoundRect(accent, topLeft = Offset(leftEyeX + i*12f, mouthY - barH/2), size = Size(6f, barH), cornerRadius = CornerRadius(4f, 4f))
                    }
                } else if (state == RobotState.LISTENING) {
                    // Listening = small circle
                    drawCircle(NeonGreen, radius = 8f, center = Offset(w*0.5f, mouthY))
                } else {
                    // Straight mouth line
                    drawLine(accent, Offset(w*0.4f, mouthY), Offset(w*0.6f, mouthY), strokeWidth = 4f)
                }
            }
        }
        // The Spacer and Row exist only when showBadge is true. Otherwise the Column holds just
        // the avatar.
        if (showBadge) {
            Spacer(Modifier.height(4.dp))
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0xFF1E293B))
                    .border(1.dp, CyanPrimary.copy(alpha = 0.5f), RoundedCornerShape(16.dp))
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // The status dot turns green only while listening. Every other state shows cyan.
                Box(modifier = Modifier.size(8.dp).clip(CircleShape).background(
                    if (state == RobotState.LISTENING) NeonGreen else CyanPrimary
                ))
                Spacer(Modifier.width(6.dp))
                // The label is fixed text and does not change with state. Its colour comes from
                // the Material theme, unlike the hard-coded colours elsewhere.
                Text("Aanvi 👧 AI Teacher", color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
