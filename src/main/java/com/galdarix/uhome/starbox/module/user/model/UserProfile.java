/*
 * Empty model type with no fields, held by User as its profile.
 */
package com.galdarix.uhome.starbox.module.user.model;

public class UserProfile {
}
