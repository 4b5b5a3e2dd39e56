/*
 * Enumerates five robot states: idle, listening, speaking, thinking and happy.
 */
package com.ixretor.ui.components

enum class RobotState { IDLE, LISTENING, SPEAKING, THINKING, HAPPY }
