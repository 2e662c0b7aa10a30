/*
 * Runs photo batches one at a time through a queue shared by all instances in the companion
 * object. submit stores a weak context and a copy of the photo list, then passes the instance to
 * enqueue. enqueue either starts it at once as current or adds it to queue. When its
 * ImageCacheTask reports back, the callback notifies the listener, clears current and starts the
 * oldest waiting uploader. Every read and write of current and queue happens inside
 * synchronized(queue); cancelAll empties both and detaches every listener.
 */
package jp.co.symetec.teltaria.diary

import android.content.Context
import com.evrerix.teltaria.domain.models.record.PhotoItemData
import http.ImageCacheTask
import io.Logger
import java.lang.ref.WeakReference

/**
 * 写真のアップロードをキューで順番に行う
 */
internal class PhotoUploader {
    // 多重アップロードを防ぐためキューを作成し、同期をする。
    companion object UploadQueue {
        /**
         * The uploader whose task is running; null means nothing is in progress, and the next
         * enqueue starts at once.
         */
        var current: PhotoUploader? = null
        /**
         * Waiting uploaders in arrival order (first() is taken next); this list is also the lock
         * object for all queue state.
         */
        val queue = ArrayList<PhotoUploader>()

        fun enqueue(next: PhotoUploader) {
            synchronized(queue) {
                if (this.current == null) {
                    this.current = next
                    // If the context has already been collected, the uploader is dropped without
                    // any callback and the else branch moves on to the next waiting one.
                    if (this.current?.contextRef?.get() != null) {
                        val uploader = this.current!!
                        val imageUris = ArrayList<String>()
                        val imageTypes = ArrayList<String>()
                        // Photos without a URL are skipped, so imageUris and imageTypes
                        // stay index-aligned.
                        uploader.photos.filter { it.photoUrl.isNullOrEmpty().not() }.forEach {
                            imageUris.add(it.photoId.orEmpty())
                            imageTypes.add(it.photoUrl!!)
                        }
                        val _context: Context? = uploader.contextRef.get()
                        ImageCacheTask(_context!!, imageUris, imageTypes) { isSuccess ->
                            synchronized(queue) {
                                // Only the uploader this task was started for is handled here.
                                val mCurrent = this.current?.takeIf { it === uploader }
                                mCurrent?.let {
                                    try {
                                        // The listener hears only about non-empty lists the task
                                        // loaded. An exception it throws is logged, so the queue
                                        // still moves on.
                                        if (isSuccess && imageUris.size != 0 && it.listener != null) {
                                            it.listener?.onPhotosUploaded(imageUris)
                                        }
                                    } catch (e: Exception) {
                                        Logger.error(e, e.message)
                                    }
                                    // Cleared so this uploader can never notify again, even if the
                                    // same instance is submitted later.
                                    it.listener = null
                                    this.current = null
                                    // Calling enqueue from inside the lock is allowed because JVM
                                    // monitors are re-entrant; since current is now null, the
                                    // dequeued uploader starts straight away.
                                    if (this.queue.isNotEmpty()) {
                                        val last = queue.first()
                                        queue.remove(last)
                                        enqueue(last)
                                    }
                                }
                            }
                        }.startAsync()
                    } else {
                        this.current = null
                        if (queue.isNotEmpty()) {
                            val last = queue.first()
                            queue.remove(last)
                            enqueue(last)
                        }
                    }
                } else {
                    queue.add(next)
                }
            }
        }

        /**
         * The running uploader is moved into queue so its listener is cleared with the others. A
         * task that finishes afterwards finds current is not its uploader, so its callback does
         * nothing.
         */
        fun cancelAll() {
            synchronized(queue) {
                val c = current
                if (c != null) {
                    queue.add(c)
                }
                current = null
                for (strategy in queue) {
                    strategy.listener = null
                }
                queue.clear()
            }
        }
    }

    interface UploadCallback {
        fun onPhotosUploaded(urls: List<String>)
    }

    /**
     * Read only when the task finishes, so it takes effect if set any time before then; it is
     * nulled once handled or cancelled.
     */
    private var listener: UploadCallback? = null

    private var contextRef = WeakReference<Context?>(null)
    private var photos: List<PhotoItemData> = ArrayList()

    /**
     * The list is copied, so later changes by the caller do not alter what is sent. The context is
     * held weakly, so an uploader whose context is gone is skipped rather than keeping it alive.
     */
    fun submit(context: Context, pList: List<PhotoItemData>) {
        this.contextRef = WeakReference(context)
        this.photos = ArrayList(pList)
        PhotoUploader.UploadQueue.enqueue(this)
    }

    fun setListener(gl: UploadCallback) {
        this.listener = gl
    }
}
