package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud sign-in service, which is not rebuilt here: it keeps its accounts in
 * memory and nothing goes over the network.
 */
public class AVException extends Exception {
    public AVException(String message) {
        super(message);
    }
}
