/*
 * Binds drive-circle posts to list rows: avatar, name, time, text, comment and like counts, an
 * inline list of comments and a grid of pictures. Each bind builds a fresh
 * DriveCircleMyCommentAdapter and CommentPhotoAdapter for that post. Taps on the load-more label,
 * the comment button and the like button all go to one registered onCheckedChanged listener, with
 * the row position and the tapped view's id, so the caller tells the actions apart by id. A holder
 * stored in each row's tag spares recycled rows from repeating view lookups.
 */
package com.renvedex.student.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.CheckDriveCircleEntity;
import com.renvedex.student.entity.DriveCircleCommentEntity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.MyViewHolder;
import com.renvedex.student.utils.XUtilsBitmap;
import com.renvedex.student.widget.CustomListView;
import com.lidroid.xutils.BitmapUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DriveCircleAdapter extends BaseAdapter {

    private LayoutInflater listInflater;
    private List<CheckDriveCircleEntity> drivecircleList;
    /**
     * Holds only the comment adapter of the row bound most recently, because every bind replaces
     * it.
     */
    private DriveCircleMyCommentAdapter mDriveCircleMyCommentAdapter;
    private Context context;
    private onCheckedChanged listener;
    private BitmapUtils bitmapUtils;
    public DriveCircleAdapter(Context mContext, List<CheckDriveCircleEntity> drivecircleList) {
        this.context = mContext;
        listInflater = LayoutInflater.from(mContext);
        this.drivecircleList = drivecircleList;
        this.bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
    }

    public void setNewList(List<CheckDriveCircleEntity> drivecircleList) {
        this.drivecircleList = drivecircleList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drivecircleList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return drivecircleList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is the position itself, so ids are not stable when the list changes.
        return arg0;
    }

    /**
     * This is a shared field rewritten on each getView call, and it holds the holder of the row
     * being bound.
     */
    ViewHolder itemViewHolder;

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            itemViewHolder = new ViewHolder();
            convertView = listInflater.inflate(R.layout.drive_circle_list_item,
                    null);
            //头像
            itemViewHolder.cimg_head_photo = MyViewHolder.get(convertView, R.id.cimg_head_photo);
            //姓名
            itemViewHolder.tv_name = MyViewHolder.get(convertView, R.id.tv_name);
            //内容
            itemViewHolder.tv_content = MyViewHolder.get(convertView, R.id.tv_content);
            //时间
            itemViewHolder.tv_time = MyViewHolder.get(convertView, R.id.tv_time);
            //评论按钮
            itemViewHolder.ll_Comment = MyViewHolder.get(convertView, R.id.ll_Comment);
            //评论数
            itemViewHolder.tvCommentCount = MyViewHolder.get(convertView, R.id.tvCommentCount);
            //赞按钮
            itemViewHolder.ll_Like = MyViewHolder.get(convertView, R.id.ll_Like);
            //赞数
            itemViewHolder.tv_Like_Count = MyViewHolder.get(convertView, R.id.tv_Like_Count);

            //评论内容
            itemViewHolder.lv_comment_content = MyViewHolder.get(convertView, R.id.lv_comment_content);
            //图片
            itemViewHolder.gv_picture = MyViewHolder.get(convertView, R.id.gv_picture);
            //加载更多
            itemViewHolder.tv_load_more = MyViewHolder.get(convertView, R.id.tv_load_more);

            // Keeping the holder in the tag is what makes the else branch below work for recycled
            // rows.
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ViewHolder) convertView.getTag();
        }

        //头像
        if (drivecircleList.get(position) != null) {
            // The avatar URL is the server base URI followed by the post's card path.
            bitmapUtils.display(itemViewHolder.cimg_head_photo , ConstantsUtil.headPortraitUri + drivecircleList.get(position).getCardPath());
        }

        //姓名
        itemViewHolder.tv_name.setText(drivecircleList.get(position).getName());

        //时间
        itemViewHolder.tv_time.setText(drivecircleList.get(position).getCreateTime());

        //评论数
        if (drivecircleList.get(position).getCommentCount() != null) {
            // The counts are boxed numbers, and toString turns a count of 7 into the text "7".
            itemViewHolder.tvCommentCount.setText(drivecircleList.get(position).getCommentCount().toString());
        } else {
            // A recycled row must not keep the count of the post it showed before.
            itemViewHolder.tvCommentCount.setText("");
        }

        //赞数
        if (drivecircleList.get(position).getLikeCount() != null) {
            itemViewHolder.tv_Like_Count.setText(drivecircleList.get(position).getLikeCount().toString());
        } else {
            itemViewHolder.tv_Like_Count.setText("");
        }
        //自己已赞则高亮赞数
        if(drivecircleList.get(position).getMyLikeCount() > 0){
            // The like count is highlighted when the current user's own like count is above zero,
            // and turns gray otherwise. Both branches set a color, so a recycled row never keeps
            // the previous post's color.
            itemViewHolder.tv_Like_Count.setTextColor(context.getResources().getColor(R.color.alertdialog_textcolor));
        }else{
            itemViewHolder.tv_Like_Count.setTextColor(context.getResources().getColor(R.color.gray));
        }
        //评论内容
        if (drivecircleList.get(position).getComment() != null) {
            // A new comment adapter is created on every bind. Scrolling past a post therefore
            // rebuilds its inline comment list from getComment each time.
            List<DriveCircleCommentEntity> commentList = drivecircleList.get(position).getComment();
            mDriveCircleMyCommentAdapter = new DriveCircleMyCommentAdapter(
                    context, commentList);
            itemViewHolder.lv_comment_content.setAdapter(mDriveCircleMyCommentAdapter);

        } else {
            // A recycled row must not keep the comments of the post it showed before.
            itemViewHolder.lv_comment_content.setAdapter(null);
        }

        //内容
        itemViewHolder.tv_content.setText(drivecircleList.get(position).getContent());
        //图片
        CommentPhotoAdapter commentPhotoAdapter = new CommentPhotoAdapter(context,
                drivecircleList.get(position).getPicture());
        // The picture grid gets a new adapter on every bind, built on this post's picture list.
        itemViewHolder.gv_picture.setAdapter(commentPhotoAdapter);
        //加载更多评论
        if (drivecircleList.get(position).getCommentCount() != null
                && drivecircleList.get(position).getCommentCount() >= 10) {
            // The load-more label shows only when the comment count is at least 10. For example, 9
            // hides it and 10 shows it. A null count also hides it.
            itemViewHolder.tv_load_more.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.tv_load_more.setVisibility(View.GONE);
        }

        //加载更多
        itemViewHolder.tv_load_more.setOnClickListener(new View.OnClickListener() {
            // All three tap listeners are replaced on each bind so the captured position matches
            // the current post. setOnCheckedChanged must be called before any of these views can
            // be tapped, since listener is invoked directly.
            @Override
            public void onClick(View v) {
                listener.getViewCheckData(position,
                        v.getId());
            }
        });

        //评论点击
        itemViewHolder.ll_Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v.getId() is the id of ll_Comment here, which lets the callback tell a comment
                // tap from a like tap or a load-more tap.
                listener.getViewCheckData(position,
                        v.getId());
            }
        });

        //赞点击
        itemViewHolder.ll_Like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id passed here is that of ll_Like.
                listener.getViewCheckData(position,
                        v.getId());
            }
        });
        return convertView;
    }

    public final class ViewHolder {
        public CircleImageView cimg_head_photo;
        public TextView tv_name, tv_time,
                tv_content;
        public LinearLayout ll_Comment;
        public TextView tvCommentCount;
        public LinearLayout ll_Like;
        public TextView tv_Like_Count;
        public CustomListView lv_comment_content;
        public GridView gv_picture;
        public TextView tv_load_more;
    }

    /**
     * 列表项点击回调
     */
    public interface onCheckedChanged {
        /**
         * viewId receives the id of the tapped view.
         */
        void getViewCheckData(int position, int viewId);
    }

    /**
     * 设置回调实例
     **/
    public void setOnCheckedChanged(onCheckedChanged listener) {
        // Stores a single callback shared by all rows, replacing any earlier one.
        this.listener = listener;
    }
}
