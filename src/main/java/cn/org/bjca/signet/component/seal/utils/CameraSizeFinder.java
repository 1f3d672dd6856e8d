/*
 * Picks the camera size whose width-to-height ratio is closest to a target ratio, optionally
 * limited to a width range. Callers get one lazily created shared instance. Both finders first
 * sort the caller's list by ascending width, so a tie on ratio goes to the widest candidate. The
 * class can also log the supported focus modes.
 */
package cn.org.bjca.signet.component.seal.utils;

import android.hardware.Camera;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <ul>
 * <li>查找合适的CameraSize计算类</li>
 * </ul>
 */
public class CameraSizeFinder {

    private static final float ASPECT_TOLERANCE = 0.2f;
    private SizeComparator sizeComparator = new SizeComparator();
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CameraSizeFinder instance;
    
    private static final String TAG = "b";
    private CameraSizeFinder() {

    }

    public static CameraSizeFinder getInstance(){
        if(instance == null){
            instance = new CameraSizeFinder();
        }
        return instance;
    }

    public Camera.Size findClosestSize(List<Camera.Size> sizeList, float screenRatio) {
        // Sorts the caller's list in place by width; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        Collections.sort(sizeList, sizeComparator);
        Camera.Size firstSize = sizeList.get(0);
        float minDistance = Math.abs((float) firstSize.width / firstSize.height - screenRatio);
        int index = 0;
        int pos = 0;
        float currentDistance;
        for (Camera.Size size : sizeList) {
            currentDistance = Math.abs((float) size.width / size.height - screenRatio);
            // Using <= lets a later, wider size replace an equal match. For ratio 1.78 with
            // 640x480, 1280x720 and 1920x1080, the last two tie at about 0.0022, so 1920x1080 is
            // returned.
            if (currentDistance <= minDistance) {
                minDistance = currentDistance;
                pos = index;
            }
            index ++;
        }
        return sizeList.get(pos);
    }
    
    public Camera.Size findClosestSizeInRange(List<Camera.Size> sizeList, float screenRatio, int minWidth, int maxWidth) {
        Collections.sort(sizeList, sizeComparator);
        Camera.Size firstSize = sizeList.get(0);
        float minDistance = Math.abs((float) firstSize.width / firstSize.height - screenRatio);
        int index = 0;
        int pos = 0;
        float currentDistance;
        for (Camera.Size size : sizeList) {
            currentDistance = Math.abs((float) size.width / size.height - screenRatio);
            // The threshold starts from the narrowest size's ratio distance, so an in-range size
            // is chosen only if it matches at least as well. If no size qualifies, the narrowest
            // size at index 0 is returned.
            if (currentDistance <= minDistance 
                    && size.width >= minWidth
                    && size.width <= maxWidth) {
                minDistance = currentDistance;
                pos = index;
            }
            index ++;
        }
        return sizeList.get(pos);
    }

    /**
     * Orders sizes by width only; heights are ignored, so equal widths compare as 0.
     */
    public class SizeComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareWidths((Camera.Size) lhs, (Camera.Size) rhs);
        }

        public int compareWidths(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * 打印所有支持的对焦模式
     */
    public void logFocusModes(Camera.Parameters parameters) {
        List<String> focusModes = parameters.getSupportedFocusModes();
        for (String itm : focusModes) {
            Log.i(TAG, "focusModes--" + itm);
        }
    }

}
