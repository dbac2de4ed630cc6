package network;

import callbacks.ResultCallback;

/** One account request in flight: the callback that receives its JSON reply, or null on failure. */
public final class LoginCall {
    public ResultCallback callback;
}
