package com.taobao.weex.bridge;

/**
 * Stand-in for the Weex runtime's callback into JS.
 */
public interface JSCallback {
    void invoke(Object data);
}
