/*
 * Crashes a thread and checks that App's handler writes a log file and mails the report.
 * receiveMail acts as a one-message SMTP server on a loopback socket, and the test points the SMTP
 * port setting at that socket. The test then checks that both the file and the mail contain the
 * version, Android, user, exception and stack-trace lines.
 */
package com.mivarex.notice

import android.content.Context
import android.os.Environment
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.LogInListener
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import utils.AppConfig
import v2.CurrentUser
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Properties
import javax.mail.Session
import javax.mail.internet.MimeMessage

/** The handler App installs: a crash is written to the log file and mailed. */
@RunWith(RobolectricTestRunner::class)
class AppExceptionTest {

    /** Takes one mail as an SMTP server does and returns its text. */
    private fun receiveMail(server: ServerSocket): String = server.accept().use { socket ->
        val input = socket.getInputStream().bufferedReader()
        val output = socket.getOutputStream().writer()
        fun reply(line: String) = output.run { write(line + "\r\n"); flush() }
        val data = StringBuilder()
        // Every command gets 250, except DATA, whose lines are collected up to the lone dot, and
        // QUIT, which ends the exchange.
        reply("220 localhost")
        while (true) {
            val line = input.readLine() ?: break
            when {
                line.startsWith("DATA") -> {
                    reply("354 go on")
                    generateSequence { input.readLine() }.takeWhile { it != "." }.forEach { data.append(it).append("\r\n") }
                    reply("250 ok")
                }
                line.startsWith("QUIT") -> { reply("221 bye"); break }
                else -> reply("250 ok")
            }
        }
        // The collected lines are parsed as a MIME message; a plain-text body comes back as a
        // String.
        MimeMessage(Session.getInstance(Properties()), data.toString().byteInputStream()).content as String
    }

    @Test
    fun crashIsLoggedAndMailed() {
        // Mounting external storage lets the handler write the log file there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        BmobUser.loginWithAuthData(BmobUser.BmobThirdUserAuth("weixin", "token", "7200", "openid-crash"),
            object : LogInListener<JSONObject>() { override fun done(result: JSONObject?, e: BmobException?) {} })
        CurrentUser.getUser().nickname = "小明"
        // Port 0 takes any free port, the backlog is one connection, and the timeout keeps accept
        // from waiting forever.
        val mail = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            server.soTimeout = 20000
            App.instance().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("smtpPort", server.localPort).commit()
            // The uncaught exception goes to the default handler, which runs on that thread before
            // it ends, so join returns only after the handler has finished.
            Thread { throw IllegalStateException("boom") }.apply { start(); join() }
            receiveMail(server)
        }
        BmobUser.logOut()
        val log = File(AppConfig.storageDir, "Log/errorlog.txt").readText()
        for (part in listOf("Version: ", "Android: ", "user: 小明", "Exception: boom", AppExceptionTest::class.java.name)) {
            assertTrue(part, log.contains(part))
            assertTrue(part, mail.contains(part))
        }
    }
}
