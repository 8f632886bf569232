/*
 * Treats any accelerometer axis reading above 17 in magnitude as a shake while this screen exists.
 * Each shake shows a toast, then a short-lived thread posts message 1 to a Handler that vibrates
 * for 300 ms and, after a one-second sleep, clears isShake so the next shake can register. The
 * listener is registered in initView and removed in onDestroy.
 */
package evrovia.app.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.utils.ToastMgr;

public class ShakeRedPackageActivity extends BaseActivity {


    private SensorManager sensorManager;
    private SensorEventListener sensorEventListener;
    private Vibrator mVibrator;//声明震动器
    /**
     * Set on the sensor callback and cleared on the worker thread, so it is volatile to keep the
     * change visible across threads.
     */
    private volatile boolean isShake=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_red_package);

        mVibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);//获取系统震动服务
        initView();
    }

    private void initView(){
        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        sensorEventListener= new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType()== Sensor.TYPE_ACCELEROMETER){
                    float[] values= event.values;
                    float x=values[0];
                    float y=values[1];
                    float z=values[2];

                    // Each axis is compared separately, not the combined magnitude; at rest,
                    // gravity alone gives about 9.8 on one axis, well below 17.
                    if (!isShake && (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17)) {
                        // one shake at a time: readings are ignored until its second has passed
                        isShake = true;
                        ToastMgr.builder.display("摇一摇");
                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    // The message is sent before the sleep, so vibration starts at
                                    // once while the one-second lockout runs.
                                    mHander.sendEmptyMessage(1);
                                    sleep(1000);
                                    isShake = false;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();


                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        // SENSOR_DELAY_UI asks for a rate suited to UI updates rather than the fastest one the
        // sensor offers.
        sensorManager.registerListener(sensorEventListener,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_UI);
    }
    private Handler mHander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 triggers vibration; any other message is ignored.
            if (msg.what==1)mVibrator.vibrate(300);
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops sensor callbacks once the screen is destroyed.
        sensorManager.unregisterListener(sensorEventListener);
    }
}
