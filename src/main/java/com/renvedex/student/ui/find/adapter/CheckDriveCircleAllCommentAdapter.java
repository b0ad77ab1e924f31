/*
 * Binds a post's comments to list rows that show the commenter's name with a trailing colon and
 * the comment text, both at 12sp. A holder is stored as each row's tag, so recycled rows reuse
 * their looked-up text views instead of searching again. setNewList swaps the backing list and
 * asks the list to redraw. A click callback can be registered through setOnCheckedChanged.
 */
package com.renvedex.student.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.CheckDriveCircleCommentEntity;
import com.renvedex.student.utils.MyViewHolder;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class CheckDriveCircleAllCommentAdapter extends BaseAdapter {

    private LayoutInflater listInflater;
    private List<CheckDriveCircleCommentEntity> drivecircleallcommentList;
    private Context context;
    private onCheckedChanged listener;
    private BitmapUtils bitmapUtils;
    public CheckDriveCircleAllCommentAdapter(Context mContext, List<CheckDriveCircleCommentEntity> drivecircleallcommentList) {
        this.context = mContext;
        listInflater = LayoutInflater.from(mContext);
        this.drivecircleallcommentList = drivecircleallcommentList;
        this.bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
    }

    /**
     * Keeps the passed list itself, not a copy, then notifies so visible rows rebind. The list
     * must be non-null because getCount reads its size.
     */
    public void setNewList(List<CheckDriveCircleCommentEntity> drivecircleallcommentList) {
        this.drivecircleallcommentList = drivecircleallcommentList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drivecircleallcommentList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return drivecircleallcommentList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is just the position, so ids shift whenever the list changes.
        return arg0;
    }

    /**
     * This is a shared field that each getView call overwrites. It only holds the holder of the
     * row currently being bound.
     */
    ViewHolder itemViewHolder;

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            itemViewHolder = new ViewHolder();
            convertView = listInflater.inflate(R.layout.drive_circle_my_comment_list_item,
                    null);
            //评论人
            itemViewHolder.tv_my_name = MyViewHolder.get(convertView, R.id.tv_my_name);
            //评论内容
            itemViewHolder.tv_my_comment = MyViewHolder.get(convertView, R.id.tv_my_comment);

            // Storing the holder on the row lets a recycled convertView hand its text views back
            // through the else branch.
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ViewHolder) convertView.getTag();
        }

        //评论人
        itemViewHolder.tv_my_name.setText(drivecircleallcommentList.get(position).getName() + ":");
        // setTextSize with a bare number uses scaled-pixel units, so 12 follows the user's font
        // scale.
        itemViewHolder.tv_my_name.setTextSize(12);

        //评论内容
        itemViewHolder.tv_my_comment.setText(drivecircleallcommentList.get(position).getComment());
        itemViewHolder.tv_my_comment.setTextSize(12);

        return convertView;
    }

    public final class ViewHolder {
        public TextView tv_my_name;
        public TextView tv_my_comment;
    }

    /**
     * 列表项点击回调
     */
    public interface onCheckedChanged {
        /**
         * position is the row index, and viewId is the id of the view that was tapped.
         */
        void getViewCheckData(int position, int viewId);
    }

    /**
     * 设置回调实例
     **/
    public void setOnCheckedChanged(onCheckedChanged listener) {
        // Stores one callback and replaces any earlier one.
        this.listener = listener;
    }
}
