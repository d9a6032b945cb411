package com.avos.sns;

/**
 * Stand-in for the cloud QQ sign-in, which is not rebuilt here: it answers at once with one local
 * QQ account, and nothing goes over the network.
 */
public abstract class SNSCallback {
    public abstract void done(SNSBase base, SNSException e);
}
