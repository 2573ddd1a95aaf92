package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Request;
import com.here.android.mpa.search.SearchRequest;

public class AddressSearchWatcher implements TextWatcher {
    public final ActMain main;

    public AddressSearchWatcher(ActMain main) {
        this.main = main;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, final int i3) {
        this.main.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (AddressSearchWatcher.this.main.addressHereEdit.getText().toString().equals("")) {
                    return;
                }
                GeoCoordinate geoCoordinate = new GeoCoordinate(App.session.config.latitude, App.session.config.longitude);
                try {
                    Request previousRequest = AddressSearchWatcher.this.main.discoveryRequest;
                    if (previousRequest != null) {
                        previousRequest.cancel();
                    }
                    AddressSearchWatcher.this.main.discoveryRequest = new SearchRequest(AddressSearchWatcher.this.main.addressHereEdit.getText().toString()).setSearchCenter(geoCoordinate);
                    AddressSearchWatcher.this.main.discoveryRequest.setCollectionSize(5);
                    AddressSearchWatcher.this.main.discoveryRequest.execute(AddressSearchWatcher.this.main.new PlaceSearchListener());
                } catch (Exception e) {
                }
            }
        });
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }
}
