/*
 * Runnable that asks the splash screen's LoginController for startup parameters with argument 1.
 * Any exception is logged under the controller's tag and never leaves run, so the thread running
 * it keeps going.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActSplashNew;

import app.address.controller.LoginController;

import common.text.StringUtils;

public class StartupParametersTask implements Runnable {
   private final ActSplashNew activity;

   public StartupParametersTask(ActSplashNew activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      LoginController controller = activity.userController;
      try {
         controller.getStartupParameters(1);
      } catch (Exception exc) {
         StringUtils.logError(exc, StringUtils.newBuilder("getStartupParameters: "), controller.tag);
      }
   }
}
