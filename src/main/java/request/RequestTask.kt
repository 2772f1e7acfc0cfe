/*
 * Built by TaskRunner, configured with setToken and setCallback, then sent once by start; the
 * callback runs on an OkHttp thread, not the main thread.
 */
package request

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import v2.HttpClient
import java.io.IOException

/**
 * One GET to url, sent on OkHttp's own threads; the callback gets the reply or the failure.
 */
class RequestTask(val url: String) {
    private var token: String? = null
    private var callback: ((TaskResult) -> Unit)? = null

    fun setToken(token: String?) {
        this.token = token
    }

    fun setCallback(callback: (TaskResult) -> Unit) {
        this.callback = callback
    }

    fun start() {
        val builder = Request.Builder().url(url)
        // Set the token before start; a null or empty token sends no header.
        if (!token.isNullOrEmpty()) builder.header("token", token!!)
        HttpClient.client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback?.invoke(TaskResult(-1, null, e))
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read in full before the callback runs, and use closes the response
                // after it returns; a callback still unset when the reply arrives drops the reply.
                response.use { callback?.invoke(TaskResult(it.code, it.body?.string(), null)) }
            }
        })
    }
}
