/*
 * Wraps content in MaterialTheme with a color scheme picked on each call. On Android 12 and later
 * with dynamicColor set, the scheme comes from the system's dynamic palette and follows darkTheme.
 * Otherwise one of two fixed schemes is used, and both are dark schemes built from the same Spark
 * colors, so the app looks the same in light and dark system modes.
 */
package com.example.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

private val DarkColorScheme = darkColorScheme(
    primary = SparkCrimson,
    onPrimary = Color.White,
    secondary = SparkRed,
    onSecondary = Color.White,
    tertiary = SparkDarkRed,
    onTertiary = Color.White,
    background = SparkBlack,
    onBackground = SparkLightText,
    surface = SparkDarkGray,
    onSurface = SparkLightText,
    outline = SparkBorder
)

private val LightColorScheme = darkColorScheme( // Force dark look even if system is light mode
    primary = SparkCrimson,
    onPrimary = Color.White,
    secondary = SparkRed,
    onSecondary = Color.White,
    tertiary = SparkDarkRed,
    onTertiary = Color.White,
    background = SparkBlack,
    onBackground = SparkLightText,
    surface = SparkDarkGray,
    onSurface = SparkLightText,
    outline = SparkBorder
)

@Composable
fun MyApplicationTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is off by default
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // Dynamic color schemes need API level S, so older devices fall through to the fixed
        // schemes even with dynamicColor true.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorScheme
        else -> LightColorScheme // Dark scheme as well
    }

    // Typography is the same in every branch; only the color scheme varies.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
