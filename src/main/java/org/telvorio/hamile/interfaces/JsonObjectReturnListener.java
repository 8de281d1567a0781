/*
 * Callback that receives a JSONObject and the request code it answers.
 */
package org.telvorio.hamile.interfaces;

import org.json.JSONObject;

public interface JsonObjectReturnListener {
    void callBackJson(JSONObject jsonObject, int requestCode);
}
