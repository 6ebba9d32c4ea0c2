/*
 * Keeps a value in memory and publishes its versions through a state flow. readState lazily turns
 * the NotRead cache into version 0 of stored; apply runs one UpdateMessage's transform in the
 * message's context, bumps the version only when the result differs, and completes the ack either
 * way. The actor loop in QueueStep receives messages and applies them one by one until its counter
 * reaches zero, so updates never overlap.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

interface DataState

class DataReady(@JvmField val value: Any?, @JvmField val version: Int) : DataState

class ReadFailed(@JvmField val error: Throwable) : DataState

class FinalState(error: Throwable?) : DataState

/* The cache before the first read. */
class NotRead : DataState

class UpdateMessage(@JvmField val transform: BinaryFunction?, @JvmField val ack: CompletableValue,
                    lastState: DataState?, @JvmField val context: CoroutineContext)

class DataCache(initial: DataState) {
    @JvmField
    val stateFlow = StateSource(initial)

    /**
     * Casts the flow's value; a value that isn't a DataState throws ClassCastException.
     */
    fun currentState(): DataState = stateFlow.value as DataState
}

/* Runs updates one at a time: payload counts the queued messages. */
class StoreActor(@JvmField val scope: TaskScope, @JvmField val store: DataStoreImpl) {
    @JvmField
    val channel = BufferedChannel()
    @JvmField
    val payload = ValueBox(AtomicInteger())
}

/**
 * A DataStore over a value held in memory (stored): data is SuspendTask id 11, updateData id 12;
 * every change is a new version.
 */
class DataStoreImpl(@JvmField val scope: TaskScope, @JvmField var stored: Any?) {
    @JvmField
    val cache = DataCache(NotRead())
    @JvmField
    val actor = StoreActor(scope, this)

    fun readState(): DataState {
        val current = cache.currentState()
        // Any state other than NotRead, ReadFailed included, is returned as it stands.
        if (current !is NotRead) return current
        // The first read publishes DataReady(stored, 0) to the cache, so later reads skip this
        // step.
        return DataReady(stored, 0).also { cache.stateFlow.state.value = it }
    }

    suspend fun apply(message: UpdateMessage) {
        try {
            // A cached ReadFailed or FinalState fails this cast, and the catch below fails the ack
            // with ClassCastException.
            val current = readState() as DataReady
            // The transform runs in the context carried by the message rather than the actor's.
            val next = withContext(message.context) { callBlock(message.transform, current.value) }
            // Compares with equals, e.g. version 3 holding 5 mapped to 6 becomes version 4, while
            // 5 mapped to 5 publishes nothing and stays version 3.
            if (next != current.value) {
                stored = next
                cache.stateFlow.state.value = DataReady(next, current.version + 1)
            }
            // The ack receives next even when nothing changed.
            message.ack.complete(next)
        } catch (e: Throwable) {
            // Catches Throwable, cancellation included, so a failing transform fails only this
            // message's ack and the actor loop goes on.
            message.ack.completeExceptionally(e)
        }
    }
}

/* 2: the current state (read once); 0: the read that starts a collection. */
class StoreStep(@JvmField val store: DataStoreImpl, k: Any?, id: Int) : suspend (Any?) -> Any? {
    /**
     * Both ids return readState(), so the first call also seeds version 0.
     */
    override suspend fun invoke(argument: Any?): Any? = store.readState()
}

/* Ends a collection of data; the in-memory store keeps nothing per collector. */
class StoreCloseStep(store: DataStoreImpl, k: Any?) : suspend (Any?) -> Any? {
    override suspend fun invoke(cause: Any?): Any? = Unit
}

/* 20: processes one item of a PruningQueue; 21: the store actor's loop over queued updates. */
class QueueStep(@JvmField val target: Any?, @JvmField val item: Any?, k: Any?, @JvmField val id: Int) : suspend (Any?) -> Any? {
    constructor(target: Any?, k: Any?, id: Int) : this(target, null, k, id)

    override suspend fun invoke(scope: Any?): Any? {
        // Id 20 hands item to the queue's processor and returns its result.
        if (id == 20) return callBlock((target as PruningQueue).processor, item)
        val actor = target as StoreActor
        // Applies at least one message, then repeats while the decremented count stays non-zero,
        // e.g. with a count of 3, three messages are applied and the loop ends at 0.
        do {
            actor.store.apply(actor.channel.channel.receive() as UpdateMessage)
        } while (((actor.payload.value) as AtomicInteger).decrementAndGet() != 0)
        return Unit
    }
}
