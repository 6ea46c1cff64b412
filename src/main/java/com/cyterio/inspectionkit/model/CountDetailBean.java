/*
 * Holds current and previous CountBean values and exposes the current plan rate as a whole number.
 */
package com.cyterio.inspectionkit.model;

public class CountDetailBean {
    public CountDetailBean() {

    }

    public CountDetailBean(CountBean dataCurrent, CountBean dataLast) {
        this.dataCurrent = dataCurrent;
        this.dataLast = dataLast;
    }

    public CountBean dataCurrent, dataLast;

    /**
     * Multiplies by 100 and casts, so a fractional rate such as 0.876 becomes 87; throws if
     * dataCurrent is null.
     */
    public int getPlanRate() {
        return (int) (dataCurrent.plan_rate * 100);
    }
}
