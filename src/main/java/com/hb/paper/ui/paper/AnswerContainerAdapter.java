/*
 * Turns one group's questions into numbered answer card cells. getView reuses cells through a
 * ViewHolder tag and draws each one in one of two modes chosen by mIsShowAnswerIcon: answered
 * versus unanswered, or a graded result state.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.hb.common.android.view.BaseAdapter;
import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuizModel;

import java.util.List;

public class AnswerContainerAdapter extends BaseAdapter<QuizModel> implements View.OnClickListener{

	/**
	 * Starts false; setIsShowAnswerIcon switches the mode and redraws the grid.
	 */
	private boolean mIsShowAnswerIcon = false;
    /**
     * When false, each new cell gets this adapter as its own click listener, whose empty onClick
     * takes the tap, so the grid's item-click callback does not fire for that cell.
     */
    private boolean mIsItemClickable = true;

	public void setIsShowAnswerIcon(boolean isShow) {
		mIsShowAnswerIcon = isShow;
		notifyDataSetChanged();
	}

	public AnswerContainerAdapter(Context context) {
         super(context);
     }

    public AnswerContainerAdapter(Context context, boolean clickable) {
        super(context);
        mIsItemClickable = clickable;
    }

	/**
	 * These overrides add nothing, so data offered for either end of the list is ignored.
	 */
	@Override
	public void addDataToFooter(List<QuizModel> data) {
	}

	@Override
	public void addDataToHeader(List<QuizModel> data) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.answer_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (CheckedTextView) convertView.findViewById(R.id.ct_sequence);
            viewHolder.ivIconBg = (ImageView) convertView.findViewById(R.id.iv_sequence_bg);

            if(!mIsItemClickable){
                convertView.setOnClickListener(this);
            }
			convertView.setTag(viewHolder);
		}

		QuizModel item = getItem(position);

		// Numbers restart at 1 in each grid, since position is relative to this adapter's list.
		int index = position + 1;
		viewHolder.tvName.setText(String.valueOf(index));

        int answersResultState = item.getAnswersResultState();
        boolean isAnwerHistory = item.isAnwerHistory();

        // Icon mode sets the background and checked state from isAnwerHistory and leaves the text
        // color unchanged.
        if(mIsShowAnswerIcon){
            if(!isAnwerHistory){
                viewHolder.ivIconBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.answer_item_bg_normal));
                viewHolder.tvName.setChecked(false);
            } else{
                viewHolder.ivIconBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.answer_item_bg_selected));
                viewHolder.tvName.setChecked(true);
            }
        } else{
            // States 0 to 3 each pick a result drawable with white text; any other value sets
            // nothing, so a reused cell keeps what it showed before.
            switch (answersResultState) {
                case 0:
                    viewHolder.ivIconBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.exam_card_unknown));
                    viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                case 1:
                    viewHolder.ivIconBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.exam_card_correct));
                    viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                case 2:
                    viewHolder.ivIconBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.exam_card_error));
                    viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                case 3:
                    viewHolder.ivIconBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.exam_card_middle));
                    viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
            }
        }

		return convertView;
	}

    @Override
    public void onClick(View view) {
    }

    protected static class ViewHolder {
		private int position;
		private CheckedTextView tvName;
        ImageView ivIconBg;
	}
}
