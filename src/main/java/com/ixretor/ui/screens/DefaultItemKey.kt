/*
 * Key function that returns null for any item passed in.
 */
package com.ixretor.ui.screens

internal object DefaultItemKey : (Any?) -> Nothing? {

        override fun invoke(item: Any?): Nothing? = null
    }
