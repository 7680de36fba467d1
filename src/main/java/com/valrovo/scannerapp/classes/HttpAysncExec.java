/*
 * Runs a RequestDetails on a background thread and passes the ResponseDetails to a subclass's
 * onPostExecute. Only POST-type requests reach HttpHelper, and anything else gives null.
 */
package com.valrovo.scannerapp.classes;

import android.os.AsyncTask;
import android.util.Log;

public class HttpAysncExec extends AsyncTask<RequestDetails, Void, ResponseDetails> {

    @Override
    protected ResponseDetails doInBackground(
            RequestDetails... req) {
        try
        {
            // check for the parameters
            if (req != null && req.length > 0) {

                // Only the first request passed to execute is used.
                if (req[0].getRequestType() == Constants.REQUEST_CODE_TYPE_POST) {
                    return HttpHelper.PostRequest(req[0]);
                } else if (req[0].getRequestType() == Constants.REQUEST_CODE_TYPE_NORMAL) {
                }

            }
        }
        catch(Exception ex)
        {
            Log.e(Constants.lOG_ERROR, ex.getMessage());
        }


        return null;
    }

}
