/*
 * Binds a post's comments to rows that show the commenter's name with a trailing colon, for
 * example "Li:", followed by the comment text. DriveCircleAdapter creates one of these for each
 * post row to fill that post's inline comment list. A holder kept in each row's tag lets recycled
 * rows skip view lookups. setNewList swaps the list and redraws.
 */
package com.renvedex.student.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.DriveCircleCommentEntity;
import com.renvedex.student.utils.MyViewHolder;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class DriveCircleMyCommentAdapter extends BaseAdapter {

    private LayoutInflater listInflater;
    private List<DriveCircleCommentEntity> drivecirclecommentList;
    private Context context;
    private BitmapUtils bitmapUtils;
    public DriveCircleMyCommentAdapter(Context mContext, List<DriveCircleCommentEntity> drivecirclecommentList) {
        this.context = mContext;
        listInflater = LayoutInflater.from(mContext);
        this.drivecirclecommentList = drivecirclecommentList;
        this.bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
    }

    /**
     * Keeps the given list itself and notifies, so visible rows rebind. The list must be non-null
     * because getCount reads its size.
     */
    public void setNewList(List<DriveCircleCommentEntity> drivecirclecommentList) {
        this.drivecirclecommentList = drivecirclecommentList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drivecirclecommentList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return drivecirclecommentList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row id equals the position.
        return arg0;
    }

    /**
     * This is a shared field overwritten by each getView call.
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

            // The holder saved here comes back through getTag when the row is recycled.
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ViewHolder) convertView.getTag();
        }

        //评论人
        itemViewHolder.tv_my_name.setText(drivecirclecommentList.get(position).getName() + ":");

        //评论内容
        itemViewHolder.tv_my_comment.setText(drivecirclecommentList.get(position).getComment());

        // Unlike the all-comments adapter, text size is left to the layout here.
        return convertView;
    }

    public final class ViewHolder {
        public TextView tv_my_name;
        public TextView tv_my_comment;
    }
}
