/*
 * This is a source-only lint annotation that limits annotated fields and parameters to the four
 * Effect codes.
 */
package com.selvarex.barrage.tools

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    Effect.NORMAL,
    Effect.FLUORE,
    Effect.FLIP,
    Effect.OFFSET,
)
annotation class EffectType
