package androidx.databinding;

/**
 * The app's data binding component. None of its binding adapters are instance methods, so it
 * declares no getters.
 */
public interface DataBindingComponent {
}
