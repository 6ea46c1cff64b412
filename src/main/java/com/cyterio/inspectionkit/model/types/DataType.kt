/*
 * Declares an empty class that contains only an empty inner class named Media.
 */
package com.cyterio.inspectionkit.model.types

class DataType{
    inner class Media
}
