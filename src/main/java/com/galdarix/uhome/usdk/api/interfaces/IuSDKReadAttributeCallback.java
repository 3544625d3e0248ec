package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKArgument;

import java.util.List;

/** The values that a read of a device's attribute gave. */
public interface IuSDKReadAttributeCallback extends IuSDKResultCallback<List<uSDKArgument>> {
}
