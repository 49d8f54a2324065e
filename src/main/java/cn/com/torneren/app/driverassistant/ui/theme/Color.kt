/*
 * Opaque base colours in ARGB hex with alpha FF; ColorSchema reuses Gray40 for its gray.
 */
package cn.com.torneren.app.driverassistant.ui.theme

import androidx.compose.ui.graphics.Color

val White0 = Color(0xFFFFFFFF)

val Gray0 = Color(0xFFEDEEF0)

val Gray10 = Color(0xFFD1D1D1)

val Gray20 = Color(0xFF828282)

val Gray40 = Color(0xFF4F4F4F)

val Green40 = Color(0xFF2B9938)

val Red40 = Color(0xFFCF331F)
