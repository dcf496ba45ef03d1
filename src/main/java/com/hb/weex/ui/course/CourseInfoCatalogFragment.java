/*
 * Shows a course's catalogue as a flat list of chapter headings, each followed by its courseware
 * rows. On activity creation it requests the chapter list using ids from the fragment arguments.
 * The reply, or an empty catalogue when it fails, is drawn and then posted to the detail page. The
 * detail page drives the highlight and the progress text through setCourseWareId and
 * setSelectedCourseWareProgress. Both are remembered and reapplied whenever the list is redrawn,
 * and the row views are found through maps keyed by courseware id.
 */
package com.hb.weex.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.weex.R;
import com.hb.weex.net.interfaces.CourseInterface;
import com.hb.weex.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.net.model.course.ChapterModel;
import com.hb.weex.net.model.course.CourseWareModel;
import com.hb.weex.net.model.course.GetCourseChapterListResultData;
import com.hb.weex.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.android.eventbus.eventbus.EventBus;

/**
 * 课程目录：加载章节和课件列表，交给课程详情页(.GET_COURSE_RESOURCE_INFO)；点击课件发出 .PLAY_COURSEWARE
 */
public class CourseInfoCatalogFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout mLayoutList;
	/**
	 * May be set before the catalogue arrives; showSelected applies it after each redraw.
	 */
	private String mSelectedCourseWareId;
	/**
	 * Rebuilt on each showChapterList. When courseware ids are duplicated, only the last row's
	 * views are kept.
	 */
	private final Map<String, TextView> mWareNameViews = new HashMap<>();
	private final Map<String, TextView> mWareProgressViews = new HashMap<>();
	// 目录到达前收到的课件进度
	private final Map<String, Float> mProgress = new HashMap<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.course_info_catalog, container, false);
		mLayoutList = (LinearLayout) view.findViewById(R.id.layout_catalog_list);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment must be created with arguments holding the lesson, class, play-model and
		// package ids.
		Bundle args = getArguments();
		lockLoadData();
		CourseInterface.getCourseChapterList(mHandlerNetwork, args.getString(CourseDetailActivity.PARAM_LESSONID),
				args.getString(CourseDetailActivity.PARAM_TRAINING_CLASSID), args.getString(CourseDetailActivity.PARAM_PLAY_MODEL),
				args.getString(CourseDetailActivity.PARAM_PACKAGEID));
	}

	@Override
	protected void onNetworkResult(int action, Object obj) {
		// Ignores every other network action and any payload that is not a ResultObject.
		if (action != NetworkMsg.getCourseChapterList || !(obj instanceof ResultObject))
			return;
		ResultObject result = (ResultObject) obj;
		GetCourseChapterListResultData data = null;
		if (result.getHead().getCode() == ResultObject.CODE_SUCCED) {
			data = ResultObject.getData(result, GetCourseChapterListResultData.class);
		}
		// 目录取不到时交出空目录：课程详情页随后请求播放资源，由它的应答决定(未知课程时提示并关闭)
		if (data == null) {
			data = new GetCourseChapterListResultData();
		}
		// A successful reply can still lack the list, so it is replaced with an empty one before
		// drawing.
		if (data.getChapterList() == null) {
			data.setChapterList(new ArrayList<ChapterModel>());
		}
		// The rows are drawn before the post, so they already exist when the detail page reacts to
		// the event.
		showChapterList(data.getChapterList());
		EventBus.getDefault().post(data, ".GET_COURSE_RESOURCE_INFO");
	}

	private void showChapterList(List<ChapterModel> chapterList) {
		// The old rows and maps are cleared so a second reply does not leave stale views behind.
		mLayoutList.removeAllViews();
		mWareNameViews.clear();
		mWareProgressViews.clear();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (ChapterModel chapter : chapterList) {
			TextView tvChapter = (TextView) inflater.inflate(R.layout.course_catalog_chapter_item, mLayoutList, false);
			tvChapter.setText(chapter.getChapterName());
			mLayoutList.addView(tvChapter);
			if (chapter.getCoursewareList() == null)
				continue;
			for (CourseWareModel courseWare : chapter.getCoursewareList()) {
				View item = inflater.inflate(R.layout.course_catalog_ware_item, mLayoutList, false);
				TextView tvName = (TextView) item.findViewById(R.id.tv_ware_name);
				TextView tvProgress = (TextView) item.findViewById(R.id.tv_ware_progress);
				tvName.setText(courseWare.getCoursewareName());
				// The courseware id is kept as the row tag for onClick.
				item.setTag(courseWare.getCoursewareId());
				item.setOnClickListener(this);
				mWareNameViews.put(courseWare.getCoursewareId(), tvName);
				mWareProgressViews.put(courseWare.getCoursewareId(), tvProgress);
				mLayoutList.addView(item);
			}
		}
		// Reapplies progress received before this redraw; showProgress skips ids that are not in
		// the new list.
		for (Map.Entry<String, Float> entry : mProgress.entrySet()) {
			showProgress(entry.getKey(), entry.getValue());
		}
		showSelected();
	}

	@Override
	public void onClick(View v) {
		// Posts the clicked row's tag, which is its courseware id.
		EventBus.getDefault().post((String) v.getTag(), ".PLAY_COURSEWARE");
	}

	/**
	 * 标出当前课件
	 */
	public void setCourseWareId(String courseWareId) {
		mSelectedCourseWareId = courseWareId;
		showSelected();
	}

	private void showSelected() {
		for (Map.Entry<String, TextView> entry : mWareNameViews.entrySet()) {
			// Calls equals on the map key, so a null selected id highlights nothing.
			entry.getValue().setSelected(entry.getKey().equals(mSelectedCourseWareId));
		}
	}

	/**
	 * 更新课件的学习进度(%)
	 */
	public void setSelectedCourseWareProgress(String courseWareId, float progress) {
		// Stored even when no row exists yet, so it shows once the catalogue is drawn.
		mProgress.put(courseWareId, progress);
		showProgress(courseWareId, progress);
	}

	private void showProgress(String courseWareId, float progress) {
		TextView tv = mWareProgressViews.get(courseWareId);
		if (tv != null) {
			// The cast truncates toward zero, so a progress of 67.9 is shown as 67.
			tv.setText(getString(R.string.course_ware_progress, (int) progress));
		}
	}

	/**
	 * Nothing changes when this tab is selected or deselected.
	 */
	@Override
	public void onSelectedFragment(boolean isSelected) {
	}
}
