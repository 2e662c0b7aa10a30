package androidx.databinding;

/**
 * The component that the data binding compiler generates for the app. The app declares no
 * binding adapters that need an instance, so the component has no members.
 */
public interface DataBindingComponent {
}
