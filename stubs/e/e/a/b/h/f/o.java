// Stand-in for the Play services location client class (minified e.e.a.b.h.f.o); only a type argument.
package e.e.a.b.h.f;

public class o {
}
