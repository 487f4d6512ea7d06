// Stand-in for SlimAdapter's IViewInjector (not served on Maven Central): only the members this app calls.
package net.idik.lib.slimadapter.viewinjector;

import android.view.View;

public interface IViewInjector {

    <T extends View> T findViewById(int id);
}
