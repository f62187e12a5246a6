/*
 * Turns push message extras into a PushExtra and acts on them: it opens a link, or it shows,
 * replaces or relaxes an update dialog. handleMessage falls back to the message saved under
 * "firebase_message" when the bundle yields no type. It then applies the version rule and
 * dispatches on the type. One shared instance holds the current UpdateDialog, so later messages
 * can act on the dialog left by earlier ones. A non-cancellable dialog (style "1") is saved for
 * replay, and the saved message is cleared when a cancellable dialog is dismissed.
 */
package com.sollavex.calculator.calculator.push;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sollavex.base.prefs.PreferenceStore;
import com.sollavex.base.util.JsonUtil;
import com.sollavex.base.util.LogUtils;
import com.sollavex.base.util.CommonUtils;
import com.sollavex.base.util.TextUtil;
import com.sollavex.calculator.calculator.MainActivity;
import com.sollavex.calculator.calculator.data.push.PushExtra;

public class MessageHandler {
    private UpdateDialog updateDialog;

    private static MessageHandler instance;

    private MessageHandler() {
    }

    /**
     * Creates the single instance lazily. The second null check inside the lock keeps a thread
     * that waited on the lock from creating another instance.
     */
    public static MessageHandler getInstance() {
        if (instance == null) {
            synchronized (MessageHandler.class) {
                if (instance == null) {
                    instance = new MessageHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Copies every bundle entry into a JSON object, then maps it onto PushExtra. Any exception is
     * printed and leads to a null result.
     */
    private PushExtra parseBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        PushExtra pushExtra = null;
        JSONObject object = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                object.put(key, bundle.get(key));
            }
            pushExtra = JsonUtil.jsonToModel(object.toString(), PushExtra.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pushExtra;
    }

    /**
     * The rule has the form "type:code". For example, "greater:120" with the current version 118
     * gives false, and "include:100,200" with 150 gives true. An empty, colon-free or half-empty
     * rule gives true, as does an unknown type or any exception, because result starts as true.
     */
    private boolean isVersionMatched(Context context, PushExtra pushExtra) {
        String versionCode = pushExtra.getVersioncode();
        if (TextUtil.isEmpty(versionCode) || !versionCode.contains(":")) {
            return true;
        }
        // The limit of -1 keeps trailing empty parts. So "greater:" yields two elements and is
        // caught by the emptiness check, not by an index error.
        String[] array = versionCode.split(":", -1);
        if (TextUtil.isEmpty(array[0]) || TextUtil.isEmpty(array[1])) {
            return true;
        }
        boolean result = true;
        try {
            String type = array[0];
            String code = array[1];
            int currentVersionCode = CommonUtils.getVersionCode(context);
            switch (type) {
                case "greater":
                    if (currentVersionCode >= Integer.parseInt(code)) {
                        result = true;
                    } else {
                        result = false;
                    }
                    break;
                case "less":
                    if (currentVersionCode <= Integer.parseInt(code)) {
                        result = true;
                    } else {
                        result = false;
                    }
                    break;
                case "include":
                    // 0,100
                    if (code.contains(",")) {
                        // This split drops trailing empty parts. A range like "100," leaves a
                        // single element, and the index error is caught below with result still
                        // true.
                        String[] vArray = code.split(",");
                        if (!TextUtil.isEmpty(vArray[0]) && !TextUtil.isEmpty(vArray[1])) {

                            if (currentVersionCode >= Integer.parseInt(vArray[0])
                                    && currentVersionCode <= Integer.parseInt(vArray[1])) {

                                result = true;
                            } else {
                                result = false;
                            }
                        } else {
                            result = true;
                        }
                    } else {
                        result = true;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void handleMessage(Context context, Bundle bundle) {
        PushExtra pushExtra = null;
        if (bundle != null) {
            pushExtra = parseBundle(bundle);
        }

        // A bundle that yields no type falls back to the last saved non-cancellable message, so
        // that dialog can be shown again. If parsing it fails, pushExtra is set to null.
        if (pushExtra == null || TextUtil.isEmpty(pushExtra.getType())) {
            try {
                String lastPushMessage = PreferenceStore.get(context).get("firebase_message", "");
                pushExtra = JsonUtil.jsonToModel(lastPushMessage, PushExtra.class);
            } catch (Exception e) {
                e.printStackTrace();
                pushExtra = null;
            }
        }

        if (pushExtra != null && !TextUtil.isEmpty(pushExtra.getType()) && isVersionMatched(context, pushExtra)) {
            LogUtils.i("MessageHandler", "接收到的通知：" + pushExtra);
            switch (pushExtra.getType()) {
                case "strategy":
                    // 消息处理策略
                    try {
                        if (!TextUtil.isEmpty(pushExtra.getStyle())) {
                            Integer.valueOf(pushExtra.getStyle());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case "inappsdialog":
                    // With no dialog yet, only styles "0" and "1" create one. Style "2" is ignored
                    // because there is nothing to relax.
                    if (updateDialog == null) {
                        if ("0".equals(pushExtra.getStyle()) || "1".equals(pushExtra.getStyle())) {
                            showUpdateDialog(context, pushExtra);
                        }
                    } else if (pushExtra.getStyle() != null) {
                        switch (pushExtra.getStyle()) {
                            // A cancellable current dialog is replaced. A non-cancellable one
                            // stays, and the new message is dropped; the old dialog is only shown
                            // again while MainActivity is resumed.
                            case "0": // 可取消
                                if (updateDialog.isCancellable()) {
                                    showUpdateDialog(context, pushExtra);
                                } else {
                                    if (MainActivity.resumed && !updateDialog.isShowing()) {
                                        updateDialog.show();
                                    }
                                }
                                break;

                            case "1": // 不可取消
                                // Style "1" always replaces the current dialog, whatever its
                                // state.
                                showUpdateDialog(context, pushExtra);
                                break;

                            case "2": // 干预弹出
                                // Style "2" keeps the current content but makes it cancellable, so
                                // a later dismissal clears the saved message instead of re-showing
                                // the dialog.
                                if (!updateDialog.isCancellable()) {
                                    updateDialog.setCancellable(true);
                                }
                                if (MainActivity.resumed && !updateDialog.isShowing()) {
                                    updateDialog.show();
                                }
                                break;
                        }
                    }
                    break;
                case "notification":
                    // 外部浏览器打开URL

                    CommonUtils.gotoDefaultBrowser(context, pushExtra.getLink());
                    break;
                default:
                    break;
            }
        }
    }

    private void showUpdateDialog(final Context context, final PushExtra pushExtra) {
        // The dialog being replaced is closed without its dismissal handling.
        if (updateDialog != null) {
            // Otherwise the old listener would run on this dismiss and would re-show the old
            // dialog or clear the saved message.
            updateDialog.setOnDialogListener(null).dismiss();
        }
        // The title and text must be set before builder(), which copies them into the views. A
        // "##" in the content becomes a line break.
        updateDialog = new UpdateDialog(context);
        if (!TextUtil.isEmpty(pushExtra.getTitle())) {
            updateDialog.setTitle(pushExtra.getTitle());
        }
        if (!TextUtil.isEmpty(pushExtra.getContent())) {
            String content = pushExtra.getContent().replace("##", "\n");
            updateDialog.setMsg(content);
        }
        updateDialog.setOnDialogListener(new UpdateDialog.UpdateDialogListener() {
            @Override
            public void onClick(UpdateDialog dialog, View v) {
                // 根据url来判断跳转商店还是第三方链接
                if (TextUtil.isEmpty(pushExtra.getLink())) {
                    CommonUtils.gotoGoogleMarket(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName(), true);
                } else {
                    CommonUtils.gotoDefaultBrowser(context, pushExtra.getLink());
                }
            }

            @Override
            public void onDissmiss(UpdateDialog dialog) {
                // A non-cancellable dialog is shown again as soon as it closes. The field is used,
                // so after a replacement it is the new dialog that is shown.
                if (!dialog.isCancellable()) {
                    try {
                        if (updateDialog != null) {
                            updateDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Clearing the saved message stops handleMessage from replaying it on a later
                    // fallback.
                    PreferenceStore.get(context).put("firebase_message", "");
                }
            }
        }).builder();

        // The style is "0" or "1" here, because both callers check it first.
        switch (pushExtra.getStyle()) {
            case "1":
                if (updateDialog != null) {
                    updateDialog.setCancellable(false);
                }

                // The whole message is saved as JSON so handleMessage can rebuild this dialog from
                // the store.
                PreferenceStore.get(context).put("firebase_message", JSONObject.toJSON(pushExtra).toString());
                break;

            default:
                if (updateDialog != null) {
                    updateDialog.setCancellable(true);
                }
                break;
        }

        // If MainActivity is not resumed, the dialog is kept but not shown; a later message can
        // show it.
        if (MainActivity.resumed && updateDialog != null) {
            updateDialog.show();
        }
    }
}
