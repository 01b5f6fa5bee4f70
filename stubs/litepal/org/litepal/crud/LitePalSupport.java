// Stand-in for LitePal (not served here): written from the app's calls.
package org.litepal.crud;

import org.litepal.LitePal;

/** A bean stored as a row of its class's table; the row id is kept here once saved. */
public class LitePalSupport {
    long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the bean, or updates its row when it was saved before. */
    public boolean saveOrUpdate() {
        return LitePal.store(this);
    }
}
