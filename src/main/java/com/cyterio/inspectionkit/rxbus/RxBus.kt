/*
 * Delivers integer-coded events through one shared subject to the annotated methods of registered
 * objects. Registering reads those methods by reflection and subscribes each one on its thread
 * mode's scheduler. The disposables are kept per object until unregister disposes them.
 */
package com.cyterio.inspectionkit.rxbus

import android.util.Log
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * The app-wide event bus. An object passed to [register] gets every later [post] in each of its
 * methods annotated with [Subscribe] that take one [RxBusEvent], on the thread the annotation
 * names, until [unregister].
 */
class RxBus private constructor() {

    /**
     * Serialized so that post can be called from any thread; a publish subject replays nothing, so
     * events posted before register are never seen.
     */
    private val bus: Subject<RxBusEvent> = PublishSubject.create<RxBusEvent>().toSerialized()
    private val subscriptions = HashMap<Any, CompositeDisposable>()

    fun post(what: Int) {
        post(what, null)
    }

    fun post(what: Int, obj: Any?) {
        bus.onNext(RxBusEvent(what, obj))
    }

    @Synchronized
    fun register(subscriber: Any) {
        // A second register of the same object is ignored, so its methods are never subscribed
        // twice.
        if (subscriptions.containsKey(subscriber)) return
        val disposables = CompositeDisposable()
        for (method in subscriberMethods(subscriber.javaClass)) {
            // The annotation is present because subscriberMethods keeps only annotated methods.
            val mode = method.getAnnotation(Subscribe::class.java)!!.threadMode
            disposables.add(
                bus.observeOn(scheduler(mode)).subscribe({ event -> deliver(subscriber, method, event) }, { it.printStackTrace() })
            )
        }
        subscriptions[subscriber] = disposables
    }

    @Synchronized
    fun unregister(subscriber: Any) {
        // Unregistering an unknown object does nothing.
        subscriptions.remove(subscriber)?.dispose()
    }

    /** A subscriber that throws is logged and stays registered, as one failing event must not cut it off. */
    private fun deliver(subscriber: Any, method: Method, event: RxBusEvent) {
        try {
            method.invoke(subscriber, event)
        } catch (e: InvocationTargetException) {
            Log.e("RxBus", "subscriber ${subscriber.javaClass.name} failed on event ${event.what}", e.targetException)
        }
    }

    private fun scheduler(mode: ThreadMode): Scheduler = when (mode) {
        ThreadMode.MAIN -> AndroidSchedulers.mainThread()
    }

    private fun subscriberMethods(type: Class<*>): List<Method> {
        val methods = ArrayList<Method>()
        var c: Class<*>? = type
        // Walks from the subscriber's class up its superclasses, stopping before Any.
        while (c != null && c != Any::class.java) {
            for (m in c.declaredMethods) {
                if (m.isAnnotationPresent(Subscribe::class.java) &&
                    m.parameterTypes.size == 1 && m.parameterTypes[0] == RxBusEvent::class.java &&
                    methods.none { it.name == m.name }
                ) {
                    // Lets private subscriber methods be invoked.
                    m.isAccessible = true
                    methods.add(m)
                }
            }
            c = c.superclass
        }
        return methods
    }

    companion object {
        private val default = RxBus()

        @JvmStatic
        fun getDefault(): RxBus = default
    }
}
