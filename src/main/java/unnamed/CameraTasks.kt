/*
 * Defines the small camera, share and window-layout types that other code passes around.
 * Camera2Backend keeps open CameraHandles under lock and hands out copies, OpenCallback turns
 * Camera2 device errors into CameraErrorEvents, and CameraErrors maps a failed open to an integer.
 * CaptureSession records parameters and requests under its own monitor, while the step classes
 * serve as coroutine bodies for queues and select clauses. ShareHandler wraps a send intent in a
 * chooser and starts it as a new task.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer
import kotlinx.coroutines.CompletableDeferred

/**
 * Closure is signalled through closed, which awaitClosure waits on via cps with the caller's
 * continuation k; toString labels by id, e.g. id "0" gives Camera(0) and a null id gives
 * Camera(null).
 */
class CameraHandle(@JvmField val id: String?) {
    @JvmField
    val closed = CompletableDeferred<Boolean>()

    fun awaitClosure(k: CoroutineContinuation?): Any? = cps(k) { closed.await() }

    override fun toString() = "Camera($id)"
}

class CloseAllRequest {
    @JvmField
    val done = CompletableValue()
}

class CameraLifecycle {
    @JvmField
    val shutdown = CompletableValue()
}

class CameraCore {
    @JvmField
    val lifecycle = CameraLifecycle()
}

/* Requests for the camera thread; a CloseAllRequest's done completes once all cameras closed. */
class RequestQueue {
    @JvmField
    val channel = BufferedChannel()
}

class CameraController {
    @JvmField
    val core = CameraCore()
    @JvmField
    val requestQueue = RequestQueue()
}

/* Open cameras (shutdownAsync is SuspendTask id 6). */
class Camera2Backend(@JvmField val controller: CameraController) {
    /**
     * Public so code outside the class can synchronize on the same monitor that guards cameras.
     */
    @JvmField
    val lock = Any()
    private val cameras = ArrayList<CameraHandle>()

    /**
     * Copies the list while holding lock, so callers can iterate the copy while add runs
     * elsewhere; later additions don't appear in it.
     */
    val activeCameras: List<CameraHandle>
        get() = synchronized(lock) { ArrayList(cameras) }

    /**
     * Appends under lock with no duplicate check, so adding a handle twice lists it twice.
     */
    fun add(camera: CameraHandle) = synchronized(lock) { cameras.add(camera) }
}

class ObjectHolder(@JvmField val payload: Any?)

enum class CameraStatus { AVAILABLE, UNAVAILABLE }

class CameraEvent(kind: Int, cameraId: String?, @JvmField val status: CameraStatus?)

enum class ErrorSource { CAMERA2_ERROR, CAMERA2_EXCEPTION }

class CameraErrorCode(value: Int)

class CameraErrorEvent(source: ErrorSource, code: CameraErrorCode, error: Throwable?, tag: Int)

/* Receives the opened device or the failure. */
open class OpenCallback : CameraDevice.StateCallback() {
    override fun onOpened(camera: CameraDevice) {
    }

    /**
     * A disconnected device is closed at once and no CameraErrorEvent is raised for it.
     */
    override fun onDisconnected(camera: CameraDevice) {
        camera.close()
    }

    /**
     * Wraps the Camera2 code as a CAMERA2_ERROR event with no throwable and tag 0, hands it to the
     * overridable onError below, and leaves the device open.
     */
    override fun onError(camera: CameraDevice, code: Int) {
        onError(camera, CameraErrorEvent(ErrorSource.CAMERA2_ERROR, CameraErrorCode(code), null, 0))
    }

    open fun onError(camera: Any?, event: CameraErrorEvent) {
    }
}

class CameraManagerWrapper(@JvmField val manager: CameraManager, @JvmField val handler: Handler?) {
    /**
     * cameraId!! throws NullPointerException for a null id before the manager is called; state
     * changes reach callback on handler.
     */
    fun openCamera(cameraId: String?, callback: OpenCallback) = manager.openCamera(cameraId!!, callback, handler)
}

class CameraOpener(@JvmField val manager: CameraManagerWrapper)

object CameraIds {
    /**
     * e.g. id "1" gives Camera 1, and a null id gives Camera null.
     */
    @JvmStatic
    fun describe(cameraId: String?) = "Camera $cameraId"
}

/* camera-pipe's error codes for a failed open: CameraAccessException's reason, 7 bad argument, 8 security. */
object CameraErrors {
    /**
     * Branches are tried in order, so a CameraAccessException yields its own reason, and any other
     * exception yields 0.
     */
    @JvmStatic
    fun errorCodeOf(e: Exception): Int = when (e) {
        is CameraAccessException -> e.reason
        is IllegalArgumentException -> 7
        is SecurityException -> 8
        else -> 0
    }
}

class CaptureOptions

class CaptureRequestSpec

/* The current capture parameters and requests of a session; each submission completes once applied. */
class CaptureSession {
    @JvmField
    val parameters = LinkedHashMap<Any?, Any?>()
    @JvmField
    val requests = ArrayList<CaptureRequestSpec?>()

    /**
     * Merges under the session's monitor, new values replacing old ones for the same key; null
     * values change nothing, and the result is already completed with true.
     */
    fun submitParameters(values: Map<*, *>?, options: CaptureOptions?): CompletableValue {
        synchronized(this) { if (values != null) parameters.putAll(values) }
        return CompletableValue().also { it.complete(true) }
    }

