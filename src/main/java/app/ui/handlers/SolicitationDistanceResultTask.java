/*
 * Runnable that hands a DistanceInfo to the solicitation screen's dispatcher through loadDistance,
 * with 0 as first argument and true as last.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActSolicitation;

import app.model.DistanceInfo;

public class SolicitationDistanceResultTask implements Runnable {
    private final ActSolicitation solicitation;
    private final DistanceInfo info;

    
    public SolicitationDistanceResultTask(ActSolicitation activity, DistanceInfo distanceInfo) {
        this.solicitation = activity;
        this.info = distanceInfo;
    }

    @Override
    public void run() {
        solicitation.dispatcher.loadDistance(0, info, true);
    }

}
