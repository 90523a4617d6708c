/*
 * Returns the index it was built with on each call.
 */
package com.selvarex.barrage.ui.edit

internal class PickedIndex(private val picked: Int) : () -> Int {
        override fun invoke(): Int {
            return picked
        }
    }
