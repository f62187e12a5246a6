/*
 * Request body for the recognition service. The constructor JPEG-encodes the bitmap at quality 100
 * into a Base64 data URI in src and asks for the latex_list and latex_normal formats. fastjson
 * reads the getters when it serialises the object.
 */
package com.sollavex.camerascan.network;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ScanRequest {
    private String src;
    private String[] formats;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String[] getFormats() {
        return formats;
    }

    public void setFormats(String[] formats) {
        this.formats = formats;
    }

    public ScanRequest (Bitmap bitmap) {
        src = "data:image/jpeg;base64," + encodeBitmap(bitmap);
        formats = new String[]{"latex_list", "latex_normal"};
    }

    private String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        // Base64.DEFAULT inserts line breaks, and these end up inside the data URI.
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }
}
