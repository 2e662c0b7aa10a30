/*
 * Keeps track of the current Activity through an injected weak reference, and can pin one Activity
 * in a weak cache that is returned only while it still matches the injected one. findActivity
 * injects again before every lookup, takes either the cached or the current Activity, and returns
 * it only if ActivityLiveness reports it alive. requireActivity and getApplication2 build on
 * findActivity and throw when it finds nothing. setCacheEnabled(true) captures the Activity
 * injected at that moment, so it must be called once that Activity is available.
 */
package app.activity2

import android.app.Activity
import android.app.Application
import app.di.AppComponent
import app.injector.InjectorHolder
import app.util.ActivityLiveness
import java.lang.ref.WeakReference
import javax.inject.Inject

class ActivityTracker {

    @Inject
    lateinit var weakAct: WeakReference<Activity>

    /**
     * Starts empty and is replaced only when setCacheEnabled(true) finds a non-null Activity;
     * turning the cache off leaves the stored reference as it was.
     */
    private var cachedActivity: WeakReference<Activity?> = WeakReference(null)
    private var cacheEnabled: Boolean = false

    init {
        InjectorHolder.getComponent<AppComponent>().injectTarget(this)
    }

    fun findActivity(): Activity? {
        // Injecting again on every call makes weakAct reflect whatever Activity the component
        // holds now, not the one present at construction.
        InjectorHolder.getComponent<AppComponent>().injectTarget(this)
        // コンテキストのキャッシュが有効化されている場合はキャッシュからコンテキストを取得する
        val activity = if (cacheEnabled) {
            // 内部でキャッシュ済みの Activity がアクティブな場合のみキャッシュを返却。
            // Activity が非アクティブになっている場合は、呼び出し元がキャッシュを無効化し忘れているので
            // キャッシュの内容を返却しない。
            if (cachedActivity.get() == weakAct.get()) {
                // This is the same object as weakAct.get(), so the cache can only confirm the
                // current Activity; if both references are cleared, the result is null.
                cachedActivity.get()
            } else null
        } else { // キャッシュが無効の場合は常に現在の Activity を返却する。
            weakAct.get()
        }

        // The liveness filter applies to both the cached and the current path.
        return if (ActivityLiveness().isActivityAlive(activity)) activity else null
    }

    fun getApplication2(): Application {
        val act = requireActivity()
        return act.application
    }

    fun requireActivity(): Activity {
        // Throws NullPointerException when no live Activity is found.
        return findActivity()!!
    }

    /**
     * Activity のキャッシュは必要最小限の場面に限って利用し、
     * リークのリスクをできる限り防ぐこと。
     *
     * lateinit で依存性注入を受信したタイミングで、既存の Activity からのキャッシュは無効化される。
     * キャッシュをフローの間最後まで有効にする場合は、キャッシュ有効化より後に lateinit の注入が起こらないよう
     * 注意すること。
     */
    fun setCacheEnabled(enable: Boolean) {
        cacheEnabled = enable
        if (cacheEnabled) {
            // キャッシュ有効化の前に再度注入して Activity を取得する。
            InjectorHolder.getComponent<AppComponent>().injectTarget(this)
            val activity = weakAct.get()
            // When no Activity is injected, the previous cache entry stays as it was.
            if (activity != null) {
                cachedActivity = if (ActivityLiveness().isActivityAlive(activity)) {
                    WeakReference(activity)
                } else {
                    WeakReference(null)
                }
            }
        }
    }

}
