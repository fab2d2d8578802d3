package com.wa.sdk.cb;

public final class R {

}
