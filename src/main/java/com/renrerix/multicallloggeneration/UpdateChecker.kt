package com.renrerix.multicallloggeneration

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import java.net.URL

/** Compares the first release (not a prerelease unless includePreReleases) with the installed version. */
internal class UpdateChecker(private val context: Context) {
    fun checkForUpdate(callback: (UpdateResult) -> Unit) {
        callback(try {
            val list = JSONArray(URL(System.getProperty("update.url", RELEASES_URL)).readText())
            val release = (0 until list.length()).map(list::getJSONObject)
                .firstOrNull { includePreReleases.value || !it.getBoolean("prerelease") }
            val current = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
            if (release == null || version(release.getString("tag_name")) <= version(current)) {
                UpdateResult.NoUpdateAvailable
            } else {
                val assets = release.getJSONArray("assets")
                UpdateResult.UpdateAvailable(Release(release.getString("tag_name"), (0 until assets.length()).map {
                    assets.getJSONObject(it).run { ReleaseAsset(getString("name"), getString("browser_download_url")) }
                }))
            }
        } catch (e: Exception) {
            UpdateResult.Error(e.toString())
        })
    }

    /** The numeric parts of a version, zero-padded so that later versions compare greater. */
    private fun version(name: String) =
        Regex("\\d+").findAll(name).joinToString("") { "%09d".format(it.value.toLong()) }.padEnd(90, '0')

    companion object {
        const val RELEASES_URL = "https://api.github.com/repos/renrerix/multicallloggeneration/releases"
        val includePreReleases = MutableStateFlow(false)
    }
}
