/*
 * A plain address entry. toString returns name, which the selector shows in its list rows and
 * tabs.
 */
package com.brivitor.nongfu.widget.jdaddressselector.model;

public class Street {
    public long id;
    public String name;
    public String location;

    @Override
    public String toString() {
        return name;
    }
}
