// Stand-in for the Play services OnSuccessListener (minified e.e.a.b.n.g).
package e.e.a.b.n;

import com.google.android.gms.tasks.OnSuccessListener;

public interface g_2<T> extends OnSuccessListener<T> {
}
