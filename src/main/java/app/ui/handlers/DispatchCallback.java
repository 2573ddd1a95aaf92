/*
 * Runs the ride-status polling loop for a SerDispatch.DispatchWorker and keeps state between
 * replies in the worker's running, finished, token, corridaId and messageId fields. onDataReceived
 * either starts polling, or notifies listeners and stops the service. In onFailed, ordinal 5
 * re-requests at once. Ordinal 1 loads the ride, informs listeners, raises alerts or downloads,
 * and re-requests after a pause unless the status is Q, C or Z. Other ordinals stop the service.
 */
package app.ui.handlers;

import android.content.Intent;
import android.util.Log;

import app.model.CardOption;
import app.model.Payment;
import app.model.Place3;
import app.model.ServiceListener;
import app.model.ServiceListener.ServiceResult;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.ui.SerDispatch;

import java.util.ArrayList;
import java.util.List;

public class DispatchCallback implements ServiceListener {

  public final SerDispatch.DispatchWorker dispatcher;

  public DispatchCallback(SerDispatch.DispatchWorker dispatcher) {
    this.dispatcher = dispatcher;
  }

  @Override
  public void onStarted(ServiceResult result) {

  }

  @Override
  public void onSucceeded(ServiceResult result, Object data) {

  }

  @Override
  public void onFailed(ServiceResult result, String os) {
    Log.i(dispatcher.service.tag, "onGetInfoDispatch: " + os + "|" + result);
    Payment dis;
    try {
      // A worker that is no longer running stops the service instead of handling the reply.
      if (!dispatcher.running) {
        dispatcher.service.stopSelf();
        return;
      }
      int ordinal = result.ordinal();
      if (ordinal != 1) {
        if (ordinal == 5) {
          dispatcher.messageId = dispatcher.client.getLastMessageId(os);
          dispatcher.client.retryGetInfoDispatch(-1, os, dispatcher.messageId, false);
          return;
        }
        dispatcher.service.stopSelf();
        return;
      }
      // Reached only for ordinal 1; the listeners see every loaded ride before any status check,
      // including rides with a final status.
      dis = dispatcher.client.loadRide(os);
      Log.i(dispatcher.service.tag, "onGetInfoDispatch: " + dis.getStatus() + "|" + dispatcher.corridaId);
      // Expõe o objeto com o corrida solicitado
      for (SerDispatch.DispatchListener listener : dispatcher.listeners) {
        listener.onResponse(dis);
      }

      // corridaId still holds the previous status here, so ALERT_DISPATCH is sent only when the
      // status turns to T from another non-null status, not on repeated T replies.
      if (dis.getStatus().equals("T")) {
        if (dispatcher.corridaId != null && !dispatcher.corridaId.equals("T")) {
          dispatcher.service.sendBroadcast(new Intent("ALERT_DISPATCH"));
        }
      }

      dispatcher.corridaId = dis.getStatus();

      // Once finished is set, a new non-empty token that differs from the last stored one triggers
      // another file download for this ride.
      if (dispatcher.finished) {
        if (dis.getToken() != null && !dis.getToken().equals("") && !dis.getToken().equals(dispatcher.token)) {
          try {
            dispatcher.client.webService.downloadFile(dis.id, dis.messageId);
          } catch (Exception e) {
            Log.e("", e.getMessage());
          }
        }
      }

      // With a route setting and a messageId other than the text "null", the first such reply sets
      // finished and downloads; later replies download again only while driverInfo is null.
      if (App.session.settings.route != null && !dis.messageId.equals("null")) {
        if (!dispatcher.finished || dis.driverInfo == null) {
          dispatcher.finished = true;
          try {
            dispatcher.client.webService.downloadFile(dis.id,
                    dis.messageId);
          } catch (Exception e) {
            Log.e("", e.getMessage());
          }
        }
      }

      dispatcher.token = dis.getToken();

      // Statuses Q, C and Z end polling; this check comes after the listeners and downloads, so
      // those still see the last reply.
      if (dis.getStatus().equals("Q") || dis.getStatus().equals("C") || dis.getStatus().equals("Z")) {
        dispatcher.service.stopSelf();
        return;
      }
    } catch (Exception e) {
      Log.i(dispatcher.service.tag, "onGetInfoDispatch - Exception: " + e.getMessage());
      dispatcher.service.stopSelf();
      return;
    }
    // A failure or interrupt in this block is swallowed, which ends the loop without stopping the
    // service.
    try {
      // Statuses A and T poll again after 5 seconds and others after 10; Thread.sleep blocks
      // whichever thread delivers this callback.
      if (dis.getStatus().equals("A") || dis.getStatus().equals("T")) {
        Thread.sleep(5000);
      } else {
        Thread.sleep(10000);
      }
      dispatcher.messageId = dispatcher.client.getLastMessageId(os);
      dispatcher.client.retryGetInfoDispatch(-1, os, dispatcher.messageId, false);
    } catch (Exception ignored) {

    }
  }

