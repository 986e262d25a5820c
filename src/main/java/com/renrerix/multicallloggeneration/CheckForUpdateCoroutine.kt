package com.renrerix.multicallloggeneration

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Checks for updates in a coroutine
 *
 * @param onStart action to execute on start
 * @param context context
 * @param includePreReleases whether to include prereleases
 * @param onResult action to execute on result
 */
internal suspend fun CoroutineScope.checkForUpdateCoroutine(
	onStart : () -> Unit,
	context : Context,
	includePreReleases : Boolean,
	onResult : (UpdateResult) -> Unit
) {
	//Notify that checking for updates has started
	onStart()

	//Create a new UpdateChecker instance
	val checker = UpdateChecker(context)

	//Updates whether to include prereleases
	UpdateChecker.includePreReleases.value = includePreReleases

	//Check for updates and return value on the main thread
	checker.checkForUpdate { result ->
		CoroutineScope(Dispatchers.Main).launch {
			// This runs in a new Main-dispatcher scope rather than the receiver scope, so onResult
			// always runs on the main thread and still fires if the caller's scope is cancelled.
			onResult(result)
		}
	}
}

/**
 * Checks for updates off the main thread; onResult runs on the main thread
 */
internal fun checkForUpdate(
	context : Context,
	includePreReleases : Boolean,
	onStart : () -> Unit,
	onResult : (UpdateResult) -> Unit
) {
	CoroutineScope(Dispatchers.IO).launch {
		checkForUpdateCoroutine(onStart, context, includePreReleases, onResult)
	}
}
