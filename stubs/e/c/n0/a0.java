// Stand-in for the Facebook LoginResult (minified e.c.n0.a0).
package e.c.n0;

public class a0 {
}
