/*
 * Shows the About screen: a toolbar whose back arrow closes the activity, and an image that slides
 * in horizontally when the screen opens.
 */
package com.brararix.diaryprivate.note;

import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brararix.diaryprivate.BaseActivity;
import com.brararix.diaryprivate.R;

public class About extends BaseActivity {

    ImageView splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Handle back click here
                finish();
            }
        });


        splash = findViewById(R.id.imageView2);

        // Starts the image 700 pixels left of its laid-out position and ends it there, with no
        // vertical movement.
        TranslateAnimation animation = new TranslateAnimation(-700.0f, 0.0f, 0.0f, 0.0f);

        // A repeat count of zero plays the slide once; with an 800 ms duration it ends in under a
        // second.
        animation.setRepeatCount(0);
        animation.setDuration(800L);

        splash.startAnimation(animation);
        splash.setVisibility(View.VISIBLE);

    }
}
