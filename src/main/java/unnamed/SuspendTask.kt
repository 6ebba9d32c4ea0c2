/*
 * Runs one of 23 coroutine bodies, chosen by taskId, as a hand-written continuation state machine.
 * invoke casts its receiver and calls create, which builds a fresh instance with label 0 and the
 * fields that id needs, then starts it with invokeSuspend(Unit). invokeSuspend switches on taskId
 * and then on label, and ids 19 to 21 delegate to private helpers that read label themselves.
 * Before a call that may suspend, a body saves its locals in input and owner, advances label and
 * passes this as the continuation; a COROUTINE_SUSPENDED result is returned unchanged, and the
 * later resume re-enters at the saved label. The bodies cover call session events, incoming push
 * handling, a busy tone timeout, camera open, close and capture control, flow sharing, data store
 * reads and updates, a pruning work queue, sharing content and layout listener registration.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telecom.DisconnectCause
import android.util.Log
import java.time.Instant
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.function.Consumer

/**
 * Several suspend blocks merged into one class; [taskId] selects the body that runs.
 */
class SuspendTask : SuspendBlock, BinaryFunction {
    /**
     * captured never changes after construction. input and owner also hold locals across a
     * suspension, so what they contain depends on both taskId and label.
     */
    @JvmField
    val captured: Any?
    @JvmField
    var input: Any? = null
    /**
     * Second slot for saved state. For ids 4, 9, 10, 12, 15, 18 and 22, create fills it with the
     * receiver passed to invoke, and several bodies overwrite or clear it once they have read that
     * receiver.
     */
    @JvmField
    var owner: Any? = null
    /**
     * Label 0 starts a body from the top. Each body sets the next value just before a call that
     * may suspend, and any value a body does not expect ends in illegalState with a null return.
     */
    @JvmField
    var label = 0 // Pending continuation state
    /**
     * Fixed at construction. Values 0 to 21 have their own branches in create and invokeSuspend,
     * and any other value takes the else branches, which create always rebuilds as id 22.
     */
    @JvmField
    val taskId: Int

    /**
     * Used by ids 6, 11, 19 and 21, which start with only captured set. Ids 11 and 19 have create
     * put the invoke receiver into input afterward.
     */
    constructor(captured: Any?, continuation: CoroutineContinuation?, taskId: Int) : super(2, continuation) {
        this.taskId = taskId
        this.captured = captured
    }

    /**
     * Used by ids 3, 4, 9, 10, 12, 15, 18 and 22, and by the id 15 template built inside id 16
     * with a null continuation. Every one of these ids except 3 gets owner set by create
     * afterward.
     */
    constructor(initialInput: Any?, captured: Any?, continuation: CoroutineContinuation?, taskId: Int) : super(2, continuation) {
        this.taskId = taskId
        this.input = initialInput
        this.captured = captured
    }

    /**
     * Used only by ids 13 and 14. It takes the continuation in second position, unlike the
     * four-argument constructor below, so argument order decides which overload is picked.
     */
    constructor(initialOwner: CaptureSessionOwner?, continuation: CoroutineContinuation?, initialInput: Any?, captured: Any?, taskId: Int) : super(2, continuation) {
        this.taskId = taskId
        this.owner = initialOwner
        this.input = initialInput
        this.captured = captured
    }

    /**
     * Used by ids 0, 1, 2, 5, 7, 8, 16, 17 and 20, which copy all three fields from the template
     * and ignore the invoke receiver.
     */
    constructor(initialOwner: Any?, initialInput: Any?, captured: Any?, continuation: CoroutineContinuation?, taskId: Int) : super(2, continuation) {
        this.taskId = taskId
        this.owner = initialOwner
        this.input = initialInput
        this.captured = captured
    }

    /**
     * Each call builds a new task through create and runs it from label 0 with Unit as the first
     * result, so repeated calls never share label or saved locals with each other or with this
     * instance.
     */
    override fun invoke(receiver: Any?, continuation: Any?): Any? {
        val unit = Unit
        return when (taskId) {
            11 -> {
                // These casts only check the receiver's type; create receives the uncast receiver
                // as value in every branch.
                val collector = receiver as Collector?
                (create(continuation as CoroutineContinuation?, collector) as SuspendTask).invokeSuspend(unit)
            }
            15 -> {
                val command = receiver as SharingCommand?
                (create(continuation as CoroutineContinuation?, command) as SuspendTask).invokeSuspend(unit)
            }
            18 -> {
                val cameras = receiver as List<*>?
                (create(continuation as CoroutineContinuation?, cameras) as SuspendTask).invokeSuspend(unit)
            }
            in 0..21 -> {
                // Reached for ids 0 to 21 other than 11, 15 and 18, because those three are
                // matched first.
                val scope = receiver as TaskScope?
                (create(continuation as CoroutineContinuation?, scope) as SuspendTask).invokeSuspend(unit)
            }
            else -> {
                // Reached only for ids outside 0 to 21, which create turns into id 22.
                val scope = receiver as SendScope?
                (create(continuation as CoroutineContinuation?, scope) as SuspendTask).invokeSuspend(unit)
            }
        }
    }

