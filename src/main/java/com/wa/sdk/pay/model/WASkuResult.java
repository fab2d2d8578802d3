package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

import java.util.ArrayList;
import java.util.List;

public class WASkuResult extends WAResult {
    private final List<WASkuDetails> skuList = new ArrayList<>();

    public List<WASkuDetails> getSkuList() {
        return skuList;
    }

    public void addSku(WASkuDetails details) {
        skuList.add(details);
    }
}
