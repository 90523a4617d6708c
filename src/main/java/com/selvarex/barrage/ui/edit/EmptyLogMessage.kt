package com.selvarex.barrage.ui.edit

/**
 * A callback that does nothing when invoked.
 */
internal object EmptyLogMessage : () -> Unit {
                override fun invoke() {
                }
            }
