package com.renrerix.multicallloggeneration

import android.content.Intent
import android.provider.CallLog.Calls
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.unit.dp
import org.junit.After
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class CallLogGeneratorAppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val releases = Files.createTempDirectory("releases").toFile()
    private var server: Process? = null
    private val port by lazy {
        server = ProcessBuilder("python3", "stubs/releases_server.py", "$releases", "0").start()
        server!!.inputStream.bufferedReader().readLine()
    }

    @After
    fun stopServer() {
        server?.destroyForcibly()
    }

    /** Adds releases to the stand-in, each with an app.apk holding its tag; without any, nothing listens. */
    private fun serve(vararg tags: String) {
        tags.forEach { File(releases, it).mkdirs(); File(releases, "$it/app.apk").writeText(it) }
        System.setProperty("update.url", "http://127.0.0.1:${if (tags.isEmpty()) 1 else port}/releases")
    }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun shown(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun check(button: String, result: String, includePreReleases: Boolean = false) {
        rule.onNodeWithText(button, substring = true).performClick()
        if (includePreReleases) click("包含预发布版本")
        rule.onNode(hasText("检查更新") and hasAnyAncestor(isDialog())).performClick()
        rule.waitUntil(5000) { shown(result) }
    }

    private fun download() {
        ProcessBuilder("kill", "-STOP", "${server!!.pid()}").start().waitFor()
        click("立即更新")
        // the 8dp bar with its 10dp semantics margins
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0f, 0f..1f))).assertHeightIsEqualTo(28.dp)
        ProcessBuilder("kill", "-CONT", "${server!!.pid()}").start().waitFor()
        rule.waitUntil(5000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun startsOnTheMainScreen() {
        assertTrue(shown("生成通话记录") && shown("检查更新"))
    }

    @Test
    fun timePickedOnTheDialIsTheConfirmedStartTime() {
        rule.onNodeWithContentDescription("9 o'clock").performClick()
        rule.onNodeWithContentDescription("Select minutes").performClick()
        rule.onNodeWithContentDescription("30 minutes").performClick()
        click("PM")
        click("生成通话记录")
        assertTrue(shown("起始时间: 21:30"))
    }

    @Test
    fun generatesTheConfirmedEntriesAndNoneForAnEmptyCount() {
        click("生成通话记录")
        assertTrue(shown("生成 0 条"))
        click("确定")
        click("长通话 (60-300秒)")
        rule.onNodeWithText("生成数量").performTextInput("3")
        click("SIM 2")
        click("生成通话记录")
        assertTrue(shown("生成 3 条") && shown("通话时长: 长通话 (60-300秒)") && shown("SIM 卡: SIM 2"))
        click("确定")
        val rows = shadowOf(rule.activity.contentResolver).insertStatements.map { it.contentValues }
        assertEquals(3, rows.size)
        var date = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        for (row in rows) {
            assertEquals(date, row.getAsLong(Calls.DATE))
            assertTrue(row.getAsInteger(Calls.DURATION) in 60..300)
            assertTrue(row.getAsString(Calls.NUMBER).matches(Regex("1\\d{10}")))
            assertEquals(Calls.OUTGOING_TYPE, row.getAsInteger(Calls.TYPE))
            assertEquals("2", row.getAsString(Calls.PHONE_ACCOUNT_ID))
            date += row.getAsLong(Calls.DURATION) * 1000
        }
        assertEquals("已生成 3 条通话记录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancelRunsNoCheckAndEachCheckShowsItsResult() {
        serve()
        click("检查更新")
        click("取消")
        rule.onNodeWithText("检查更新").assertIsEnabled()
        assertTrue(rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty())
        check("检查更新", "检查更新失败")
        click("取消")
        serve("v1.0")
        check("检查更新失败", "已是最新版本")
        click("取消")
        serve("v1.1", "v1.2-beta")
        check("已是最新版本", "v1.1")
        assertTrue(shown("发现新版本"))
        click("取消")
        check("发现新版本", "v1.2-beta", includePreReleases = true)
    }

    @Test
    fun updateIsDownloadedAndHandedToTheInstallerOrFailsWhenTheAssetIsGone() {
        serve("v1.1")
        check("检查更新", "v1.1")
        download()
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals("v1.1", File(rule.activity.getExternalFilesDir(null), "app.apk").readText())
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content://com.renrerix.multicallloggeneration.fileprovider/downloads/app.apk", intent.dataString)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        check("发现新版本", "v1.1")
        File(releases, "v1.1/app.apk").delete()
        download()
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(rule.activity).nextStartedActivity.action != Intent.ACTION_VIEW)
    }
}
