/*
 * A full-screen image gallery. startGallery packs the image URLs, type, start position and title
 * into the intent. onCreate builds a ViewPager whose adapter creates one ImageView per page and
 * loads its URL through ImageLoader. The pager creates and destroys pages as the user swipes, so
 * only the current page and its neighbours are kept.
 */
package com.ch999.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.scorpio.mylib.utils.ImageLoader;

import java.util.ArrayList;

/** Shows images full screen, one a page, starting at the one tapped. */
public class ImageGalleryActivity extends Activity {
    public static void startGallery(Context context, ArrayList<String> images, int type, int position, String title) {
        Intent intent = new Intent(context, ImageGalleryActivity.class)
                .putStringArrayListExtra("images", images)
                .putExtra("type", type)
                .putExtra("position", position)
                .putExtra("title", title);
        // The context must be able to start an activity. The extras are read back by name in
        // onCreate.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        setTitle(getIntent().getStringExtra("title"));
        ViewPager pager = new ViewPager(this);
        // Gives the pager a unique id, which Android's view state saving relies on.
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing list gives an empty pager rather than a crash.
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView itself, so a view matches only itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                container.addView(image);
                // The image is added to the container before ImageLoader fills it.
                ImageLoader.load(images.get(position), image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the same view that instantiateItem returned for this position.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so there are pages to move to. ViewPager clamps a position that is
        // out of range.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
