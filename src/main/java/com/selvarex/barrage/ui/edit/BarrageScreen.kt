/*
 * Shows a full-screen scrolling-text display with its editing controls. BarrageScreen keeps the
 * text and style values as remembered state. It draws a background, either Video or a solid color
 * box, then BarrageText, and puts BarrageControl on top. BarrageControl switches between a bottom
 * bar holding the text field and a settings panel. Each edit goes back up through a callback that
 * overwrites BarrageScreen's state. SettingControl slides that panel in from the bottom and offers
 * fixed choices through CheckGroup and ColorGroup, each of which also remembers its own
 * highlighted choice.
 */
package com.selvarex.barrage.ui.edit

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvarex.barrage.LocalMainActions
import com.selvarex.barrage.LocalScreenSize
import com.selvarex.barrage.R
import com.selvarex.barrage.tools.Effect
import dev.chrisbanes.accompanist.insets.navigationBarsPadding
import mu.KotlinLogging

internal val logger = KotlinLogging.logger { }

/**
 * Shared background for the settings button, the text field and each CheckGroup cell.
 */
val darkColor = Color(0xff262628)

@Composable
fun BarrageScreen(
    text: String,
    speed: Float = 1F,
    fontSize: TextUnit = 30.sp,
    font: Int = 0,
    fontColor: Color = Color.White,
    effect: Int = Effect.NORMAL,
    backgroundColor: Color = Color.Black,
    videoBackground: String = " "
) {
    // Runs on every recomposition of BarrageScreen, not just the first, because it is called
    // directly in the composable body.
    LocalMainActions.current.fullScreen()
    // Each state is seeded from its parameter only on first composition: remember has no key, so
    // later changes to the parameters are ignored while this screen stays in the composition.
    var textState by remember {
        mutableStateOf(text)
    }
    var speedState by remember {
        mutableStateOf(speed)
    }
    var fontSizeState by remember {
        mutableStateOf(fontSize)
    }
    var fontState by remember {
        mutableStateOf(font)
    }
    var fontColorState by remember {
        mutableStateOf(fontColor)
    }
    var effectState by remember {
        mutableStateOf(effect)
    }
    var backgroundColorState by remember {
        mutableStateOf(backgroundColor)
    }
    var videoBackgroundState by remember {
        mutableStateOf(videoBackground)
    }
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Tests the parameter, not videoBackgroundState. With the default single space the text is
        // blank, so the solid backgroundColorState box is drawn instead of Video.
        if (videoBackground.isNotBlank()) {
            Video(videoBackgroundState)
        } else {
            Box(modifier = Modifier.fillMaxSize().background(backgroundColorState))
        }
        // Drawn after the background and before the controls, so the controls stack above the text
        // in this Box.
        BarrageText(textState, speedState, fontState, fontSizeState, fontColorState, effectState)
        // Controls take the current state values, so a picked speed, size, font or color shows as
        // selected when the settings panel comes back.
        BarrageControl(
            textState, speedState, fontSizeState, fontState, fontColorState,
            onTextChange = { textState = it },
            onSpeedChange = { speedState = it },
            onFontSizeChange = { fontSizeState = it },
            onFontChange = { fontState = it },
            onFontColorChange = { fontColorState = it }
        )
    }
}

@Composable
fun BarrageControl(
    text: String,
    speed: Float,
    fontSize: TextUnit,
    font: Int,
    fontColor: Color,
    onTextChange: (String) -> Unit,
    onSpeedChange: (Float) -> Unit,
    onFontSizeChange: (TextUnit) -> Unit,
    onFontChange: (Int) -> Unit,
    onFontColorChange: (Color) -> Unit,
) {
    // The bottom bar starts visible and the settings panel starts hidden. The two flags are
    // switched together, so normally at most one of them is showing.
    var showControl by remember {
        mutableStateOf(true)
    }
    var showSetting by remember {
        mutableStateOf(false)
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable {
                // A tap on the backdrop while settings are open closes them. Because showControl
                // is false in that case, the toggle below then brings the bar back. A tap with
                // only the bar showing just hides the bar.
                if (showSetting) {
                    showSetting = !showSetting
                }
                showControl = !showControl
            },
        contentAlignment = Alignment.BottomCenter,
    ) {
        if (showControl) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Opening settings also hides the bar, so the panel and the bar never show at the
                // same time through this path.
                IconButton(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .background(darkColor, shape = RoundedCornerShape(8.dp)),
                    onClick = {
                        showControl = false
                        showSetting = true
                    }) {
                    Icon(
                        painter = painterResource(id = R.drawable.baseline_settings_24),
                        contentDescription = "settings",
                        tint = Color.White,
                    )
                }
                // Every keystroke goes straight to onTextChange, and the field shows whatever text
                // the parent passes back down.
                BasicTextField(
                    value = text,
                    onValueChange = onTextChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 16.dp)
                        .background(darkColor, shape = RoundedCornerShape(8.dp))
                        .padding(16.dp),
                    textStyle = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp
                    ),
                )
            }
        }
        // Placed after the bar in the bottom-aligned Box, so the panel draws over the same bottom
        // area the bar uses.
        SettingControl(
            showSetting, { showSetting = it },
            speed, fontSize, font, fontColor,
            onSpeedChange, onFontSizeChange, onFontChange, onFontColorChange
        )
    }
}

