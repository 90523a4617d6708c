package com.selvarex.barrage.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

// Custom composable that displays a text with multiple drop shadow effects.
// Parameters:
//   text: the string to display.
//   fontFamily: the font family to use.
//   fontSize: the size of the text.
//   fontColor: the primary color of the text.
@Composable
fun MoreAnimeText(
    text: String = "特效字体",
    fontFamily: FontFamily = FontFamily.Default,
    fontSize: TextUnit = 30.sp,
    fontColor: Color = Color.White
){
    // Box draws later children on top, so the yellow and purple copies are painted first and the
    // main colored text last, on top of both.
    Box(modifier = Modifier,contentAlignment= Alignment.Center) {
        // Shifted 2dp right and down, so yellow shows along the lower-right edges; letter spacing
        // and weight must match the main text or the copies drift apart.
        Text(
            text = text,
            modifier = Modifier.offset(x = 2.dp, y = 2.dp),
            color = Color.Yellow,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
            letterSpacing = 0.3.em
        )
        // Shifted 2dp left and up, the mirror of the yellow copy, so the glyphs get a two-color
        // outline with the main text between them.
        Text(
            text = text,
            modifier = Modifier.offset(x = (-2).dp, y = (-2).dp),
            color = Color(0xFF800080),
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
            letterSpacing = 0.3.em
        )
        Text(
            text = text,
            color = fontColor,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
            letterSpacing = 0.3.em
        )
    }
}