    /**
     * Builds a fresh instance with label at 0 for every invocation, copying the fields this id
     * needs. The receiver passed to invoke arrives as value and lands in owner for ids 4, 9, 10,
     * 12, 15, 18 and 22, and in input for ids 11 and 19.
     */
    override fun create(completion: CoroutineContinuation?, value: Any?): CoroutineContinuation {
        val source = captured
        return when (taskId) {
            // Ids that ignore value copy owner, input and captured from this instance, so whatever
            // the template held when invoke was called carries into the new task.
            0 -> SuspendTask(owner as CallSession?, input as DisconnectCause?, source as Consumer<*>?, completion, 0)
            1 -> SuspendTask(owner as CallSession?, input as String?, source as Bundle?, completion, 1)
            2 -> SuspendTask(owner as LegacyCallSession?, input as String?, source as Bundle?, completion, 2)
            3 -> SuspendTask(input as MethodCallResult?, source as NativeCallRequest?, completion, 3)
            4 -> {
                val task = SuspendTask(input as ToneToken?, source as CallControl?, completion, 4)
                task.owner = value
                task
            }
            5 -> SuspendTask(owner as Context?, input as Map<*, *>?, source as PendingCallback?, completion, 5)
            6 -> SuspendTask(source as Camera2Backend?, completion, 6)
            7 -> SuspendTask(owner as ObjectHolder?, input as String?, source as CameraStatus?, completion, 7)
            8 -> SuspendTask(owner as CameraOpener?, input as String?, source as OpenCallback?, completion, 8)
            9 -> {
                val task = SuspendTask(input as Collector?, source as ChannelFlowBase?, completion, 9)
                task.owner = value
                task
            }
            10 -> {
                // Id 10 keeps captured uncast because it is the element passed to send in
                // invokeSuspend, and any type is allowed.
                val task = SuspendTask(input as SendTarget?, source, completion, 10)
                task.owner = value
                task
            }
            11 -> {
                val task = SuspendTask(source as DataStoreImpl?, completion, 11)
                task.input = value
                task
            }
            12 -> {
                val task = SuspendTask(input as DataStoreImpl?, source as BinaryFunction?, completion, 12)
                task.owner = value
                task
            }
            // Ids 13 and 14 pass the continuation second to select the CaptureSessionOwner
            // overload.
            13 -> SuspendTask(owner as CaptureSessionOwner?, completion, input as Map<*, *>?, source as CaptureOptions?, 13)
            14 -> SuspendTask(owner as CaptureSessionOwner?, completion, input as CaptureRequestSpec?, source as Map<*, *>?, 14)
            15 -> {
                val task = SuspendTask(input as FlowSource?, source as ReplayFlow?, completion, 15)
                task.owner = value
                task
            }
            16 -> SuspendTask(owner as SharingPolicy?, input as FlowSource?, source as ReplayFlow?, completion, 16)
            17 -> SuspendTask(owner as QueryRunner?, input as QueryKey?, source as Long?, completion, 17)
            18 -> {
                val task = SuspendTask(input as PresenceSource?, source as FlagRef?, completion, 18)
                task.owner = value
                task
            }
            19 -> {
                val task = SuspendTask(source as PruningQueue?, completion, 19)
                task.input = value
                task
            }
            20 -> SuspendTask(owner as ShareHandler?, input as ShareRequest?, source as Map<*, *>?, completion, 20)
            21 -> SuspendTask(source as CaptureSequenceProcessor?, completion, 21)
            else -> {
                // Any id outside 0 to 21 is rebuilt with id 22, so the new task's taskId can
                // differ from this one's.
                val task = SuspendTask(input as LayoutTracker?, source as Activity?, completion, 22)
                task.owner = value
                task
            }
        }
    }

    // Drains the pruning queue, running one item at a time until the scope is no longer active.
    private fun processQueue(result: Any?): Any? {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val queue = captured as PruningQueue
        val pending = queue.pending as ItemDeque
        var error: Throwable? = null
        // The outcome block is the common exit for scope cancellation, a caught failure and a job
        // that was cancelled at start. The code after it calls PruningQueue.finish with the stored
        // error, which is null unless a non-cancellation Throwable was caught, and then rethrows
        // that error.
        run outcome@{
            val ref: JobRef
            val scope: TaskScope
            // Label 1 means a select suspended. Scope and the job reference come back from input
            // and owner, and result carries the select outcome or its failure.
            if (label != 0) {
                if (label != 1) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                ref = owner as JobRef
                scope = input as TaskScope
                try {
                    CoroutineHelpers.throwOnFailure(result)
                } catch (e: CancellationException) {
                    Log.d("CXCP", "PruningProcessingQueue: Scope cancelled")
                    return@outcome
                } catch (e: Throwable) {
                    error = e
                    Log.e("CXCP", "Encountered exception during processing", e)
                    return@outcome
                }
                // A new item starts only when no job is held in ref. The item is removed from
                // pending only after its job started without being cancelled, so a cancelled start
                // leaves it at the head and ends processing.
                if (!pending.isEmpty() && ref.value == null) {
                    val item = pending.first()
                    val job = Builders.startJob(scope, null, QueueStep(queue, item, null, 20), 3)
                    if (job.isCancelled) {
                        Log.i("CXCP", "Unable to process " + item + " due to Job cancellation")
                        return@outcome
                    }
                    pending.removeFirst()
                    ref.value = job
                }
            } else {
                CoroutineHelpers.throwOnFailure(result)
                scope = input as TaskScope
                // The JobRef holds the job processing the current item. The loop starts another
                // item only while its value is null, so at most one job is tracked at a time.
                ref = JobRef()
            }
            // Each pass registers a receive clause on the queue's channel and, when a job is
            // running, a join clause on that job. It then waits for whichever clause is selected
            // and afterward tries to start the next pending item.
            while (FlowSupport.isActive(scope)) {
                val selected: Any? = try {
                    val select = SelectBuilder(context)
                    select.addClause((queue.channel as BufferedChannel).onReceive(), ClauseStep(queue, null, 10))
                    val running = ref.value as JoinableJob?
                    if (running != null) {
                        select.addClause(running.onJoin(), JoinStep(ref, null, 3))
                    }
                    // Locals are saved before the select because a suspension discards them. The
                    // label == 1 branch above restores them from input and owner.
                    input = scope
                    owner = ref
                    label = 1
                    // If the select state already holds selected clause data, completeSelected
                    // finishes it at once. Otherwise awaitSelection may suspend, and the task
                    // later re-enters at label 1.
                    if (SelectBuilder.stateUpdater.get(select) is SelectClauseData) select.completeSelected(this) else select.awaitSelection(this)
                } catch (e: CancellationException) {
                    Log.d("CXCP", "PruningProcessingQueue: Scope cancelled")
                    return@outcome
                } catch (e: Throwable) {
                    error = e
                    Log.e("CXCP", "Encountered exception during processing", e)
                    return@outcome
                }
                // The task resumes through the label 1 branch, which repeats the start step below
                // before looping again.
                if (selected === suspended) {
                    return suspended
                }
                // This is the same start step as in the resume branch, run here after a select
                // that finished without suspending.
                if (!pending.isEmpty() && ref.value == null) {
                    val item = pending.first()
                    val job = Builders.startJob(scope, null, QueueStep(queue, item, null, 20), 3)
                    if (job.isCancelled) {
                        Log.i("CXCP", "Unable to process " + item + " due to Job cancellation")
                        return@outcome
                    }
                    pending.removeFirst()
                    ref.value = job
                }
            }
        }
        val failure = error
        // Reached when the scope is no longer active or the outcome block is left. A
        // throwOnFailure at label 0 happens outside the try blocks, so that failure escapes before
        // this point.
        PruningQueue.finish(queue, failure)
        if (failure != null) {
            throw failure
        }
        return null
    }

