/*
 * Content-type selector that returns null for every item, whatever it is.
 */
package com.ixretor.ui.screens

internal val DefaultContentType: (Any?) -> Nothing? = { null }
