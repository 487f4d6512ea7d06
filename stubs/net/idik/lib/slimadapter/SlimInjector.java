// Stand-in for SlimAdapter's SlimInjector (not served on Maven Central): only the members this app calls.
package net.idik.lib.slimadapter;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public interface SlimInjector<T> {

    void onInject(T data, IViewInjector injector);
}
