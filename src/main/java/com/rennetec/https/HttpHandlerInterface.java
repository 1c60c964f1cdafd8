package com.rennetec.https;

import com.rennetec.beans.Responsebean;

/**
 * Receives the outcome of an HttpRequest on the main thread.
 */
public interface HttpHandlerInterface {

    void onSuccess(Responsebean responsebean);

    void onFailed(Responsebean responsebean);
}
