/*
 * Request body holding one package-private sdTokenSign string, which its constructor sets.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class TokenRequestBean {

    String sdTokenSign;

    public TokenRequestBean(String sdTokenSign) {
        this.sdTokenSign = sdTokenSign;
    }

}
