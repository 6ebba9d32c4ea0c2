/*
 * Keeps a bounded list of native call diagnostic events on disk, in an atomically written JSON
 * file under the app's no-backup directory. File work goes through one single-thread executor, and
 * readEvents bridges it to coroutines through run. Events are loaded lazily, once, keeping at most
 * the newest 200 and ignoring a file over 128 KiB. Each event is validated, and its fields pass an
 * allow-list before being kept. saveEvents trims the list the same way, oldest first, before
 * replacing the file.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AtomicFile
import java.io.File
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.abs
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject

class CallDiagnosticsStore(val context: Context) {
  /**
   * One worker thread runs every job passed to run in turn, so two such jobs never touch
   * loadEvents or the list it fills at the same time.
   */
  val executor: ExecutorService = Executors.newSingleThreadExecutor(DiagnosticsThreadFactory(0))
  val mainHandler = Handler(Looper.getMainLooper())
  var loaded = false
  var pendingEvents = mutableListOf<Map<String, Any?>>()
  private val maxEvents = 200
  val maxFileBytes = 128 * 1024

  /**
   * Loads on the worker thread if needed and returns a snapshot copy, so later changes to
   * pendingEvents don't show in the result.
   */
  suspend fun readEvents(): Any = run {
    loadEvents()
    ArrayList(pendingEvents)
  }!!

  /**
   * Suspends the caller until the job finishes on the executor, then resumes with its result or
   * its thrown error.
   */
  suspend fun run(job: () -> Any?): Any? = suspendCancellableCoroutine { continuation ->
    executor.execute {
      try {
        continuation.resume(job())
      } catch (error: Throwable) {
        continuation.resumeWithException(error)
      }
    }
  }

  fun loadEvents() {
    if (loaded) {
      return
    }
    // Set before reading, so a missing, oversized or corrupt file is not retried and leaves the
    // list empty.
    loaded = true
    try {
      val file = AtomicFile(File(diagnosticsDir(), "native-events-v1.json"))
      if (file.baseFile.length() > maxFileBytes) {
        return
      }
      val bytes = file.openRead().use { it.readBytes() }
      // Rechecks the size of the bytes actually read, which can differ from the length reported
      // earlier.
      if (bytes.size > maxFileBytes) {
        return
      }
      val root = JSONArray(String(bytes, Charsets.UTF_8))
      // Only the last 200 entries are parsed; for example, 250 entries give indexes 50 until 250.
      // Entries that fail parsing are dropped rather than failing the whole load.
      pendingEvents = (maxOf(0, root.length() - maxEvents) until root.length()).mapNotNull { index ->
        runCatching { parseEvent(root.getJSONObject(index)) }.getOrNull()
      }.toMutableList()
    } catch (_: Throwable) {
    }
  }

  /**
   * Throws if id or owner is not a UUID, kind is not native, or at is not an ISO instant, which
   * makes loadEvents drop the entry.
   */
  private fun parseEvent(item: JSONObject): Map<String, Any?> {
    val id = item.getString("id")
    UUID.fromString(id)
    val owner = item.getString("owner")
    UUID.fromString(owner)
    check(item.getString("kind") == "native")
    val at = item.getString("at")
    Instant.parse(at)
    val fieldsJson = item.getJSONObject("fields")
    val rawFields = linkedMapOf<String, Any?>()
    fieldsJson.keys().asSequence().forEach { rawFields[it] = fieldsJson.get(it) }
    return mapOf(
      "id" to id,
      "owner" to owner,
      "kind" to "native",
      "at" to at,
      "fields" to sanitizeFields(rawFields)
    )
  }

  fun diagnosticsDir(): File {
    val directory = File(context.noBackupFilesDir, "calling-diagnostics")
    // Throws IllegalStateException if the directory neither exists nor can be created; both
    // callers catch it.
    check(directory.isDirectory || directory.mkdirs())
    return directory
  }

  fun saveEvents() {
    try {
      pendingEvents = pendingEvents.takeLast(maxEvents).toMutableList()
      var encoded = encode(pendingEvents)
      // Drops the oldest event and re-encodes until the JSON fits in 128 KiB or no events are
      // left.
      while (encoded.size > maxFileBytes && pendingEvents.isNotEmpty()) {
        pendingEvents.removeAt(0)
        encoded = encode(pendingEvents)
      }
      val file = AtomicFile(File(diagnosticsDir(), "native-events-v1.json"))
      val output = file.startWrite()
      try {
        output.write(encoded)
        file.finishWrite(output)
      } catch (error: Exception) {
        file.failWrite(output)
        throw error
      }
    } catch (_: Throwable) {
    }
  }

  private fun encode(events: List<Map<String, Any?>>): ByteArray {
    val array = JSONArray(events.map { JSONObject(it) })
    return array.toString().toByteArray(Charsets.UTF_8)
  }

  companion object {
    private val uuidPattern = Regex("""^[a-fA-F0-9]{8}(-[a-fA-F0-9]{4}){3}-[a-fA-F0-9]{12}$""")

    private val identifierPattern = Regex("""^[A-Za-z][A-Za-z0-9_]{0,63}$""")

    private fun safeString(value: Any?, pattern: Regex): String? {
      return (value as? String)?.takeIf(pattern::matches)
    }

    private fun safeUuidString(value: Any?): String? {
      return (value as? String)?.takeIf(uuidPattern::matches)
    }

    private fun safeBoolean(value: Any?): Boolean? {
      return value as? Boolean
    }

    private fun safeNumber(value: Any?): Number? {
      return value as? Number
    }

    // Only allow-listed fields whose values have the expected shape are kept.
    private fun keep(key: String, value: Any?): Boolean {
      // Unknown keys are rejected. httpStatus is truncated before the range test, so 404.9 passes.
      // durationMs rejects negatives, NaN and infinities. audioRevision must be an Int or Long, so
      // 3.0 is rejected.
      return when (key) {
        "callId", "serverRequestId" -> safeUuidString(value) != null
        "direction", "callKind", "outcome", "microphonePermission", "cameraPermission",
        "networkError", "errorCode", "audioRouteKind", "operation" -> safeString(value, identifierPattern) != null
        "pipCameraState" ->
          safeString(value, Regex("""^(preparing|ready|unsupported|revoked)$"""))?.let { true } ?: false
        "httpStatus" -> safeNumber(value)?.toInt() in 100..599
        "durationMs" -> safeNumber(value)?.toDouble()?.let { abs(it) <= Double.MAX_VALUE && it >= 0.0 } ?: false
        "audioRevision" -> (value is Int || value is Long) && (value as Number).toLong() >= 0L
        "audioActive", "muted", "audioInterrupted" -> safeBoolean(value) != null
        else -> false
      }
    }

    /**
     * Returns a new map in the input's key order, holding only the pairs keep accepts; the input
     * map is not modified.
     */
    fun sanitizeFields(fields: LinkedHashMap<String, Any?>): LinkedHashMap<String, Any?> {
      val sanitized = linkedMapOf<String, Any?>()
      for ((key, value) in fields) {
        if (keep(key, value)) {
          sanitized[key] = value
        }
      }
      return sanitized
    }
  }

}
