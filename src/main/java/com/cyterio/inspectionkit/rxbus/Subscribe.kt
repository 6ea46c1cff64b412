package com.cyterio.inspectionkit.rxbus

/**
 * Marks a method with one [RxBusEvent] parameter as a receiver of [RxBus] posts, once its object
 * has been passed to [RxBus.register].
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Subscribe(val threadMode: ThreadMode = ThreadMode.MAIN)
