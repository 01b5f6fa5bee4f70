/*
 * A plain address entry whose toString returns name. isCheck is a boxed Boolean, so it may be
 * null.
 */
package com.brivitor.nongfu.widget.jdaddressselector.model;

public class County {
    public long id;
    public String name;
    public String location;
    public Boolean isCheck;

    @Override
    public String toString() {
        return name;
    }
}
