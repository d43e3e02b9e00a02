package androidx.databinding;

/**
 * What the data-binding compiler would generate: the component type the binding classes take.
 * The app binds no adapters through a component, so it has no members.
 */
public interface DataBindingComponent {
}
