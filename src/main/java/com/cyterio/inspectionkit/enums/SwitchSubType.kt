/*
 * Lists the switch variants for serialization. Each SerialName matches the entry's value, so value
 * can be compared directly with the serialized string.
 */
package com.cyterio.inspectionkit.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SwitchSubType(val value: String) {

    @SerialName("default")
    Default("default"),

    @SerialName("singleSwitch")
    SingleSwitch("singleSwitch"),

    @SerialName("multiSwitch")
    MultiSwitch("multiSwitch"),

    @SerialName("onlySwitch")
    OnlySwitch("onlySwitch");
}
