/*
 * Checks that the full-screen image viewer, given an image URL in the imageName extra, falls back
 * to the noimage drawable when the URL can't be loaded.
 */
package com.info.bhopaleye.Activity;

import static com.info.bhopaleye.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.info.bhopaleye.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

    /**
     * Builds the viewer with the URL and waits until the progress view is gone, which marks that
     * loading has ended whether it succeeded or failed.
     */
    private static ImageViewActivity show(String url) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class).putExtra("imageName", url);
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void unreachableImageShowsThePlaceholder() throws Exception {
        // The host is on the reserved .example domain, so no image can be fetched.
        ImageView image = show("http://camera-portal.example/QRCodeImage/QR_1.png").findViewById(R.id.profile_img_);
        assertEquals(R.drawable.noimage, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
