package com.obdera.huabeisai.phone;

public final class R {
}
