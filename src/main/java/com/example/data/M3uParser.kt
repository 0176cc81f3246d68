/*
 * Downloads an M3U playlist over HTTP and turns it into Channel objects. Each #EXTINF line sets a
 * pending name, logo and group. The next line that is not blank and does not start with # is taken
 * as the stream URL; if a name is pending it becomes a Channel, and then the pending values reset.
 * execute blocks the calling thread, and being suspend does not move the work to another thread.
 */
package com.example.data

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.regex.Pattern
import okhttp3.OkHttpClient
import okhttp3.Request

object M3uParser {
    private val client = OkHttpClient.Builder()
        .followRedirects(true)
        .followSslRedirects(true)
        .build()

    /**
     * Captures a single- or double-quoted value; an empty value such as tvg-logo="" does not
     * match, so the logo becomes null.
     */
    private val logoRegex = Pattern.compile("tvg-logo=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE)
    private val groupRegex = Pattern.compile("group-title=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE)

    suspend fun parseFromUrl(url: String): List<Channel> {
        val channels = mutableListOf<Channel>()
        val request = Request.Builder()
            .url(url)
            .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36")
            .build()

        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                // Any non-2xx status aborts the whole parse, so no partial list is returned.
                throw Exception("Failed to fetch M3U file: HTTP ${response.code}")
            }

            val body = response.body ?: throw Exception("Response body is empty")
            val reader = BufferedReader(InputStreamReader(body.byteStream()))
            
            var currentLogo: String? = null
            var currentGroup = "General"
            var currentName = ""

            // useLines closes the reader when iteration ends, even after an exception.
            reader.useLines { lines ->
                lines.forEach { line ->
                    val trimmedLine = line.trim()
                    if (trimmedLine.isEmpty()) return@forEach

                    if (trimmedLine.startsWith("#EXTINF:")) {
                        // Parse Logo
                        val logoMatcher = logoRegex.matcher(trimmedLine)
                        currentLogo = if (logoMatcher.find()) logoMatcher.group(1) else null
                        
                        // Parse Group Title
                        val groupMatcher = groupRegex.matcher(trimmedLine)
                        // The !! cannot fail, because group 1 always takes part when find
                        // succeeds.
                        currentGroup = if (groupMatcher.find()) groupMatcher.group(1)!! else "General"
                        
                        // Parse Name (everything after the comma)
                        val commaIndex = trimmedLine.lastIndexOf(',')
                        // The last comma is used, so `#EXTINF:-1 group-title="A",News, Weather`
                        // names the channel "Weather"; a line ending in a comma or lacking one
                        // gets "Unknown Channel".
                        currentName = if (commaIndex != -1 && commaIndex < trimmedLine.length - 1) {
                            trimmedLine.substring(commaIndex + 1).trim()
                        } else {
                            "Unknown Channel"
                        }
                    } else if (!trimmedLine.startsWith("#")) {
                        // This is the URL line
                        if (currentName.isNotEmpty()) {
                            channels.add(
                                Channel(
                                    name = currentName,
                                    url = trimmedLine,
                                    logoUrl = currentLogo,
                                    groupName = currentGroup
                                )
                            )
                        }
                        // Reset metadata
                        currentLogo = null
                        currentGroup = "General"
                        // Clearing the name means a URL line with no #EXTINF line before it is
                        // skipped; other # lines such as #EXTM3U leave the pending values
                        // untouched.
                        currentName = ""
                    }
                }
            }
        }
        return channels
    }
}
