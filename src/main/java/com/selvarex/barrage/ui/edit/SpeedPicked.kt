/*
 * Hands logger.info a PickedIndex for the chosen index, then sends speeds[picked] to the speed
 * callback.
 */
package com.selvarex.barrage.ui.edit

internal class SpeedPicked(
    private val onSpeedChange: (Float) -> Unit,
    private val speeds: MutableList<Float>
) : (Int) -> Unit {
        override fun invoke(picked: Int) {
            logger.info(PickedIndex(picked))
            onSpeedChange(speeds[picked])
        }
    }
