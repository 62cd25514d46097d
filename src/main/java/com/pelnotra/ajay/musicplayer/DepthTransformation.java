/*
 * A ViewPager page transformer that hides pages entirely off screen. The page leaving to the left
 * slides normally, while the page coming in from the right stays in place as it fades in and
 * grows.
 */
package com.pelnotra.ajay.musicplayer;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthTransformation implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View page, float position) {
        if(position < -1){
            page.setAlpha(0);
        }
        else if(position <= 0){
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        }
        else if(position <=1){
            // This translation cancels the pager's own slide; at position 0.5 the page has alpha
            // 0.5 and is drawn at half size.
            page.setTranslationX(-position * page.getWidth());
            page.setAlpha(1 - Math.abs(position));
            page.setScaleX(1 - Math.abs(position));
            page.setScaleY(1 - Math.abs(position));
        }

        else{
            page.setAlpha(0);
        }
    }
}
