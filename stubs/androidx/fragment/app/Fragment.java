// Stand-in for androidx.fragment.app.Fragment: a framework Fragment, so <fragment> tags in layouts create it.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
