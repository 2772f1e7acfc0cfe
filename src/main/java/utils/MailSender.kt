/*
 * Builds a plain-text message with the subject Crash report and sends it at once, through a
 * session configured with only the host and port taken from AppSettings.
 */
package utils

import app.info.AppSettings
import java.util.Properties
import javax.mail.Message
import javax.mail.MessagingException
import javax.mail.Session
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeMessage

/** Mails a text over SMTP through the server in the settings. */
object MailSender {

    /** Sends text to the address to; a send that fails is only printed. */
    @JvmStatic
    fun send(to: String, text: String) {
        val props = Properties()
        props["mail.smtp.host"] = AppSettings.getSmtpHost()
        // JavaMail reads these properties as strings, so the port is converted.
        props["mail.smtp.port"] = AppSettings.getSmtpPort().toString()
        try {
            val message = MimeMessage(Session.getInstance(props))
            message.setFrom(InternetAddress(to))
            message.setRecipient(Message.RecipientType.TO, InternetAddress(to))
            message.subject = "Crash report"
            message.setText(text, "UTF-8")
            // Blocks until the server answers; Android forbids network calls on the main thread,
            // so this must be called from another thread.
            Transport.send(message)
        } catch (e: MessagingException) {
            e.printStackTrace()
        }
    }
}
