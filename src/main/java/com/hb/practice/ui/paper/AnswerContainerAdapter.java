package com.hb.practice.ui.paper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.hb.common.android.view.BaseAdapter;
import com.hb.practice.R;
import com.hb.paper.net.model.exam.QuizModel;

import java.util.List;

/**
 * Grid cells for the answer card. Each cell is labelled with its 1-based position, for example
 * position 0 shows "1".
 */
public class AnswerContainerAdapter extends BaseAdapter<QuizModel> implements
		View.OnClickListener {
	
	private boolean mIsShowAnswerIcon = false;
	
	private boolean mIsItemClickable = true;

	public AnswerContainerAdapter(Context context) {
		super(context);
	}
	public AnswerContainerAdapter(Context context, boolean clickable) {
		super(context);
		mIsItemClickable = clickable;
	}
	
	protected static class ViewHolder {
		private int position;
		private CheckedTextView tvName;
		ImageView icon;
	}

	@Override
	public void addDataToFooter(List<QuizModel> pItems) {
	}

	@Override
	public void addDataToHeader(List<QuizModel> pItems) {
	}
	
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {// 初始化item视图
			convertView = mInflater.inflate(R.layout.practice_answer_item, null);
			holder = new ViewHolder();
			holder.tvName = (CheckedTextView) convertView.findViewById(R.id.ct_sequence);
			holder.icon = (ImageView) convertView.findViewById(R.id.ct_sequence_iv);
			
			// The listener is attached only when items are meant to be unclickable. The view then
			// takes the tap itself, the empty onClick does nothing, and the GridView item click
			// never fires.
			if (!mIsItemClickable) {
				convertView.setOnClickListener(this);
			}
			
			convertView.setTag(holder);
		}
		// 视图数据赋值
		
		QuizModel item = getItem(position);
	
		holder.tvName.setText(String.valueOf(position + 1));
		
		//答题结果状态，1-答对，2-答错 0-未做
		final int resultState = item.getAnswersResultState();
		//是否提交过历史 false-未做，answersResult空, true-有答案
		boolean history = item.isAnwerHistory();
		
		// In exam mode an answered question's cell is checked. Otherwise state 1 shows the correct
		// icon and state 2 the wrong icon, both with white text, and state 0 shows the default
		// look.
		if (mIsShowAnswerIcon) {
			holder.tvName.setChecked(history);
		} else {
			switch (resultState) {
			case 1:
				holder.icon.setBackgroundResource(R.drawable.practice_correct_icon);
				holder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
				break;
			case 2:
				holder.icon.setBackgroundResource(R.drawable.practice_error_icon);
				holder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
				break;
			default:
				// A reused cell drops the icon and white text of the question it showed before.
				holder.icon.setBackgroundResource(0);
				holder.tvName.setTextColor(mContext.getResources().getColor(R.color.yahei));
				break;
			}
		}
		
		return convertView;
	}

	@Override
	public void onClick(final View view) {
	}
	
	/**
	 * 是否显示答题状态图标
	 * @param isShow true-显示，false-不显示
	 */
	public void setIsShowAnswerIcon(boolean isShow){
		// Cells already on screen redraw in the new mode.
		mIsShowAnswerIcon = isShow;
		notifyDataSetChanged();
	}
	
}
