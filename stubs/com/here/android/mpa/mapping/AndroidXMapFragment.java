// Stand-in for the HERE AndroidXMapFragment: a fragment whose view is the map; init starts the engine and then makes the Map.
package com.here.android.mpa.mapping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.common.OnEngineInitListener;

public class AndroidXMapFragment extends Fragment {
	private Map map;
	private final PositionIndicator positionIndicator = new PositionIndicator();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	public void init(ApplicationContext context, final OnEngineInitListener listener) {
		MapEngine.getInstance().init(context, new OnEngineInitListener() {
			@Override
			public void onEngineInitializationCompleted(Error error) {
				if (error == Error.NONE && map == null) {
					map = new Map(getView());
				}
				listener.onEngineInitializationCompleted(error);
			}
		});
	}

	public void init(OnEngineInitListener listener) {
		init(new ApplicationContext(getActivity()), listener);
	}

	/** The map, once init has completed; null before. */
	public Map getMap() {
		return map;
	}

	public PositionIndicator getPositionIndicator() {
		return positionIndicator;
	}
}
