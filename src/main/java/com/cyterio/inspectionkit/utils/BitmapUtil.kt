/*
 * Resizes, decodes, rotates, recompresses and watermarks Android bitmaps through stateless
 * helpers. The scaling methods build a Matrix and pass it to Bitmap.createBitmap with filtering
 * on. decodeBitmap reads only the image bounds first, then picks a sample size for the real
 * decode. addWatermark draws stacked text lines onto a mutable ARGB_8888 copy, so the caller's
 * bitmap is left as is.
 */
package com.cyterio.inspectionkit.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.media.ThumbnailUtils
import android.util.Log
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.camerax.MarkParam
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt

object BitmapUtil {
    /**
     * 质量压缩bitmap，直到小于100kb
     */
    private fun compressImage(beforeBitmap: Bitmap?): Bitmap? {
        // Re-encodes as JPEG, lowering quality by 10 per pass while the encoded size is over the
        // limit, then decodes the last bytes back into a new bitmap; null input returns null.
        val baos = ByteArrayOutputStream()
        if (beforeBitmap == null) return null
        beforeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos) // 质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
        var options = 100
        // Integer division by 1024: 102,399 bytes gives 99 and stops, while 103,424 bytes gives
        // 101 and loops again.
        while (baos.toByteArray().size / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset() // 重置baos即清空baos
            //这里压缩options%，把压缩后的数据存放到baos中
            beforeBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10
        }
        val isBm = ByteArrayInputStream(baos.toByteArray()) // 把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm)
    }

    /**
     * 压缩bitmap获取缩略图
     */
    fun getThumbnail(beforeBitmap: Bitmap?, width: Int, height: Int): Bitmap {
        // Scales and center-crops to exactly width by height, so anything outside the target
        // aspect ratio is cut off.
        return ThumbnailUtils.extractThumbnail(beforeBitmap, width, height)
    }

    /**
     * 按给定比例压缩bitmap的真实图片
     * @param newWidth 按照此宽度压缩
     * @param newHeight 按照此高度压缩
     */
    fun compressBitmap(beforeBitmap: Bitmap, newWidth: Double, newHeight: Double): Bitmap {
        val width = beforeBitmap.width

        val height = beforeBitmap.height
        val scaleX: Float
        val scaleY: Float
        // Landscape sources map width to newWidth and height to newHeight; otherwise newWidth is
        // divided by the height, e.g. 1000x2000 with 1280 and 720 gives scaleX 0.64 and scaleY
        // 0.72, a 640x1440 result.
        if (width > height) {
            scaleX = newWidth.toFloat() / width
            scaleY = newHeight.toFloat() / height
        } else {
            scaleX = newWidth.toFloat() / height
            scaleY = newHeight.toFloat() / width
        }
        val matrix = Matrix()
        matrix.postScale(scaleX, scaleY)
        return Bitmap.createBitmap(
            beforeBitmap,
            0,
            0,
            width,
            height,
            matrix,
            true
        )
    }

    /**
     * 获取压缩比例然后计算压缩后的长和宽,按照倍率压缩真实图片
     * @param maxWidth 最宽压缩到此宽带
     */
    fun compressBitmap(beforBitmap: Bitmap, maxWidth: Float): Bitmap {
        val width = beforBitmap.width.toFloat()
        val height = beforBitmap.height.toFloat()
        // maxHeight keeps the source aspect ratio, so both factors below equal maxWidth / width;
        // 4000x3000 with maxWidth 1000 gives maxHeight 750, scale 0.25 and a 1000x750 result.
        val maxHeight = maxWidth * height / width
        // Sources no wider than maxWidth come back as a mutable ARGB_8888 copy and are never
        // enlarged.
        if (width <= maxWidth && height <= maxHeight) {
            return beforBitmap.copy(
                Bitmap.Config.ARGB_8888, true
            )
        }
        var scale = maxWidth / width
        val heightScale = maxHeight / height
        scale = if (scale > heightScale) heightScale else scale
        Log.d("BitmapUtils", "before[$width, $height] max[$maxWidth, $maxHeight] scale:$scale")
        val matrix = Matrix()
        matrix.postScale(scale, scale)          //按照倍率压缩图片
        return Bitmap.createBitmap(beforBitmap, 0, 0, width.toInt(), height.toInt(), matrix, true)
    }

    /**
     * 解码图片
     */
    fun decodeBitmap(path: String, context: Context?): Bitmap? {
        var opts = BitmapFactory.Options()
        //设置这个属性以后，不会读取图片到内存中，只是读取图片的宽高以及类型等参数
        opts.inJustDecodeBounds = true
        //通过filepath解析图片，options存放将解析图片的参数
        BitmapFactory.decodeFile(path, opts)
        //解析出来的图片高度
        val height = opts.outHeight
        //解析出来的图片宽度
        val width = opts.outWidth
        //原图的宽高
        if (height > 0 && width > 0) {
            Log.e("decode", "$width--$height")
        }
        var inSampleSize = 1
        //获取屏幕的宽和高
        val screenWidth = ScreenUtil.getScreenWidth(context)
        val screenHeight = ScreenUtil.getScreenHeight(context)
        // The sample size is the larger rounded ratio to the screen: 4000x3000 on a 1080x1920
        // screen gives round(3.70)=4 and round(1.56)=2, so 4.
        if (width > screenWidth || height > screenHeight) {
            //设置隔几个像素进行取样
            val widthBe = (width * 1.0f / screenWidth).roundToInt()
            val heightBe = (height * 1.0f / screenHeight).roundToInt()
            inSampleSize = widthBe.coerceAtLeast(heightBe)
        }
        //设置采样率
        opts.inSampleSize = inSampleSize
        // Must be cleared so the second decodeFile returns pixels instead of only filling the
        // bounds fields.
        opts.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, opts)
    }

    /**
     * 旋转角度
     */
    fun rotationBit(bitmap: Bitmap?, degree: Float): Bitmap? {
        if (bitmap == null) return bitmap
        //旋转角度大于0才进行旋转
        val matrix = Matrix()
        // Only positive angles rotate; zero or negative leaves the matrix as identity.
        if (degree > 0) {
            matrix.postRotate(degree)
        }
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height, matrix, true
        )
    }

    /**
     * The default typeface is loaded from the app's font asset on each call that omits it. Lines
     * are drawn in white at x = 0. Each baseline moves down by the height of the line just drawn,
     * plus 10 px after the first line, so the optional time sits lowest.
     */
    fun addWatermark(bitmap: Bitmap, param: MarkParam, typeFace : Typeface = Typeface.createFromAsset(BaseApp.mContext?.assets,"fonts/xiaomilanting.ttf")): Bitmap {
        val res = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(res)
        val p = Paint()
        // 水印的颜色
        p.color = Color.WHITE
        p.isAntiAlias = true // 去锯齿
        p.typeface = typeFace
        p.textSize = sp2px(26f)
        var top = 40f
        canvas.drawText(param.plateNo, 0f, top, p)
        top += getTextHeight(p)
        p.textSize = sp2px(22f)
        canvas.drawText(param.siteName, 0f, top, p)
        top += 10f + getTextHeight(p)
        p.textSize = sp2px(18f)
        canvas.drawText(param.author, 0f, top, p)
        top += 10f + getTextHeight(p)
        canvas.drawText(param.storeName, 0f, top, p)
        top += 10f + getTextHeight(p)
        if (param.time != null) {
            canvas.drawText(param.time!!, 0f, top, p)
        }
        return res!!
    }


    private fun getTextHeight(p: Paint): Float {
        var m = p.fontMetrics
        // Ascent is negative, so the difference is the full height spanned from ascent to descent.
        return m.descent - m.ascent
    }

    private fun sp2px(sp: Float): Float {
        // Uses a fixed factor of 1.5 rather than the device's scaled density, so 26 sp becomes 39
        // px on every screen.
        return sp * 1.5f
    }
}
