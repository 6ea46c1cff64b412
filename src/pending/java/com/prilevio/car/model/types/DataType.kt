/*
 * Holds no data; its inner Media class needs an enclosing DataType instance to be constructed.
 */
package com.prilevio.car.model.types

class DataType {
    inner class Media
}
