/*
 * Copies each control-layer Argument into a new uSDKArgument with the same name and value, keeping
 * the list's order.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.model.Argument;

import java.util.ArrayList;
import java.util.List;

/** Turns the control layer's arguments into the public API's. */
final class uSDKArgumentConverter {

    private uSDKArgumentConverter() {
    }

    static ArrayList<uSDKArgument> uSDKargumentListFromArgumentList(List<Argument> list) {
        // Sized to the input list; a null list throws here rather than giving an empty result.
        ArrayList<uSDKArgument> result = new ArrayList<>(list.size());
        for (Argument argument : list) {
            result.add(new uSDKArgument(argument.getName(), argument.getValue()));
        }
        return result;
    }
}
