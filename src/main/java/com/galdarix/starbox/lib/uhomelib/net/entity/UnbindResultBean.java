/*
 * Response body for an unbind call, carrying the ids that could not be unbound.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class UnbindResultBean extends HaierBaseResultBean {
    /**
     * Null or empty when the response lists no failures; callers should check before iterating.
     */
    public String[] failedIds;

}
