/*
 * Lists finished any-time course records, one row per AnyTimeCourseEntity. Each row shows the
 * reformatted creation time, the training start and end, the subjects, an end-status text and the
 * comma-joined student names. Its evaluate button is labelled by whether the course already has
 * marks, and a click passes that row's entity to the onCheckedChanged listener, so the hosting
 * screen gets the record to evaluate. setNewList replaces the whole list and rebinds.
 */
package com.renvedex.student.ui.subscribe.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.AnyTimeCourseEntity;
import com.renvedex.student.entity.AnyTimeStudentEntity;
import com.renvedex.student.utils.MyViewHolder;
import com.renvedex.student.utils.StringUtils;

import java.util.ArrayList;

public class AnyTimeCourseFinishAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AnyTimeCourseEntity> anyTimeCourseList;
    private LayoutInflater inflater;
    /**
     * Set through setOnCheckedChanged; the button callback calls it unguarded, so it must be set
     * before any row's button is clicked.
     */
    private onCheckedChanged listener;
    

    public AnyTimeCourseFinishAdapter(Context context,
            ArrayList<AnyTimeCourseEntity> anyTimeCourseList) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.anyTimeCourseList = anyTimeCourseList;
        

    }

    public void setNewList(ArrayList<AnyTimeCourseEntity> anyTimeCourseList) {
        this.anyTimeCourseList = anyTimeCourseList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return anyTimeCourseList.size();
    }

    /**
     * Returns the position itself rather than the entity; the entity reaches callers through the
     * getCheckData callback.
     */
    @Override
    public Object getItem(int position) {

        return position;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.anytime_course_finish_item,null);

            holder.tvCreateTime =  MyViewHolder.get(convertView,R.id.tvCreateTime);
            holder.btn_anyTimeEvaluate  = MyViewHolder.get(convertView,R.id.btn_anyTimeEvaluate);
            holder.tvTrainBeginTime = MyViewHolder.get(convertView,R.id.tvTrainBeginTime);
            holder.tvTrainEndTime = MyViewHolder.get(convertView,R.id.tvTrainEndTime);
            holder.tvTrainSubjects = MyViewHolder.get(convertView,R.id.tvTrainSubjects);
            holder.tvStudentName  = MyViewHolder.get(convertView,R.id.tvStudentName);
            holder.tvEndTimeStatusCN  = MyViewHolder.get(convertView,R.id.tvEndTimeStatusCN);
            holder.llShowComment  = MyViewHolder.get(convertView,R.id.llShowComment);
            holder.tvShowComment  = MyViewHolder.get(convertView,R.id.tvShowComment);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();

        }
        String createTime = anyTimeCourseList.get(position).getCreateTime();
        String startTimeLast = anyTimeCourseList.get(position).getStartTimeLast();
        String endTimeLast = anyTimeCourseList.get(position).getEndTimeLast();
        // createTime is parsed with the dateFormaterToSecond pattern and then re-rendered through
        // date2String before display.
        holder.tvCreateTime.setText(StringUtils.date2String(StringUtils.toDate(StringUtils.dateFormaterToSecond, createTime)));
        holder.tvTrainBeginTime.setText(startTimeLast);
        holder.tvTrainEndTime.setText(endTimeLast);
        holder.tvTrainSubjects.setText(anyTimeCourseList.get(position).getTrainSubjects());
        holder.tvEndTimeStatusCN.setText(anyTimeCourseList.get(position).getEndTimeStatusCN());
        // A comma follows each name, so students A and B build "A,B,", which then goes through
        // deleteCommaEndAndStart before it is shown.
        StringBuffer aStr = new StringBuffer();
        for(AnyTimeStudentEntity anyTimeStudentEntity :anyTimeCourseList.get(position).getStudent()){
        	String name = anyTimeStudentEntity.getStudentName();
        	aStr.append(name);
        	aStr.append(",");
        }
        holder.tvStudentName.setText(StringUtils.deleteCommaEndAndStart(aStr.toString()));
        // A markCount above zero labels the button "已评价" and otherwise "评价"; the comment row is
        // hidden in both cases.
        if(anyTimeCourseList.get(position).getMarkCount()>0){
            holder.btn_anyTimeEvaluate.setText("已评价");
            holder.llShowComment.setVisibility(View.GONE);
        }else{
            holder.btn_anyTimeEvaluate.setText("评价");
            holder.llShowComment.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, so the button of a recycled row reports the
        // entity at its current position.
        holder.btn_anyTimeEvaluate.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                listener.getCheckData(anyTimeCourseList.get(position));
                
            }
        });
        return convertView;
    }
    
    public final class ViewHolder{
        public TextView tvCreateTime;
        public Button btn_anyTimeEvaluate;
        public TextView tvTrainBeginTime;
        public TextView tvTrainEndTime;
        public TextView tvTrainSubjects;
        public TextView tvStudentName;
        public TextView tvEndTimeStatusCN;
        public LinearLayout llShowComment;
        public TextView tvShowComment;
        
    }
    


    public interface onCheckedChanged {
        public void getCheckData(AnyTimeCourseEntity courseData);
    }

    public void setOnCheckedChanged(onCheckedChanged listener) {
        this.listener = listener;
    }
}
