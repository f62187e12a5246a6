/*
 * Result screen that shows the scanned picture cut to the frame's size, the recognised formula,
 * the tip and one large text line per result. The picture bytes are read from the static
 * imageData. The crop size and the CalculateResult come as the intent extras "bitmap_width",
 * "bitmap_height" and "calculate_result".
 */
package com.sollavex.camerascan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import evaluator.model.CalculateResult;

/**
 * Result screen of a scan: the picture, the recognised formula, the tip and the results.
 */
public class ScanResultActivity extends AppCompatActivity {
    /**
     * The picture as the camera took it; the scanned part is its centre, bitmap_width by
     * bitmap_height, since the crop frame stays centred on the preview.
     */
    public static byte[] imageData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        initViews();
    }

    protected void initViews() {
        findViewById(R.id.scan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // Without imageData the picture view stays empty, but the texts are still filled.
        if (imageData != null) {
            Bitmap picture = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            // Missing extras default to the whole picture, and min keeps the cut inside it: for a
            // 4000×3000 picture and a width of 3200, the cut starts at x = (4000 - 3200) / 2 =
            // 400.
            int width = Math.min(intent.getIntExtra("bitmap_width", picture.getWidth()), picture.getWidth());
            int height = Math.min(intent.getIntExtra("bitmap_height", picture.getHeight()), picture.getHeight());
            ((ImageView) findViewById(R.id.scan_picture)).setImageBitmap(Bitmap.createBitmap(picture,
                    (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height));
        }
        // The extra is read without a null check, so it must be present when this screen starts.
        CalculateResult result = (CalculateResult) intent.getSerializableExtra("calculate_result");
        ((TextView) findViewById(R.id.scan_formula)).setText(result.getFormula());
        ((TextView) findViewById(R.id.scan_tip)).setText(result.getTipMessage());
        LinearLayout results = findViewById(R.id.scan_results);
        // Each result string gets its own TextView at 24 sp, in list order; an empty list adds no
        // rows.
        for (String value : result.getResults()) {
            TextView resultText = new TextView(this);
            resultText.setText(value);
            resultText.setTextSize(24);
            results.addView(resultText);
        }
    }
}
