// Stand-in for androidx.appcompat.app.AppCompatActivity under its real name: the same class as c.b.c.j.
package androidx.appcompat.app;

public class AppCompatActivity extends c.b.c.j {
}
