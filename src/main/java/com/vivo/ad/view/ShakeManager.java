/*
 * Detects shake and twist gestures from Android accelerometer and orientation sensor events that
 * arrive on one listener. onSensorChanged routes each event: accelerometer samples update a speed
 * estimate in lastSpeed, maxSpeed and backSpeed, and orientation samples update azimuth state in
 * initAngle, limitValue1 and limitValue2. After every event the current swing angle is measured
 * and checked against angleThreshold and speedThreshold. With type 7 a twist fires onShake once
 * and later onCancel when the phone turns back fast enough. Any other type fires onShake, resets
 * and unregisters. start registers the sensors, and setViewEffective(true) is needed or every
 * event is ignored.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.mobilead.util.MathUtils;
import com.vivo.mobilead.util.VOpenLog;

import security.security.security.crypto.crypto.StringDecoder;
import security.security.security.crypto.crypto.StringDecoder2;

/**
 * <p>
 * 通过加速度传感器，方向传感器实现的摇一摇和倾听
 * 摇一摇：用户开始摇动手机时，handleShakeOrientation方法赋角limitValue1、limitValue2
 * 结束摇动时，再赋值角度至limitValue1或者limitValue2中，此时维护的limitValue1中存储的角度为摇动过程中的较小值
 * limitValue2中存储的角度为摇动过程中的较大值。
 * 在摇动过程，若小角度回到初始角度，那么更新limitValue1为更大角度，保证了大角度是摇动过程中最大的角度，若在进行小角度之前，
 * 存在大角度回到初始角度，那么更新limitValue2为更小角度，保证了小角度是摇动过程中最小的角度，所以直接取出最大，最小角度，
 * 作差即可。
 * 倾听：用户开始转动手机的时刻，handleTwistRightOrientation方法赋值limitValue2角度,结束转动后再次赋值limitValue2
 * 或者limitValue1的角度，摇动过程中若回到初始角度，那么将limitValue1更新为初始角度，允许limitValue2更替最大值当前值。
 * 最终计算limitValue2-limitValue1即可。
 * 手机旋转的角度区间为[0,180),旋转角度部分过程中会出现以正北方为对称轴旋转至另一侧，此时说明存在一个更大的角度导致
 * 对称轴一侧的角度进行翻转，若此时过程中连续出现错乱无序的角度值，不能保证limitValue1始终维护为更大角度值，以及limitValue2
 * 终保持较小角度值，所以通过getPartLimitValue更新limitValue角度方式进行修正。
 * <p>
 *
 */

public class ShakeManager implements SensorEventListener {

    //最大角度
    private static final double SHAKE_MAX = 180;
    // 角度变化小于该值时忽略
    private static final double SHAKE_SLOP = 2;
    private static long MAGNETIC_FIELD_THRESHOLD = 500L;

    public static final String TAG = StringDecoder2.decrypt(new byte[]{}, 251);

