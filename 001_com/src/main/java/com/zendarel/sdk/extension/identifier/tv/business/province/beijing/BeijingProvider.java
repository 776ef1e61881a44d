/*
 * Data provider for one province that forwards each query with a non-null callback to a single
 * BeijingConnector created in the constructor.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.beijing;

import android.content.Context;

import com.zendarel.sdk.extension.identifier.tv.base.core.DataProvider;
import com.zendarel.sdk.extension.identifier.tv.base.core.InfoRequest;
import com.zendarel.sdk.extension.identifier.tv.base.core.ResultCallback;

public class BeijingProvider implements DataProvider {

    private Context appContext;

    private BeijingConnector connector;

    public BeijingProvider(Context context) {
        // Uses the application context, so the connector does not hold a shorter-lived context
        // such as an activity.
        appContext = context.getApplicationContext();
        connector = new BeijingConnector(appContext);
    }

    @Override
    public void queryProvinceInfo(InfoRequest infoRequest, ResultCallback callback) {
        if (callback != null) {
            connector.queryProvinceInfo(infoRequest, callback);
        }
    }

    @Override
    public String getProvinceId() {
        return BeijingConstants.PROVINCE_ID;
    }

    @Override
    public void onDestroy() {

    }
}
