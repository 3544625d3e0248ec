/*
 * Marker subtype of RestClientCallback that declares no methods of its own.
 */
package com.galdarix.starbox.lib.uhomelib.net;

public interface SyncRestClientCallback extends RestClientCallback{
}
