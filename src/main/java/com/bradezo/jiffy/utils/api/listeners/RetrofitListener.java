/*
 * Callback pair for an API call: the raw body text on success, or an error.
 */
package com.bradezo.jiffy.utils.api.listeners;

import com.bradezo.jiffy.utils.api.models.ErrorObject;

public interface RetrofitListener {

    void onResponseSuccess(String response);

    void onResponseError(ErrorObject errorObject);
}
