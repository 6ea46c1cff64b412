// Stand-in for androidx.compose.ui:ui-tooling-preview's @PreviewLightDark (no version served here):
// asks the IDE for a light and a dark preview; it has no effect at run time.
package androidx.compose.ui.tooling.preview

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.FUNCTION)
@Preview(name = "Light")
@Preview(name = "Dark", uiMode = 0x20 or 0x01)
annotation class PreviewLightDark
