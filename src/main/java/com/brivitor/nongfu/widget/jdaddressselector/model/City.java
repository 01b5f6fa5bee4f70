/*
 * A plain address entry. toString returns name, which the selector shows in its list rows and
 * tabs.
 */
package com.brivitor.nongfu.widget.jdaddressselector.model;

public class City {
    public long id;
    public String name;
    public String location;

    @Override
    public String toString() {
        return name;
    }
}
