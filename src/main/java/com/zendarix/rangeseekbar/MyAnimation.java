package com.zendarix.rangeseekbar;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Spins a view one full turn about its vertical axis while it moves from depth 1300 to the screen,
 * and it holds the last frame.
 */
public class MyAnimation extends Animation{

    Camera camera = new Camera();
    float centerX, centerY;

    public MyAnimation(float centerX,float centerY){

        this.centerX=centerX;
        this.centerY=centerY;

    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {

        super.initialize(width, height, parentWidth, parentHeight);
        // This overrides the constructor values, so the pivot is always the view's centre.
        this.centerX=width/2.0f;
        this.centerY=height/2.0f;
        setDuration(1000);
        setFillAfter(true);



    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        final Matrix matrix = t.getMatrix();

        // save and restore keep camera state from building up across frames.
        camera.save();
        // At t = 0.5, depth is 650 and the angle is 180 degrees.
        camera.translate(0,0,1300-interpolatedTime*1300);
        camera.rotateY(interpolatedTime*360);    //rotates across the Y-axis (vertical axis)

        camera.getMatrix(matrix);

        matrix.preTranslate(-centerX, -centerY); //moves everything to the origin before applying rotation transformation
        matrix.postTranslate(centerX,centerY);   //moves translated stuff back to where it should originally be
        camera.restore();

    }
}