  @Override
  public void onLoaded(ServiceResult result, Object data) {

  }

  @Override
  public void onFound(ServiceResult result, Object data) {

  }

  @Override
  public void onCleared(ServiceResult result) {

  }

  @Override
  public void onMessage(String data) {

  }

  @Override
  public void onToggled(ServiceResult result, boolean value) {
    // Refreshes messageId for corridaId and broadcasts SEND_ACTION typed MESSAGE; the result and
    // value are unused.
    dispatcher.messageId = dispatcher.client.getLastMessageId(dispatcher.corridaId);
    Intent intent = new Intent(SerDispatch.SEND_ACTION);
    intent.putExtra("type", SerDispatch.EventType.MESSAGE);
    dispatcher.service.sendBroadcast(intent);
  }

  @Override
  public void onReset(ServiceResult result) {
    if (result == ServiceResult.SUCCESS) {
      SerDispatch.finishListeners(dispatcher.service);
    }
  }

  @Override
  public void onFinished(ServiceResult result) {

  }

  @Override
  public void onUpdated(ServiceResult result, Object data) {

  }

  @Override
  public void onChanged(ServiceResult result, Object data) {

  }

  @Override
  public void onItemAdded(ServiceResult result, Object data) {

  }

  @Override
  public void onRemoved(ServiceResult result, Object data) {

  }

  @Override
  public void onTimeout(ServiceResult result) {

  }

  @Override
  public void onDetailLoaded(ServiceResult result, Object data) {

  }

  @Override
  public void onSaved(ServiceResult result, Object data) {

  }

  @Override
  public void onExpired(ServiceResult result) {

  }

  @Override
  public void onCanceled(ServiceResult result) {

  }

  @Override
  public void onCountReceived(ServiceResult result, int count) {

  }

  @Override
  public void onTextReceived(ServiceResult result, String data) {

  }

  @Override
  public void onPairReceived(ServiceResult result, String key, String data) {

  }

  @Override
  public void onListLoaded(ServiceResult result, ArrayList<CardOption> data) {

  }

  @Override
  public void onDataReceived(ServiceResult result, String os, String messageId) {
    Log.i(dispatcher.service.tag, "onGetLastOS: " + os + "|" + result);
    if (!dispatcher.running) {
      dispatcher.service.stopSelf();
      return;
    }
    // Only ordinal 1 continues, by starting polling; every other ordinal notifies listeners when
    // messageId is present, passing true for ordinals 3 and 4, and then stops the service.
    int ordinal = result.ordinal();
    if (ordinal == 1) {
      dispatcher.messageId = dispatcher.client.getLastMessageId(os);
      dispatcher.client.retryGetInfoDispatch(-1, os, dispatcher.messageId, false);
      return;
    }
    if (ordinal == 3 || ordinal == 4) {
      if (messageId != null) {
        SerDispatch.DispatchWorker.notifyListeners(dispatcher, messageId, true);
      }
    } else if (messageId != null) {
      SerDispatch.DispatchWorker.notifyListeners(dispatcher, messageId, false);
    }
    dispatcher.service.stopSelf();
  }

  @Override
  public void onAppended(ServiceResult result, Object data) {

  }

  @Override
  public void onPlacesLoaded(ServiceResult result, List<Place3> places) {

  }
}
