package com.cyterio.inspectionkit.composeUI.quotation.domain

/**
 * An amount in fen (hundredths of a yuan), as the quotation API carries prices.
 */
@JvmInline
value class Money(val value: Long) : Comparable<Money> {
    constructor(value: Int) : this(value.toLong())

    operator fun plus(other: Money): Money = Money(value + other.value)

    operator fun minus(other: Money): Money = Money(value - other.value)

    operator fun times(quantity: Int): Money = Money(value * quantity)

    override fun compareTo(other: Money): Int = value.compareTo(other.value)

    /** The API takes fen as an Int. */
    fun toApiInt(): Int = Math.toIntExact(value)

    companion object {
        val zero = Money(0L)
    }
}
