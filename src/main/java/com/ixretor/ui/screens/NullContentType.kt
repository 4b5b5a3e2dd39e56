package com.ixretor.ui.screens

/**
 * Gives every item the same null content type.
 */
object NullContentType : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