    /**
     * Receives onShake and onCancel; while null the gesture state is still updated but nothing is
     * reported.
     */
    private OnShakeListener onShakeListener;
    /**
     * Set by start and used by stop to unregister this listener from both sensors.
     */
    private SensorManager sensorManager;
    // 加速度阈值
    private double speedThreshold = 10;
    // 角度阈值
    private double angleThreshold = 15;
    //回退角度阈值
    private double backAngleThreshold = 5;
    // 回退加速度阈值
    private double backSpeedThreshold = 5;
    // 角度采样间隔，单位毫秒
    private long angleSamplingInterval = 500;
    // 加速度采样间隔，单位毫秒
    private long speedSamplingInterval = 100;
    /**
     * Time of the last accepted accelerometer sample; it starts at 0, so the first event always
     * passes the sampling-interval check.
     */
    private long lastUpdateTime;
    /**
     * Start of the current orientation window; when the window elapses, handleOrientation calls
     * reset and the next accepted sample becomes the new reference.
     */
    private long lastMagneticFieldUpdateTime;
    /**
     * The first accepted accelerometer sample only seeds lastX/lastY/lastZ because there is no
     * earlier reading to diff against; reset does not set this back to true.
     */
    private boolean accelerometerFirst = true;
    /**
     * Speed of the latest accepted accelerometer sample; this is the value compared with
     * speedThreshold and passed to onShake.
     */
    private double lastSpeed = 0;
    /**
     * Largest speed seen so far; nothing in this class lowers it again.
     */
    private double maxSpeed = 0;
    /**
     * Largest speed seen since a twist was triggered; it is zeroed on trigger and on cancel and
     * feeds the twist cancel check.
     */
    private double backSpeed = 0;
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * While true, the next orientation sample becomes initAngle instead of being measured; reset
     * sets it back to true.
     */
    private boolean magneticFieldFirst = true;
    /**
     * Reference azimuth normalized to [0,360); Double.MAX_VALUE means no reference has been taken
     * yet.
     */
    private double initAngle = Double.MAX_VALUE;
    private volatile boolean isStart;
    public double lastAngle = Double.MAX_VALUE;
    public double maxAngle = 0;
    /**
     * limitValue1 and limitValue2 hold recorded azimuths; Double.MAX_VALUE is the "not recorded"
     * sentinel and is tested through MathUtils.doubleEquals.
     */
    public double limitValue1 = Double.MAX_VALUE;
    public double limitValue2 = Double.MAX_VALUE;
    /**
     * 7-拧开，其余按摇一摇处理
     */
    private int type = 4;
    /**
     * True from the moment a twist fires onShake until it is cancelled; setTriggerShake can also
     * change it.
     */
    private boolean mTriggerShake = false;
    /**
     * When the current twist fired; backSpeed only counts samples taken at or after this time.
     */
    private long mLastTriggerShakeTime = 0;

    private Context mContext;
    /**
     * While a twist is triggered, orientation state is kept until this many milliseconds after the
     * trigger instead of using angleSamplingInterval.
     */
    private long mTwistInterval = 1000;
    // 为 false 时忽略传感器变化
    private boolean mViewEffective = false;

    public ShakeManager(Context context) {
        this.mContext = context;
    }


    /**
     * Adding 720 before the remainder keeps the dividend positive for inputs down to -720, so the
     * result lies in [0,360); for example -30 gives 690 % 360 = 330 and 370 gives 1090 % 360 = 10.
     */
    private double normalizeDegree(double degree) {
        return (degree + 720) % 360;
    }


    /**
     * 比较 oldAngleValue 与 newAngleValue 相对 angle 的夹角（差值超过 180 时取 360 减去差值），
     * oldAngleValue 的夹角更大时返回 oldAngleValue，否则返回 newAngleValue。
     */
    private double getPartLimitValue(double oldAngleValue, double angle, double newAngleValue) {

        // Each distance is the shorter arc to angle, and a tie returns newAngleValue. Example: old
        // 350, angle 10, new 30 gives a = 360 - 340 = 20 and b = 20, so 30 is returned. With old
        // 300, angle 10 and new 40, a = 70 beats b = 30, so 300 is kept.
        if (Math.abs(oldAngleValue - angle) > 180) {

            if (Math.abs(newAngleValue - angle) > 180) {
                double a = 360 - Math.abs(oldAngleValue - angle);
                double b = 360 - Math.abs(newAngleValue - angle);
                if (a > b) {
                    return oldAngleValue;
                } else {
                    return newAngleValue;
                }
            } else {
                double a = 360 - Math.abs(oldAngleValue - angle);
                double b = Math.abs(newAngleValue - angle);
                if (a > b) {
                    return oldAngleValue;
                } else {
                    return newAngleValue;
                }
            }
        } else {

            if (Math.abs(newAngleValue - angle) > 180) {
                double a = Math.abs(oldAngleValue - angle);
                double b = 360 - Math.abs(newAngleValue - angle);
                if (a > b) {
                    return oldAngleValue;
                } else {
                    return newAngleValue;
                }
            } else {
                double a = Math.abs(oldAngleValue - angle);
                double b = Math.abs(newAngleValue - angle);
                if (a > b) {
                    return oldAngleValue;
                } else {
                    return newAngleValue;
                }
            }
        }
    }

