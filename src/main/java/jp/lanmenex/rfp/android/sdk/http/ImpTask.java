/*
 * Background task that sends an impression request for each model it is given. It records each
 * model that succeeds in ImpTaskInfoCache, so other code can check whether an impression for that
 * ad and session has already gone out.
 */
package jp.lanmenex.rfp.android.sdk.http;

import android.content.Context;

import jp.lanmenex.rfp.android.sdk.model.RFPClickURLInfoModel;
import jp.lanmenex.rfp.android.sdk.util.BaseAsyncTask;

public class ImpTask extends BaseAsyncTask<RFPClickURLInfoModel, Void, Void> {

    private Context context;

    public ImpTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(RFPClickURLInfoModel... models) {
        // The guard checks only the array and its first element.
        if (models == null || models[0] == null) {
            return null;
        }

        // One request object, and so one timeout read from the setting, serves the whole batch.
        HttpRequest httpRequest = new HttpRequest(context);

        for (RFPClickURLInfoModel model : models) {
            try {
                httpRequest.impRequest(context, model);
                // The model is recorded only after the request succeeds, so a failed impression
                // stays unmarked.
                ImpTaskInfoCache.setInfo(model);
            } catch (HttpRequestException e) {
                // A failure is printed, and the loop moves on to the next model.
                e.printStackTrace();
            }
        }
        return null;
    }

}
