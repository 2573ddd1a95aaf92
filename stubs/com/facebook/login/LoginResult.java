// Stand-in for the Facebook LoginResult (minified e.c.n0.a0).
package com.facebook.login;

public class LoginResult {
}
