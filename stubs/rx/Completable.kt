// Stand-in: the Rx-style result that the use cases and MessagesRepository return, under the
// obfuscated members PushMessageHandler calls. It runs its work on the calling thread.
package rx

class Completable(private val work: () -> Unit) {
    /** Runs the work (subscribe). */
    fun t() = work()

    /** Runs the work (subscribe). */
    fun A() = work()

    /** One whose errors are dropped (onErrorComplete). */
    fun r() = Completable { runCatching(work) }
}
