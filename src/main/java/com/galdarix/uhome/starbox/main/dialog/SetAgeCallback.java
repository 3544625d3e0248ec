/*
 * Callback a listener uses to report a step's result, by id, to a dialog.
 */
package com.galdarix.uhome.starbox.main.dialog;

public interface SetAgeCallback {
    /**
     * 自定义回调接口
     */

    void onResult(int id);
}
