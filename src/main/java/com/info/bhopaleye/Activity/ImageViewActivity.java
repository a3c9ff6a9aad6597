/*
 * Displays one image whose location arrives in the imageName intent extra, loaded by Picasso into
 * profile_img. The noimage drawable shows while loading and on failure. Both Picasso callbacks
 * hide the progress bar, so it disappears whether or not the load works. The toolbar's back arrow
 * returns to the previous screen.
 */
package com.info.bhopaleye.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.info.bhopaleye.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageViewActivity extends AppCompatActivity {
    Toolbar mToolbar;
    ProgressBar progressBar;
    Toolbar toolbar;
    ImageView profile_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);
        setToolbar();
        progressBar = findViewById(R.id.progress);
        profile_img = findViewById(R.id.profile_img_);
        Intent mIntent = getIntent();
        Log.e("Urls_constants.URL_IMAGE_SHOW ", mIntent.getStringExtra("imageName"));
        // Picasso loads in the background and runs the Callback on the main thread once the image
        // is set or has failed.
        Picasso.with(this)
                .load(mIntent.getStringExtra("imageName"))
                .placeholder(R.drawable.noimage)
                .error(R.drawable.noimage)
                .into(profile_img, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                        Log.e("Error", "Inside Error");
                    }
                });
    }
    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Image");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backward_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
