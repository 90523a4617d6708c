/*
 * Renders a scaffolded screen listing three tappable rows (clear cache, about, privacy), plus a
 * confirmation dialog and a timed snackbar for clearing the cache. MineScreen holds two pieces of
 * state: showDialog, set by the clear row and read by ClearDialog, and cleared, set by the
 * dialog's confirm and reset by a two-second effect. The about and privacy rows call
 * actions.aboutUs and actions.privacy from LocalMainActions. FeatureItem draws each row.
 */
package com.selvarex.barrage.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AddBox
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvarex.barrage.LocalMainActions
import com.selvarex.barrage.R
import kotlinx.coroutines.delay

@Composable
fun MineScreen(modifier: Modifier = Modifier) {
    val actions = LocalMainActions.current
    // This call runs during composition, so it repeats on every recomposition of this screen.
    actions.darkStatusBar(false)
    // Destructured state pairs: reading showDialog or cleared subscribes this scope, and the
    // setters trigger recomposition.
    val (showDialog, setShowDialog) = remember { mutableStateOf(false) }
    val (cleared, setCleared) = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // List order fixes the row order on screen (Clear, About, Privacy), and the string id doubles
    // as the key that the click handler matches on.
    val features = listOf(
        R.string.hit_clear to Icons.Filled.Delete,
        R.string.hit_about to Icons.Filled.AddBox,
        R.string.hit_privacy to Icons.Filled.Add,
    )
    Scaffold(
        topBar = { MineAppBar() }
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            for (feature in features) {
                FeatureItem(feature.first, feature.second, onClick = {
                    when (feature.first) {
                        R.string.hit_privacy -> actions.privacy("privacy")
                        R.string.hit_about -> actions.aboutUs()
                        R.string.hit_clear -> setShowDialog(true)
                    }
                })
                // A divider follows every row, the last one included. Padding comes before
                // background, so the grey line is inset 16.dp on each side.
                Spacer(
                    modifier = Modifier
                        .height(0.5.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .background(Color.LightGray)
                )
            }
        }
        // Confirm clears the app's cache and closes the dialog, then the success message shows.
        ClearDialog(showDialog, confirm = {
            context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
            setShowDialog(false)
            setCleared(true)
        })
        if (cleared) {
            Snackbar(content = ComposableSingletonsMineScreenKt.clearSuccessText)
            // Keyed on cleared: confirming at time 0 shows the snackbar, and at about 2000 ms
            // setCleared(false) removes both it and this effect. Confirming again while cleared is
            // still true leaves the key unchanged, so the timer doesn't restart.
            LaunchedEffect(cleared) {
                delay(2000)
                setCleared(false)
            }
        }
    }
}

@Composable
fun MineAppBar() = ComposableSingletonsMineScreenKt.appBar()

@Composable
fun FeatureItem(hit: Int, imageVector: ImageVector, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            imageVector = imageVector,
            contentDescription = "Vector",
            modifier = Modifier.padding(16.dp),
            tint = Color.White
        )
        Text(
            text = stringResource(hit),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 16.dp),
            color = Color.White
        )
        // Weight 1 takes up all remaining width and pushes the chevron to the row's end edge.
        Spacer(modifier = Modifier.weight(1.0f))
        Icon(
            painter = painterResource(id = R.drawable.ic_baseline_chevron_right_24),
            contentDescription = "Vector",
            modifier = Modifier
                .align(androidx.compose.ui.Alignment.CenterVertically)
                .padding(end = 16.dp)
        )
    }
}

@Composable
fun ClearDialog(showDialog: Boolean, confirm: () -> Unit) {
    if (showDialog) {
        // The empty dismiss handler leaves showDialog unchanged, so tapping outside or pressing
        // back keeps the dialog open. Only the confirm button's callback can close it.
        AlertDialog(
            onDismissRequest = { },
            confirmButton = {
                TextButton(onClick = {
                    confirm()
                }) {
                    Text(text = stringResource(R.string.determine))
                }
            },
            text = {
                Column {
                    Text(
                        text = stringResource(R.string.clear_cache_dialog_title),
                        fontSize = 18.sp
                    )
                    Text(
                        text = stringResource(R.string.clear_cache_dialog_msg),
                        modifier = Modifier.padding(vertical = 8.dp),
                        fontSize = 16.sp
                    )
                }
            }
        )
    }
}
