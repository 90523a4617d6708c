/*
 * Builds the app's main layout: a white bottom bar with one item per MainTabs entry, a floating
 * add button, and a body that shows HomeScreen or MineScreen for the selected tab. Clicking a bar
 * item writes currentTab, which recomposes the body. The body's when branch then sets floatShow,
 * and that flag decides whether the button is drawn, so it shows on HOME and is hidden on MINE.
 * The Scaffold's inner padding goes into each screen's modifier so the content clears the bottom
 * bar.
 */
package com.selvarex.barrage.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.selvarex.barrage.R
import com.selvarex.barrage.ui.home.HomeScreen

import dev.chrisbanes.accompanist.insets.navigationBarsHeight
import dev.chrisbanes.accompanist.insets.navigationBarsPadding

@Composable
fun MainScreen() {
    // Kept across recompositions and starts on HOME, so the first frame shows HomeScreen with the
    // button visible.
    val currentTab = remember { mutableStateOf(MainTabs.HOME) }
    val floatShow = remember { mutableStateOf(true) }
    Scaffold(bottomBar = {
        BottomNavigation(
            modifier = Modifier.navigationBarsHeight(56.dp),
            backgroundColor = Color.White,
        ) {
            // Items follow the enum's declaration order, HOME then MINE. A new MainTabs entry adds
            // an item here, but it also needs its own branch below to show a screen.
            MainTabs.values().forEach {
                val selected = it == currentTab.value
                BottomNavigationItem(
                    selected = selected,
                    onClick = { currentTab.value = it },
                    icon = {
                        Icon(
                            painter = painterResource(id = it.icon),
                            contentDescription = "Icon",
                        )
                    },
                    label = { Text(text = stringResource(id = it.title)) },
                    alwaysShowLabel = true,
                    selectedContentColor = Color(0xFFF9A34D),
                    unselectedContentColor = Color.Gray,
                    modifier = Modifier.navigationBarsPadding()
                )
            }
        }
    },
        floatingActionButton = {
            if (floatShow.value) {
                FloatingActionButton(
                    onClick = {
                    },
                    content = {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_baseline_add_24),
                            contentDescription = "Icon",
                        )
                    },
                )
            }
        },
        backgroundColor = Color.White
    ) {
        // Each branch sets floatShow while it composes. For example, tapping MINE sets it to
        // false, and the floatingActionButton slot, which reads that state, then stops drawing the
        // button.
        when (currentTab.value) {
            MainTabs.HOME -> {
                floatShow.value = true
                HomeScreen(
                    modifier = Modifier
                        .padding(paddingValues = it)
                )
            }
            MainTabs.MINE -> {
                floatShow.value = false
                MineScreen(
                    modifier = Modifier
                        .padding(paddingValues = it)
                )
            }
        }
    }
}
