package com.renrerix.multicallloggeneration

internal data class ReleaseAsset(val name: String, val downloadUrl: String)

internal data class Release(val tagName: String, val assets: List<ReleaseAsset>)

internal sealed class UpdateResult {
    data class UpdateAvailable(val release: Release) : UpdateResult()
    data object NoUpdateAvailable : UpdateResult()
    data class Error(val message: String) : UpdateResult()
}
