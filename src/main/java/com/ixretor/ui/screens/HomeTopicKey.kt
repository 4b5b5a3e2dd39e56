/*
 * Turns a list index into the key function's result for the topic at that index.
 */
package com.ixretor.ui.screens

import com.ixretor.data.PracticeTopic

class HomeTopicKey(
    private val key: (PracticeTopic) -> Any,
    private val items: List<PracticeTopic>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
