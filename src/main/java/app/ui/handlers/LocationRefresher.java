package app.ui.handlers;

import br.com.telletec.taxion.ui.ActLoginNew;

public class LocationRefresher implements Runnable {
    private static final String DEFAULT_LATITUDE = "-22.924298";
    private static final String DEFAULT_LONGITUDE = "-43.223257";
    public final boolean animate;
    public final ActLoginNew login;
    public final int mode;
    public final boolean showProgress;

    public LocationRefresher(ActLoginNew login, int mode, boolean animate, boolean showProgress) {
        this.login = login;
        this.mode = mode;
        this.animate = animate;
        this.showProgress = showProgress;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.login.loginController.refreshLocation(0, this.mode, DEFAULT_LATITUDE, DEFAULT_LONGITUDE, this.animate, 0, this.showProgress);
    }
}
