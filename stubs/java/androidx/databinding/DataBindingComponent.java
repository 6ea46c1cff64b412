// Stand-in for the DataBindingComponent interface that the data-binding compiler generates for an
// app (the runtime AAR does not ship it). No @BindingAdapter instance methods are used, so it is
// empty; the binding classes and the library DataBinderMapperImpl stand-ins name it.
package androidx.databinding;

public interface DataBindingComponent {
}
