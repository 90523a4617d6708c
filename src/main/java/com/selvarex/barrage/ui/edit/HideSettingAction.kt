/*
 * On each call, passes false to setShow.
 */
package com.selvarex.barrage.ui.edit

internal class HideSettingAction(private val setShow: (Boolean) -> Unit) : () -> Unit {
        override fun invoke() {
            setShow(false)
        }
    }
