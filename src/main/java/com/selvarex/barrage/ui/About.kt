/*
 * Shows the about screen: a top bar with the about title, and below it the launcher icon stacked
 * above a line with the app name and the installed version. The version comes from the package
 * manager on each composition. darkStatusBar(false) on the main actions runs before the scaffold
 * is built.
 */
package com.selvarex.barrage.ui

import android.content.pm.PackageInfo
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.selvarex.barrage.LocalMainActions
import com.selvarex.barrage.R

@Composable
fun AboutUs() {
    val context = LocalContext.current
    // Looks up this app's own package with no extra flags. Only versionName is read from the
    // result.
    val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    // This runs in the composable body rather than in an effect, so it is called again on every
    // recomposition.
    LocalMainActions.current.darkStatusBar(false)
    Scaffold(
        topBar = {
            NormalAppBar(R.string.title_about)
        },
        content = {
            ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                val (image, text) = createRefs()
                Image(
                    painter = painterResource(id = R.drawable.ic_launcher),
                    contentDescription = "",
                    modifier = Modifier
                        .size(60.dp, 60.dp)
                        .constrainAs(image) {
                            // The icon is anchored to the text, not to the parent. Its bottom sits
                            // 16dp above the text's top, so it follows wherever the text is
                            // placed.
                            bottom.linkTo(text.top, margin = 16.dp)
                            centerHorizontallyTo(text)
                        }
                )
                // For a versionName of 1.2, this shows the app name followed by " V1.2".
                Text(
                    text = stringResource(id = R.string.app_name) + " V" + packageInfo.versionName,
                    modifier = Modifier.constrainAs(text) {
                        centerHorizontallyTo(parent)
                        // A bias of 0.7 puts the text 70% of the way down the free vertical space,
                        // so the icon-and-text pair sits below centre.
                        linkTo(top = parent.top, bottom = parent.bottom, bias = 0.7f)
                    },
                    color = Color.White
                )
            }
        }
    )
}
