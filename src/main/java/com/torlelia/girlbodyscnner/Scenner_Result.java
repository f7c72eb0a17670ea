/*
 * Shows one bundled picture, chosen at random from a front or back set according to the side text
 * passed in as "values1", and lets the user share it. The share button decodes the same picture
 * again and writes it as a JPEG into a folder on external storage. It then asks the media scanner
 * to index that file, inserts a second copy into the MediaStore through getImageUri, and sends
 * that content URI through the system share chooser. The random index is fixed once in onCreate,
 * so a share uses the same index as the picture on screen.
 */
package com.torlelia.girlbodyscnner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Scenner_Result extends AppCompatActivity {

    ImageView resultImage;
    String selectedSide;
    Button shareButton;
    Bitmap resultBitmap;
    /**
     * Both arrays hold 8 entries, at indices 0 to 7.
     */
    int[] frontImages = {R.drawable.girl0, R.drawable.girl1, R.drawable.girl2, R.drawable.girl3, R.drawable.girl4,R.drawable.girl5, R.drawable.girl6,R.drawable.girl7};
    int[] backImages = {R.drawable.back2, R.drawable.back3, R.drawable.back4, R.drawable.back5,R.drawable.back6, R.drawable.back7,R.drawable.back8,R.drawable.back9};
    String frontSideKey;
    String backSideKey;

    /**
     * Saves the bitmap as a new MediaStore image titled "title" and returns the content URI parsed
     * from the string that insertImage gives back.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "title", "image/jpeg");
        return Uri.parse(path);
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.scannert_activity_scanner_result);
        


        frontSideKey = "Scanner_Frant_side";
        backSideKey = "Scanner_Back_side";
        // nextInt(7) yields 0 to 6, so the index runs from 1 to 7. For example, a draw of 6 gives
        // 7, the last entry, and entry 0 of either array is never chosen.
        final int imageIndex= new Random().nextInt(7)+1;

        resultImage = (ImageView) findViewById(R.id.Img_result);
        Intent i = getIntent();
        selectedSide = i.getStringExtra("values1");

        // Matching ignores case. Any other value, including null, shows the back set.
        if(frontSideKey.equalsIgnoreCase(selectedSide)) {
            resultImage.setImageResource(frontImages[imageIndex]);
        } else {
            resultImage.setImageResource(backImages[imageIndex]);
        }
        shareButton = findViewById(R.id.shareBTN);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(frontSideKey.equalsIgnoreCase(selectedSide)) {
                    resultBitmap = BitmapFactory.decodeResource(getResources(), frontImages[imageIndex]);
                } else if(backSideKey.equalsIgnoreCase(selectedSide)){
                    resultBitmap = BitmapFactory.decodeResource(getResources(), backImages[imageIndex]);
                }
                try {
                    File myDir = new File(Environment.getExternalStorageDirectory() + "/Girlbody Scanner");
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }

                    // The name carries the current time to the second, so two shares within the
                    // same second write the same file and the second overwrites the first.
                    String fileName = "Square_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()) + ".jpg";
                    File file = new File(myDir.getAbsolutePath() + "/" + fileName);
                    Log.e("path...", file.getAbsolutePath());
                    // try-with-resources closes the stream even if compress throws.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    MediaScannerConnection.scanFile(Scenner_Result.this, new String[] { file.toString() }, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("ExternalStorage", "Scanned " + path + ":");
                                    Log.i("ExternalStorage", "-> uri=" + uri);
                                }
                            });


                    resultImage.setDrawingCacheEnabled(false);
                    // The share goes out with this second MediaStore copy, not with the file saved
                    // above.
                    Uri uri = getImageUri(Scenner_Result.this,resultBitmap);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Scenner_Result.this, "Failed", Toast.LENGTH_SHORT).show();
                }

            }

        });

    }

}
