// Stand-in for the Facebook FacebookCallback (minified e.c.l).
package com.facebook;

public interface FacebookCallback<RESULT> {
}