    /**
     * Builds a share intent on the handler's dispatcher through withContext and then starts the
     * share with it. Any non-cancellation failure marks the share session finished, clears its
     * pending field and reports "Share failed" to the method-call callback. CancellationException
     * is always rethrown unchanged.
     */
    private fun shareContent(result: Any?): Any? {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val request = input as ShareRequest
        val callback = request.result as MethodCallResult
        val state = request.state as ShareState
        val handler = owner as ShareHandler
        val unit = Unit
        // The failed block yields the caught error. Successful paths return Unit from inside the
        // block and never reach the reporting code after it.
        val error: Throwable = run failed@{
            var intent = result
            if (label != 0) {
                if (label != 1) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                try {
                    CoroutineHelpers.throwOnFailure(result)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    return@failed e
                }
            } else {
                CoroutineHelpers.throwOnFailure(result)
                try {
                    val dispatcher = handler.dispatcher as Dispatcher
                    // The step receives the handler and the captured map, and whatever withContext
                    // returns is used as the intent, either directly or as the result of a resume
                    // at label 1.
                    val step = ClauseStep(handler, captured as Map<*, *>?, null, 11)
                    label = 1
                    // label is set first so that a suspended withContext resumes at label 1, with
                    // the intent arriving as result.
                    intent = Builders.withContext(dispatcher, step, this)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    return@failed e
                }
                if (intent === suspended) {
                    return suspended
                }
            }
            try {
                ShareHandler.startShare(handler, intent as Intent?)
                val failure = ResultSuccess.errorOf(unit)
                if (failure != null) {
                    val session = state.session as ShareSession
                    session.finished.set(true)
                    session.pending = null
                    callback.error("Share failed", failure.message, failure)
                }
                return unit
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                return@failed e
            }
        }
        // The caught error is wrapped in Failure and read back through errorOf. When that yields a
        // cause, the session is finished and the callback receives the error, and Unit is returned
        // either way.
        val failed = Failure(error)
        val cause = ResultSuccess.errorOf(failed)
        if (cause != null) {
            val session = state.session as ShareSession
            session.finished.set(true)
            session.pending = null
            callback.error("Share failed", cause.message, cause)
        }
        return unit
    }