    /**
     * Appends spec, null included, in one locked step and merges values in a second, so another
     * thread can act between the two.
     */
    fun submitRequest(spec: CaptureRequestSpec?, values: Map<*, *>?): CompletableValue {
        synchronized(this) { requests.add(spec) }
        return submitParameters(values, null)
    }
}

class CaptureSessionOwner {
    @JvmField
    val session = CaptureSession()

    companion object {
        @JvmStatic
        fun sessionOf(owner: CaptureSessionOwner?) = owner!!.session
    }
}

class PendingCapture {
    @JvmField
    val result = CompletableValue()
}

class CameraException(@JvmField val code: Int, message: String, cause: Throwable?) : Exception(message, cause)

class CaptureSequenceProcessor {
    @JvmField
    val mutex = MutexLock()
    @JvmField
    val pendingRequests: Queue<PendingCapture> = ConcurrentLinkedQueue()
}

class FlagRef(@JvmField var value: Boolean)

/* Camera ids from the camera service; freshQuery asks it again. */
class PresenceSource(private val query: () -> List<Any?>) {
    @JvmField
    val running = AtomicBoolean(true)

    fun updateCameras(list: List<*>, extra: Any?) {
    }

    /**
     * The flow is cold: each collection calls query again and emits one fresh list.
     */
    fun freshQuery(): FlowSource = KxFlow(kotlinx.coroutines.flow.flow { emit(query()) })
}

/* Items are received from channel into pending and processed one at a time (SuspendTask id 19). */
class PruningQueue(@JvmField val processor: BinaryFunction) {
    @JvmField
    val pending = ItemDeque()
    @JvmField
    val channel = BufferedChannel()
    @JvmField
    val unprocessed = ArrayList<Any?>()

    companion object {
        /* Closes the queue; items still pending are moved to unprocessed. */
        @JvmStatic
        fun finish(queue: PruningQueue, error: Throwable?) {
            // Closing first stops further receives; pending is then copied to unprocessed and
            // cleared, so each leftover item ends up only in unprocessed.
            queue.channel.close(error)
            queue.unprocessed.addAll(queue.pending)
            queue.pending.clear()
        }
    }
}

/* 10: a received item joins the queue; 11: the share intent for the arguments; 6: drop states not newer than the start one. */
class ClauseStep(@JvmField val target: Any?, @JvmField val arguments: Map<*, *>?, k: Any?, @JvmField val id: Int) : suspend (Any?) -> Any? {
    constructor(target: Any?, k: Any?, id: Int) : this(target, null, k, id)

    /**
     * Other ids give true only when value and target are both DataReady and value's version is at
     * most target's, e.g. target version 3 with value version 3 gives true, 4 gives false.
     */
    override suspend fun invoke(value: Any?): Any? = when (id) {
        10 -> (target as PruningQueue).pending.add(value)
        11 -> (target as ShareHandler).intentFor(arguments)
        else -> value is DataReady && target is DataReady && value.version <= target.version
    }
}

/* The select clause for the running job's end: clears the reference. */
class JoinStep(@JvmField val ref: JobRef, k: Any?, id: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        ref.value = null
        return Unit
    }
}

interface LayoutBackend {
    fun registerListener(activity: Activity?, executor: Executor, consumer: Consumer<Any?>)

    fun unregisterListener(consumer: Consumer<Any?>)
}

class LayoutTracker(@JvmField val backend: LayoutBackend)

/* Forwards each window layout to the flow's channel. */
class ForwardingConsumer(kind: Int, @JvmField val scope: SendScope) : Consumer<Any?> {
    override fun accept(value: Any?) {
        // Uses trySend because accept is an ordinary callback that can't suspend; the send result
        // is ignored.
        scope.trySend(value)
    }
}

class InlineExecutor(kind: Int) : Executor {
    /**
     * Runs each command on the calling thread before returning, so listeners run on whichever
     * thread the backend uses.
     */
    override fun execute(command: Runnable) = command.run()
}

/**
 * Each invocation asks tracker's backend to unregister the consumer this action was built with.
 */
class UnregisterAction(kind: Int, @JvmField val tracker: LayoutTracker, @JvmField val consumer: Consumer<Any?>) : () -> Unit {
    override fun invoke() = tracker.backend.unregisterListener(consumer)
}

class ShareSession {
    @JvmField
    val finished = AtomicBoolean()
    @JvmField
    var pending: Any? = null
}

class ShareState(@JvmField val session: ShareSession)

class ShareRequest(@JvmField val result: MethodCallResult, @JvmField val state: ShareState)

/* Builds a send intent (text, subject, mimeType) on dispatcher and starts it. */
class ShareHandler(@JvmField val context: Context, @JvmField val dispatcher: Dispatcher) {
    /**
     * Missing or null arguments fall back to type text/plain and null text and subject extras; a
     * non-String value throws ClassCastException, e.g. {text: "hi"} gives ACTION_SEND, text/plain,
     * EXTRA_TEXT hi.
     */
    fun intentFor(arguments: Map<*, *>?): Intent {
        val send = Intent(Intent.ACTION_SEND).setType(arguments?.get("mimeType") as String? ?: "text/plain")
        send.putExtra(Intent.EXTRA_TEXT, arguments?.get("text") as String?)
        send.putExtra(Intent.EXTRA_SUBJECT, arguments?.get("subject") as String?)
        return Intent.createChooser(send, null)
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context; intent!! throws
         * NullPointerException on null.
         */
        @JvmStatic
        fun startShare(handler: ShareHandler, intent: Intent?) = handler.context.startActivity(intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
