package app.model;

import java.io.Serializable;

public class DispatchStatus implements Serializable
{
    private static final long serialVersionUID = 966554L;

    /** Text of the status label, e.g. cancelled or finished. */
    public String status;
    public ButtonType actionType;

    /**
     * New instances start in LOADING until a phase is set.
     */
    public DispatchPhase phase = DispatchPhase.LOADING;

    /**
     * Which controls ActDispatch.applyStatus shows: mapVisible the radio button, paid the cancel
     * button, cancellable the status label, scheduled the menu, urgent the rating button.
     */
    public boolean mapVisible;
    public boolean paid;
    public boolean cancellable;
    public boolean scheduled;
    public boolean urgent;

    public PanelMode panelMode;

    /** hasRating shows the boarded button, reviewed the confirm-payment button. */
    public boolean hasRating;
    public boolean reviewed;

    /**
     * These enums serialize by name, so renaming a constant breaks previously stored
     * DispatchStatus objects.
     */
    public enum DispatchFilter
    {
        ONGOING,
        HISTORY,
        NONE
    }

    public enum DispatchPhase
    {
        AWAITING_DISPATCH,
        MAPS,
        HISTORY,
        LOADING,
        SCHEDULED
    }

    public enum PanelMode
    {
        GONE,
        DETAILS,
        MAP
    }

    public enum ButtonType
    {
        ACTION,
        STATUS,
        GONE,
        PAYPAL,
        RATING
    }

    public enum AccessMode
    {
        FIRST_ACCESS,
        NONE,
        NO_OS,
        YES_OS,
        TIME_OUT
    }
}
