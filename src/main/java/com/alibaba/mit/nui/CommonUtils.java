/*
 * Copies model resources from the app's assets into a folder under the app's files directory, and
 * offers small audio and JSON helpers. The copy list comes from copylist.txt, or from
 * ali_copylist.txt when that file exists in the asset root. Each listed entry is copied
 * recursively by copyFileOrDir and copyAsset. The target folder is built from the static
 * targetDataDir, which all copy methods read through getModelPath, so setTargetDataDir must run
 * before a copy to change where it lands. copyAssetsData also records the copied assets version in
 * shared preferences and skips copying while that version and the copied nui.json stay in place.
 */
package com.alibaba.mit.nui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * Folder name that getModelPath appends to the files directory. Only setTargetDataDir changes
     * it, and it is read on each call, so every copy method sees the latest value.
     */
    private static String targetDataDir = "asr_my";
    /***
     * 获取assets版本信息.
     *
     * @return assets版本
     */
    private static String getAssetsVersion(Context context) {
        // Reads assets/nui.json in 4096-byte chunks and returns its assets_version string. Any
        // exception, including a missing file or key, makes the method return null.
        try {
            InputStream in = context.getAssets().open("nui.json");
            byte[] buffer = new byte[4096];
            StringBuffer sb = new StringBuffer();
            int len = 0;
            while ((len = in.read(buffer)) > 0) {
                String message = new String(buffer, 0, len, "utf-8");
                sb.append(message);
            }
            in.close();

            Log.i(TAG, "read nui.json==>" + sb.toString());

            //json解析
            JSONObject jsonObject = new JSONObject(sb.toString());
            String assetsVersion = jsonObject.getString("assets_version");
            Log.i(TAG, "assets version is " + assetsVersion.toString());
            return assetsVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /***
     * 拷贝assets下面的模型资源
     */
    public static synchronized boolean copyAssetsData(Context context) {
        // The synchronized static copy methods share the class lock, so no two of them run at the
        // same time.
        String targetDir = getModelPath(context);
        String assetsVersion = getAssetsVersion(context);
        AssetManager assetManager = context.getApplicationContext().getAssets();
        SharedPreferences preferences = context.getSharedPreferences("AliSR", Context.MODE_PRIVATE);
        // Copies only when the target nui.json is missing or the saved version differs. A null
        // assets version never equals the saved one, so in that case every call copies.
        if (shouldUpdateAssetsData(preferences, assetsVersion, context)) {
            List<String> copyList = getCopyList(assetManager);
            if (!copyList(assetManager, copyList, targetDir, false)) return false;
            // The version is saved only after every listed entry copied, so a failed copy is tried
            // again on the next call.
            preferences.edit().putString("version", assetsVersion).apply();
            Log.d(TAG, "Copy assets files");
        }
        return true;
    }

    public static synchronized boolean copyAssetsToExplicitPath(Context context, String path) {
        AssetManager assetManager = context.getApplicationContext().getAssets();
        List<String> copyList = getCopyList(assetManager);
        // Does the same copy as copyAssetsData but into the caller's path, with no version check
        // and no preference update.
        if (!copyList(assetManager, copyList, path, false)) return false;
        Log.d(TAG, "Copy assets files");
        return true;
    }

    /***
     * 拷贝assets下面的模型资源, 不校验版本号，每次都拷贝.
     */
    public static synchronized boolean copyTtsAssetsData(Context context) {
        // Copies on every call without a version check. Because cover is false, existing output
        // files are not deleted before they are written.
        String targetDir = getModelPath(context);
        AssetManager assetManager = context.getApplicationContext().getAssets();
        List<String> copyList = getCopyList(assetManager);
        if (!copyList(assetManager, copyList, targetDir, false)) return false;
        Log.d(TAG, "Copy assets files");
        return true;
    }

    public static synchronized boolean copyTtsAssetsDataAndCover(Context context) {
        String targetDir = getModelPath(context);
        AssetManager assetManager = context.getApplicationContext().getAssets();
        List<String> copyList = getCopyList(assetManager);
        // With cover true, each existing output file is deleted before it is written again.
        boolean cover = true;
        if (!copyList(assetManager, copyList, targetDir, cover)) return false;
        Log.d(TAG, "Copy assets files");
        return true;
    }

    public static synchronized boolean setExternalAssetFile(Context context, String fileName) {
        String targetDir = getModelPath(context);
        AssetManager assetManager = context.getApplicationContext().getAssets();
        // Copies one asset file or folder, named relative to the asset root, to the same relative
        // name under the model path.
        return copyFileOrDir(assetManager, fileName, targetDir + "/" + fileName, false);
    }

    public static String readContent(Context context, String fileName) {
        String content = null;

        // Reads the asset one byte at a time and decodes it with the platform default charset.
        // Returns null if opening or reading fails.
        try (InputStream is = context.getAssets().open(fileName)) {
            int size = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((size = is.read()) != -1) {
                bos.write(size);
            }
            content = bos.toString();
        } catch(Exception e) {
            Log.e(TAG, "read asset file error , " + fileName + " , " + e.toString());
        }
        return content;
    }

    private static boolean shouldUpdateAssetsData(SharedPreferences preferences, String assetsVersion, Context context) {
        String targetDir = getModelPath(context);
        // A missing nui.json in the target means the copy must run, so the saved version is not
        // checked.
        File configFile = new File(targetDir + "/nui.json");
        if (!configFile.exists()) {
            return true;
        } else {
            String currentVersion = preferences.getString("version", "default");
            if (!currentVersion.equals(assetsVersion)) {
                return true;
            }
        }

        return false;
    }

    public static boolean setTargetDataDir(String dir) {
        // An empty name is rejected and the current folder is kept. A null dir throws
        // NullPointerException.
        if(dir.length()==0){
            return false;
        }
        targetDataDir = dir;
        return true;
    }
    public static String getModelPath(Context context) {

        // Example: with the default targetDataDir the result is the files directory followed by
        // /asr_my.
        return context.getApplicationContext().getFilesDir().toString() + "/" + targetDataDir;
    }

    public static List<String> getCopyList(AssetManager assetManager) {
        List<String> allFiles = new ArrayList<>();
        String copyListFile = "copylist.txt";
        try {
            // ali_copylist.txt in the asset root takes precedence over copylist.txt. If listing
            // the root fails, copylist.txt is used.
            String[] list = assetManager.list("");
            for (String file : list) {
                if (file.equals("ali_copylist.txt")) {
                    copyListFile = "ali_copylist.txt";
                    break;
                }
            }
        } catch (IOException ex) {
            Log.e(TAG, "cannot find file: ", ex);
        }

        // read copy list, get all folders/files
        BufferedReader br = null;
        try {
            Log.i(TAG, "ready to open " + copyListFile);
            InputStream in = assetManager.open(copyListFile);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            br = new BufferedReader(inputStreamReader);
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are tested in trimmed form but stored as read, so any surrounding spaces
                // stay in the asset path.
                if (!line.trim().startsWith("#") &&
                        !line.trim().isEmpty()) { // skip comments and blank lines
                    allFiles.add(line);  // file/dir to copy
                }
            }
        } catch (IOException ex) {
            // On a read error the entries gathered so far are still returned, possibly none.
            Log.e(TAG, "Abort reading copy list file", ex);
        } finally {
            try {
                if (br != null) br.close();
            } catch (IOException ex) {
                Log.e(TAG, "Fail to close copy list file", ex);
            }
        }
        return allFiles;
    }

    public static boolean copyList(AssetManager assetManager, List<String> fileList, String  targetDir, boolean cover) {
        // Stops at the first entry that fails and returns false. An empty list copies nothing and
        // returns true.
        boolean success = true;
        for (String file : fileList) {
            Log.d(TAG,"coping "+file);
            success = copyFileOrDir(assetManager, file, targetDir + "/" + file,cover);
            if (!success)
                break;
        }
        return success;
    }

    private static boolean copyFileOrDir(AssetManager assetManager, String path, String target, boolean cover) {
        boolean res = true;
        String assets[] = null;
        try {
            // An empty listing means the path is treated as a single file. Otherwise it is a
            // folder: the target folder is created first, then each child is copied recursively.
            assets = assetManager.list(path);
            if (assets.length == 0) {
                res &= copyAsset(assetManager, path, target,cover);
            } else {
                File dir = new File(target);
                if (!dir.exists()) {
                    Log.d(TAG,"create folder "+target);
                    dir.mkdirs();
                }

                for (int i = 0; i < assets.length; ++i) {
                    if(assets[i].equals("")||assets[i]==null){
                        continue;
                    }
                    res &= copyFileOrDir(assetManager, path + "/" + assets[i], target + "/" + assets[i],cover);
                    // Stops at the first failing child, so the remaining children are not copied.
                    if (!res)
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a listing failure, ends the copy and returns false.
            Log.e(TAG, "Abort copying asset files", e);
            return false;
        }

        return res;
    }

    public static boolean copyAsset(Context context, String inAssetFile, String outFile) {
        AssetManager assetManager = context.getApplicationContext().getAssets();
        return copyAsset(assetManager, inAssetFile, outFile, false);
    }

    private static boolean copyAsset(AssetManager assetManager,
                                     String inAssetFile, String outFile, boolean cover) {
        InputStream inputStream = null;
        OutputStream outStream = null;

        // Asset names are relative, so one leading slash is dropped; for example, "/model/a.bin"
        // becomes "model/a.bin".
        if ((inAssetFile.length() > 0) && (inAssetFile.charAt(0) == '/')) {
            inAssetFile = inAssetFile.substring(1);
        }
        try {
            // With cover set, an existing output file is deleted before it is written again.
            if(cover) {
                File ttsFile = new File(outFile);
                if(ttsFile.exists()) {
                    ttsFile.delete();
                    Log.i(TAG, " remoing [" +ttsFile+"] first");
                }
            }
            Log.i(TAG, "copying asset files from ["+inAssetFile+"] to ["+outFile+"]");
            inputStream=assetManager.open(inAssetFile);
            // The parent folder must already exist, and copyFileOrDir creates folders before their
            // files. If it does not exist, this throws and the method returns false.
            new File(outFile).createNewFile();
            outStream = new FileOutputStream(outFile);
            copyFile(inputStream, outStream);
            outStream.flush();
        } catch (Exception e) {
            Log.e(TAG, "Abort copying asset files from [" + inAssetFile +"] to [" + outFile + "]", e);
            return false;
        } finally {
            // Both streams are closed whether or not the copy succeeded. Errors while closing are
            // logged and do not change the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "" + e);
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "", e);
                }
            }
        }
        return true;
    }

    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // Copies in 1024-byte chunks until the end of the stream. The caller owns both streams and
        // closes them.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static int getVoiceVolume(short[] wav) {
        // Returns the peak absolute sample divided by 128, capped at 100. For example, a peak of
        // 6400 gives 50, and a peak of 32767 gives 255, which is capped to 100. An empty array
        // gives 0.
        short max = 0;
        int size = wav.length;
        for (int i = 0; i < size; i++) {
            short temp = wav[i] < 0 ? (short) -wav[i] : (short) wav[i];
            if (temp > max) {
                max = temp;
            }
        }
        max = (short) (max >> 7);
        if (max > 100) {
            max = 100;
        }
        return max;
    }

    public static byte[] getBytes(short[] shorts) {
        byte[] bytes = null;
        if (shorts == null || shorts.length == 0) {
            return bytes;
        }
        // Writes each 16-bit sample low byte first (little-endian), so 0x1234 becomes 0x34, 0x12.
        // Null or empty input returns null.
        ByteBuffer buffer = ByteBuffer.allocate(shorts.length * 2);
        for (int i = 0; i < shorts.length; i++) {
            byte low, high;
            low = (byte) (shorts[i] & 0xff);
            high = (byte) (shorts[i] >> 8 & 0xff);
            buffer.put(low);
            buffer.put(high);
        }
        bytes = buffer.array();
        return bytes;
    }

    public static int[] bytesToInts(byte[] bytes) {
        // Reads the bytes as little-endian 32-bit ints. Trailing bytes that do not fill a whole
        // int are dropped, so 10 bytes give 2 ints.
        IntBuffer intBuf =
                ByteBuffer.wrap(bytes)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .asIntBuffer();
        int[] array = new int[intBuf.remaining()];
        intBuf.get(array);
        return array;
    }

    public static int getVoiceVolume(byte[] bytes, int channel) {
        // Treats the bytes as interleaved 32-bit samples with channel samples per frame, and
        // returns 10*log10 of the mean squared sample, truncated to int. For example, mono samples
        // that are all 1000 give a mean of 1,000,000 and a result of 60. channel must be at least
        // 1, since it divides the int count.
        long energy = 0;
        int[] buffer = CommonUtils.bytesToInts(bytes);
        int sample = 0;

        int bufferSize = buffer.length;
        int frames = bufferSize / channel;
        for (int i = 0; i < frames; i++) {
            if (1 != channel) {
                // multi-channel input: take the sample at offset 5 of each frame, or the last
                // sample of narrower frames
                sample = buffer[i * channel + Math.min(5, channel - 1)];
            } else {
                sample = buffer[i * channel];
            }
            // The cast to long comes before the multiply, because the int square of a 32-bit
            // sample would overflow.
            energy += (long) sample * sample;
        }
        Log.i(TAG, "energy=" + energy);
        // All-zero samples give log10(0), which is -Infinity, and the cast turns that into
        // Integer.MIN_VALUE. Zero frames give NaN, which the cast turns into 0.
        return (int) (Math.log10(((double) energy) / frames) * 10);
    }

    private static boolean isFile(String filePath) {
        return !filePath.endsWith("/");
    }

    public static boolean shouldDebug() {
        // Returns true exactly when a file or folder named AliSROpenDebugMode exists at the
        // external storage root.
        String path = Environment.getExternalStorageDirectory().getPath() + "/AliSROpenDebugMode";
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    private static String[] getFileNames(Context context, String modulePath) {
        String[] files = null;
        try {
            files = context.getAssets().list(modulePath);
        } catch (IOException e) {
            Log.e(TAG, "getFileNames: list ", e);
        }
        return files;
    }

    /**
     * Fill hardware information in init_json_string.
     */
    public static String fillHardwareInfo(String initJsonString) {
        // Stays empty if parsing fails, so invalid JSON input returns an empty string rather than
        // the input.
        String info = "";
        try {
            JSONObject value = new JSONObject(initJsonString);
            // A service_mode of "1" or "4" returns the input unchanged. A mode_type of "2" does
            // the same, but mode_type is checked only when service_mode is absent.
            if (value.has("service_mode")) {
                String serviceMode = value.getString("service_mode");
                Log.d(TAG, "service_mode: " + serviceMode);
                if ("1".equals(serviceMode) || "4".equals(serviceMode)) {
                    Log.i(TAG, "Will not obtain hardware information.");
                    return initJsonString;
                }
            } else if (value.has("mode_type")) {
                String mode_type = value.getString("mode_type");
                Log.d(TAG, "mode_type: " + mode_type);
                if ("2".equals(mode_type)) {
                    Log.i(TAG, "Will not obtain hardware information.");
                    return initJsonString;
                }
            }
            JSONObject hardwareInfo = new JSONObject();
            hardwareInfo.put("manufacturer", Build.MANUFACTURER);
            hardwareInfo.put("brand", Build.BRAND);
            hardwareInfo.put("model", Build.MODEL);
            hardwareInfo.put("hardware", Build.HARDWARE);

            // hardware_info is stored as a string holding the JSON object, not as a nested object.
            value.put("hardware_info", hardwareInfo.toString());
            info = value.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static float clamp(float value, float low, float high) {
        // A value at or above high returns high; otherwise a value not above low returns low. For
        // example, clamp(5, 0, 3) is 3 and clamp(-1, 0, 3) is 0.
        if (value < high) {
            return value > low ? value : low;
        }
        return high;
    }

    public static int clamp(int value, int low, int high) {
        // Follows the same rule as the float clamp; for example, clamp(2, 0, 3) is 2. If low
        // exceeds high, any value at or above high returns high.
        if (value < high) {
            return value <= low ? low : value;
        }
        return high;
    }
}
