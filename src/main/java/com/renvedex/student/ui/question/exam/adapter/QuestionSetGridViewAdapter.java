/*
 * Fills a grid of car choices from three parallel arrays, one cell per image resource id. Each
 * cell shows the image, name and model at its position, and only the selected cell shows a check
 * box. Cells are recycled through a holder stored as the view tag, and setSelectPosition moves the
 * check mark and redraws the grid.
 */
package com.renvedex.student.ui.question.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.utils.MyViewHolder;

public class QuestionSetGridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private int[] imgCar;
	private String[] carName;
	private String[] carModel;
	/**
	 * A value of -1 means nothing is selected, so no cell shows its check box until
	 * setSelectPosition is called.
	 */
	private int selectPosition = -1;

	public QuestionSetGridViewAdapter(Context mContext, int[] imgCar,
			String[] carName, String[] carModel) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		this.imgCar = imgCar;
		this.carName = carName;
		this.carModel = carModel;
	}

	public void setSelectPosition(int position) {
		selectPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * The count comes from imgCar alone, so carName and carModel need at least as many entries or
	 * getView fails with an index error.
	 */
	public int getCount() {
		return imgCar.length;
	}

	/**
	 * Returns the drawable resource id at that position, boxed as an Integer.
	 */
	public Object getItem(int position) {
		return imgCar[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.question_set_grid_item,
					null);
			holder.imgCar = MyViewHolder.get(convertView, R.id.imgCar);
			holder.tvCarType = MyViewHolder.get(convertView, R.id.tvCarType);
			holder.tvCarModel = MyViewHolder.get(convertView, R.id.tvCarModel);
			holder.checkBox = MyViewHolder.get(convertView,R.id.checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.imgCar.setImageResource(imgCar[position]);
		holder.tvCarType.setText(carName[position]);
		holder.tvCarModel.setText(carModel[position]);
		// Visibility is set in both branches because a recycled cell may still show the check box
		// from the cell it held before. With selectPosition 2, only cell 2 shows it.
		if (selectPosition == position) {
			holder.checkBox.setVisibility(View.VISIBLE);
		}else {
			holder.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class ViewHolder {
		public ImageView imgCar;
		public TextView tvCarType, tvCarModel;
		public CheckBox checkBox;
	}

}
