/*
 * Empty type with no fields or methods; an instance carries no data.
 */
package com.galdarix.uhome.starbox.common.events;

public class LogOutEvent {
}
