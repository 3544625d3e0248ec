package com.galdarix.uhome.usdk.api;

/** The local control of the second SDK instance type; it works as the default one. */
class SecondaryLocalControl extends DefaultLocalControl {
}
