package com.selvarex.barrage.ui.home

// Enum class representing the state of a text animation.
enum class TextAnime {
    /**
     * Marks the start of the text animation.
     */
    START,
    /**
     * Marks the end; the enum holds only these two states.
     */
    END
}
