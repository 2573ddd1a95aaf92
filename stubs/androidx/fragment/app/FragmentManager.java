// Stand-in for androidx.fragment.app.FragmentManager: looks fragments up in the activity's framework FragmentManager.
package androidx.fragment.app;

public class FragmentManager {
	private final android.app.FragmentManager manager;

	public FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	public Fragment findFragmentById(int id) {
		return (Fragment) manager.findFragmentById(id);
	}

	/** findFragmentById */
	public Fragment H(int id) {
		return findFragmentById(id);
	}
}
