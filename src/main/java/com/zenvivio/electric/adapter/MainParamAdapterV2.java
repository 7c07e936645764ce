/*
 * Binds one home-screen parameter card per HomeParameterBean.DataBean: icon, name, time, note,
 * unit and alarm text, with the alarm colour chosen from alarmState. The shown value comes from
 * the first param when valueShowType is byone, or otherwise from the bean's own value. A value
 * that is empty or contains null blanks the number and hides the alarm. The 步数 card then takes its
 * number from the stepNum SharedPreferences entry instead.
 */
package com.zenvivio.electric.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.utils.ValidateUtil;
import com.zenvivio.electric.R;
import com.zenvivio.electric.bean.HomeParameterBean;
import com.zenvivio.electric.utils.DateTimeUtils;
import com.zenvivio.electric.utils.SharedPreferenceUtils;

/**
 *
 * @ClassName: MainParamAdapterV2
 * @Package com.zenvivio.electric.adapter
 * @Description: 参数的适配器
 **/
public class MainParamAdapterV2 extends BaseQuickAdapter<HomeParameterBean.DataBean,BaseViewHolder> {

    private Context context;
    /**
     * The Context is kept for Glide, colour lookups and SharedPreferences; the data list starts
     * empty.
     */
    public MainParamAdapterV2(Context context) {
        super(R.layout.item_home_param,null);
        this.context=context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomeParameterBean.DataBean data) {
        ImageView img_item = holder.getView(R.id.img_item);
        Glide.with(context).load(data.getIcon()).into(img_item);
        holder.setText(R.id.tv_item_title,data.getName());
        holder.setText(R.id.tv_param_time, DateTimeUtils.timeStampMonthDate3(data.getCreateTim()));
        holder.setText(R.id.tv_note,data.getNote());
        holder.setText(R.id.tv_index_unit,data.getUnit());
        // An alarmState of 0 gives green; every other value, negatives included, gives yellow.
        if (data.getAlarmState()==0){
            holder.setTextColor(R.id.tv_item_alarm,ContextCompat.getColor(context,R.color.green_FF32C35C));
        }else {
            holder.setTextColor(R.id.tv_item_alarm,ContextCompat.getColor(context,R.color.yellow_f39800));
        }
        holder.setText(R.id.tv_item_alarm,data.getAlaram());
        // When params is empty, the value is blank and the title and alarm are hidden.
        holder.setVisible(R.id.tv_param_title,false);
        // The unit set above stays, except when byone has more than one param: then param 0's name
        // is shown as a title and its unit replaces the bean's unit.
        if(data.getParams().size()>0) {
            if ("byone".equals(data.getValueShowType())) {
                String value = "";
                if (!ValidateUtil.isNull(data.getParams().get(0).getParamVal()) && !data.getParams().get(0).getParamVal().contains("null")) {
                    value = data.getParams().get(0).getParamVal();
                    holder.setVisible(R.id.tv_item_alarm, true);
                    if (data.getParams().size() > 1) {
                        holder.setVisible(R.id.tv_param_title, true);
                        holder.setText(R.id.tv_param_title,data.getParams().get(0).getParamName());
                        holder.setText(R.id.tv_index_unit,data.getParams().get(0).getParamUnit());
                    }
                } else {
                    holder.setVisible(R.id.tv_item_alarm, false);
                }
                holder.setText(R.id.tv_index_num, value);
            } else {
                String value="";
                if (!ValidateUtil.isNull(data.getValue()) && !data.getValue().contains("null")) {
                    value = data.getValue();
                    holder.setVisible(R.id.tv_item_alarm, true);
                } else {
                    holder.setVisible(R.id.tv_item_alarm, false);
                }
                holder.setText(R.id.tv_index_num, value);
            }
            // Runs after either branch, but only when params is non-empty. For 步数 the stored
            // stepNum string replaces the value and the alarm is hidden; with nothing stored, the
            // number is blank.
            if (data.getName().equals("步数")){
                holder.setVisible(R.id.tv_item_alarm, false);
                String stepNum = SharedPreferenceUtils.getString(context, "stepNum", "");
                holder.setText(R.id.tv_index_num,stepNum);
            }
        } else {
            holder.setText(R.id.tv_index_num, "");
            holder.setVisible(R.id.tv_item_alarm, false);
        }
    }

}
