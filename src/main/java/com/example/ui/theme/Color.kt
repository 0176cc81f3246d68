/*
 * Named ARGB colors for the app theme; 0xFF as the top byte makes each one fully opaque.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

// Dark Spark Red theme colors:
val SparkRed = Color(0xFFFF1E27)
/**
 * The theme's color schemes take SparkCrimson as primary, SparkRed as secondary and SparkBlack as
 * background.
 */
val SparkCrimson = Color(0xFFE50914)
val SparkDarkRed = Color(0xFF990000)
val SparkMaroon = Color(0xFF330002)
val SparkBlack = Color(0xFF0A0A0A)
val SparkDarkGray = Color(0xFF141414)
val SparkCardBg = Color(0xFF1E1E1E)
val SparkBorder = Color(0xFF333333)
val SparkLightText = Color(0xFFF5F5F5)
val SparkMutedText = Color(0xFFA0A0A0)
