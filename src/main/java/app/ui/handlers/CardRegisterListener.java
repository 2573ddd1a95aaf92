package app.ui.handlers;

import app.model.CardOption;
import app.model.Place3;
import app.model.ServiceListener;
import br.com.telletec.taxion.ui.ActRegisterCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives service callbacks for the card registration screen. Only onUpdated has a body: a
 * SUCCESS result there closes the screen by calling closeScreen(true). Every other callback is
 * empty and ignores its result. The empty callbacks include onFailed, onTimeout and onCanceled.
 */
public class CardRegisterListener implements ServiceListener {

    /**
     * The screen this listener acts on; only onUpdated uses it.
     */
    private final ActRegisterCard card;

    public CardRegisterListener(ActRegisterCard card) {
        this.card = card;
    }

    @Override
    public void onStarted(ServiceResult result) {
    }

    @Override
    public void onListLoaded(ServiceResult result, ArrayList<CardOption> cards) {
    }

    @Override
    public void onDetailLoaded(ServiceResult result, Object object) {
    }

    @Override
    public void onPlacesLoaded(ServiceResult result, List<Place3> places) {
    }

    @Override
    public void onSaved(ServiceResult result, Object object) {
    }

    @Override
    public void onSucceeded(ServiceResult result, Object object) {
    }

    @Override
    public void onFound(ServiceResult result, Object object) {
    }

    @Override
    public void onLoaded(ServiceResult result, Object object) {
    }

    /**
     * A failed request leaves the screen open and unchanged as far as this listener goes; the
     * message argument is not used.
     */
    @Override
    public void onFailed(ServiceResult result, String message) {
    }

    @Override
    public void onChanged(ServiceResult result, Object object) {
    }

    @Override
    public void onRemoved(ServiceResult result, Object object) {
    }

    @Override
    public void onCanceled(ServiceResult result) {
    }

    @Override
    public void onExpired(ServiceResult result) {
    }

    @Override
    public void onAppended(ServiceResult result, Object object) {
    }

    @Override
    public void onItemAdded(ServiceResult result, Object object) {
    }

    /**
     * Results other than SUCCESS are ignored, so the screen stays open for another attempt. The
     * object argument is not read.
     */
    @Override
    public void onUpdated(ServiceResult result, Object object) {
        if (result == ServiceResult.SUCCESS) {
            this.card.closeScreen(true);
        }
    }

    @Override
    public void onToggled(ServiceResult result, boolean flag) {
    }

    @Override
    public void onCleared(ServiceResult result) {
    }

    @Override
    public void onReset(ServiceResult result) {
    }

    @Override
    public void onFinished(ServiceResult result) {
    }

    @Override
    public void onTimeout(ServiceResult result) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onPairReceived(ServiceResult result, String param1, String param2) {
    }

    @Override
    public void onTextReceived(ServiceResult result, String message) {
    }

    @Override
    public void onDataReceived(ServiceResult result, String param1, String param2) {
    }

    @Override
    public void onCountReceived(ServiceResult result, int count) {
    }
}
