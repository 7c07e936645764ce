/*
 * Binds parameter cards in a list with two item types. Type 1 rows show one or two compact cards
 * side by side: bean 1 fills the left card and, when present, bean 2 fills the right one. Every
 * other type shows one wide card of bean 1 with three value slots. convert picks the branch from
 * the holder's view type and hands type 1 rows to initLeftData and initRightData, which repeat the
 * same binding steps on mirrored view ids. Each card registers its container for child clicks, so
 * taps reach the adapter's item-child click listener.
 */
package com.zenvivio.electric.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.utils.ValidateUtil;
import com.zenvivio.electric.R;
import com.zenvivio.electric.bean.AdapterItemParamData;
import com.zenvivio.electric.bean.ItemParamDataBean;
import com.zenvivio.electric.utils.DateTimeUtils;

/**
 *
 * @ClassName: MainParamAdapter
 * @Package com.zenvivio.electric.adapter
 * @Description: 参数的适配器
 **/
public class MainParamAdapter extends  BaseMultiItemQuickAdapter<AdapterItemParamData, BaseViewHolder>{

    /**
     * Starts with no data; BaseMultiItemQuickAdapter inflates the layout registered for each
     * item's type, so items must report type 1 or 2 to get a matching layout.
     */
    public MainParamAdapter() {
        super(null);
        addItemType(1, R.layout.item_param_fir);
        addItemType(2, R.layout.item_param_sec);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AdapterItemParamData item) {
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 1:
                // rl_right is set visible or hidden on every bind, so a recycled row that showed a
                // right card before loses it when bean 2 is null.
                if (item.getItemParamDataBean2()!=null){
                    helper.setVisible(R.id.rl_right, true);
                    initLeftData(helper,item);
                    initRightData(helper, item);
                }else {
                    helper.setVisible(R.id.rl_right, false);
                    initLeftData(helper,item);
                }
                break;
            // getParams() must hold at least one entry here; slots past the last entry repeat it.
            default:
                // With three or more params the slots use indexes 0, 1 and 2. With two params,
                // two=min(1,1)=1 and three=min(2,1)=1. With one param, both are 0.
                int two = Math.min(1, item.getItemParamDataBean1().getParams().size() - 1);
                int three = Math.min(2, item.getItemParamDataBean1().getParams().size() - 1);
                helper.setText(R.id.tv_item_title,item.getItemParamDataBean1().getName());
                ImageView ivIcon = helper.getView(R.id.img_item_only);
                Glide.with(mContext).load(item.getItemParamDataBean1().getIcon()).into(ivIcon);
                helper.setText(R.id.tv_title_one, item.getItemParamDataBean1().getParams().get(0).getParamName());
                helper.setText(R.id.tv_title_two, item.getItemParamDataBean1().getParams().get(two).getParamName());
                helper.setText(R.id.tv_title_three, item.getItemParamDataBean1().getParams().get(three).getParamName());
                helper.setText(R.id.tv_index_num_one,  item.getItemParamDataBean1().getParams().get(0).getParamVal());
                helper.setText(R.id.tv_index_unit_one,  item.getItemParamDataBean1().getParams().get(0).getParamUnit());
                helper.setText(R.id.tv_index_num_two,  item.getItemParamDataBean1().getParams().get(two).getParamVal());
                helper.setText(R.id.tv_index_unit_two,  item.getItemParamDataBean1().getParams().get(two).getParamUnit());
                helper.setText(R.id.tv_index_num_three,  item.getItemParamDataBean1().getParams().get(three).getParamVal());
                helper.setText(R.id.tv_index_unit_three,  item.getItemParamDataBean1().getParams().get(three).getParamUnit());
                helper.setText(R.id.tv_item_alarm,item.getItemParamDataBean1().getAlaram());
                // The time text is only written when ValidateUtil.isAbsLong accepts createTim;
                // otherwise tv_param_time keeps whatever it held before.
                if(ValidateUtil.isAbsLong(item.getItemParamDataBean1().getCreateTim())) {
                    long time = item.getItemParamDataBean1().getCreateTim();
                    String monthDate = DateTimeUtils.timeStampMonthDate3(time);
                    helper.setText(R.id.tv_param_time, monthDate);
                }
                helper.addOnClickListener(R.id.rl_all);
                break;
        }
    }

    /**
     * 初始化左边数据
     */
    private void initLeftData(BaseViewHolder helper, AdapterItemParamData item) {
        // Shows bean 1's name, icon, alarm text and time, then its value. For most entries that
        // value is the first param's value and unit; for the 血压 entry it is two values joined by a
        // slash, with the unit cleared.
        helper.setText(R.id.tv_item_left_title, item.getItemParamDataBean1().getName());
        ImageView img_item_left = helper.getView(R.id.img_item_left);
        Glide.with(mContext).load(item.getItemParamDataBean1().getIcon()).into(img_item_left);
        helper.setText(R.id.tv_item_alarm,item.getItemParamDataBean1().getAlaram());
        if(ValidateUtil.isAbsLong(item.getItemParamDataBean1().getCreateTim())) {
            long time = item.getItemParamDataBean1().getCreateTim();
            String monthDate = DateTimeUtils.timeStampMonthDate3(time);
            helper.setText(R.id.tv_param_time, monthDate);
        }

        if (!item.getItemParamDataBean1().getName().equals("血压")) {
            helper.setText(R.id.tv_index_num_left, item.getItemParamDataBean1().getParams().get(0).getParamVal());
            helper.setText(R.id.tv_index_unit,item.getItemParamDataBean1().getParams().get(0).getParamUnit());
        } else {
            // For 血压 with values 120 and 80 the text becomes 120/80, and a single param gives
            // 120/120. A value that is empty or contains null is replaced by a space, giving for
            // example 120/ .
            String paramVal1 = item.getItemParamDataBean1().getParams().get(0).getParamVal();
            // 血压的第二个值,只有一个参数时沿用第一个
            int secondIndex = item.getItemParamDataBean1().getParams().size() > 1 ? 1 : 0;
            String paramVal2 = item.getItemParamDataBean1().getParams().get(secondIndex).getParamVal();

           if (ValidateUtil.isNull(paramVal1)||paramVal1.contains("null")){
                paramVal1=" ";
            }if (ValidateUtil.isNull(paramVal2)||paramVal2.contains("null")){
                paramVal2=" ";
            }
            helper.setText(R.id.tv_index_num_left,paramVal1+"/"+paramVal2);
            helper.setText(R.id.tv_index_unit,"");
        }

        // rl_left is this card's click target, so a handler can tell left and right taps apart by
        // view id.
        helper.addOnClickListener(R.id.rl_left);
    }

    /**
     * Binds bean 2 into the right column, like the left one.
     */
    private void initRightData(BaseViewHolder helper, AdapterItemParamData item ) {
        // Only called when bean 2 is non-null. Follows the same steps as initLeftData but writes
        // the _right view ids, including the card's own alarm and time fields.
        helper.setText(R.id.tv_item_right_title, item.getItemParamDataBean2().getName());
        ImageView img_item_right = helper.getView(R.id.img_item_right);
        Glide.with(mContext).load(item.getItemParamDataBean2().getIcon()).into(img_item_right);
        helper.setText(R.id.tv_item_alarm_right,item.getItemParamDataBean2().getAlaram());
        if(ValidateUtil.isAbsLong(item.getItemParamDataBean2().getCreateTim())) {
            long time = item.getItemParamDataBean2().getCreateTim();
            String monthDate = DateTimeUtils.timeStampMonthDate3(time);
            helper.setText(R.id.tv_param_time_right, monthDate);
        }

        if (!item.getItemParamDataBean2().getName().equals("血压")) {
            helper.setText(R.id.tv_index_num_right, item.getItemParamDataBean2().getParams().get(0).getParamVal());
            helper.setText(R.id.tv_index_unit_right,item.getItemParamDataBean2().getParams().get(0).getParamUnit());
        } else {
            String paramVal1 = item.getItemParamDataBean2().getParams().get(0).getParamVal();
            int secondIndex = item.getItemParamDataBean2().getParams().size() > 1 ? 1 : 0;
            String paramVal2 = item.getItemParamDataBean2().getParams().get(secondIndex).getParamVal();
            if (ValidateUtil.isNull(paramVal1)||paramVal1.contains("null")){
                paramVal1=" ";
            }if (ValidateUtil.isNull(paramVal2)||paramVal2.contains("null")){
                paramVal2=" ";
            }
            helper.setText(R.id.tv_index_num_right,paramVal1+"/"+paramVal2);
            helper.setText(R.id.tv_index_unit_right,"");
        }

        // rl_right becomes the click target of the right card, separate from rl_left.
        helper.addOnClickListener(R.id.rl_right);
    }
}
