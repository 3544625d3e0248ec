/*
 * Holds one named attribute value and its update time, and orders attributes by that time.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.biz;

public class AttrBean implements Comparable<AttrBean> {
    public String name;

    public String value;

    public String lastupdate;

    /**
     * Compares in reverse, with the other item's lastupdate first, so sorting puts the largest
     * string first; for example, "b" against "a" gives a positive result and "a" goes after "b". A
     * null lastupdate on either side throws NullPointerException.
     */
    @Override
    public int compareTo(AttrBean another) {
        return another.lastupdate.compareToIgnoreCase(this.lastupdate);
    }
}
