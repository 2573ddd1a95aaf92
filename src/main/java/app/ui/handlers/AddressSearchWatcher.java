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
                if (AddressSearchWatcher.this.main.searchField.getText().equals("")) {
                    return;
                }
                GeoCoordinate geoCoordinate = new GeoCoordinate(App.session.currentLocation.latitude, App.session.currentLocation.longitude);
                try {
                    Request previousRequest = AddressSearchWatcher.this.main.searchRequest;
                    if (previousRequest != null) {
                        previousRequest.cancel();
                    }
                    AddressSearchWatcher.this.main.searchRequest = new SearchRequest(AddressSearchWatcher.this.main.searchField.getText().toString()).setSearchCenter(geoCoordinate);
                    AddressSearchWatcher.this.main.searchRequest.setCollectionSize(5);
                    AddressSearchWatcher.this.main.searchRequest.execute(AddressSearchWatcher.this.main.new AddressListener());
                } catch (Exception e) {
                }
            }
        });
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }
}
