/*
 * Data provider for one province that hands queries to an AnhuiConnector. The connector is created
 * on the first query with the stored context and then reused for every later query; onDestroy
 * disconnects it if it was ever created.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.anhui;

import android.content.Context;

import com.zendarel.sdk.extension.identifier.tv.base.core.DataProvider;
import com.zendarel.sdk.extension.identifier.tv.base.core.InfoRequest;
import com.zendarel.sdk.extension.identifier.tv.base.core.ResultCallback;

public class AnhuiProvider implements DataProvider {

    private Context mContext;

    private AnhuiConnector connector;

    public AnhuiProvider(Context context) {
        mContext = context;
    }

    @Override
    public void queryProvinceInfo(InfoRequest infoRequest, ResultCallback callback) {
        if (connector == null) {
            connector = new AnhuiConnector(mContext);
        }

        connector.queryProvinceInfo(infoRequest, callback);
    }

    @Override
    public String getProvinceId() {
        return AnhuiConstants.PROVINCE_ID;
    }

    @Override
    public void onDestroy() {
        // Skipped when no query was ever made, because the connector exists only after the first
        // queryProvinceInfo.
        if (connector != null) {
            connector.disconnect();
        }
    }
}
