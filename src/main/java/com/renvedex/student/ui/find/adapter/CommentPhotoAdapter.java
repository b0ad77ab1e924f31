/*
 * Shows a post's pictures as grid thumbnails and opens a full-size viewer when one is tapped. Each
 * cell loads its small-image path appended to the server base URI. The tap handler collects the
 * large-image paths of every picture and passes them with the tapped position, so the viewer can
 * start at that picture and page through the rest. Cells are recycled through a holder kept in the
 * view tag.
 */
package com.renvedex.student.ui.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.PictureEntity;
import com.renvedex.student.ui.find.BigPictureShowActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentPhotoAdapter extends BaseAdapter {

    private List<PictureEntity> photo_urls;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * This is a shared field reassigned on every getView call, not per-row state.
     */
    ViewHolder holder = null;
    public BitmapUtils bitmapUtils;

    public CommentPhotoAdapter(Context mContext, List<PictureEntity> Photo_urls) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.photo_urls = Photo_urls;
        this.bitmapUtils = XUtilsBitmap.getBitmapUtils(mContext);
    }


    public final class ViewHolder {
        public ImageView ItemImage;
        public TextView ItemText;
    }

    @Override
    public int getCount() {
        return photo_urls.size();
    }

    @Override
    public Object getItem(int arg0) {
        return photo_urls.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.comment_photo_grid_item, null);
            holder.ItemImage = (ImageView) convertView.findViewById(R.id.img_comment_picture);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The crop scale is reapplied on every bind, whether the cell is new or recycled.
        holder.ItemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A new listener is set on each bind so that the captured position always matches the cell
        // currently shown.
        holder.ItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看大图
                List<String> photoUrls = new ArrayList<String>();
                // The large-path list is built at tap time from photo_urls, in list order. For
                // example, with three pictures, tapping the second sends currentIndex 1 and all
                // three large paths.
                for (int i = 0; i < photo_urls.size(); i++) {
                    String url = photo_urls.get(i).getPathBig();
                    photoUrls.add(url);
                }
                Intent mIntent = new Intent(mContext, BigPictureShowActivity.class);
                mIntent.putExtra("currentIndex", position);
                // The cast works because ArrayList is Serializable. The viewer reads the list back
                // under the key "photo_urls".
                mIntent.putExtra("photo_urls", (Serializable) photoUrls);
                mContext.startActivity(mIntent);
            }
        });

        //缩略图
        if(photo_urls.get(position) != null){
            // Null entries and null or empty small paths skip loading and leave the image view as
            // it was.
            String photoUrl = photo_urls.get(position).getPathSmall();
            if (!TextUtils.isEmpty(photoUrl)){
                bitmapUtils.display(holder.ItemImage, ConstantsUtil.headPortraitUri.concat(photoUrl));
            }
        }
        return convertView;
    }
}
