package com.cyterio.inspectionkit.rxbus

/**
 * One post on the [RxBus]: the event code ([EventType] and the literal codes such as 39 for a
 * tips message) and its optional payload.
 */
class RxBusEvent(@JvmField val what: Int, @JvmField val obj: Any? = null)
