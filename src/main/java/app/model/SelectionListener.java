/*
 * Callback pair that receives a DispatchOrder on selection and on deselection.
 */
package app.model;

public interface SelectionListener
{
    void onItemSelected (DispatchOrder itemPosition);
    void onItemDeselected (DispatchOrder itemPosition);
}
