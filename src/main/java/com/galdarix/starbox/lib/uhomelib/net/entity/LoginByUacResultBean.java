/*
 * Result bean that adds a user id; its toString shows only that id and no inherited fields.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class LoginByUacResultBean extends HaierBaseResultBean{

    public String userId;

    @Override
    public String toString() {
        return "LoginByUacResultBean{" +
                "userId='" + userId + '\'' +
                '}';
    }
}
