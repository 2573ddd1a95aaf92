// Stand-in for the Places SDK entry point; it also keeps the small directory of places that autocomplete and fetch search (and backend.Geo geocodes by text).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
	/** id|name|lat|lng|street|number|neighbourhood|city|state|postal code (all in Brazil). */
	public static final String[] DIRECTORY = {
		"rj-santos-dumont|Aeroporto Santos Dumont|-22.9105|-43.1631|Praça Senador Salgado Filho||Centro|Rio de Janeiro|RJ|20021-340",
		"rj-central-do-brasil|Estação Central do Brasil|-22.9046|-43.1899|Praça Cristiano Ottoni||Centro|Rio de Janeiro|RJ|20221-250",
		"rj-rio-sul|Shopping Rio Sul|-22.9567|-43.1770|Rua Lauro Müller|116|Botafogo|Rio de Janeiro|RJ|22290-160",
		"rj-maracana|Estádio do Maracanã|-22.9122|-43.2302|Avenida Presidente Castelo Branco||Maracanã|Rio de Janeiro|RJ|20271-130",
		"rj-copacabana-palace|Copacabana Palace|-22.9671|-43.1787|Avenida Atlântica|1702|Copacabana|Rio de Janeiro|RJ|22021-001",
		"rj-galeao|Aeroporto Internacional do Galeão|-22.8090|-43.2506|Avenida Vinte de Janeiro||Ilha do Governador|Rio de Janeiro|RJ|21941-900",
		"rj-barra-shopping|BarraShopping|-22.9995|-43.3597|Avenida das Américas|4666|Barra da Tijuca|Rio de Janeiro|RJ|22640-102",
		"rj-praia-do-forte|Praia do Forte|-22.8894|-42.0190|Avenida Nilo Peçanha||Centro|Cabo Frio|RJ|28907-000",
	};
	private static List<Place> places;
	private static String apiKey;

	public static void initialize(Context context, String key) {
		apiKey = key;
	}

	public static PlacesClient createClient(Context context) {
		if (apiKey == null) {
			throw new IllegalStateException("Places must be initialized first.");
		}
		// Each call makes a new client that answers from directory() instead of calling the Places
		// web service like the library's client.
		return new PlacesClient();
	}

	/** The places of the directory. */
	public static synchronized List<Place> directory() {
		// Built once from DIRECTORY and cached as an unmodifiable list; the library's Places class
		// keeps no such place list.
		if (places == null) {
			List<Place> list = new ArrayList<>();
			for (String row : DIRECTORY) {
				String[] f = row.split("\\|", -1);
				List<AddressComponent> components = new ArrayList<>();
				components.add(new AddressComponent(f[4], "route"));
				if (!f[5].isEmpty()) {
					components.add(new AddressComponent(f[5], "street_number"));
				}
				components.add(new AddressComponent(f[6], "sublocality_level_1", "sublocality", "political"));
				components.add(new AddressComponent(f[7], "administrative_area_level_2", "political"));
				components.add(new AddressComponent(f[8], "administrative_area_level_1", "political"));
				components.add(new AddressComponent("BR", "country", "political"));
				components.add(new AddressComponent(f[9], "postal_code"));
				String address = f[4] + (f[5].isEmpty() ? "" : ", " + f[5]) + " - " + f[6] + ", " + f[7] + " - " + f[8] + ", " + f[9] + ", Brasil";
				list.add(new Place(f[0], f[1], address, new LatLng(Double.parseDouble(f[2]), Double.parseDouble(f[3])), new AddressComponents(components)));
			}
			places = Collections.unmodifiableList(list);
		}
		return places;
	}
}
