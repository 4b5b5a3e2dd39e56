package com.ixretor.ui.screens

internal class ItemContentTypeFunction(
    private val contentType: (VoiceQaItem?) -> Any?,
    private val items: List<VoiceQaItem?>,
) : (Int) -> Any? {
            override fun invoke(p1: Int): Any? {
                // The index must lie within items; the result may be null.
                return contentType(items[p1])
            }
        }
