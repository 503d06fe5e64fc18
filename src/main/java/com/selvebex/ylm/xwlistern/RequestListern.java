/*
 * Callback pair that request classes use to hand back a server reply or a failure.
 */
package com.selvebex.ylm.xwlistern;

public interface RequestListern {
    void OnSucess(String result);
    void OnError(Exception e);
}
