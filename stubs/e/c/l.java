// Stand-in for the Facebook FacebookCallback (minified e.c.l).
package e.c;

public interface l<RESULT> {
}