@Composable
fun SettingControl(
    show: Boolean,
    setShow: (Boolean) -> Unit,
    speed: Float,
    fontSize: TextUnit,
    font: Int,
    fontColor: Color,
    onSpeedChange: (Float) -> Unit,
    onFontSizeChange: (TextUnit) -> Unit,
    onFontChange: (Int) -> Unit,
    onFontColorChange: (Color) -> Unit,
) {
    val screenSize = LocalScreenSize.current
    // Both slides use the full screen height as the offset, so the panel enters from below the
    // screen and leaves the same way.
    AnimatedVisibility(
        visible = show,
        enter = slideInVertically(
            initialOffsetY = { screenSize.height },
        ),
        exit = slideOutVertically(
            targetOffsetY = { screenSize.height },
        )
    ) {
        // aspectRatio(1f) makes the panel a square as tall as the screen is wide.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            horizontalAlignment = Alignment.Start,
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                // Only closes the panel. showControl stays false, so the bar returns only after a
                // tap on the backdrop.
                Button(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp),
                    onClick = { setShow(false) }) {
                    Text(text = "隐藏", fontSize = 12.sp)
                }
            }

            Text(
                text = "速度", color = Color.White,
                modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                fontSize = 12.sp
            )
            // indexOf returns -1 for a speed not in this list, and then no cell is highlighted.
            // The default 1F matches and gives index 1.
            val speedList = listOf(0f, 1f, 1.5f, 2f)
            CheckGroup(
                modifier = Modifier.padding(top = 16.dp),
                list = speedList, index = speedList.indexOf(speed)
            ) {
                onSpeedChange(speedList[it])
            }
            Text(
                text = "字体大小", color = Color.White,
                modifier = Modifier.padding(16.dp),
                fontSize = 12.sp
            )
            // The current size is matched by its truncated number. The default 30.sp gives 30,
            // which is not listed, so nothing is highlighted. 100.sp gives index 1, and 100.5.sp
            // truncates to 100 and also gives index 1.
            val sizeList = listOf(80, 100, 120, 140, 160)
            CheckGroup(
                list = sizeList, index = sizeList.indexOf(fontSize.value.toInt()),
            ) {
                // Each choice goes back as sp, so choosing 120 sends 120.sp to onFontSizeChange.
                onFontSizeChange(sizeList[it].sp)
            }
            Text(
                text = "字体", color = Color.White,
                modifier = Modifier.padding(16.dp),
                fontSize = 12.sp
            )
            // Entries are font resource ids. The font parameter is compared against them, so the
            // default 0 matches none and gives index -1.
            val fontList = listOf(
                R.font.maobi,
                R.font.bangshu,
                R.font.heiti,
                R.font.xiaokai,
                R.font.xingkai,
                R.font.zhangkuxiao
            )
            CheckGroup(list = fontList, index = fontList.indexOf(font), isFont = true) {
                onFontChange(fontList[it])
            }
            Text(
                text = "字体颜色", color = Color.White,
                modifier = Modifier.padding(16.dp),
                fontSize = 12.sp
            )
            // The parent receives the chosen Color unchanged.
            ColorGroup(fontColor = fontColor) {
                onFontColorChange(it)
            }
        }
    }
}

// With isFont, the items are font resource ids and each shows a sample glyph in that font.
@Composable
private fun CheckGroup(
    modifier: Modifier = Modifier,
    list: List<Any>,
    index: Int,
    isFont: Boolean = false,
    picked: (Int) -> Unit
) {
    // Like the parent states, this is seeded from index only once. A later change to index does
    // not move the highlight, but a click does.
    var select by remember {
        mutableStateOf(index)
    }
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        verticalAlignment = Alignment.Top,
    ) {
        // Cells are drawn in list order, and i is the position passed back through picked.
        list.forEachIndexed { i, v ->
            Box(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .background(darkColor, shape = RoundedCornerShape(4.dp))
                    .size(40.dp, 40.dp)
                    .run {
                        if (select == i) {
                            this.border(1.dp, Color.White, shape = RoundedCornerShape(4.dp))
                        } else {
                            this
                        }
                    }
                    .clickable {
                        // The parent is told first, then the local highlight moves to the clicked
                        // cell.
                        picked(i)
                        select = i
                    },
                contentAlignment = Alignment.Center
            ) {
                // Fonts show the fixed sample text, and other items show their own toString value,
                // such as 1.5 or 120.
                Text(
                    if (isFont) "弹" else v.toString(),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontFamily = if (isFont) FontFamily(Font(v.toString().toInt())) else null
                )
            }
        }
    }
}

@Composable
private fun ColorGroup(
    modifier: Modifier = Modifier,
    fontColor: Color,
    picked: (Color) -> Unit
) {
    // Remembered by value and seeded once from fontColor. It is not re-read if the parent later
    // passes a different color.
    var select by remember {
        mutableStateOf(fontColor)
    }
    val list = listOf(
        Color.White,
        Color(0xffea3327),
        Color(0xffea3372),
        Color(0xfffae347),
        Color(0xff75fb55),
        Color(0xff4697fc),
        Color(0xffec6027),
        Color(0xff7016f5)
    )
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        verticalAlignment = Alignment.Top,
    ) {
        // Each cell is a 40 dp swatch filled with its own color and has no content inside.
        list.forEachIndexed { i, color ->
            Box(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .background(color, shape = RoundedCornerShape(4.dp))
                    .size(40.dp, 40.dp)
                    .run {
                        // The highlight is found by value: indexOf gives the first entry equal to
                        // select, and a color not in the list gives -1, so no swatch gets a
                        // border.
                        if (list.indexOf(select) == i) {
                            this.border(1.dp, Color.White, shape = RoundedCornerShape(4.dp))
                        } else {
                            this
                        }
                    }
                    .clickable {
                        // The parent is told first, then the local highlight moves to this color.
                        picked(color)
                        select = color
                    },
                contentAlignment = Alignment.Center
            ) {
            }
        }
    }
}