    // Fails every queued capture request while holding the processor's lock.
    private fun cancelPendingCaptures(result: Any?): Any? {
        val processor: CaptureSequenceProcessor
        val mutex: MutexLock
        when (label) {
            0 -> {
                CoroutineHelpers.throwOnFailure(result)
                processor = captured as CaptureSequenceProcessor
                mutex = processor.mutex
                // Mutex and processor are saved before lock because lock may suspend, and label 1
                // restores them from owner and input.
                owner = mutex
                input = processor
                label = 1
                val locked = mutex.lock(this)
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (locked === suspended) {
                    return suspended
                }
            }
            1 -> {
                processor = input as CaptureSequenceProcessor
                mutex = owner as MutexLock
                CoroutineHelpers.throwOnFailure(result)
            }
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // The lock is held from this point, and the finally block releases it even if completing a
        // request throws.
        try {
            while (!processor.pendingRequests.isEmpty()) {
                // A null from poll is skipped, and the loop checks isEmpty again.
                val capture = processor.pendingRequests.poll() as PendingCapture?
                if (capture != null) {
                    // Each queued request fails with a CameraException built from 3 and the reset
                    // message. Nothing is retried.
                    capture.result.completeExceptionally(CameraException(3, "Capture request is cancelled due to a reset", null))
                }
            }
        } finally {
            mutex.unlock(null)
        }
        return Unit
    }

    /**
     * Returns Unit or a body-specific value on completion and COROUTINE_SUSPENDED when a call
     * suspends. It returns null after illegalState, and id 8 returns null on every path.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        return when (taskId) {
            // Runs the session's disconnect handler with the cause and reports true to the
            // consumer, then emits DISCONNECTED into the session state. Label 1 resumes after the
            // handler and label 2 after the emit.
            0 -> {
                val unit = Unit
                val consumer = captured as Consumer<Boolean>
                val session = owner as CallSession
                // The label is checked before the try blocks, so a bad label neither calls the
                // consumer nor completes the session.
                if (label != 0 && label != 1 && label != 2) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                try {
                    try {
                        // At label 2 the emit has already run, so only its result is checked.
                        if (label == 2) {
                            CoroutineHelpers.throwOnFailure(result)
                        } else {
                            if (label == 0) {
                                CoroutineHelpers.throwOnFailure(result)
                                val onDisconnect = session.onDisconnect
                                val cause = input as DisconnectCause?
                                label = 1
                                if (onDisconnect.invoke(cause, this) === suspended) {
                                    return suspended
                                }
                            } else {
                                CoroutineHelpers.throwOnFailure(result)
                            }
                            // Reached either directly from label 0 or from label 1, once the
                            // disconnect handler has finished.
                            consumer.accept(true)
                            val state = session.state
                            label = 2
                            if (state.emit(CallState.DISCONNECTED, this) === suspended) {
                                return suspended
                            }
                        }
                    } catch (e: Exception) {
                        // An Exception from the handler, the consumer or the emit reports false
                        // and is rethrown. Other Throwables skip the consumer.
                        consumer.accept(false)
                        throw e
                    }
                } catch (e: Throwable) {
                    // The completion is completed with Unit on every failure as well as on
                    // success. A suspended return leaves it pending until the resume.
                    session.completion.complete(unit)
                    throw e
                }
                session.completion.complete(unit)
                return unit
            }
            // Forwards the event name from input and the captured bundle to the session's event
            // handler. Label 1 only checks the resumed result.
            1 -> {
                when (label) {
                    0 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        val handler = (owner as CallSession).eventHandler
                        val event = input as String?
                        val extras = captured as Bundle?
                        label = 1
                        if (handler.invoke(event, extras, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> CoroutineHelpers.throwOnFailure(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Same as id 1 but for the legacy session, and a null bundle is replaced by
            // Bundle.EMPTY before the handler sees it.
            2 -> {
                when (label) {
                    0 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        val handler = (owner as LegacyCallSession).eventHandler
                        val event = input as String?
                        val extras = captured as Bundle? ?: Bundle.EMPTY
                        // The label is advanced before the handler call so that a suspension
                        // resumes in the check-only branch.
                        label = 1
                        if (handler.invoke(event, extras, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> CoroutineHelpers.throwOnFailure(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Calls the native request and passes the value to the callback's success. An
            // Exception from the call, from the resumed result or from success leaves the call
            // block, and the callback then receives the CALL_NATIVE_UNAVAILABLE error.
            3 -> {
                val callback = input as MethodCallResult
                run call@{
                    val target: MethodCallResult
                    val value: Any?
                    if (label != 0) {
                        if (label != 1) {
                            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        target = owner as MethodCallResult
                        value = try {
                            CoroutineHelpers.throwOnFailure(result)
                            result
                        } catch (e: Exception) {
                            return@call
                        }
                    } else {
                        CoroutineHelpers.throwOnFailure(result)
                        value = try {
                            val request = captured as NativeCallRequest?
                            owner = callback
                            label = 1
                            val outcome = CallManager.callNative(request, this)
                            if (outcome === suspended) {
                                return suspended
                            }
                            outcome
                        } catch (e: Exception) {
                            return@call
                        }
                        target = callback
                    }
                    try {
                        target.success(value)
                        return Unit
                    } catch (e: Exception) {
                        return@call
                    }
                }
                callback.error("CALL_NATIVE_UNAVAILABLE", "Calling unavailable", null)
                return Unit
            }
            // Waits for the busy tone's length, then, if its token is still the active one, clears
            // it, stops the player and asks the captured control to disconnect with
            // DisconnectCause(2).
            4 -> {
                val unit = Unit
                val scope = owner as TaskScope?
                when (label) {
                    0 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        // Length of the busy tone sample at 16 kHz, in milliseconds.
                        val delayMs = ToneSamples.forTone(ToneType.BUSY).size * 1000L / 16000L
                        owner = scope
                        label = 1
                        // For example, a sample array of 24000 entries gives 24000 * 1000 / 16000
                        // = 1500 ms, and 100 entries give 6 ms because integer division truncates.
                        if (CoroutineHelpers.delay(delayMs, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> CoroutineHelpers.throwOnFailure(result)
                    // Label 2 resumes after disconnect, and a failed result is ignored just like
                    // an exception thrown by the disconnect call itself.
                    2 -> {
                        try {
                            CoroutineHelpers.throwOnFailure(result)
                        } catch (e: Throwable) {
                        }
                        return unit
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Only the token that started this wait is cleared. If activeToneToken changed
                // during the delay, the task returns without stopping the player.
                if (CallManager.activeToneToken !== (input as ToneToken?)) {
                    return unit
                }
                CallManager.activeToneToken = null
                CallManager.tonePlayer.stop()
                // With a null control the task ends after the tone is stopped, and no disconnect
                // is sent.
                val control = captured as CallControl? ?: return unit
                try {
                    val cause = DisconnectCause(2)
                    owner = null
                    label = 2
                    if (control.disconnect(cause, this) === suspended) {
                        return suspended
                    }
                } catch (e: Throwable) {
                }
                return unit
            }
            // Handles an incoming push map. It requires schemaVersion "2" and recipient and device
            // ids matching the stored prefs, then either syncs a known call or registers a new
            // incoming call. pendingPush.finish runs when the body ends normally, when an
            // Exception is swallowed, or before another Throwable is rethrown.
            5 -> {
                val unit = Unit
                val pendingPush = captured as PendingCallback
                val data = input as Map<*, *>
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Label 1 resumes after finalizeIfEnded. An Exception here is swallowed and
                    // finish still runs below.
                    try {
                        CoroutineHelpers.throwOnFailure(result)
                    } catch (e: Exception) {
                    } catch (e: Throwable) {
                        pendingPush.finish()
                        throw e
                    }
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    try {
                        run push@{
                            CallManager.ensureInitialized(owner as Context?)
                            // Both ids are compared with prefs values. A null stored id matches
                            // only a missing or null entry in the map, since get returns null for
                            // absent keys.
                            if (data["schemaVersion"] == "2"
                                && data["recipientId"] == CallManager.prefs().getString("userId", null)
                                && data["recipientDeviceId"] == CallManager.prefs().getString("deviceId", null)) {
                                // A missing callId ends handling quietly. UUID.fromString throws
                                // for a malformed id, and the catch below swallows that.
                                val callId = data["callId"] as String? ?: return@push
                                UUID.fromString(callId)
                                // Pushes of kind call.sync record a sync event, notify the event
                                // channel if it is set, and let finalizeIfEnded act on a known
                                // call. Every other kind is handled as an invite.
                                if (data["kind"] == "call.sync") {
                                    CallManager.trackEvent(callId, "push_sync", null, 12)
                                    val sink = CallManager.eventChannel
                                    if (sink != null) {
                                        sink.invokeMethod("onSync", callId, null)
                                    }
                                    val call = CallManager.calls[callId] as CallInfo?
                                    if (call != null) {
                                        label = 1
                                        if (CallManager.finalizeIfEnded(call, this) === suspended) {
                                            return suspended
                                        }
                                    }
                                } else {
                                    // Any callKind other than "video", including a missing one, is
                                    // reported as "voice".
                                    val kindName = if (data["callKind"] == "video") "video" else "voice"
                                    CallManager.trackEvent(callId, "push_received", mapOf("direction" to "incoming", "callKind" to kindName), 8)
                                    // A missing or unparsable inviteDeadlineAt throws here, which
                                    // the Exception catch swallows.
                                    val deadline = Instant.parse(data["inviteDeadlineAt"] as CharSequence?)
                                    // The invite is accepted only before its deadline, for a call
                                    // that has not ended and is not a duplicate. An id already
                                    // present in calls is ignored with no event.
                                    if (deadline.isAfter(Instant.now()) && !CallManager.hasEnded(callId) && !CallManager.isDuplicate(callId)) {
                                        val calls = CallManager.calls
                                        if (!calls.containsKey(callId)) {
                                            if (CallManager.notificationManager().areNotificationsEnabled()) {
                                                val channel = CallManager.notificationManager().getNotificationChannel("calls.v2")
                                                // A missing channel passes. A channel whose
                                                // importance is 0 falls through to the push_dropped
                                                // event.
                                                if (channel == null || channel.importance != 0) {
                                                    // Without an actionToken nothing is stored and no
                                                    // dropped event is recorded.
                                                    val actionToken = data["actionToken"] as String? ?: return@push
                                                    val call = CallInfo(callId, data["callKind"] == "video", true, actionToken, deadline)
                                                    call.displayName = data["callerName"] as String?
                                                    calls.put(call.callId, call)
                                                    val timeout = CallManager.ringTimeoutMs
                                                    // The call is placed in calls before the ring task
                                                    // launches, so a second push for the same id fails
                                                    // the containsKey check.
                                                    Builders.launch(CallManager.scope, null, IncomingCallTask(call, timeout, null, 0), 3)
                                                    return@push
                                                }
                                            }
                                            // Reached when notifications are off or the channel's
                                            // importance is 0.
                                            CallManager.trackEvent(callId, "push_dropped", mapOf("errorCode" to "NOTIFICATIONS_DISABLED"), 8)
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    } catch (e: Throwable) {
                        pendingPush.finish()
                        throw e
                    }
                }
                pendingPush.finish()
                return unit
            }
            // Shuts down the backend. It awaits closure of each active camera in turn, then
            // completes the lifecycle shutdown value, queues a close-all request and awaits its
            // done value.
            6 -> {
                val iterator: Iterator<*>
                when (label) {
                    0 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        val backend = captured as Camera2Backend
                        // The camera list is read under backend.lock, while the iteration and
                        // awaits happen outside the lock.
                        val cameras = synchronized(backend.lock) {
                            backend.activeCameras
                        }
                        iterator = cameras.iterator()
                    }
                    // Label 1 resumes inside the loop. The camera and iterator come back from
                    // input and owner, and a false result is logged the same way as on the
                    // non-suspending path.
                    1 -> {
                        val camera = input as CameraHandle
                        iterator = owner as Iterator<*>
                        CoroutineHelpers.throwOnFailure(result)
                        if (!(result as Boolean)) {
                            Log.w("CXCP", "Failed to await closure from " + camera + "!")
                        }
                    }
                    2 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        return Unit
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                while (iterator.hasNext()) {
                    val camera = iterator.next() as CameraHandle
                    Log.d("CXCP", "Camera2Backend#shutdownAsync: Awaiting closure from " + camera)
                    // Iterator and camera are saved before awaitClosure so that the loop can
                    // continue from the next camera after a resume.
                    owner = iterator
                    input = camera
                    label = 1
                    val closed = camera.awaitClosure(this)
                    if (closed === suspended) {
                        return suspended
                    }
                    if (!(closed as Boolean)) {
                        Log.w("CXCP", "Failed to await closure from " + camera + "!")
                    }
                }
                Log.d("CXCP", "Camera2Backend#shutdownAsync: Closing all cameras (if any)")
                val controller = (captured as Camera2Backend).controller
                val unit = Unit
                (controller.core.lifecycle.shutdown as CompletableValue).complete(unit)
                val request = CloseAllRequest()
                val done = request.done
                // A failed trySend is logged, and done is completed directly so the await below
                // has a completed value.
                if ((controller.requestQueue.channel as BufferedChannel).trySend(request) is ChannelFailed) {
                    Log.e("CXCP", "Camera close all request failed!")
                    done.complete(unit)
                }
                owner = null
                input = null
                label = 2
                if (done.await(this) === suspended) {
                    return suspended
                }
                return Unit
            }
            // Builds a CameraEvent from 0, the camera id in input and the captured status, and
            // sends it into the flow held in owner's payload. Label 1 only checks the send result.
            7 -> {
                when (label) {
                    0 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        val sink: ChannelFlowBase = (owner as ObjectHolder).payload as CameraEventFlow
                        val event = CameraEvent(0, input as String?, captured as CameraStatus?)
                        label = 1
                        if (sink.send(event, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> CoroutineHelpers.throwOnFailure(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Asks the manager to open the camera with the captured callback. On an Exception it
            // logs the failure and, when errorCodeOf gives a nonzero code, reports a
            // CameraErrorEvent to the callback's onError. Every path returns null.
            8 -> {
                val callback = captured as OpenCallback
                val cameraId = input as String?
                val error: Exception = when (label) {
                    0 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        try {
                            val manager = (owner as CameraOpener).manager as CameraManagerWrapper
                            label = 1
                            manager.openCamera(cameraId, callback)
                            return null
                        } catch (e: Exception) {
                            e
                        }
                    }
                    // Label 1 only turns a failed resume result into the Exception handled below.
                    1 -> try {
                        CoroutineHelpers.throwOnFailure(result)
                        return null
                    } catch (e: Exception) {
                        e
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Log.w("CXCP", "Failed to open " + CameraIds.describe(cameraId), error)
                val code = CameraErrors.errorCodeOf(error)
                // A zero code sends no error event, so the failure stays only in the log.
                if (code != 0) {
                    callback.onError(null, CameraErrorEvent(ErrorSource.CAMERA2_EXCEPTION, CameraErrorCode(code), error, 2))
                }
                CameraErrors.errorCodeOf(error)
                return null
            }
            // Produces the captured channel flow into the scope held in owner and emits every
            // received element into the collector from input.
            9 -> {
                val unit = Unit
                val scope = owner as TaskScope?
                when (label) {
                    0 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        val collector = input as Collector
                        // The scope is the receiver of invoke, which create stored in owner.
                        val channel = (captured as ChannelFlowBase).produceIn(scope)
                        owner = null
                        label = 1
                        if (FlowSupport.emitAll(collector, channel, true, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> CoroutineHelpers.throwOnFailure(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return unit
            }
            // Sends the captured element to the target and wraps the outcome in a
            // ChannelResultBox: Unit on success, or a ChannelClosed holding the cause when send
            // throws or resumes with a failure.
            10 -> {
                var value: Any? = Unit
                val outcome: Any? = when (label) {
                    0 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        val target = input as SendTarget
                        val element = captured
                        try {
                            owner = null
                            label = 1
                            if (target.send(this, element) === suspended) {
                                return suspended
                            }
                            value
                        } catch (e: Throwable) {
                            Failure(e)
                        }
                    }
                    1 -> try {
                        CoroutineHelpers.throwOnFailure(result)
                        value
                    } catch (e: Throwable) {
                        Failure(e)
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // For example, a send that throws error E returns
                // ChannelResultBox(ChannelClosed(E)) instead of propagating E.
                if (outcome is Failure) {
                    val cause = ResultSuccess.errorOf(outcome)
                    value = ChannelClosed(cause)
                }
                return ChannelResultBox(value)
            }
            // Reads the store state on the store scope's context and emits a ready value first. It
            // then collects the store's chained state flow into the same collector. An
            // Uninitialized state ends in illegalState, a read failure rethrows its error, and a
            // final state ends without any emission.
            11 -> {
                val unit = Unit
                val store = captured as DataStoreImpl
                val collector: Collector
                val state: DataState
                when (label) {
                    0, 1 -> {
                        val loaded: Any?
                        if (label == 0) {
                            CoroutineHelpers.throwOnFailure(result)
                            collector = input as Collector
                            // The collector is saved before withContext so that label 1 can
                            // restore it.
                            input = collector
                            label = 1
                            loaded = Builders.withContext(store.scope.coroutineContext(), StoreStep(store, null, 2), this)
                            if (loaded === suspended) {
                                return suspended
                            }
                        } else {
                            collector = input as Collector
                            CoroutineHelpers.throwOnFailure(result)
                            loaded = result
                        }
                        state = loaded as DataState
                        if (state is DataReady) {
                            val value = state.value
                            input = collector
                            // The ready state is kept in owner because the chain below needs it
                            // after the label 2 resume.
                            owner = state
                            label = 2
                            if (collector.emit(value, this) === suspended) {
                                return suspended
                            }
                        } else {
                            if (state is Uninitialized) {
                                Failures.illegalState("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                                return null
                            }
                            if (state is ReadFailed) {
                                throw state.error
                            }
                            if (state is FinalState) {
                                return unit
                            }
                        }
                    }
                    2 -> {
                        state = owner as DataReady
                        collector = input as Collector
                        CoroutineHelpers.throwOnFailure(result)
                    }
                    3 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        return unit
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Chain the store's state updates into the collector.
                val stateFlow = store.cache.stateFlow as StateSource
                val readStep = StoreStep(store, null, 0)
                val readStage = FlowStage(17, readStep, stateFlow)
                val step = FlowStep(2, null, 3)
                val filterStage = FlowStage(20, readStage, step)
                // The mapping stage is given the state read above, whether or not it was ready.
                val mapStep = ClauseStep(state, null, 6)
                val mapStage = FlowStage(19, filterStage, mapStep)
                val wrapped = ValueBox(mapStage)
                val closeStep = StoreCloseStep(store, null)
                val closeStage = FlowStage(16, wrapped, closeStep)
                // Both slots are cleared because label 3 only checks the result and returns Unit.
                input = null
                owner = null
                label = 3
                // A ThrowingCollector makes the body throw its stored error instead of collecting.
                if (collector is ThrowingCollector) {
                    throw collector.error
                }
                val collected = closeStage.collect(collector, this)
                if (collected === suspended) {
                    return suspended
                }
                return unit
            }
            // Queues an update message on the store's actor channel. The message holds the
            // captured transform, a fresh acknowledgement, the current cached state and the
            // caller's context, and the body returns the awaited acknowledgement value.
            12 -> {
                val store = input as DataStoreImpl
                when (label) {
                    0 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        val scope = owner as TaskScope
                        val ack = Deferreds.newCompletable()
                        val current = store.cache.currentState()
                        val message = UpdateMessage(captured as BinaryFunction?, ack, current, scope.coroutineContext())
                        val actor = store.actor
                        val sent = (actor.channel as BufferedChannel).trySend(message)
                        // A closed channel rethrows its cause, or a ClosedSendException when it
                        // closed without one.
                        if (sent is ChannelClosed) {
                            val cause = sent.cause
                            throw cause ?: ClosedSendException("Channel was closed normally")
                        }
                        if (sent !is ChannelFailed) {
                            // Start the consumer when the first message is queued.
                            if (((actor.payload as ValueBox).value as AtomicInteger).getAndIncrement() == 0) {
                                Builders.launch(actor.scope as TaskScope?, null, QueueStep(actor, null, 21), 3)
                            }
                            label = 1
                            // The await's value, or COROUTINE_SUSPENDED, becomes the return value
                            // of invokeSuspend.
                            ack.await(this)
                        } else {
                            // A ChannelFailed result that is not a closed channel ends in
                            // illegalState with null.
                            Failures.illegalState("Check failed.")
                            null
                        }
                    }
                    1 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        result
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }
            // Submits the input map as parameters to the owner's capture session with the captured
            // options, and returns the awaited job result.
            13 -> when (label) {
                0 -> {
                    CoroutineHelpers.throwOnFailure(result)
                    val job = CaptureSessionOwner.sessionOf(owner as CaptureSessionOwner?).submitParameters(input as Map<*, *>?, captured as CaptureOptions?)
                    label = 1
                    (job as CompletableValue).await(this)
                }
                1 -> {
                    CoroutineHelpers.throwOnFailure(result)
                    result
                }
                else -> {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    null
                }
            }
            // Submits the request spec to the owner's capture session with the captured map, and
            // returns the awaited job result.
            14 -> when (label) {
                0 -> {
                    CoroutineHelpers.throwOnFailure(result)
                    val job = CaptureSessionOwner.sessionOf(owner as CaptureSessionOwner?).submitRequest(input as CaptureRequestSpec?, captured as Map<*, *>?)
                    label = 1
                    (job as CompletableValue).await(this)
                }
                1 -> {
                    CoroutineHelpers.throwOnFailure(result)
                    result
                }
                else -> {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    null
                }
            }
            // Handles one sharing command for a shared replay flow. Id 16 builds its template with
            // the upstream and flow, and create supplies the command as owner.
            15 -> {
                val flow = captured as ReplayFlow
                when (label) {
                    0 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        // Ordinal 0 collects upstream into the shared flow, 1 does nothing, and 2
                        // drops the replay cache. Any other ordinal is reported as an unmatched when.
                        when ((owner as SharingCommand).ordinal) {
                            // Ordinal 0 collects upstream into the flow until the collection ends,
                            // and label 1 resumes after it.
                            0 -> {
                                val upstream = input as FlowSource
                                owner = null
                                label = 1
                                if (upstream.collect(flow, this) === suspended) {
                                    return suspended
                                }
                            }
                            1 -> {
                            }
                            // With headIndex 10, bufferSize 3 and queueSize 2, the call passes 13,
                            // replayIndex, 13 and 15.
                            2 -> synchronized(flow) {
                                // Drop the replay cache while keeping the buffered values.
                                flow.updateBuffer(flow.headIndex() + flow.bufferSize, flow.replayIndex, flow.headIndex() + flow.bufferSize, flow.headIndex() + flow.bufferSize + flow.queueSize)
                            }
                            else -> {
                                Assertions.noWhenBranchMatched()
                                return null
                            }
                        }
                    }
                    1 -> CoroutineHelpers.throwOnFailure(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Starts sharing upstream into the replay flow according to the policy in owner.
            // Eagerly collects at once, lazily waits for the first match on the subscription
            // count, and any other policy drives id 15 tasks from a command flow built on the
            // subscription count.
            16 -> {
                val unit = Unit
                val upstream = input as FlowSource
                val flow = captured as ReplayFlow
                when (label) {
                    0 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        val policy = owner as SharingPolicy?
                        if (policy === SharingPolicies.eagerly) {
                            label = 1
                            if (upstream.collect(flow, this) === suspended) {
                                return suspended
                            }
                            return unit
                        }
                        // Policies other than eagerly and lazily compare by identity, so a custom
                        // policy always takes this branch.
                        if (policy !== SharingPolicies.lazily) {
                            val count = flow.subscriptionCount()
                            val sharingStep = SharingStep(policy, null)
                            val emptyContext = EmptyContext.INSTANCE
                            val overflow = OverflowPolicy.SUSPEND
                            val commands = ChannelFlowOperator(sharingStep, count, emptyContext, -2, overflow)
                            val step = FlowStep(2, null, 5)
                            val distinctCommands = FlowOps.distinct(FlowOps.distinct(FlowStage(19, commands, step)))
                            // This is a template with a null continuation that holds the upstream
                            // and flow. It is given to CollectStep for the command flow.
                            val handler = SuspendTask(upstream, flow, null, 15)
                            // Label 4 marks the resume after this collect, and like labels 1 and 3
                            // it only returns Unit.
                            label = 4
                            val collectStep = CollectStep(handler, null)
                            val collected = FlowOps.withBuffer(ChannelFlowOperator(collectStep, distinctCommands, emptyContext, -2, overflow), 0).collect(NoOpCollector.INSTANCE, this)
                            if (collected === suspended) {
                                return suspended
                            }
                            return unit
                        }
                        // Lazily: wait for the first subscriber before collecting.
                        val count = flow.subscriptionCount()
                        val step = CountStep(2, null, 1)
                        label = 2
                        if (FlowOps.firstMatching(count, step, this) === suspended) {
                            return suspended
                        }
                    }
                    // Labels 1, 3 and 4 each resume after a final collect, so only a failure check
                    // remains.
                    1, 3, 4 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        return unit
                    }
                    2 -> CoroutineHelpers.throwOnFailure(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Reached from the lazily path after firstMatching, either directly or through
                // label 2.
                label = 3
                if (upstream.collect(flow, this) === suspended) {
                    return suspended
                }
                return unit
            }
            // Runs QueryStep with the key and the captured Long on the runner's context, and
            // returns its result.
            17 -> when (label) {
                0 -> {
                    CoroutineHelpers.throwOnFailure(result)
                    val runnerContext = (owner as QueryRunner).context
                    val step = QueryStep(input as QueryKey?, captured as Long?, null, 0)
                    label = 1
                    Builders.withContext(runnerContext, step, this)
                }
                1 -> {
                    CoroutineHelpers.throwOnFailure(result)
                    result
                }
                else -> {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    null
                }
            }
            // Handles one emitted camera list. It is ignored while monitoring is stopped and
            // passed to updateCameras normally. For the first set, it is replaced by awaiting the
            // first value of a fresh query.
            18 -> {
                val firstSet = captured as FlagRef
                val source = input as PresenceSource
                when (label) {
                    0 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        val cameras = owner as List<*>
                        Log.d("PipePresenceSrc", "Flow emitted new camera set: " + cameras.joinToString())
                        if (!(source.running as AtomicBoolean).get()) {
                            Log.d("PipePresenceSrc", "Ignoring camera update because monitoring is stopped.")
                        } else if (!firstSet.value) {
                            source.updateCameras(cameras, null)
                        } else {
                            Log.i("PipePresenceSrc", "Handling first camera set, triggering fresh query.")
                            val query = source.freshQuery()
                            label = 1
                            if (FlowAwait.first(query, this) === suspended) {
                                return suspended
                            }
                            // firstSet is cleared only after the fresh query's first value
                            // arrives, here or in label 1, so a failed await leaves it set for the
                            // next emission.
                            firstSet.value = false
                        }
                    }
                    1 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        firstSet.value = false
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Ids 19 to 21 keep their state machines in the helper methods above, and those
            // methods read label themselves.
            19 -> processQueue(result)
            20 -> shareContent(result)
            21 -> cancelPendingCaptures(result)
            else -> {
                // Registers a forwarding consumer for the captured activity with the tracker's
                // backend. It then passes an UnregisterAction for the tracker and consumer to
                // awaitClose on the send scope held in owner.
                val tracker = input as LayoutTracker
                when (label) {
                    0 -> {
                        CoroutineHelpers.throwOnFailure(result)
                        val scope = owner as SendScope
                        val consumer = ForwardingConsumer(5, scope)
                        (tracker.backend as LayoutBackend).registerListener(captured as Activity?, InlineExecutor(0), consumer)
                        val unregister = UnregisterAction(2, tracker, consumer)
                        label = 1
                        // The label is already 1, so a suspended awaitClose resumes in the
                        // check-only branch.
                        if (CoroutineHelpers.awaitClose(scope, unregister, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> CoroutineHelpers.throwOnFailure(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
        }
    }
}
