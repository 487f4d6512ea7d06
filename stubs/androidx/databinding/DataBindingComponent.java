// Stand-in for the data binding runtime (not served on Maven Central): only the members this app calls.
package androidx.databinding;

public interface DataBindingComponent {
}
