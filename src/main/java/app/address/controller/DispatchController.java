package app.address.controller;

import android.content.Context;

import java.io.Serializable;

public class DispatchController implements Serializable {
	public DispatchController(Context context) {
	}
}
