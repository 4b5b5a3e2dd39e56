/*
 * Turns a list index into the content type reported for the topic at that index.
 */
package com.ixretor.ui.screens

import com.ixretor.data.PracticeTopic

class HomeTopicContentType(
    private val contentType: (PracticeTopic) -> Any?,
    private val items: List<PracticeTopic>,
) : (Int) -> Any? {

    override operator fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
