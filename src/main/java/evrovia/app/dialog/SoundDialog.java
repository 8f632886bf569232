/*
 * Collects two integer levels from seek bars and hands them over when the user confirms. Each
 * bar's listener copies its latest progress into a field, yuanSheng or music. The confirm button
 * posts a SoundEvent tagged "1" with both values on the default EventBus, then dismisses the
 * dialog.
 */
package evrovia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import evrovia.app.R;
import evrovia.app.adapter.MeiYanAdapter;
import evrovia.app.model.MeiYanModel;
import evrovia.app.utils.BaseRecyclerAdapter;
import evrovia.app.utils.SoundEvent;

/**
 * 音效设置
 */
public class SoundDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String text;
    private List<Integer> list;
    private RecyclerView rv_meiYan;
    private List<MeiYanModel> list_name;
    private MeiYanModel meiYanModel;
    private MeiYanAdapter meiYanAdapter;
    private static final String TAG = "MeiYanDialog";
    private BaseRecyclerAdapter<Integer> baseAdapter;
    /**
     * Last progress reported by sb_yuanSheng; it keeps the int default 0 until that bar's progress
     * changes, so 0 is posted if the user confirms without moving it. music behaves the same for
     * sb_music.
     */
    private int yuanSheng;
    private int music;


    public SoundDialog(Context context, int themeResId, String text) {
        super(context, themeResId);
        this.context = context;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_sound);
        initView();
    }


    private void initView() {
        findViewById(R.id.tv_sure_sound).setOnClickListener(this);
        SeekBar sb_yuanSheng = (SeekBar) findViewById(R.id.sb_yuanSheng);
        SeekBar sb_music = (SeekBar) findViewById(R.id.sb_music);
        //滑动监听
        sb_yuanSheng.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The value is stored whether the change came from the user or from code, since
                // the fromUser flag is ignored.
                yuanSheng = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sb_music.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                music = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //点击确定并且传递值
            case R.id.tv_sure_sound:
                // Posts the values held at tap time; for example, yuanSheng 40 and music 75 become
                // SoundEvent("1", 40, 75), and the dialog closes right after.
                EventBus.getDefault().post(new SoundEvent("1", yuanSheng, music));
                dismiss();
                break;
        }
    }

}
