package androidx.databinding;

/**
 * The component interface the data binding compiler generates for an app. The app declares no
 * binding adapters that need an instance, so the interface has no methods; the data binding
 * runtime (DataBindingUtil, ViewDataBinding) and the DataBinderMapperImpl classes refer to it.
 */
public interface DataBindingComponent {
}
