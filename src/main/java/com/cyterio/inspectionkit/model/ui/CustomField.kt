/*
 * Models form fields as a sealed, kotlinx-serializable hierarchy in which each subtype is tagged
 * in serialized form by its SerialName ("select", "text", "datetime" and so on). All subtypes
 * share a FieldCommonInfo. Callers update a field immutably through copyWithNewValue, which casts
 * the untyped value to the property that subtype replaces.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.enums.SwitchSubType
import com.cyterio.inspectionkit.model.UIMedia
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class CustomField {
    abstract val commonInfo: FieldCommonInfo

    /**
     * Returns a field with the value applied. The argument's runtime type must match what the
     * subtype casts to, or a ClassCastException is thrown.
     */
    abstract fun copyWithNewValue(value: Any): CustomField


    @Serializable
    @SerialName("select")
    data class SelectField(
        override val commonInfo: FieldCommonInfo,
        val hint: String = "",
        val multi: Boolean = false,
        val remark: Boolean = false,
        val options: List<SelectOption> = emptyList(),
    ) : CustomField() {
        override fun copyWithNewValue(value: Any): SelectField {
            // The whole options list is replaced. The cast checks only that the value is a List,
            // so a wrong element type fails later, when an element is read.
            return copy(options = value as List<SelectOption>)
        }

    }

    @Serializable
    @SerialName("text")
    data class TextField(
        override val commonInfo: FieldCommonInfo,
        val hint: String = "请输入",
        val value: String = "",
    ) : CustomField() {

        override fun copyWithNewValue(value: Any): TextField {
            return copy(value = value as String)
        }
    }

    @Serializable
    @SerialName("datetime")
    data class DateTimeField(
        override val commonInfo: FieldCommonInfo,
        val hint: String = "",
        val time: String? = null,
    ) : CustomField() {
        override fun copyWithNewValue(value: Any): DateTimeField {
            // time is nullable, but a null argument can't pass the non-null Any parameter, so an
            // update always sets a non-null string.
            return copy(time = value as String)
        }

    }

    @Serializable
    @SerialName("assets")
    data class AssetsField(
        override val commonInfo: FieldCommonInfo,
        val limit: Int = 10,
        val supportedFormats: List<String> = emptyList(),
        var medias: List<UIMedia> = emptyList(),
    ) : CustomField() {
        override fun copyWithNewValue(value: Any): AssetsField {
            return this
        }
    }

    @Serializable
    @SerialName("default")
    data class Default(override val commonInfo: FieldCommonInfo) : CustomField() {
        override fun copyWithNewValue(value: Any): Default {
            return this
        }
    }

    @Serializable
    @SerialName("switch")
    data class SwitchField(
        override val commonInfo: FieldCommonInfo,
        val hint: String = "",
        val subType: SwitchSubType,
        val yesLabel: String = "",
        val noLabel: String = "",
        val yesValue: String = "",
        val noValue: String = "",
        val switchValue: String = "",
    ) : CustomField() {

        override fun copyWithNewValue(value: Any): SwitchField {
            // The string is stored as given and is not checked against yesValue or noValue.
            return copy(switchValue = value as String)
        }
    }


}
