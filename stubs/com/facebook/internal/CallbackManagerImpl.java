// Stand-in for the Facebook CallbackManagerImpl under its real name: the same manager as e.c.m0.d_2.
package com.facebook.internal;

import com.facebook.CallbackManager;

public class CallbackManagerImpl extends e.c.m0.d_2 implements CallbackManager {
}
