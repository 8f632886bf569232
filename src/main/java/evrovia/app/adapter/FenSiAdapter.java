/*
 * Binds a list of user entries into rows with a round avatar, a name and a follow checkbox, and
 * the type string given at construction chooses how they behave. With type "1" the avatar opens
 * UserCenterActivity for the entry's userid, and the checkbox shows status as 关注 or 已关注. With type
 * "2" the checkbox is restyled and shows 已关注 or 互关注, and the avatar uses the followed user's id.
 * When the user toggles the checkbox, the registered onFenSiAdapterClick gets the row position and
 * the new checked state; the adapter itself does not change the list.
 */
package evrovia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import evrovia.app.R;
import evrovia.app.activity.UserCenterActivity;
import evrovia.app.model.FenSiModel;
import evrovia.app.utils.ImageGlide;

public class FenSiAdapter extends RecyclerView.Adapter<FenSiAdapter.MyViewHolder> implements View.OnClickListener{

    private Context context;
    /**
     * Compared with "1" and "2" for every bound row, so it must be non-null, as equals is called
     * on it.
     */
    private String type;
    private onFenSiAdapterClick onClickListener;
    private List<FenSiModel.DataBean> list;
    private final static String TAG="FenSiAdapter";

    public FenSiAdapter(Context context, List<FenSiModel.DataBean> list,String type) {
        this.context = context;
        this.list = list;
        this.type=type;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_fensi,viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder( @NonNull final MyViewHolder myViewHolder, final int position) {

        // The name and avatar come straight from the entry, and getFace is handed to
        // ImageGlide.Circle_Image.
        myViewHolder.tv_name.setText(list.get(position).getUsername());
        ImageGlide.Circle_Image(myViewHolder.iv_header,list.get(position).getFace());
        myViewHolder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取用户id
                if (type.equals("1")){
                    // Type "1" opens the profile for getUserid, and every other type uses
                    // getFollowUserID. No new-task flag is added, so context must be one that can
                    // start activities directly.
                    context.startActivity(new Intent(context, UserCenterActivity.class).putExtra("userid",list.get(position).getUserid()));
                }else{
                    context.startActivity(new Intent(context, UserCenterActivity.class).putExtra("userid",list.get(position).getFollowUserID()));
                }
            }
        });
        //复用的holder先去掉旧监听，避免setChecked触发上一个item的回调
        myViewHolder.cb_guanZhu.setOnCheckedChangeListener(null);
        // A status of "0" leaves the box unchecked and any other non-null value checks it. Types
        // other than "1" and "2" set neither the state nor the text, so the holder keeps what it
        // showed before.
        if (type.equals("1")){
            if (list.get(position).getStatus().equals("0")){
                myViewHolder.cb_guanZhu.setChecked(false);
                myViewHolder.cb_guanZhu.setText("关注");
            }else{
                myViewHolder.cb_guanZhu.setChecked(true);
                myViewHolder.cb_guanZhu.setText("已关注");
            }
        }
        if (type.equals("2")){
            // Only type "2" rows get this background and the dark text colour, and the holder
            // keeps them across rebinds.
            myViewHolder.cb_guanZhu.setBackgroundResource(R.drawable.cb_bg_fensi_no);
            myViewHolder.cb_guanZhu.setTextColor(Color.parseColor("#101010"));
            if (list.get(position).getStatus().equals("0")){
                myViewHolder.cb_guanZhu.setChecked(false);
                myViewHolder.cb_guanZhu.setText("已关注");
            }else{
                myViewHolder.cb_guanZhu.setChecked(true);
                myViewHolder.cb_guanZhu.setText("互关注");
            }
        }
        // This listener is attached only after setChecked above, so the state set from status
        // never reaches onClickListener; only later toggles by the user do.
        myViewHolder.cb_guanZhu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (onClickListener!=null){
                    // position is the index captured at this bind. After items are inserted or
                    // removed, the reported index is right only once the rows are bound again.
                    onClickListener.OnItemClick(position,b);
                }

            }
        });
    }


    @Override
    public int getItemCount() {

        return list.size();
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_header;
        TextView tv_name;
        CheckBox cb_guanZhu;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

               iv_header=itemView.findViewById(R.id.iv_header);
               cb_guanZhu=itemView.findViewById(R.id.cb_guanZhu);
               tv_name=itemView.findViewById(R.id.tv_name);
        }
    }

    //关注的点击事件
    public void setOnClickListener(onFenSiAdapterClick onClickListener){
        // Optional; with no listener set, a toggle changes only the box on screen.
        this.onClickListener=onClickListener;
    }

    public interface onFenSiAdapterClick{
        /**
         * Receives the row index and the checkbox's new checked state.
         */
        void OnItemClick(int position,boolean b);
    }
}
