/*
 * Gives every topic a null content type, whatever the topic holds.
 */
package com.ixretor.ui.screens

import com.ixretor.data.PracticeTopic

object NoContentType : (PracticeTopic) -> Any? {
    override fun invoke(topic: PracticeTopic): Any? {
        return null
    }
}
