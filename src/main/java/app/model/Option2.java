/*
 * Serializable id and label pair; the constructor stores its id argument in value.
 */
package app.model;

import java.io.Serializable;

public class Option2 implements Serializable
{
    public String label;
    public int value;

    public Option2 (int id, String label)
    {
        this.value = id;
        this.label = label;
    }
}
