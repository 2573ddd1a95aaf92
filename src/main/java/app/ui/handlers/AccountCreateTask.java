package app.ui.handlers;

import app.model.AccountCallback;
import app.model.UserProfile;
import br.com.telletec.taxion.ui.ActCreateAccount;

public class AccountCreateTask implements Runnable {
    public final ActCreateAccount account;
    public final UserProfile data;
    public final boolean force;
    public final AccountCallback.AccountRequest type;

    public AccountCreateTask(ActCreateAccount account, AccountCallback.AccountRequest type, UserProfile data, boolean force) {
        this.account = account;
        this.type = type;
        this.data = data;
        this.force = force;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.account.userController.createAccount(0, this.type, this.data, this.force, true);
    }
}
