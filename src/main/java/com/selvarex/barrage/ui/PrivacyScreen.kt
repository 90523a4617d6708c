/*
 * Shows one of several long text documents as white text in a scrolling column, under the shared
 * app bar with a back arrow. The type key chooses a string resource. For the three known keys,
 * every literal "app_name" in that text is replaced with the app's name resource. Any other key
 * shows only the bar's title string.
 */
package com.selvarex.barrage.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.selvarex.barrage.R

/**
 * The keys PrivacyScreen matches on. Callers must pass one of these exact values to get a document
 * body.
 */
const val TYPE_PRIVACY: String = "privacy"
const val TYPE_USER: String = "user"
const val TYPE_NOTICE: String = "notice"

@Composable
fun PrivacyScreen(type: String = TYPE_PRIVACY) {
    Scaffold(
        topBar = { NormalAppBar(title = R.string.hit_privacy) }
    ) { padding ->
        val text = when (type) {
            TYPE_USER -> stringResource(id = R.string.user_agreement_text)
                .replace("app_name", stringResource(id = R.string.app_name))
            TYPE_PRIVACY -> stringResource(id = R.string.privacy_text)
                .replace("app_name", stringResource(id = R.string.app_name))
            TYPE_NOTICE -> stringResource(id = R.string.notice)
                .replace("app_name", stringResource(id = R.string.app_name))
            else -> stringResource(id = R.string.hit_privacy)
        }
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(top = 8.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = text, color = Color.White)
        }
    }
}