    // 加速度传感器变化
    private void handleAccelerometerField(SensorEvent event) {
        // Computes a speed as the size of the acceleration change per elapsed time, sampled no
        // faster than speedSamplingInterval.
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Folds in the previous speed before a new sample is taken, but only while a twist is
        // triggered and that speed was measured at or after the trigger.
        if (mTriggerShake && lastUpdateTime >= mLastTriggerShakeTime && lastSpeed > backSpeed) {
            backSpeed = lastSpeed;
        }
        // Samples arriving sooner than speedSamplingInterval are dropped entirely, so the diff is
        // always taken against the last accepted sample, not the last event.
        if (timeInterval >= speedSamplingInterval) {
            if (timeInterval <= 0) {
                return;
            }
            lastUpdateTime = currentUpdateTime;
            float currentX = event.values[0];
            float currentY = event.values[1];
            float currentZ = event.values[2];
            float diffX = currentX - lastX;
            float diffY = currentY - lastY;
            float diffZ = currentZ - lastZ;
            lastX = currentX;
            lastY = currentY;
            lastZ = currentZ;

            if (accelerometerFirst) {
                accelerometerFirst = false;
                return;
            }
            // 加速度变化量除以采样间隔（毫秒）再乘以100
            double dis = (Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ) / timeInterval) * 100;
            maxSpeed = Math.max(dis, maxSpeed);
            lastSpeed = dis;

            if (mTriggerShake && lastUpdateTime >= mLastTriggerShakeTime && dis > backSpeed) {
                backSpeed = dis;
            }
        }
    }

    // 方向传感器变化
    private void handleOrientation(SensorEvent event, int type) {
        float[] values = event.values;
        // For TYPE_ORIENTATION, values[0] is the azimuth in degrees.
        double angle = values[0];
        long currentTimeMillis = System.currentTimeMillis();
        long intervalTime = currentTimeMillis - lastMagneticFieldUpdateTime;

        // Decides when the angle state is discarded. In twist mode while triggered, the window
        // runs from the trigger time over mTwistInterval; otherwise it runs from the last reset
        // over angleSamplingInterval. After a reset the same sample is taken as the new reference
        // below.
        if (type == 7) {
            if (mTriggerShake) {//拧开
                if (System.currentTimeMillis() - mLastTriggerShakeTime > mTwistInterval) {
                    reset();
                    lastMagneticFieldUpdateTime = currentTimeMillis;
                }

            } else {
                if (intervalTime > angleSamplingInterval) {
                    reset();
                    lastMagneticFieldUpdateTime = currentTimeMillis;
                }
            }
        } else {
            if (intervalTime > angleSamplingInterval) {
                reset();
                lastMagneticFieldUpdateTime = currentTimeMillis;
            }
        }

        // The first sample after a reset is only recorded as the reference, so a gesture is always
        // measured relative to where the phone pointed when the window opened.
        if (magneticFieldFirst) {
            magneticFieldFirst = false;
            //归一化数值
            initAngle = normalizeDegree(angle);
            lastAngle = initAngle;
            return;
        }

        angle = normalizeDegree(angle);
        // Changes under 2 degrees are dropped without moving lastAngle, so slow drift is accepted
        // once it adds up to 2 degrees. The difference is not wrapped, so a move from 359 to 1
        // counts as 358.
        if (Math.abs(angle - lastAngle) < SHAKE_SLOP) {
            return;
        }
        lastAngle = angle;
        if (type == 7) {
            handleTwistRightOrientation(angle);
        } else {
            handleShakeOrientation(angle);
        }
    }

    /**
     * For a reference in [0,180), angles in the half circle clockwise from initAngle push
     * limitValue2 up to the largest value, and the first angle that is not a new maximum seeds
     * limitValue1. Angles on the far side keep in limitValue1 whichever is farther from initAngle.
     * Example: reference 100 then 130, 160, 140 gives limitValue2 = 160 and limitValue1 = 140.
     */
    private void handleShakeOrientation(double angle) {
        if ((0 <= initAngle && initAngle < 180) && (angle >= initAngle && angle < initAngle + 180)) {

            if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE) || angle >
                    limitValue2) {
                limitValue2 = angle;
            } else {
                if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                    limitValue1 = angle;
                }
            }

        } else if ((0 <= initAngle && initAngle < 180)) {


            if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                limitValue1 = angle;
            } else {
                //角度发生翻转
                if (limitValue1 == (limitValue1 = getPartLimitValue(angle, initAngle,
                        limitValue1))) {
                    if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        limitValue2 = angle;
                    }
                }
            }


        } else if ((180 <= initAngle && initAngle < 360)) {

            if ((angle >= initAngle - 180 && angle < initAngle)) {


                if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE) || angle <
                        limitValue1) {
                    limitValue1 = angle;
                } else {


                    if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        limitValue2 = angle;
                    }

                }


            } else if ((180 <= initAngle && initAngle < 360)) {

                //角度发生翻转
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue2 = angle;
                } else {

                    if (limitValue2 == (limitValue2 = getPartLimitValue(angle, initAngle,
                            limitValue2))) {
                        if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                            limitValue1 = angle;
                        }

                    }
                }
            }
        }
    }

    /**
     * For a reference in [0,180), a new largest clockwise angle goes to limitValue2 and any other
     * clockwise angle becomes limitValue1. Leaving that half circle puts limitValue1 back at
     * initAngle, or back to unset if limitValue2 is unset. For a reference in [180,360), the half
     * circle below initAngle has that reset effect, and other angles keep in limitValue2 the value
     * farther from initAngle.
     */
    private void handleTwistRightOrientation(double angle) {
        if ((0 <= initAngle && initAngle < 180)) {

            if (angle >= initAngle && angle < initAngle + 180) {

                if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE) && !(angle >
                        limitValue2)) {
                    if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        limitValue1 = angle;
                    }
                } else {//角度变大
                    limitValue2 = angle;
                }

            } else {//回到初始角度
                if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue1 = initAngle;

                } else {
                    limitValue1 = Double.MAX_VALUE;
                }
            }

        } else if ((180 <= initAngle && initAngle < 360)) {

            if ((angle >= initAngle - 180 && angle < initAngle)) {

                if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue1 = initAngle;
                } else {
                    limitValue1 = Double.MAX_VALUE;
                }

            } else if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {

                // Same left-to-right comparison as in handleShakeOrientation: limitValue1 is
                // seeded only when limitValue2 was kept over the current angle.
                if (limitValue2 == (limitValue2 = getPartLimitValue(angle, initAngle,
                        limitValue2))) {
                    if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                        limitValue1 = angle;
                    }

                }
            } else {
                limitValue2 = angle;
            }
        }
    }


    /**
     * Clears only the orientation state, so the next orientation sample becomes the new reference;
     * the speed fields, backSpeed, maxAngle and mTriggerShake are left as they are.
     */
    private void reset() {
        magneticFieldFirst = true;
        isStart = false;
        initAngle = Double.MAX_VALUE;
        limitValue1 = Double.MAX_VALUE;
        limitValue2 = Double.MAX_VALUE;
    }

    public double getAngleThreshold() {
        return angleThreshold;
    }

    /**
     * Measures three shorter arcs in order: reference to limitValue1, limitValue1 to limitValue2,
     * and reference to limitValue2. It returns the first arc above angleThreshold; otherwise it
     * returns the largest of the three. maxAngle is raised to any larger arc. Example: reference
     * 350 and limitValue1 10 gives |10 - 350| = 340, then 360 - 340 = 20 > 15, so 20 is returned.
     */
    public double getCurrentMaxAngle() {

        double currentMaxAngle = 0;
        if (!MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE) && !MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {

            if (Math.abs(limitValue1 - initAngle) > 180) {
                if (((360 - Math.abs(limitValue1 - initAngle)) > angleThreshold)) {
                    currentMaxAngle = 360 - Math.abs(limitValue1 - initAngle);
                    if (currentMaxAngle > maxAngle) {
                        maxAngle = currentMaxAngle;
                    }
                    return currentMaxAngle;
                } else {
                    currentMaxAngle = 360 - Math.abs(limitValue1 - initAngle);
                    if (currentMaxAngle > maxAngle) {
                        maxAngle = currentMaxAngle;
                    }
                }
            } else {
                if ((Math.abs(limitValue1 - initAngle) > angleThreshold)) {
                    currentMaxAngle = Math.abs(limitValue1 - initAngle);
                    if (currentMaxAngle > maxAngle) {
                        maxAngle = currentMaxAngle;
                    }
                    return currentMaxAngle;
                } else {
                    currentMaxAngle = Math.abs(limitValue1 - initAngle) > 0 ? Math.abs(limitValue1 - initAngle) : currentMaxAngle;
                    if (currentMaxAngle > maxAngle) {
                        maxAngle = currentMaxAngle;
                    }
                }
            }
            if (Math.abs(limitValue2 - limitValue1) > 180) {
                if (((360 - Math.abs(limitValue2 - limitValue1)) > angleThreshold)) {
                    currentMaxAngle = 360 - Math.abs(limitValue2 - limitValue1);
                    if (currentMaxAngle > maxAngle) {
                        maxAngle = currentMaxAngle;
                    }
                    return currentMaxAngle;
                } else {
                    currentMaxAngle = (360 - Math.abs(limitValue2 - limitValue1)) > currentMaxAngle ? (360 - Math.abs(limitValue2 - limitValue1)) : currentMaxAngle;
                    if (currentMaxAngle > maxAngle) {
                        maxAngle = currentMaxAngle;
                    }
                }
            } else {
                if ((Math.abs(limitValue2 - limitValue1) > angleThreshold)) {
                    currentMaxAngle = Math.abs(limitValue2 - limitValue1);
                    if (currentMaxAngle > maxAngle) {
                        maxAngle = currentMaxAngle;
                    }
                    return currentMaxAngle;
                } else {
                    currentMaxAngle = Math.abs(limitValue2 - limitValue1) > currentMaxAngle ? Math.abs(limitValue2 - limitValue1) : currentMaxAngle;
                    if (currentMaxAngle > maxAngle) {
                        maxAngle = currentMaxAngle;
                    }
                }
            }

            if (Math.abs(limitValue2 - initAngle) > 180) {
                if (((360 - Math.abs(limitValue2 - initAngle)) > angleThreshold)) {
                    currentMaxAngle = 360 - Math.abs(limitValue2 - initAngle);
                    if (currentMaxAngle > maxAngle) {
                        maxAngle = currentMaxAngle;
                    }
                    return currentMaxAngle;
                } else {
                    currentMaxAngle = (360 - Math.abs(limitValue2 - initAngle)) > currentMaxAngle ? (360 - Math.abs(limitValue2 - initAngle)) : currentMaxAngle;
                    if (currentMaxAngle > maxAngle) {
                        maxAngle = currentMaxAngle;
                    }
                }
            } else {
                if ((Math.abs(limitValue2 - initAngle) > angleThreshold)) {
                    currentMaxAngle = Math.abs(limitValue2 - initAngle);
                    if (currentMaxAngle > maxAngle) {
                        maxAngle = currentMaxAngle;
                    }
                    return currentMaxAngle;
                } else {
                    currentMaxAngle = Math.abs(limitValue2 - initAngle) > currentMaxAngle ? Math.abs(limitValue2 - initAngle) : currentMaxAngle;
                    if (currentMaxAngle > maxAngle) {
                        maxAngle = currentMaxAngle;
                    }
                }
            }
        } else {

            if (!MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                if (Math.abs(limitValue1 - initAngle) > 180) {
                    maxAngle = 360 - Math.abs(limitValue1 - initAngle);
                } else {
                    maxAngle = Math.abs(limitValue1 - initAngle);
                }
            }

            if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                if (Math.abs(limitValue2 - initAngle) > 180) {
                    maxAngle = 360 - Math.abs(limitValue2 - initAngle);
                } else {
                    maxAngle = Math.abs(limitValue2 - initAngle);
                }
            }
        }
        return currentMaxAngle;
    }

    //拧开的角度未更新初始角度
    public double getCurrentTwistRightMaxAngle() {

        // Only the shorter arc from the reference to limitValue2 counts, and an unset limitValue2
        // gives 0. Example: reference 20 and limitValue2 80 give 60; reference 350 and limitValue2
        // 30 give 360 - 320 = 40.
        double currentMaxAngle = 0;
        if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
            if (Math.abs(limitValue2 - initAngle) > 180) {
                currentMaxAngle = 360 - Math.abs(limitValue2 - initAngle);
            } else {
                currentMaxAngle = Math.abs(limitValue2 - initAngle);
            }
        }

        if (currentMaxAngle > maxAngle) {
            maxAngle = currentMaxAngle;
        }
        return currentMaxAngle;
    }

    public double getMaxAngle() {
        return maxAngle;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public double getSpeedThreshold() {
        return speedThreshold;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // 传感器变化
    @Override
    public void onSensorChanged(SensorEvent event) {

        // Every event is dropped until setViewEffective(true), including the ones that would seed
        // the reference and speed state.
        if (!mViewEffective) {
            return;
        }

        double currentMaxAngle = 0;
        if (event != null
                && event.sensor != null
                && event.values != null) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                handleAccelerometerField(event);
            } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                handleOrientation(event, type);
            }
            // The angle is measured after every event, accelerometer ones included, from whatever
            // orientation state exists at that point.
            if (type == 7) {
                currentMaxAngle = getCurrentTwistRightMaxAngle();
            } else {
                currentMaxAngle = getCurrentMaxAngle();
            }
            // True when the swing angle exceeds angleThreshold; speed is checked separately below.
            boolean accelerometerSatisfied = currentMaxAngle > angleThreshold ? true : false;

            if (accelerometerSatisfied) {
                // Logs the two limits and the reference once the angle passes the threshold.
                VOpenLog.d(StringDecoder2.decrypt(new byte[]{}, 106), String.format(StringDecoder2.decrypt(new byte[]{}, 191), limitValue1, initAngle, limitValue2));
            }
            if (type == 7) {//拧开
                // Cancel check, done before the trigger check. It needs both limits set, backSpeed
                // at or above backSpeedThreshold, and a shorter arc between the limits of at least
                // backAngleThreshold. backSpeed only rises while mTriggerShake is true, so with
                // default thresholds this path follows a trigger.
                if (!MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE) && !MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    if (backSpeed >= backSpeedThreshold) {
                        if (Math.abs(limitValue2 - limitValue1) >= 180) {
                            if ((360 - Math.abs(limitValue2 - limitValue1)) >= backAngleThreshold) {
                                mTriggerShake = false;
                                reset();
                                backSpeed = 0;
                                if (onShakeListener != null) {
                                    onShakeListener.onCancel();
                                }
                                return;
                            }
                        } else {
                            // Example: limitValue1 60 and limitValue2 70 give an arc of 10, which
                            // meets the default backAngleThreshold of 5.
                            if ((Math.abs(limitValue2 - limitValue1)) >= backAngleThreshold) {
                                mTriggerShake = false;
                                reset();
                                backSpeed = 0;
                                if (onShakeListener != null) {
                                    onShakeListener.onCancel();
                                }
                                return;
                            }
                        }
                    }

                }

                // Requiring !mTriggerShake makes a twist fire once; the time stamp starts
                // backSpeed tracking and the mTwistInterval window, and backSpeed starts again
                // from 0.
                if (lastSpeed >= speedThreshold && accelerometerSatisfied && !mTriggerShake) {
                    mLastTriggerShakeTime = System.currentTimeMillis();
                    mTriggerShake = true;
                    backSpeed = 0;
                    if (onShakeListener != null) {
                        onShakeListener.onShake(type, currentMaxAngle, lastSpeed);
                    }
                }

            } else {//摇一摇
                // reset runs before the callback, and stop afterwards unregisters both sensors, so
                // each start yields at most one shake in this mode; lastSpeed and maxSpeed are not
                // cleared.
                if (lastSpeed >= speedThreshold && accelerometerSatisfied) {
                    reset();
                    if (onShakeListener != null) {
                        onShakeListener.onShake(type, currentMaxAngle, lastSpeed);
                    }
                    stop();
                }
            }

        }
    }

    public void setAngleSamplingInterval(long angleSamplingInterval) {
        this.angleSamplingInterval = angleSamplingInterval;
    }

    public void setAngleThreshold(double angleThreshold) {
        this.angleThreshold = angleThreshold;
    }

    public void setBackAngleThreshold(double backAngleThreshold) {
        this.backAngleThreshold = backAngleThreshold;
    }

    public void setBackSpeedThreshold(double backSpeedThreshold) {
        this.backSpeedThreshold = backSpeedThreshold;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void setSpeedSamplingInterval(long speedSamplingInterval) {
        this.speedSamplingInterval = speedSamplingInterval;
    }

    public void setSpeedThreshold(double speedThreshold) {
        this.speedThreshold = speedThreshold;
    }

    /**
     * While true, backSpeed tracking and the mTwistInterval window apply in twist mode, whether or
     * not this class set the flag.
     */
    public void setTriggerShake(boolean triggerShake) {
        mTriggerShake = triggerShake;
    }

    public void setTwistInterval(long interval) {
        this.mTwistInterval = interval;
    }

    /**
     * Read on every event, so changing it mid-gesture switches handlers while keeping the same
     * limit fields; 7 selects twist handling.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Gate checked first in onSensorChanged; registration in start does not depend on it.
     */
    public void setViewEffective(boolean viewEffective) {
        mViewEffective = viewEffective;
    }

    // 注册加速度传感器和方向传感器，由 onSensorChanged 分别处理
    public void start() {
        // Registers the accelerometer and the orientation sensor to this same listener, so their
        // events arrive interleaved on onSensorChanged.
        if (mContext == null && !isStart) {
            return;
        }
        isStart = true;
        sensorManager = (SensorManager) mContext
                .getSystemService(StringDecoder2.decrypt(new byte[]{}, 148));
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                try {
                    // Uses the overload with a sampling period and a maximum report latency in
                    // microseconds; a failure is logged and the orientation sensor is still tried.
                    sensorManager.registerListener(this, sensor,
                            SensorManager.SENSOR_DELAY_NORMAL, 2);
                } catch (Exception e) {
                    VOpenLog.d(StringDecoder.decrypt(new byte[]{}, 212), "" + e.getMessage());
                }
            }
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (sensor != null) {
                try {
                    sensorManager.registerListener(this, sensor,
                            SensorManager.SENSOR_DELAY_NORMAL, 2);
                } catch (Exception e) {
                    VOpenLog.d(StringDecoder.decrypt(new byte[]{}, 70), "" + e.getMessage());
                }
            }
        }
    }

    /**
     * Unregistering this listener removes both sensors at once; the gesture and speed state are
     * kept, so a later start continues from them.
     */
    public void stop() {
        if (sensorManager != null) {
            try {
                isStart = false;
                sensorManager.unregisterListener(this);
            } catch (Exception e) {

            }
        }
    }

    /**
     * onShake receives the type in force, the angle that passed the threshold and lastSpeed;
     * onCancel is called only in twist mode.
     */
    public interface OnShakeListener {
        void onCancel();

        void onShake(int type, double angle, double speed);
    }

}
