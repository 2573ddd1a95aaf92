// Stand-in for the Google Maps internal UI settings delegate behind UiSettings.a: each setter keeps its flag.
package com.google.android.gms.maps;

import android.os.RemoteException;

import java.util.Map;

public final class IUiSettingsDelegate {
	private final Map<String, Boolean> flags;

	IUiSettingsDelegate(Map<String, Boolean> flags) {
		this.flags = flags;
	}

	public void I(boolean enabled) throws RemoteException {
		flags.put("I", enabled);
	}

	public void a0(boolean enabled) throws RemoteException {
		flags.put("a0", enabled);
	}

	public void b0(boolean enabled) throws RemoteException {
		flags.put("b0", enabled);
	}

	public void T0(boolean enabled) throws RemoteException {
		flags.put("T0", enabled);
	}
}
