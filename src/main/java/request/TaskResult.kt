package request

/**
 * code is the HTTP status, or -1 with error set when no reply came.
 */
class TaskResult(val code: Int, val body: String?, val error: Exception?)
