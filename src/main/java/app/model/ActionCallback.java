/*
 * Callback contract for panel actions: five of its six methods take a panel index, and
 * onDetailsAction instead passes four loosely typed values.
 */
package app.model;

public interface ActionCallback
{
    void onOpened (int panelIndex, Object sender);
    void onClosed (int panelIndex);
    void onFirstAction (int panelIndex, Object sender);
    void onUpdatedAction (int panelIndex, Object sender);
    void onRemovedAction (int panelIndex, Object sender);
    void onDetailsAction (Object value1, Object value2, Object value3, String value4);
}
