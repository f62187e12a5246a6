/*
 * Runs one recognise-and-solve round for a bitmap off the main thread. doInBackground posts the
 * image through ScanApiClient, parses the JSON reply into a DetectionResult, and then either
 * solves its latex_list with CalculateHelper or builds a failure message. onPostExecute passes the
 * CalculateResult to the TaskCallback on the main thread. The Context is held weakly; when it is
 * gone the task yields null and, if the context is still gone at delivery, reports nothing. State
 * 1 marks anything shown as a result, including recognition and solver failures, and state 0 marks
 * network failures.
 */
package com.sollavex.camerascan.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.sollavex.base.util.JsonUtil;
import com.sollavex.base.util.LogUtils;
import com.sollavex.camerascan.R;

import evaluator.CalculateHelper;
import evaluator.exception.CalculateException;
import evaluator.model.CalculateResult;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class CalculateTask extends AsyncTask<CalculateTask.BitmapInput, Void, CalculateResult> {
    private static final String tag = "CalculateTask";

    /**
     * Called without a null check, so it must be non-null.
     */
    private final TaskCallback listener;
    private WeakReference<Context> contextRef;

    @Override
    protected CalculateResult doInBackground(BitmapInput... params) {
        return calculate(params);
    }

    @Override
    protected void onPostExecute(CalculateResult result) {
        deliverResult(result);
    }

    public interface TaskCallback {
        void onSuccess(CalculateResult result);

        void onError(String message);
    }

    public static class BitmapInput {
        private Bitmap bitmap;
        public BitmapInput(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public CalculateTask(TaskCallback listener, Context context) {
        this.listener = listener;
        contextRef = new WeakReference<>(context);
    }

    /**
     * Only the first BitmapInput is used, so an empty params array throws.
     */
    protected CalculateResult calculate(BitmapInput... params) {
        CalculateResult result = null;
        Context context = contextRef.get();
        if(context == null) {
            return null;
        }
        BitmapInput param = params[0];

        // Blocks on the network and returns an empty string for a null bitmap or an IOException.
        // The call sits outside the try below, so anything it throws is not turned into a result.
        String responseString = ScanApiClient.getInstance().fetchScanResultSync(param.bitmap);

        LogUtils.e(tag, "responseString：" + responseString);

        DetectionResult detectionResult = JsonUtil.jsonToModel(responseString, DetectionResult.class);

        try {
            CalculateHelper calculateHelper = new CalculateHelper();
            // A non-empty list is solved unless its confidence is low, an empty list means
            // recognition failed, and a null parse means the network failed. A parsed result with
            // a null list matches no branch, so result stays null.
            if(detectionResult != null
                    && detectionResult.latex_list != null
                    && detectionResult.latex_list.size() > 0) {
                LogUtils.e(tag, "detectionResult latex_confidence：" + detectionResult.latex_confidence);
                // For example, a confidence of 0.15 stops here with recognition_failed, while 0.5
                // goes on to the solver.
                if(detectionResult.latex_confidence < 0.2f) {
                    result = new CalculateResult(
                            context.getResources().getString(R.string.recognition_failed),
                            1
                            );
                } else {
                    ArrayList<String> resultList = calculateHelper.getCalculateResult(context,
                            detectionResult.latex_list);
                    result = new CalculateResult(
                            detectionResult.latex_normal,
                            resultList,
                            contextRef.get().getResources().getString(R.string.real_solution),
                            1
                    );
                }
            } else if(detectionResult != null && detectionResult.latex_list != null) {
                result = new CalculateResult(
                        context.getResources().getString(R.string.recognition_failed),
                        1
                );
            } else if(detectionResult == null) {
                result = new CalculateResult(
                        context.getResources().getString(R.string.network_failed),
                        0);
            }

        } catch (TimeoutException e) {
            result = new CalculateResult(
                    context.getResources().getString(R.string.network_failed)
                    , 0);
            LogUtils.e(tag, "扫描上传后返回结果失败：" + e.getMessage());
        } catch (IOException e) {
            result = new CalculateResult(
                    context.getResources().getString(R.string.network_failed)
                    , 0);
            LogUtils.e(tag, "扫描上传后返回结果失败：" + e.getMessage());
        } catch (CalculateException e) {
            if(detectionResult != null) {
                result = new CalculateResult(detectionResult.latex_normal,
                        new ArrayList<String>(),
                        e.getMessage(),
                        1);
            } else {
                result = new CalculateResult(
                        context.getResources().getString(R.string.network_failed)
                        , 0);
            }
        } catch (Exception e) {
            result = new CalculateResult(
                    context.getResources().getString(R.string.not_support)
                    , 1);
        }
        return result;
    }

    /**
     * State 1 goes to onSuccess, even for failure messages. State 0 goes to onError. Any other
     * state, or a null result once the context is gone, triggers no callback.
     */
    protected void deliverResult(CalculateResult result) {
        if (result == null) {
            Context context = contextRef.get();
            if (context != null) {
                listener.onError(context.getResources().getString(R.string.network_failed));
            }
        } else if(result.getState() == 1) {
            listener.onSuccess(result);
        } else if(result.getState() == 0) {
            listener.onError(result.getTipMessage());
        }
    }
}
