/*
 * Binds article rows: each HomeInfoBean.DataBean supplies the title, note and read count.
 * extractImg scans its HTML detail content for image URLs, and those URLs fill up to three
 * thumbnail slots through Glide. convert runs on every bind, so slot visibility is reset from the
 * list size each time before any image is loaded. extractImg is static and uses no adapter state,
 * so it can be called without an adapter instance.
 */
package com.zenvivio.electric.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.utils.ValidateUtil;
import com.zenvivio.electric.R;
import com.zenvivio.electric.bean.HomeInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * @ClassName: MainArticleAdapter
 * @Package com.zenvivio.electric.adapter
 **/
public class MainArticleAdapter extends BaseQuickAdapter<HomeInfoBean.DataBean,BaseViewHolder>{

    /**
     * The layout passed in must contain every view id that convert looks up, including all three
     * image slots.
     */
    public MainArticleAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomeInfoBean.DataBean data) {
        List<String> imgList = extractImg(data.getDetailContent());
        holder.setText(R.id.article_item_head,data.getTitle());
        holder.setText(R.id.tv_note,data.getNote());
        holder.setText(R.id.tv_readCount,data.getReadCount()+"阅读");
        ImageView img_article_fir = holder.getView(R.id.img_article_fir);
        ImageView img_article_sec = holder.getView(R.id.img_article_sec);
        ImageView img_article_thir = holder.getView(R.id.img_article_thir);
        // Any images past the third are ignored. Empty slots are set INVISIBLE, so the row keeps
        // its spacing; slots with an image are shown again when a row is reused.
        holder.setVisible(R.id.img_article_fir, imgList.size() > 0).setVisible(R.id.img_article_sec, imgList.size() > 1).setVisible(R.id.img_article_thir, imgList.size() > 2);
        // Three or more URLs fill all three slots, two fill the first two, and one fills only the
        // first. With an empty list no Glide load runs, and all three slots stay invisible from
        // the call above.
        if(imgList.size()>2 ){
            Glide.with(mContext).load(imgList.get(0)).into(img_article_fir);
            Glide.with(mContext).load(imgList.get(1)).into(img_article_sec);
            Glide.with(mContext).load(imgList.get(2)).into(img_article_thir);
        }else  if(imgList.size()<=2&&imgList.size()>1){
            Glide.with(mContext).load(imgList.get(0)).into(img_article_fir);
            Glide.with(mContext).load(imgList.get(1)).into(img_article_sec);
            img_article_thir.setVisibility(View.INVISIBLE);
            }else if (imgList.size()<=1&&imgList.size()>0) {
            Glide.with(mContext).load(imgList.get(0)).into(img_article_fir);
            img_article_sec.setVisibility(View.INVISIBLE);
            img_article_thir.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 提取html字符串中的图片
     */
    public static List<String> extractImg(String htmlStr) {
        // Returns URLs in document order, one per tag that carries a src attribute. Tags without
        // src add nothing, and input that ValidateUtil.isNull accepts yields an empty list.
        List<String> srcList = new ArrayList<String>();
        if (!ValidateUtil.isNull(htmlStr)) {
            Pattern p_image;
            Matcher m_image;
            // Group 2 is lazy, so it ends at the first closing form. For <img class="a"
            // src="x.png"/> it captures class="a" src="x.png". Only all-lowercase or all-uppercase
            // tag names match.
            String regEx_img = "<(img|IMG)(.*?)(>|></img>|/>)"; //图片链接地址
            p_image = Pattern.compile(regEx_img);
            m_image = p_image.matcher(htmlStr);
            boolean result_pic = m_image.find();
            if (result_pic) {
                while (result_pic) {
                    //获取到匹配的<img />标签中的内容
                    String str_img = m_image.group(2);
                    //开始匹配<img />标签中的src
                    Pattern p_src = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')");
                    Matcher m_src = p_src.matcher(str_img);
                    if (m_src.find()) {
                        // Group 3 stops at the first quote of either kind, and only the first src
                        // in a tag is taken; from src="x.png" it yields x.png.
                        String str_src = m_src.group(3);
                        srcList.add(str_src);
                    }
                    //结束匹配<img />标签中的src
                    result_pic = m_image.find();
                }
            }
        }
        return srcList;
    }
}
