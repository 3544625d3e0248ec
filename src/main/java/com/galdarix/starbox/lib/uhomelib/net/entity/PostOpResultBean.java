/*
 * Result bean with no fields of its own beyond the inherited base fields.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class PostOpResultBean extends HaierBaseResultBean {
}
