/*
 * Callback pair that receives a setting key with either an int or a boolean value.
 */
package app.model;

public interface SettingListener
{
    void onIntSet (String key, int value);
    void onBoolSet (String key, boolean value);
}
