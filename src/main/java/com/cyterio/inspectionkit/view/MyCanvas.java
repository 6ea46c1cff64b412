/*
 * Renders one fixed red shape into a new ARGB bitmap that callers fetch with getBitmap: type 1
 * gives a 300x200 outlined oval, type 2 a 400x300 outlined rectangle, type 3 a 400x400 filled
 * arrow from bottom-left to top-right. Every draw method uses the single shared Paint and Canvas,
 * so createBitmap must run before any drawing.
 */
package com.cyterio.inspectionkit.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public class MyCanvas {

    /**
     * Backing pixels; replaced on each createBitmap call.
     */
    private Bitmap bitmap;
    /**
     * Shared across draws, so style and stroke width set by one method remain for later calls.
     */
    private Paint myPaint;
    private Canvas myCanvas;

    public MyCanvas(int type) {
        myPaint = new Paint();
        setPaintDefaultStyle();
        if(type == 3){
            createBitmap(400,400);
            drawArrow(10,390,390,10,10);
        }else if(type == 1){
            createBitmap(300,200);
            drawCircle(200,200,150);

        }else if(type == 2){
            createBitmap(400,300);
            drawRect(5,295);
        }
        myCanvas.save();
        myCanvas.restore();

    }

    private void createBitmap(int w,int h){
        //创建一个bitmap,然后让画布去画它
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        myCanvas = new Canvas(bitmap);
    }

    public Bitmap getBitmap(){
        return bitmap;
    }

    /**
     * Starts as FILL with width 5, which is what the arrow is painted with.
     */
    public void setPaintDefaultStyle(){
        //设置画笔颜色、宽度、样式等
        myPaint.setAntiAlias(true);//抗锯齿
        myPaint.setColor(Color.RED);
        myPaint.setFilterBitmap(true);
        myPaint.setStyle(Paint.Style.FILL);
        myPaint.setStrokeWidth(5);
    }

    /**
     * The oval's bounds are fixed at 10,10 to 290,190, a 10 px inset inside the 300x200 bitmap.
     */
    public void drawCircle(float x,float y,float radius){
        myPaint.setStyle(Paint.Style.STROKE);
        myPaint.setStrokeWidth(10);
        myCanvas.drawOval(10,10,290,190,myPaint);
    }

    /**
     * The rectangle spans x 5 to 395, with start and end as its top and bottom.
     */
    public void drawRect(int start,int end){
        myPaint.setStyle(Paint.Style.STROKE);
        myPaint.setStrokeWidth(10);
        myCanvas.drawRect(new Rect(5,start,395,end),myPaint);

    }

    public void drawLine(float fromX,float fromY,float toX,float toY){
        Path path = new Path();
        path.moveTo(fromX, fromY);
        path.lineTo(toX, toY);
        // Closing a two-point path adds the segment back to the start.
        path.close();
        myCanvas.drawPath(path,myPaint);
    }

    private void drawArrow(float fromX,float fromY,float toX,float toY,int size){
        int arrowLength = 20;
        int arrowWidth = 5;
        //宽度
        if(size == 0){
            arrowLength = 20;
            arrowWidth = 5;
        }else if(size == 5){
            arrowLength = 30;
            arrowWidth = 8;
        }else if(size == 10){
            arrowLength = 80;
            arrowWidth = 20;
        }


        float h = toY - fromY;
        float w = toX - fromX;

        double hypotenuse = Math.sqrt(w * w + h * h);

        // (sx, sy) lies arrowLength back from the tip along the line; for (10,390) to (390,10) at
        // size 10 that is about (333.4, 66.6).
        float sx = (float) (toX - w * arrowLength / hypotenuse);
        float sy = (float) (toY - h * arrowLength / hypotenuse);

        float baseLineXDis = sx - fromX;
        float baseLineYDis = sy - fromY;
        double baseLineLength = Math.sqrt(baseLineXDis * baseLineXDis + baseLineYDis * baseLineYDis);

        // Dividing by baseLineLength/1.5 makes each perpendicular offset 1.5 times arrowWidth, so
        // the inner corners sit 30 px and the outer barbs 60 px from the shaft at size 10.
        double arrowConnerXDis = baseLineLength / 1.5;

        // Six-point polygon: start, inner and outer corner on one side, tip, then the mirrored
        // outer and inner corners, closed back to the start.
        Path path = new Path();
        path.moveTo(fromX, fromY);
        path.lineTo((float) (sx + (arrowWidth * baseLineYDis) / arrowConnerXDis), (float) (sy - (baseLineXDis * arrowWidth) / arrowConnerXDis));
        path.lineTo((float) (sx + (2 * arrowWidth * baseLineYDis) / arrowConnerXDis), (float) (sy - (2 * baseLineXDis * arrowWidth) / arrowConnerXDis));
        path.lineTo(toX, toY);
        path.lineTo((float) (sx - (2 * arrowWidth * baseLineYDis) / arrowConnerXDis), (float) (sy + (2 * baseLineXDis * arrowWidth) / arrowConnerXDis));
        path.lineTo((float) (sx - (baseLineYDis * arrowWidth) / arrowConnerXDis), (float) (sy + (baseLineXDis * arrowWidth) / arrowConnerXDis));
        path.close();

        myCanvas.drawPath(path,myPaint);
    }
}
